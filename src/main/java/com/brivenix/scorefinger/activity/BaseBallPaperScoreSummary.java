/*
 * Renders the message log of one game as a tall PNG, with one outlined text row per message under
 * a blank 100-pixel header, writes it to the app's export directory, and shows that file in a
 * WebView. The game id comes from the launching intent, or else from the saved state that
 * onSaveInstanceState fills. The fixed fileName ties the steps together: onCreate deletes the old
 * file, drawScorecard and saveBitmap write the new one, the WebView loads it, and shareScorecard
 * later sends the same path to a chooser.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class BaseBallPaperScoreSummary extends Activity {
	/**
	 * Layout sizes in pixels. drawScorecard sets them and drawRow reads them, so drawScorecard has
	 * to set them before any row is drawn.
	 */
	int bitmapWidth;
	int bitmapHeight;
	int contentWidth;
	int rowHeight;
	int headerHeight;

	int gameId;

	Paint textPaint = new Paint();
	Paint linePaint = new Paint();

	Paint highlightPaint = new Paint();
	Paint fillPaint = new Paint();
	Paint backgroundPaint = new Paint();

	private ArrayList<Integer[]> rows = new ArrayList<Integer[]>();
	private Hashtable<Integer, ArrayList<Integer>> inningsByKey = new Hashtable<Integer, ArrayList<Integer>>();

	/**
	 * One file name is shared by delete, save, display and share, so each new scorecard replaces
	 * the previous one.
	 */
	String fileName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paperscorecardweb);

		linePaint.setStrokeWidth(0.5f);
		linePaint.setColor(0xFF444444);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);

		textPaint.setStrokeWidth(1f);
		textPaint.setColor(0xFF000000);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15f);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		highlightPaint.setStrokeWidth(5f);
		highlightPaint.setColor(Color.rgb(255, 255, 255));
		highlightPaint.setAntiAlias(true);

		fillPaint.setColor(Color.rgb(255, 255, 255));
		fillPaint.setAntiAlias(true);

		backgroundPaint.setColor(Color.rgb(255, 255, 255));
		backgroundPaint.setAntiAlias(true);

		// The id defaults to -1 when the intent has no gameID extra, and the check below treats
		// that like any non-positive id.
		gameId = this.getIntent().getIntExtra("gameID", -1);

		// for handling orientation changes
		if (gameId <= 0) {
			if (savedInstanceState != null) {
				gameId = savedInstanceState.getInt("gameID");
				if (gameId <= 0) {
					finish();
				}
			} else {
				finish();
			}
		}

		BaseBallGameController.init(this).getGame();

		fileName = "scorefinger_paperscoresmry.png";
		deleteOldScorecard();

		try {
			// Drawing and saving happen before the WebView loads the file, so the URL below points
			// at the image just written. Any exception skips the display and shows a toast
			// instead.
			drawScorecard(BaseBallGameController.getInstance()
					.getMessagesForGame(gameId));

			WebView display = (WebView) findViewById(R.id.paperscorecardwebview);
			display.getSettings().setBuiltInZoomControls(true);
			display.getSettings().setUseWideViewPort(true);
			display.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			display.loadUrl("file://" + AppUtils.getExportDirectory(this).getAbsolutePath() + "/"
					+ fileName);
		} catch (Exception e) {
			Toast.makeText(this, "Error creating scorecard : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Click handler taking the pressed View. Only the share button id is acted on, and any
	 * exception is logged rather than thrown.
	 */
	public void scorecardButtonClicked(View view) {
		try {
			switch (view.getId()) {
				case R.id.sharebtn:
					shareScorecard();
					break;
			}

		} catch (Exception e) {
			Log.e("scorefinger",
					"Error in playermgmt button clicked, error: "
							+ e.getMessage());

		}

	}

		private void drawScorecard(ArrayList<BaseBallMessage> messages) {
			contentWidth = 600;
			headerHeight = 100;
			rowHeight = 100;
			bitmapWidth = contentWidth;
			// The height is the header plus one row per message, null ones included. For example,
			// 3 messages give a 600 by 400 pixel bitmap.
			bitmapHeight = headerHeight + rowHeight * (messages.size());

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setColor(Color.rgb(107, 142, 35));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(null);

		drawBackground(canvas);

			// each message gets its own row below the header
			int rowIndex = 1;
			for (BaseBallMessage message : messages) {
				drawRow(canvas, rowIndex++, message);

		}
		canvas.save();
		canvas.translate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

		canvas.restore();

		saveBitmap(bitmap);
		// The pixels are freed once the PNG is written, because the WebView reads the file rather
		// than this bitmap.
		bitmap.recycle();

	}

	private void saveBitmap(Bitmap bitmap) {
		File baseDirectory = AppUtils.getExportDirectory(this);
		Log.d("scorefinger", "creating scorecard in "
				+ baseDirectory.getAbsolutePath());

		File outFile = new File(baseDirectory, fileName);

		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 00,
					new FileOutputStream(outFile)))
				Toast.makeText(this,
						"There might have been an error in writing the file",
						Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();

			Log.e("scorefinger", "Scorefinger Could not write " + outFile, e);
		} catch (Exception e) {
			Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
			Log.e("scorefinger", "Scorefinger Could not write " + outFile, e);
		}
	}

	private void drawBackground(Canvas canvas) {
	}

	private void shareScorecard() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
				+ AppUtils.getExportDirectory(this) + "/" + fileName));
		startActivity(Intent.createChooser(intent,
				"Share Scorecard"));
	}

	/**
	 * Removes the previous export before redrawing. Any error is swallowed so that onCreate goes
	 * on to draw.
	 */
	private void deleteOldScorecard() {

		try {
				File baseDirectory = AppUtils.getExportDirectory(this);
			File outFile = new File(baseDirectory, fileName);
			outFile.delete();
		} catch (Exception e) {

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Lets onCreate recover the game id when the intent carries none.
		outState.putInt("gameID", gameId);
	}

	/**
	 * Row n covers the band from headerHeight + rowHeight*(n-1) to headerHeight + rowHeight*n. Row
	 * 1 spans y 100 to 200, with its text baseline at y 150 and 5 pixels from the left. A null
	 * message draws nothing but still uses up its row index.
	 */
	private void drawRow(Canvas canvas, int rowIndex, BaseBallMessage message) {
		if (message != null) {
			canvas.drawRect(0, headerHeight + rowHeight * (rowIndex - 1),
					contentWidth,
					headerHeight + rowHeight * (rowIndex), linePaint);

				canvas.drawText(message.getMessage(), 5, headerHeight + rowHeight * (rowIndex - 1) + rowHeight / 2, textPaint);
		}
	}
}
