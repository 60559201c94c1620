/*
 * Builds a player's season photo card as a 2415x1730 JPEG in the export directory, shows it in a
 * WebView, and can pass it on to a checkout and upload flow. onCreate takes the player from the
 * intent or from saved state and fixes a MM-dd-yyyy date range, using the controller's start and
 * end dates and creating a one-year window when those are unset. It then loads that period's
 * batter stats, draws the card and displays it. Choosing a photo copies it to a fixed PNG path,
 * sends it through a square crop and redraws. The background and sticker pickers change shared
 * fields (theme, accent colour, background, sticker, position) that the drawing code reads, and
 * each change redraws the whole card and reloads the WebView.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.facebook.FacebookLogin;
import com.brivenix.scorefinger.calberel.BaseBallPrintToWG;
import com.brivenix.scorefinger.calberel.CheckoutListener;
import com.brivenix.scorefinger.calberel.CheckoutManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity that owns the card's drawing state; drawScorecard reads every field below, so any field
 * change shows only after the next drawScorecard and showScorecard pair.
 */
public class BaseBallPicCardSeason extends Activity {
	/**
	 * Reporting range bounds in MM-dd-yyyy form; they are saved and restored across recreation and
	 * parsed back in loadBatterStats with the same pattern.
	 */
	String fromDateStr = "";
	String toDateStr = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

	String statType = "B";
	/**
	 * Display mode; only the label "LAND2PANE" changes behaviour, selecting the landscape tablet
	 * layout and a two-column sticker grid.
	 */
	public LabeledValue screenConfig = new LabeledValue("PORTRAITNORMAL",
			"PHONISH");
	BaseBallPlayer player;
	BaseBallTeam team;

	int playerID;
	int teamID;
	/**
	 * Card pixel size and the derived split points; drawScorecard sets all four before any drawing
	 * helper reads them.
	 */
	int bitmapWidth;
	int bitmapHeight;
	int halfWidth;
	int headerHeight;
	/**
	 * Inset in pixels between the card edge and the background image, also used to pad the
	 * right-hand stat boxes.
	 */
	int margin = 56;
	Paint titlePaint = new Paint();
	Paint teamNamePaint = new Paint();
	Paint borderPaint = new Paint();
	Paint fillPaint = new Paint();
	Paint outlinePaint = new Paint();
	/**
	 * "DARK" draws titles and stat labels in black; any other value draws them in white.
	 */
	private String cardTheme = "WHITE";
	/**
	 * Full-size background drawable; drawBackgroundAndPhoto falls back to the wood image when this
	 * is not positive.
	 */
	private int backgroundResId = R.drawable.darkblueplainimg;
	/**
	 * Sticker drawable painted over the photo area; a value of zero or less skips the sticker.
	 */
	int stickerResId = R.drawable.superstargold;
	/**
	 * Hex fill colour for the stat boxes, parsed with Color.parseColor on every draw.
	 */
	private String accentColor = "#003333";
	/**
	 * Expected values are "Top", "Bottom" and "Center"; any other string makes the sticker cover
	 * the whole photo area.
	 */
	String stickerPosition = "Top";
	AlertDialog bgDialog;
	AlertDialog stickerDialog;
	/**
	 * Fixed location of the working copy of the chosen photo; both the copy and the decode from a
	 * URI write here, and drawing reads it back.
	 */
	private String selectedPicPath = AppUtils
			.getExportDirectory(BaseBallPicCardSeason.this)
			+ "/wg57piccardselpic.png";
	/**
	 * Stays null until a picture is picked; drawing decodes selectedPicPath only when this is set.
	 */
	private Uri selectedPicUri = null;
	WebView webView = null;
	/**
	 * Output JPEG name, set in onCreate before deleteCardFile, and used again when the card is
	 * loaded, uploaded and handed to checkout.
	 */
	String cardFileName = "";
	String placeholderText = "";
	String placeholderText2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is locked to match the chosen layout, so the activity keeps the layout it
		// inflated here.
		screenConfig = AppUtils
				.getDisplaySetting(BaseBallPicCardSeason.this);
		if (screenConfig.getLabel().equals("LAND2PANE")) {
			// tablet, land app
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.piccard57_tablet_land);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.piccard57);
		}

		borderPaint.setStrokeWidth(5);
		// Passing -1 for every channel sets all 24 colour bits, so the packed value is opaque
		// white.
		borderPaint.setColor(Color.rgb(-1, -1, -1));
		borderPaint.setAntiAlias(true);

		fillPaint.setColor(Color.rgb(-1, -1, -1));
		fillPaint.setAntiAlias(true);

		outlinePaint.setColor(Color.rgb(-1, -1, -1));
		outlinePaint.setAntiAlias(true);

		// Intent extras take priority; -1 marks a missing id.
		playerID = getIntent().getIntExtra("playerID", -1);
		statType = getIntent().getStringExtra("statType");

		// Saved state is used only when the intent gave no valid id, which covers recreation
		// without the original extras.
		if (playerID <= 0 && savedInstanceState != null) {
			playerID = savedInstanceState.getInt("playerID");
			statType = savedInstanceState.getString("statType");
			fromDateStr = savedInstanceState.getString("fromDateStr");
			toDateStr = savedInstanceState.getString("toDateStr");

			if (playerID <= 0) {
				// finish() does not end onCreate, but playerID stays at zero or below, so the
				// drawing block that follows is skipped.
				finish();
			} else {
				// Reloads the shared controller so the database and calculator lookups below work
				// after the process was recreated.
				BaseBallGameController.init(BaseBallPicCardSeason.this)
						.reload();
			}
		}
		if (playerID > 0) {
			player = BaseBallGameController
					.init(BaseBallPicCardSeason.this).getDbHelper()
					.getPlayer(Integer.valueOf(playerID));
			team = BaseBallGameController.getInstance().calculator
					.getTeam(player.getTeamID());
			teamID = player.getTeamID();

			// An empty or missing range falls back to the controller's dates, which are shared
			// with other screens through the controller's static accessors.
			if (fromDateStr == null || toDateStr == null
					|| fromDateStr.equals("") || toDateStr.equals("")) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// With no range stored, the controller gets a window ending now and starting one
				// year earlier, for example from 03-15-2023 to 03-15-2024.
				if (BaseBallGameController.getStartDate() == null
						|| BaseBallGameController.getEndDate() == null) {
					BaseBallGameController.setEndDate(calendar
							.getTime());
					calendar.add(Calendar.YEAR, -1);
					BaseBallGameController.setStartDate(calendar
							.getTime());
				}
				fromDateStr = dateFormat
						.format(BaseBallGameController.getStartDate());
				toDateStr = dateFormat.format(BaseBallGameController
						.getEndDate());
			}
			// The name must be set before deleteCardFile, which removes the previous card so a
			// stale image is never shown.
			cardFileName = "wg57flatcard.jpg";
			deleteCardFile();

			try {
				// Order matters: stats must be loaded before drawing reads them, and the JPEG must
				// exist before the WebView loads it.
				loadBatterStats();
				drawScorecard();
				showScorecard();
				// The silent session registers no listener; printCard later checks
				// CheckoutManager.context to choose between a visual session and a direct upload.
				startWgSession(false);
			} catch (Exception e) {
				Toast.makeText(BaseBallPicCardSeason.this,
						"Error creating scorecard : " + e.getMessage(),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * showPopup true attaches wgListener and starts the "VISUAL" task; false starts "SILENT" with
	 * no listener.
	 */
	private void startWgSession(boolean showPopup) {
		Log.d("scorefinger", "Starting to initiated WG Context in silent mode");

		CheckoutManager mCheckoutManager = new CheckoutManager(
				BaseBallPicCardSeason.this);
		if (showPopup) {
			mCheckoutManager.setListener(wgListener);
			mCheckoutManager.startTask("VISUAL");
		} else {
			mCheckoutManager.startTask("SILENT");
		}
	}

	private void showScorecard() {
		webView = (WebView) findViewById(R.id.paperscorecardwebview);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setBackgroundColor(Color.parseColor("#000000"));
		webView.loadUrl("file://"
				+ AppUtils.getExportDirectory(BaseBallPicCardSeason.this)
						.getAbsolutePath() + "/" + cardFileName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out
				.println("================================= Returned from selection ==========");
		if (resultCode == RESULT_OK) {
			// Request code 2 comes from startCropActivity; once the crop finishes, the card is
			// redrawn from selectedPicPath.
			if (requestCode == 2) {
				drawScorecard();
				showScorecard();
			} else if (requestCode == 1) {
				try {
					// Setting the URI here is what makes drawBackgroundAndPhoto decode the photo
					// file from now on.
					selectedPicUri = data.getData();
					String selectedImagePath = getImagePath(selectedPicUri);
					// With no filesystem path, for example a content URI with no data column, the
					// image is decoded through the content resolver and written as PNG to
					// selectedPicPath.
					if (selectedImagePath == null) {
						// image path not available
						try {
							Bitmap bmp = loadBitmapFromUri(selectedPicUri);

							saveSelectedPicPng(bmp);
							bmp.recycle();
							Toast.makeText(
									getApplicationContext(),
									"Please crop the image",
									Toast.LENGTH_LONG).show();
							showCropDialog(selectedPicPath);
						} catch (Exception ex) {
							Log.e("scorefinger",
									"===== Error in 2nd attempt copying selected pic "
											+ " to scorefinger directory"
											+ ex.getMessage());
							Toast.makeText(
									getApplicationContext(),
									"Sorry, we could not access that picture from the device.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						System.out.println("===== selectedimagepath="
								+ selectedImagePath);
						String copyFileStatus = null;
						try {
							copyFileStatus = AppUtils.copyFile(
									selectedImagePath, selectedPicPath,
									BaseBallPicCardSeason.this);
						} catch (Exception ex) {
							Log.e("scorefinger",
									"===== Error copying selected pic "
											+ " to scorefinger directory"
											+ ex.getMessage());
						}
						// A null status, which also results when copyFile threw, still goes on to
						// the crop dialog; only a status other than "SUCCESS" stops here.
						if (copyFileStatus == null
								|| copyFileStatus.equals("SUCCESS")) {
							Toast.makeText(
									getApplicationContext(),
									"Please crop the image",
									Toast.LENGTH_LONG).show();
							showCropDialog(selectedPicPath);
						} else {
							Log.e("scorefinger",
									"===== Error copying selected pic "
											+ " to scorefinger directory, status="
											+ copyFileStatus);
						}

					}
				} catch (Exception ex) {
					System.out
							.println("================= error in gallery "
									+ ex.getMessage());
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the file path of a picked image from the media data column, or the URI's own path
	 * when the query yields no cursor; null when uri is null or the cursor has no data column or row.
	 */
	public String getImagePath(Uri uri) {
		String path = null;
		if (uri != null) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null) {
				startManagingCursor(cursor);
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// The first row's path is used when the column and a row exist.
				if (column_index >= 0 && cursor.moveToFirst())
					path = cursor.getString(column_index);
			} else
				path = uri.getPath();
		}
		return path;
	}

	/**
	 * Routes each card button by view id; exceptions are logged so a failed action leaves the
	 * activity running.
	 */
	public void scorecardButtonClicked(View theButton) {
		try {
			switch (theButton.getId()) {
			case R.id.selectpic:
				openPictureChooser();
				break;
			case R.id.changebg:
				showBackgroundPicker();
				break;
			case R.id.changesticker:
				showStickerPicker();
				break;
			case R.id.printwgbtn:
				printCard();
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			Log.e("scorefinger",
					"Error in scorecard button clicked, error: "
							+ ex.getMessage());
			ex.printStackTrace();
		}
	}

	private void openPictureChooser() {
		Toast.makeText(
				BaseBallPicCardSeason.this,
				"Please select a picture from the device, external cloud photo storages are not currently supported",
				Toast.LENGTH_LONG).show();
		Toast.makeText(
				BaseBallPicCardSeason.this,
				"Please select a picture from the device, external cloud photo storages are not currently supported",
				Toast.LENGTH_LONG).show();
		Intent photoPickerIntent = new Intent();
		photoPickerIntent.setType("image/*");
		photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		// Asks the picker for images stored on the device. The request code 1 matches the gallery
		// branch in onActivityResult.
		photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(
				Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
	}

	/**
	 * Rebuilds the whole card from scratch on every call. The background, photo and sticker are
	 * drawn first, then the stats, and the titles last so they sit on top. The result is written
	 * to the JPEG and the bitmap is recycled.
	 */
	private void drawScorecard() {

		// Fixed card size, independent of the screen; the WebView scales it for display.
		bitmapWidth = 2415;
		bitmapHeight = 1730;

		Log.d("scorefinger", "====Before create bitmap...");
		Bitmap playBoardBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Log.d("scorefinger", "====after create bitmap...");
		System.out.println("=========== scorefingerlog " + "bitmapX="
				+ bitmapWidth + "    bitmapy=" + bitmapHeight);
		// halfWidth = 2415*50/100 = 1207 and headerHeight = 1730*25/100 = 432 in integer maths.
		// The left half holds the photo, the right half holds the stats.
		halfWidth = (bitmapWidth * 50) / 100;
		headerHeight = (bitmapHeight * 25) / 100;

		Log.d("scorefinger", "====before new canvas...");
		Canvas canvas = new Canvas(playBoardBitmap);
		Log.d("scorefinger", "====after new canvas...");
		canvas.drawColor(Color.WHITE);

		Paint borderPaint = new Paint();
		borderPaint.setStrokeWidth(3);

		borderPaint.setColor(Color.rgb(107, 142, 35));
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setShader(null);

		// These helpers read halfWidth and headerHeight, so the two values must be set above.
		drawBackgroundAndPhoto(canvas, team);
		drawBatterStats(canvas);

		titlePaint.setStrokeWidth(5);
		if (cardTheme.equals("DARK")) {
			titlePaint.setColor(Color.rgb(0, 0, 0));
		} else {
			titlePaint.setColor(Color.rgb(-1, -1, -1));
		}
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(70);
		titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		teamNamePaint.setStrokeWidth(5);
		if (cardTheme.equals("DARK")) {
			teamNamePaint.setColor(Color.rgb(0, 0, 0));
		} else {
			teamNamePaint.setColor(Color.rgb(-1, -1, -1));
		}
		teamNamePaint.setAntiAlias(true);
		teamNamePaint.setTextSize(55);
		teamNamePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// draw player name and team name

		Rect bounds = new Rect();
		// The height of a lowercase "a" serves as the text-height measure for vertical spacing.
		titlePaint.getTextBounds("a", 0, 1, bounds);

		String title1Text = player.getFullDisplName();
		float title1TextLen = titlePaint.measureText(title1Text);
		String title2Text = team.getTeamFullName();
		float title2TextLen = teamNamePaint.measureText(title2Text);

		// capH is half the space left in the upper header band after one glyph height; for example
		// a 38 px glyph gives (216-38)/2 = 89, so the team name sits at 216+89 = 305.
		int capH = (headerHeight / 2 - bounds.height()) / 2;

		// Centres each line over the left half; a 607 px name starts at (1207-607)/2 = 300. A name
		// wider than 1207 px gets a negative start and is clipped.
		float title1Leftspace = (halfWidth - title1TextLen) / 2;
		canvas.drawText(title1Text, title1Leftspace, (headerHeight / 2),
				titlePaint);

		float title2Leftspace = (halfWidth - title2TextLen) / 2;
		canvas.drawText(title2Text, title2Leftspace, (headerHeight / 2 + capH),
				teamNamePaint);

		canvas.save();

		int photoXoffset = playBoardBitmap.getWidth() / 2;
		int photoYoffset = playBoardBitmap.getHeight() / 2;

		canvas.translate(photoXoffset, photoYoffset);
		canvas.restore();

		// The JPEG is written before the bitmap is recycled, because showScorecard and upload read
		// only the file.
		saveScorecardJpeg(playBoardBitmap);
		playBoardBitmap.recycle();
	}

	private void saveScorecardJpeg(Bitmap bitmap) {

		File publicdir = AppUtils
				.getExportDirectory(BaseBallPicCardSeason.this);
		Log.d("scorefinger", "creating scorecard in "
				+ publicdir.getAbsolutePath() + " file name " + cardFileName);

		File file = new File(publicdir, cardFileName);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					new FileOutputStream(file))) {
				Toast.makeText(BaseBallPicCardSeason.this,
						"There might have been an error in writing the file",
						Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(BaseBallPicCardSeason.this,
					"Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, e);
		} catch (Exception e) {
			Toast.makeText(BaseBallPicCardSeason.this,
					"Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, e);
		}

	}

	private void saveSelectedPicPng(Bitmap bitmap) {

		File publicdir = AppUtils
				.getExportDirectory(BaseBallPicCardSeason.this);
		Log.d("scorefinger",
				"creating selected pic in " + publicdir.getAbsolutePath()
						+ " file name wg57piccardselpic.png");

		File file = new File(publicdir, "wg57piccardselpic.png");
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(file))) {
				Toast.makeText(BaseBallPicCardSeason.this,
						"There might have been an error in writing the file",
						Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(BaseBallPicCardSeason.this,
					"Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, e);
		} catch (Exception e) {
			Toast.makeText(BaseBallPicCardSeason.this,
					"Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, e);
		}

	}

	/**
	 * Paints the background inside the margin, then a white rounded backing, then the chosen photo
	 * if any, and finally the sticker over a strip of the photo area.
	 */
	private void drawBackgroundAndPhoto(Canvas canvas, BaseBallTeam team) {

		Paint playerTextPaint = new Paint();
		playerTextPaint.setStrokeWidth(0.5f);
		playerTextPaint.setColor(Color.rgb(0, 0, 0));
		playerTextPaint.setAntiAlias(true);
		playerTextPaint.setStyle(Paint.Style.STROKE);

		outlinePaint.setTextSize(75);
		outlinePaint.setColor(Color.rgb(255, 0, 0));

		// With the defaults this is the rectangle from (56,56) to (2359,1674).
		Rect backgroundRect = new Rect(margin, margin, bitmapWidth - margin,
				bitmapHeight - margin);

		Drawable backgroundImg;
		if (backgroundResId > 0) {
			backgroundImg = getResources().getDrawable(backgroundResId);
		} else {
			backgroundImg = getResources().getDrawable(
					R.drawable.wood3dmediumdarkimg);
		}
		backgroundImg.setBounds(backgroundRect);

		Log.d("scorefinger", "====before drawing bg to canvas...");
		backgroundImg.draw(canvas);
		Log.d("scorefinger", "====after drawing bg to canvas...");

		// photoSize = 865 and photoTop = (1730-865)/2 = 432. The horizontal inset is
		// (1207-56)*10/100 = 115, so the photo rect runs from (171,432) to (1092,1298).
		int photoSize = bitmapHeight / 2;
		int photoTop = (bitmapHeight - photoSize) / 2;
		int padding = 10;

		int photoBorder = 15;
		int photoPaddingFromMiddle = ((halfWidth - margin) * padding) / 100;
		// The backing extends 15 px beyond the photo rect on every side, from (156,417) to
		// (1107,1313), showing as a white frame.
		Rect photoBorderRect = new Rect(margin + photoPaddingFromMiddle
				- photoBorder, photoTop
				- photoBorder, (halfWidth - photoPaddingFromMiddle)
				+ photoBorder, (bitmapHeight - photoTop)
				+ photoBorder);
		RectF photoBorderRectF = new RectF(photoBorderRect);
		Paint photoBackPaint = new Paint();
		photoBackPaint.setStrokeWidth(1);
		photoBackPaint.setColor(Color.rgb(255, 255, 255));
		photoBackPaint.setAntiAlias(true);
		photoBackPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(photoBorderRectF, 4, 4, photoBackPaint);

		Bitmap photo = null;
		Rect photoRect = new Rect(margin + photoPaddingFromMiddle,
				photoTop, (halfWidth - photoPaddingFromMiddle),
				(bitmapHeight - photoTop));
		Log.d("scorefinger", "====before writing player bitmap...");
		// Without a picked URI nothing is decoded, so only the white backing shows in the photo
		// area.
		if (selectedPicUri != null)
			photo = BitmapFactory.decodeFile(selectedPicPath);
		if (photo != null) {
			float bitmapHeight = photo.getHeight();
			float bitmapWidth = photo.getWidth();

			float scaleFactor = photoRect.width() / bitmapWidth;
			float remainingSpace = photoRect.height() - (bitmapHeight * scaleFactor);
			float ty = remainingSpace / 2;

			Matrix scale = new Matrix();
			scale.postTranslate(0, ty);
			scale.preScale(scaleFactor, scaleFactor);

			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			// A null source rect stretches the whole decoded photo into photoRect, 921x866 px, so
			// a square crop is only slightly squashed.
			canvas.drawBitmap(photo, null, photoRect, null);
			photo.recycle();
		}
		Log.d("scorefinger", "==== afer writing player bitmap...");
		Log.d("scorefinger", "====before drawing sticker to canvas...");

		// The sticker reuses photoRect, trimmed to a band 15% of its height. With the rect above,
		// "Top" gives rows 432-561, "Bottom" gives 1168-1298 and "Center" gives 800-929.
		if (stickerResId > 0) {

			if (stickerPosition.equals("Bottom")) {
				photoRect.top = (int) ((photoRect.bottom - (15.0 * photoRect.height()) / 100.0));
			} else if (stickerPosition.equals("Top")) {
				photoRect.bottom = (int) (photoRect.top + (15.0 * photoRect.height()) / 100.0);
			} else if (stickerPosition.equals("Center")) {
				int pTop = photoRect.top;
				int photoRectHeight = photoRect.height();
				photoRect.top = (int) (pTop + (photoRectHeight / 2)
						- (((15.0 * photoRectHeight) / 100.0) / 2.0));
				photoRect.bottom = (int) (pTop + (photoRectHeight / 2) + (((15.0 * photoRectHeight) / 100.0) / 2.0));
			}
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					stickerResId), null, photoRect, null);

		}
		Log.d("scorefinger", "====after drawing bg to canvas...");

		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(0.5f);
		linePaint.setColor(Color.rgb(198, 226, 255));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);

		linePaint.setColor(Color.rgb(198, 215, 245));

	}

	private void showCropDialog(String selPicPath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				BaseBallPicCardSeason.this);
		builder.setMessage(
				"Press OK to crop the selected photo in a square to be used in the photo card. This will not "
						+ "change the original photo, a copy of the photo has been created in your device.\n\n"
						+ "After you crop the photo, it will be added to the photo card.")
				.setCancelable(false)
				.setTitle("Crop Photo")
				.setPositiveButton("Ok",
						new SeasonMessageListener(
								BaseBallPicCardSeason.this, selPicPath));
		AlertDialog createAlert = builder.create();
		createAlert.show();
	}

	/**
	 * Square 3:3 crop of the working copy; request code 2 triggers the redraw in onActivityResult.
	 */
	void startCropActivity(String imagePath) {
		Intent i = new Intent(this, CropImage.class);
		i.putExtra("image-path", imagePath);
		i.putExtra("scale", false);
		i.putExtra("aspectX", 3);
		i.putExtra("aspectY", 3);
		startActivityForResult(i, 2);
	}

	/**
	 * A missing file or any exception is ignored, because the card is rewritten right after this
	 * call.
	 */
	private void deleteCardFile() {
		try {
			File publicdir = AppUtils
					.getExportDirectory(BaseBallPicCardSeason.this);
			File file = new File(publicdir, cardFileName);
			file.delete();
		} catch (Exception e) {
		}
	}

	// this is called when stopping an Activity in order to save its state
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		// Keys match those read back in onCreate when the intent holds no player id.
		saveState.putInt("playerID", playerID);
		saveState.putString("statType", statType);
		saveState.putString("fromDateStr", fromDateStr);
		saveState.putString("toDateStr", toDateStr);

	}

	/**
	 * Returns false and shows a dialog when offline, so printCard does nothing further.
	 */
	private boolean ensureNetwork() {
		if (!FacebookLogin.isNetworkConnected(BaseBallPicCardSeason.this)) {
			showNetworkError();
			return false;
		}
		return true;
	}

	private void showNetworkError() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				BaseBallPicCardSeason.this);
		builder.setMessage(
				"Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
				.setCancelable(false)
				.setTitle("Network Error")
				.setPositiveButton("Ok",
						new SeasonNoopListener(
								BaseBallPicCardSeason.this));
		AlertDialog createAlert = builder.create();
		createAlert.show();
	}

	/**
	 * One shared callback for both the visual session and the upload, created with this activity.
	 */
	private CheckoutListener wgListener = new SeasonPicUploadCallback(
			BaseBallPicCardSeason.this);

	/**
	 * A null static CheckoutManager.context means no session is ready, so a visual session with
	 * the listener is started instead of uploading now.
	 */
	private void printCard() {
		if (ensureNetwork()) {
			if (CheckoutManager.context == null) {
				startWgSession(true);
			} else {
				uploadCard();
			}
		}
	}

	/**
	 * Uploads the same file that showScorecard displays; the result goes to wgListener. The
	 * context is checked again because it is static and shared.
	 */
	final void uploadCard() {
		File publicdir = AppUtils
				.getExportDirectory(BaseBallPicCardSeason.this);
		String path = publicdir.getAbsolutePath() + "/" + cardFileName;

		Log.d("scorefinger", "starting to upload pic card " + path);
		CheckoutManager mCheckoutmanager = new CheckoutManager(
				BaseBallPicCardSeason.this);
		if (CheckoutManager.context == null) {
			Toast.makeText(BaseBallPicCardSeason.this,
					"Sorry.. we are unable to process your request now.",
					Toast.LENGTH_LONG).show();
		} else {
			mCheckoutmanager.setListener(wgListener);
			Toast.makeText(BaseBallPicCardSeason.this,
					"Preparing to upload picture to calberel..",
					Toast.LENGTH_LONG).show();
			mCheckoutmanager.uploadFile(CheckoutManager.context, path);
		}
	}

	/**
	 * Opens the print checkout screen with the card's absolute path in the "picFile" extra.
	 */
	final void launchWgCheckout() {

		Log.d("scorefinger", "starting to initiated WG Checkout activity");
		Intent baseBallPrintToWG = new Intent(BaseBallPicCardSeason.this,
				BaseBallPrintToWG.class);
		baseBallPrintToWG.putExtra("picFile", AppUtils.getExportDirectory(this).getAbsolutePath() + "/" + cardFileName);
		startActivity(baseBallPrintToWG);

	}

	/**
	 * Draws accent-coloured stat boxes across the top of the right half and along the bottom-right
	 * edge, then two label/value columns whose text size is fitted to the right half's width.
	 */
	private void drawBatterStats(Canvas canvas) {
		Paint statTitlePaint = new Paint();
		statTitlePaint.setStrokeWidth(5f);
		if (cardTheme.equals("DARK")) {
			statTitlePaint.setColor(Color.BLACK);
		} else {
			statTitlePaint.setColor(Color.WHITE);
		}
		statTitlePaint.setAntiAlias(true);
		statTitlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// Column text starts under the header band and right of the photo half, at x = 1207 and y
		// = 432.
		int headerY = headerHeight;
		int headerX = halfWidth;

		BaseBallBatterStats batterStats = player.getBatterStats();

		// Labels for the boxes; each value is joined using its default string form.
		String hr1 = "1B  " + batterStats.b1;
		String hr2 = "2B  " + batterStats.b2;
		String hr3 = "3B  " + batterStats.b3;
		String hr4 = "HR  " + batterStats.hr;
		String rb1 = "Hits  " + batterStats.hits;
		String rb2 = "BA  " + batterStats.ba;
		String rb3 = "RBI " + batterStats.rbi;

		// additional stats
		String ad1 = batterStats.obp + "";
		String ad2 = batterStats.slg + "";
		String ad3 = batterStats.ops + "";
		String ad4 = batterStats.babip + "";
		String ad5 = batterStats.iso + "";
		String ad6 = batterStats.sb + "";
		String ad7 = batterStats.bb + "";
		String ad8 = batterStats.so + "";

		String batterStatsStr = batterStats.atBat + "";
		String sfStr = batterStats.sf + "";
		String hbpStr = batterStats.hbp + "";
		String pfStr = batterStats.pf + "";
		String paStr = batterStats.pa + "";

		Paint statsPaint = new Paint();
		statsPaint.setStrokeWidth(5f);

		statsPaint.setColor(Color.rgb(255, 255, 255));
		statsPaint.setAntiAlias(true);
		statsPaint.setTextSize(45);
		statsPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// Box fill takes the accent colour chosen with the background.
		Paint rectPaint = new Paint();
		rectPaint.setColor(Color.parseColor(accentColor));
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		Paint backPaint = new Paint();
		backPaint.setStrokeWidth(5f);

		// Column text follows the theme, black for "DARK" and white otherwise, while box text is
		// always white.
		if (cardTheme.equals("DARK")) {
			backPaint.setColor(Color.BLACK);
		} else {
			backPaint.setColor(Color.WHITE);
		}
		backPaint.setAntiAlias(true);
		backPaint.setTextSize(45);
		backPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Rect bounds = new Rect();
		statsPaint.getTextBounds("a", 0, 1, bounds);
		int startX = halfWidth;
		int height = headerHeight / 2;

		// Each box is its text width plus 100 px (50 px of padding each side), and the next box
		// starts 200 px past the text, which leaves a 100 px gap.
		int recXOffset = (int) statsPaint.measureText(rb1) + 200;

		String text = rb1;
		float textLenFloat = statsPaint.measureText(text);
		float circleX = startX + textLenFloat + 50;
		// Box height is four times the "a" glyph height, centred on row y = headerHeight/2 = 216.
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		text = rb2;
		startX += (recXOffset);
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		text = rb3;
		startX += ((int) statsPaint.measureText(rb2) + 200);
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		// bottom row ("1B", "2B" etc)

		startX = bitmapWidth
				- margin
				- ((int) statsPaint.measureText(hr1) + 200);
		// The bottom row is laid out right to left: hr1 touches the right margin and each later
		// box moves left by its own width plus 200. The row sits eight glyph heights above the
		// bottom margin.
		height = bitmapHeight - margin - (bounds.height() * 8);

		text = hr1;
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		text = hr2;
		startX -= ((int) statsPaint.measureText(hr2) + 200);
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		text = hr3;
		startX -= ((int) statsPaint.measureText(hr3) + 200);
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		text = hr4;
		startX -= ((int) statsPaint.measureText(hr4) + 200);
		textLenFloat = statsPaint.measureText(text);
		circleX = startX + textLenFloat + 50;
		canvas.drawRect(startX, (height - bounds.height() * 2),
				circleX + 50, (height + bounds.height() * 2), rectPaint);
		canvas.drawText(text, startX + 50, height + (bounds.height() / 2),
				statsPaint);

		startX = startX + ((int) statsPaint.measureText(hr4) + 200);

		// texts
		int availWidth = bitmapWidth - 100 - halfWidth;

		// availWidth = 2415-100-1207 = 1108. The starting size comes from a dimension resource and
		// is then adjusted against a sample line.
		int textSize = (int) getResources().getDimension(
				R.dimen.piccard_stats_name_size);
		backPaint.setTextSize(textSize);
		String temp = "Plate Appearances  99" + "On Base Percentage (OBP)   1.222";
		// Too wide: shrink 1 px at a time until the sample plus two "GAP" widths is strictly under
		// availWidth.
		if (backPaint.measureText(temp) + (backPaint.measureText("GAP") * 2) > availWidth) {
			Log.d("scorefinger", "Text length greater than available, "
					+ "so going to reduce loop, start val ="
					+ backPaint.getTextSize());
			while (!(backPaint.measureText(temp) + (backPaint.measureText("GAP") * 2) < availWidth)) {
				textSize = (int) backPaint.getTextSize();
				textSize = textSize - 1;
				backPaint.setTextSize(textSize);
			}
		} else {
			Log.d("scorefinger", "Text length less than available, "
					+ "so going to increase loop, start val ="
					+ backPaint.getTextSize());
			// Fits already: grow 1 px at a time until it overflows, then step back one size so it
			// is the largest size that still fits.
			while (!(backPaint.measureText(temp) + (backPaint.measureText("GAP") * 2) > availWidth)) {
				textSize = (int) backPaint.getTextSize();
				textSize = textSize + 1;
				backPaint.setTextSize(textSize);
			}
			textSize = (int) backPaint.getTextSize();
			textSize = textSize - 1;
			backPaint.setTextSize(textSize);
		}
		Log.d("scorefinger", "Final text size " + backPaint.getTextSize());

		// The list fixes the drawing order; the map supplies each row's value by the same label.
		ArrayList<String> nameArr = new ArrayList<String>();
		nameArr.add("Plate Appearances");
		nameArr.add("At Bat");
		nameArr.add("Stolen Bases");
		nameArr.add("Sacrifice Fly");
		nameArr.add("Walks");
		nameArr.add("Strike Outs");
		nameArr.add("Hit By Pitch (HBP)");
		nameArr.add("Pitches Faced");

		HashMap<String, String> mapVals = new HashMap<String, String>();
		mapVals.put("Plate Appearances", paStr);
		mapVals.put("At Bat", batterStatsStr);
		mapVals.put("Stolen Bases", ad6);
		mapVals.put("Sacrifice Fly", sfStr);
		mapVals.put("Walks", ad7);
		mapVals.put("Strike Outs", ad8);
		mapVals.put("Hit By Pitch (HBP)", hbpStr);
		mapVals.put("Pitches Faced", pfStr);

		int counter = 0;
		for (String nameStr : nameArr) {
			// Rows are spaced two text heights apart starting 150 px below the header. Labels go
			// at x = 1217 and values 425 px further right.
			canvas.drawText(nameStr, headerX + 10, headerY + 150 + backPaint.getTextSize() * 2 * counter,
					backPaint);

			canvas.drawText(mapVals.get(nameStr), headerX + 10
					+ (425), headerY + 150 + backPaint.getTextSize() * 2 * counter,
					backPaint);
			counter++;
		}
		ArrayList<String> nameArr2 = new ArrayList<String>();
		nameArr2.add("On-Base Perc.(OBP)");
		nameArr2.add("Slugging (SLG)");
		nameArr2.add("OPS (OBP + SLG)");
		nameArr2.add("BABIP ");
		nameArr2.add("Isolated Power (ISO)");
		HashMap<String, String> mapVals2 = new HashMap<String, String>();
		mapVals2.put("On-Base Perc.(OBP)", ad1);
		mapVals2.put("Slugging (SLG)", ad2);
		mapVals2.put("OPS (OBP + SLG)", ad3);
		mapVals2.put("BABIP ", ad4);
		mapVals2.put("Isolated Power (ISO)", ad5);
		// The second column starts 575 px to the right of the first, so labels land at x = 1792
		// and values at x = 2217.
		headerX = headerX + 575;
		int counter2 = 0;
		for (String nameStr : nameArr2) {
			canvas.drawText(nameStr, headerX + 10, headerY + 150 + backPaint.getTextSize() * 2 * counter2,
					backPaint);
			canvas.drawText(mapVals2.get(nameStr), headerX + 10
					+ (425), headerY + 150 + backPaint.getTextSize() * 2 * counter2,
					backPaint);
			counter2++;
		}
	}

	private void loadBatterStats() {
		ArrayList<BaseBallPlayer> players = null;

		// Uses the same pattern as dateFormat; if either date fails to parse, the method returns
		// and leaves the player's current stats.
		SimpleDateFormat inputFmt = new SimpleDateFormat("MM-dd-yyyy");
		Date reportStartDate, reportEndDate;
		try {
			reportStartDate = inputFmt.parse(fromDateStr);
			reportEndDate = inputFmt.parse(toDateStr);
		} catch (Exception e1) {
			Log.e("scorefinger", " error in date parsing " + e1.getMessage());
			return;
		}

		// Queries the period's batting for this player within the player's team; only the first
		// returned entry is used.
		players = BaseBallGameController.getInstance().calculator
				.getBatterStatsForPeriod(reportStartDate, reportEndDate, player.getTeamID(), playerID);

		if (players != null && players.size() > 0) {
			player.setBatterStats(players.get(0).getBatterStats());
		}
		// Drawing reads these stats fields, so an empty stats object is attached whenever the
		// player has none.
		if (player.getBatterStats() == null) {
			player.setBatterStats(new BaseBallBatterStats());
		}
		// Runs on whichever stats object is attached, the loaded one or the new empty one.
		player.getBatterStats().calcAvgs();
	}

	/**
	 * The grid's item clicks go to SeasonItemClickListener. The dialog is kept in bgDialog so
	 * applyBackground and onClickBG can close it.
	 */
	private void showBackgroundPicker() {
		LayoutInflater inflater = getLayoutInflater();
		View gridView = inflater.inflate(R.layout.piccardbgsel_grid, null);
		GridView gridview = (GridView) gridView.findViewById(R.id.bgsel_grid);
		gridview.setAdapter(new BackgroundGridAdapter2(
				BaseBallPicCardSeason.this, BaseBallPicCardSeason.this));
		screenConfig.getLabel().equals("LAND2PANE");

		gridview.setOnItemClickListener(new SeasonItemClickListener(
				BaseBallPicCardSeason.this));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				BaseBallPicCardSeason.this);
		builder.setView(gridView).setNegativeButton("Close",
				new SeasonDialogDismissListener(BaseBallPicCardSeason.this));

		builder.setTitle("Select Background");
		bgDialog = builder.create();
		bgDialog.show();
	}

	/**
	 * Maps a thumbnail drawable id to its full image, accent colour and text theme, then redraws.
	 * An unknown id still shows the toast and closes the dialog but redraws nothing. bgDialog must
	 * already exist.
	 */
	public void applyBackground(int selectedBgResId) {

		Toast.makeText(BaseBallPicCardSeason.this,
				"Please wait, re-creating photo card..", Toast.LENGTH_LONG)
				.show();
		bgDialog.cancel();
		switch (selectedBgResId) {
		case R.drawable.blueishstripes:
			accentColor = "#005b96";
			backgroundResId = R.drawable.blueishstripesimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.drawable.darkblueplain:
			accentColor = "#003333";
			backgroundResId = R.drawable.darkblueplainimg;
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.drawable.darkbluewithpattern:
			accentColor = "#003333";
			backgroundResId = R.drawable.darkbluewithpatternimg;
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.drawable.lightpinkplain:
			accentColor = "#845422";
			backgroundResId = R.drawable.lightpinkplainimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.drawable.pinkishstripes:
			accentColor = "#854442";
			backgroundResId = R.drawable.pinkishstripesimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.drawable.sandtexture:
			backgroundResId = R.drawable.sandtextureimg;
			accentColor = "#b62020";
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;

		case R.drawable.wood3dmediumdark:
			backgroundResId = R.drawable.wood3dmediumdarkimg;
			cardTheme = "WHITE";
			accentColor = "#845422";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		}
	}

	/**
	 * The position spinner is preset to the current stickerPosition through its existing adapter.
	 * Both listeners receive the spinner so they can read the chosen position, and the dialog is
	 * kept for refreshSticker.
	 */
	private void showStickerPicker() {
		LayoutInflater inflater = getLayoutInflater();
		View gridView = inflater.inflate(R.layout.piccardstickersel_grid, null);
		Spinner posSpinner = (Spinner) gridView
				.findViewById(R.id.stickerpos_spinner);
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) posSpinner
				.getAdapter();
		posSpinner.setSelection(adapter.getPosition(stickerPosition));

		GridView gridview = (GridView) gridView
				.findViewById(R.id.stickersel_grid);
		gridview.setAdapter(new StickerGridAdapter2(BaseBallPicCardSeason.this,
				BaseBallPicCardSeason.this));
		if (screenConfig.getLabel().equals("LAND2PANE")) {
			gridview.setNumColumns(2);
		} else {
			gridview.setNumColumns(1);
		}

		gridview.setOnItemClickListener(new SeasonSpinnerItemListener(
				BaseBallPicCardSeason.this, posSpinner));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				BaseBallPicCardSeason.this);
		builder.setView(gridView).setNegativeButton("Close",
				new SeasonSpinnerDialogListener(BaseBallPicCardSeason.this, posSpinner));

		builder.setTitle("Select Sticker");
		stickerDialog = builder.create();
		stickerDialog.show();
	}

	/**
	 * Redraws with whatever stickerResId and stickerPosition currently hold, after closing the
	 * sticker dialog.
	 */
	public void refreshSticker() {
		Log.d("scorefinger", "Redrawing with new sticker .......");
		Toast.makeText(BaseBallPicCardSeason.this,
				"Please wait, re-creating photo card..", Toast.LENGTH_LONG)
				.show();
		stickerDialog.cancel();
		drawScorecard();
		showScorecard();

	}

	/**
	 * View-id version of applyBackground for background views clicked directly. An unmatched id
	 * still shows the toast and logs the id but changes nothing.
	 */
	public void onClickBG(View v) {
		Toast.makeText(BaseBallPicCardSeason.this,
				"Please wait, re-creating photo card..", Toast.LENGTH_LONG)
				.show();
		switch (v.getId()) {

		case R.id.darkbluewithpattern:
			accentColor = "#003333";
			backgroundResId = R.drawable.darkbluewithpatternimg;
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.id.darkblueplain:
			accentColor = "#003333";
			backgroundResId = R.drawable.darkblueplainimg;
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.id.lightpinkplain:
			accentColor = "#845422";
			backgroundResId = R.drawable.lightpinkplainimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.id.blueishstripes:
			accentColor = "#005b96";
			backgroundResId = R.drawable.blueishstripesimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;

		case R.id.woodmediumdark:
			backgroundResId = R.drawable.wood3dmediumdarkimg;
			cardTheme = "WHITE";
			accentColor = "#845422";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.id.stripes:
			accentColor = "#854442";
			backgroundResId = R.drawable.pinkishstripesimg;
			cardTheme = "DARK";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		case R.id.sandtexture:
			backgroundResId = R.drawable.sandtextureimg;
			accentColor = "#ffb8a0";
			cardTheme = "WHITE";
			bgDialog.cancel();
			drawScorecard();
			showScorecard();

			break;
		}
		System.out
				.println("========================== bg selected =" + v.getId());
	}

	/**
	 * Opens the URI read-only through the content resolver, for sources without a filesystem path.
	 * The descriptor is closed once decoding returns.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) throws IOException {
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
				.openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor
				.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}

	@Override
	protected void onDestroy() {
		// The WebView exists only if showScorecard ran; clearing its cache, form data and history
		// before destroy drops the loaded card.
		super.onDestroy();
		if (webView != null) {
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.destroy();
		}
	}

}
