/*
 * Renders one game as a PNG scorebook image and shows it in a zoomable WebView, then offers ways
 * to share it. onCreate resolves the game id, loads the per-inning scores and the game, and builds
 * the output file names. It then sums team totals and draws a header with names, runs, a line
 * score table and pitcher decisions. Below that it draws one row per play message, grouped under
 * half-inning headers. The drawing methods share the Paint fields and the vertical cursor cursorY,
 * so the summary must be drawn before the plays. Share, email and PDF actions run through dialogs
 * whose listener classes call back into the package-private methods here.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.CsvExporter;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StatsFileWriter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BaseBallPaperBookActivity extends Activity {

	/**
	 * Full-inning scores keyed by inning number; drawScoreSummary looks up keys 1..size(), and
	 * drawInningHeader looks up each message's inning number.
	 */
	Hashtable<Integer, BaseBallFullInningScore> inningScores=null;
	int gameId = -1;
	Resources resources = null;
	ProgressDialog progressDialog;
	Drawable buttonBackground = null;
	Drawable buttonOverlay = null;
	/**
	 * The larger of the game's scheduled innings and the number of recorded innings, set in
	 * onCreate.
	 */
	int maxInnings = 0;
	BaseBallGame game = null;
	/**
	 * Running totals filled only by tallyScores. They start at zero and are only ever added to, so
	 * a second call to tallyScores would double them.
	 */
	int team1Runs=0, team2Runs=0, team1Hits=0, team2Errors=0,team2Hits=0,team1Errors=0;
	
	Paint textPaint = new Paint(); 
	Paint smallTextPaint = new Paint();
	Paint teamNamePaint = new Paint(); 
	Paint scorePaint = new Paint();
	Paint tablePaint = new Paint();
	Paint headerPaint = new Paint(); 	
	Paint linePaint = new Paint();
	Paint highlightPaint = new Paint();
	Paint clearPaint = new Paint();
	Paint backgroundPaint = new Paint();
	/**
	 * Built in onCreate. The image name is reused for the WebView URL, the share intent and email
	 * attachments; the PDF name is reused by showPdfOptions and getPdfPath.
	 */
	String imageFileName = "";
	String pdfFileName = "";
	/**
	 * Pixel height of the team-name and score header; the play list starts at this y.
	 */
	float headerHeight;
	/**
	 * Vertical pen position shared by the drawing methods. drawScoreSummary resets it to
	 * headerHeight, and drawInningHeader and drawPlayMessage each advance it by the height they
	 * use.
	 */
	float cursorY = 0;
	float bitmapWidth, bitmapHeight;
	int pageWidth;
		
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paperscorebookweb);
        // Defaults to -1 when the launching intent carries no id.
        gameId = getIntent().getIntExtra("gameID",-1);
        String action = getIntent().getStringExtra("action");
        // Without a usable id from the intent, the id is taken from the saved state. The
        // controller is re-initialised and reloaded before the lookups below depend on it.
        if(gameId <= 0) 
        {
        	if(savedInstanceState != null) 
        	{
        		gameId = savedInstanceState.getInt("gameID");
        		Log.d("scorefinger", "socrecardactivity recovering from savedinstancestate, gameid:"+gameId);	
        		if(gameId <= 0)
        			finish();
        		else
        		{
        			BaseBallGameController ctrl = BaseBallGameController.init(this);
        			ctrl.reload();
        			Log.d("scorefinger", "scorecardactivity recovered and reset bbgmgr from savedinstancestate, gameid:"+gameId);	
        		}
        		
        	}	
        	else
       		 finish();
        }
        progressDialog = new ProgressDialog(this);
      
        Button getPdf = (Button)findViewById(R.id.getpdf);        	
        Drawable draw = getPdf.getBackground();
        // The MULTIPLY filter tints the button's existing background drawable while keeping its
        // shading.
        draw.setColorFilter(Color.rgb(0xFF, 0x3D, 0x00), PorterDuff.Mode.MULTIPLY);
        try {        	
			deleteOldImage();
			// init(this) runs first, which is what getInstance() on the next line relies on.
			inningScores = BaseBallGameController.init(this).calculator.getInningScores(gameId);
			game = BaseBallGameController.getInstance().calculator.getGame(gameId);
			// Demo games always use the same fixed names, so each demo run replaces the previous
			// file. Otherwise the name is prefixed with the server URL or "SF_"; for example, game
			// 42 with no server URL gives "SF_42_sb.png".
			if(BaseBallApp.gameStatus.equals("DEMO")) {
				imageFileName="trialgame_sb.png";
				pdfFileName="trialgame_sb.pdf"; 
	        } else {
	        	imageFileName= game.getGameID()+"_"+"sb.png";
	        	pdfFileName= game.getGameID()+"_"+"sb.pdf";
	        	if(BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals("")) {
	        		imageFileName=BaseBallApp.serverUrl+"_"+imageFileName;
	        		pdfFileName=BaseBallApp.serverUrl+"_"+pdfFileName;
	        	} else {
	        		imageFileName="SF_"+imageFileName;
	        		pdfFileName="SF_"+pdfFileName;
	        	}
	        }
			// Totals must be summed before drawScorebook, because the header prints them.
			tallyScores();
			// For example, 9 scheduled innings with 11 recorded gives 11, and 9 scheduled with 7
			// recorded gives 9.
			if(inningScores.size() <= game.getMaxInnings())
				maxInnings = game.getMaxInnings();
			else
				maxInnings = inningScores.size();
			// Builds and writes the PNG synchronously; the WebView below then loads that file from
			// the export directory.
			drawScorebook(BaseBallGameController.getInstance().getMessagesForGame(gameId));			
			   
	        WebView viewer = (WebView)findViewById(R.id.paperscorebookwebview);
	        // The WebView acts as an image viewer: zoom controls are enabled, and wide viewport
	        // with FAR density starts the large image zoomed out.
	        viewer.getSettings().setBuiltInZoomControls(true);
	        viewer.getSettings().setUseWideViewPort(true);
	        viewer.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	        viewer.loadUrl("file://"+AppUtils.getExportDirectory(this).getAbsolutePath()+"/"+imageFileName);	
	    } catch(Exception err) {
        	Toast.makeText(BaseBallPaperBookActivity.this, "Error creating scorebook : " + err.getMessage(), Toast.LENGTH_LONG).show();
        	err.printStackTrace();
        	return;
	    }                

        // Launching with action PROMPTSHARE opens the share choices as soon as the image is ready.
        if(action != null && action.equals("PROMPTSHARE")) {
        	showShareDialog();
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
    	super.onSaveInstanceState(savedInstanceState);
    	Log.d("scorefinger", "on save instance of scorecentralsubtab");
    	// Stored so onCreate can recover the game when the intent no longer supplies it.
    	savedInstanceState.putInt("gameID", gameId);	
    }
	
	@Override
	public void onResume() 
    {
    	super.onResume();
    }
	
	/**
	 * Top halves count for team 1 and bottom halves for team 2. A value of -1 means "not recorded"
	 * and is skipped, as are null halves and null innings. For example, top-half runs of 2, -1 and
	 * 3 give team1Runs = 5. Hashtable order does not matter because only sums are kept.
	 */
	public void tallyScores() {
		Enumeration<BaseBallFullInningScore> inns = inningScores.elements();
		while(inns.hasMoreElements()) {
			BaseBallFullInningScore aFullInn = inns.nextElement();
			if(aFullInn == null)
				continue;
			if(aFullInn.getTopHalfScore() != null && aFullInn.getTopHalfScore().getRuns() != -1) {
				team1Runs += aFullInn.getTopHalfScore().getRuns();
			}
			if(aFullInn.getBottomHalfScore() != null && aFullInn.getBottomHalfScore().getRuns() != -1) {
				team2Runs += aFullInn.getBottomHalfScore().getRuns();
			}
			
			if(aFullInn.getTopHalfScore() != null && aFullInn.getTopHalfScore().getHits() != -1) {
				team1Hits +=  aFullInn.getTopHalfScore().getHits();
			}
			if(aFullInn.getBottomHalfScore() != null && aFullInn.getBottomHalfScore().getHits() != -1) {
				team2Hits +=  aFullInn.getBottomHalfScore().getHits();
			}
			
			if(aFullInn.getTopHalfScore() != null && aFullInn.getTopHalfScore().getErrors() != -1) {
				team1Errors += aFullInn.getTopHalfScore().getErrors();
			}
			if(aFullInn.getBottomHalfScore() != null && aFullInn.getBottomHalfScore().getErrors() != -1) {
				team2Errors += aFullInn.getBottomHalfScore().getErrors() ;
			}									
		}
	}
	
	/**
	 * Configures the shared paints, sizes an 800-pixel-wide bitmap from the message and inning
	 * counts, draws the header and then every message, and saves the result as a PNG.
	 */
	private void drawScorebook(ArrayList<BaseBallMessage> msgList) {
		
		Log.d("scorefinger", " ********** msg list size " + msgList.size());
		
		linePaint.setStrokeWidth(0.5f);
		linePaint.setColor(Color.DKGRAY);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.rgb(0x00, 0x40, 0x00));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		smallTextPaint.setStrokeWidth(1);
		smallTextPaint.setColor(Color.BLACK);
		smallTextPaint.setAntiAlias(true);
		smallTextPaint.setTextSize(13);
		smallTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		teamNamePaint.setStrokeWidth(1);
		teamNamePaint.setColor(Color.rgb(0x80, 0x00, 0x00));
		teamNamePaint.setAntiAlias(true);
		teamNamePaint.setTextSize(40);	
		teamNamePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		scorePaint.setStrokeWidth(1);
		scorePaint.setColor(Color.BLACK);
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize(30);
		scorePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		tablePaint.setStrokeWidth(1);
		tablePaint.setColor(Color.BLACK);
		tablePaint.setAntiAlias(true);
		tablePaint.setTextSize(15);
		tablePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		
		highlightPaint.setStrokeWidth(5);
		highlightPaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
		highlightPaint.setAntiAlias(true);
		
		clearPaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
		clearPaint.setAntiAlias(true);
		
		backgroundPaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
		backgroundPaint.setAntiAlias(true);

		// With the sizes set above: the team-name baseline is 5 + 40 = 45, the score baseline is
		// 45 + 40 = 85, and headerHeight = 85 + 30 + 10 = 125.
		float y = 5+ teamNamePaint.getTextSize();
		float scoreHeight = y + teamNamePaint.getTextSize();
		headerHeight = scoreHeight + scorePaint.getTextSize() + 10;
		pageWidth = 800;
		bitmapWidth = pageWidth;				
		// Each message is allowed two 15-pixel lines and each inning three. For example, 60
		// messages and 9 innings give 125 + 1800 + 405 = 2330 pixels.
		bitmapHeight = headerHeight + (textPaint.getTextSize()*2)*msgList.size() + (textPaint.getTextSize()*inningScores.size()*3);
		
		// ARGB_8888 uses 4 bytes per pixel, so an 800 x 2330 image needs about 7.5 MB.
		Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		
		Paint paint = new Paint();
	    paint.setStrokeWidth(3);
	    paint.setColor(Color.rgb(0x6B, 0x8E, 0x23));
	    paint.setAntiAlias(true);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setShader(null);	    
    
	    // A closing rule drawn 5 pixels above the bottom edge.
	    canvas.drawLine(0, (bitmapHeight-5), bitmapWidth, (bitmapHeight-5), linePaint);
		drawScoreSummary(canvas, y, scoreHeight);
		
		// A header is drawn whenever a message's half-inning number differs from the previous
		// message's. lastInning starts at 0, so the first message gets a header when its half
		// number is nonzero. For example, halves 1, 1, 2, 2, 1 put headers before the 1st, 3rd and
		// 5th messages.
		int count = 1;
		int lastInning = 0;
		for (BaseBallMessage msg : msgList) {
			if(msg.innHalfNr != lastInning) {
				drawInningHeader(canvas, count, msg);
				lastInning = msg.innHalfNr;
			}
			drawPlayMessage(canvas, count, msg);
			count++;
		}
		
		canvas.save();
		canvas.translate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		canvas.restore();
		// The image is written before recycle, which frees the pixels; after that the bitmap
		// cannot be used.
		saveBitmap(bitmap);
		bitmap.recycle();		
	}

	/**
	 * Draws the message text at x = 20 in textPaint. The remaining sbMsgLst entries follow on the
	 * same baseline in smallTextPaint, 10 pixels after the text. cursorY advances by 15 + 13 = 28
	 * pixels in total.
	 */
	private void drawPlayMessage(Canvas canvas, int count, BaseBallMessage msg) 
	{	
		if(msg == null)
			return;		
		
		float top = cursorY;
		cursorY+=textPaint.getTextSize();		
		canvas.drawText(msg.getMessage(), 20, cursorY, textPaint);	

		int temp = 0;
		String tmpStr = "   ";
		// Index 0 is skipped here; for a message that opens a half, drawInningHeader prints that
		// entry at the right edge of its header.
		for(String str: msg.sbMsgLst) {
			if(temp==0) {
				temp++;
				continue;
			}
			tmpStr +=str + "   ";
		}
		canvas.drawText(tmpStr, 20+ textPaint.measureText(msg.getMessage()) +10, cursorY, smallTextPaint);
		cursorY += smallTextPaint.getTextSize();
		
	}

	/**
	 * Draws a boxed row with the half label, the half's runs, hits and errors, and the message's
	 * first sbMsgLst entry. The colours it sets on textPaint and smallTextPaint stay in force for
	 * the play rows that follow: black after a top half, green after a bottom half.
	 */
	private void drawInningHeader(Canvas canvas, int count, BaseBallMessage msg) 
	{		
		if(msg == null)
			return;
		
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		float top = cursorY;
		cursorY +=textPaint.getTextSize();		
		BaseBallFullInningScore score = inningScores.get(msg.getInnNr()); 
		
		String inningInfo = null;
		BaseBallHalfInningScore halfScore = null;
		// Half number 1 means the top of the inning; any other value is treated as the bottom.
		if(msg.getInnHalfNr() == 1) {
			inningInfo = "Top of "+msg.getInnNr();
			halfScore = score.getTopHalfScore();
			textPaint.setColor(Color.BLACK);
			smallTextPaint.setColor(Color.BLACK);
		} else {
			inningInfo = "Bottom of "+msg.getInnNr();
			halfScore = score.getBottomHalfScore();
			textPaint.setColor(Color.rgb(0x00, 0x40, 0x00));
			smallTextPaint.setColor(Color.rgb(0x00, 0x40, 0x00));
		}
		String inningInfo2 = "Runs "+halfScore.getRuns() + "  Hits "+halfScore.getHits() +" Errors "+halfScore.getErrors();		

		canvas.drawText(inningInfo, 20, cursorY, textPaint);
		// Centred on the page: x = pageWidth/2 minus half the text width.
		canvas.drawText(inningInfo2, pageWidth/2 - textPaint.measureText(inningInfo2)/2, cursorY, textPaint);
		
		if(msg.sbMsgLst!= null && msg.sbMsgLst.size() > 0) {
			// Right-aligned so the text ends 20 pixels from the right edge, at x = 780.
			canvas.drawText(msg.sbMsgLst.get(0), (pageWidth-20) -textPaint.measureText(msg.sbMsgLst.get(0)), cursorY, textPaint);
		}

		cursorY += textPaint.getTextSize();
		
		// The box runs from 5 pixels above the row's starting cursor to 5 pixels above the new
		// cursor, framing the 30-pixel row.
		canvas.drawRect(0, top-5, (pageWidth), cursorY-5, linePaint);		
	}

	/**
	 * Draws both team names in the top corners with each team's run total centred below it.
	 * Between them it draws the line score table and the R/H/E columns, with a line of game info
	 * underneath.
	 */
	private void drawScoreSummary(Canvas canvas, float y, float scoreHeight) {
		String team1 = game.getTeam1().getTeamShortName();
		String team2 = game.getTeam2().getTeamShortName();
		canvas.drawText(team1, 20, y, teamNamePaint);		
		canvas.drawText(team2, (pageWidth-20) -teamNamePaint.measureText(team2), y, teamNamePaint);		
		// The run total is centred under the name: x = 20 + nameWidth/2 - scoreWidth/2.
		canvas.drawText(team1Runs+"", 20+(teamNamePaint.measureText(team1)/2)-(scorePaint.measureText(team1Runs+"")/2), scoreHeight, scorePaint);		
		canvas.drawText(team2Runs+"", ((pageWidth-20) -teamNamePaint.measureText(team2))+(teamNamePaint.measureText(team2)/2)-(scorePaint.measureText(team2Runs+"")/2), scoreHeight, scorePaint);		
		// Moves the play list below the header, whatever the drawing above used.
		cursorY = headerHeight;
		// the line score table sits at the top, between the two team names
		float sbOffset = 15;
		float tableY = sbOffset + tablePaint.getTextSize();
		int inningCount = inningScores.size();	
		// Table width grows with inning count: count x 1.5 x the width of "12".
		float tableWidth = (float) ((inningCount*1.5)*tablePaint.measureText("12"));
		// Only the text size of headerPaint is read here, to reserve room for the R/H/E area when
		// centring the table.
		float left = (pageWidth/2) -  (30+tableWidth + headerPaint.getTextSize()*3)/2 ;
		// The frame starts one "44" width left of the table and spans three rows: inning numbers,
		// team 1 and team 2. The next line divides the header row from the scores.
		canvas.drawRect(left - tablePaint.measureText("44"), tableY-tablePaint.getTextSize(), left+tableWidth, tableY+tablePaint.getTextSize()*3, linePaint);
		canvas.drawLine(left - tablePaint.measureText("44"), tableY+tablePaint.getTextSize()/2, left+tableWidth, tableY+tablePaint.getTextSize()/2, linePaint);
		for(int i=0;i<inningCount;i++) {
			// Keys are assumed to run contiguously from 1 up to the number of entries.
			BaseBallFullInningScore aScore = inningScores.get(i+1);
			BaseBallHalfInningScore topHalf = aScore.getTopHalfScore();
			BaseBallHalfInningScore botHalf = aScore.getBottomHalfScore();
			float innLeft = (float) (left+(tablePaint.measureText("44")*1.5)*i); 			
			canvas.drawText((i+1)+"", innLeft, tableY, tablePaint);
			// A missing top half leaves its cell blank, while a missing bottom half prints "0".
			if(topHalf != null) {				
				canvas.drawText(topHalf.getRuns()+"", innLeft, 
						(float) (tableY+tablePaint.getTextSize()*1.5), tablePaint);
			}
			if(botHalf != null) {
				canvas.drawText(botHalf.getRuns()+"", innLeft,
						(float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
			} else {				
				canvas.drawText("0", innLeft,
						(float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
			}
		}		
		
		// Both team labels start at the same x, offset to the left of the table by twice the width
		// of team 1's name.
		canvas.drawText(team1, left-tablePaint.measureText(team1)*2, 
				(float) (tableY+tablePaint.getTextSize()*1.5), tablePaint);
		canvas.drawText(team2, left-tablePaint.measureText(team1)*2, 
				(float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
		
		// Each R/H/E column starts after the previous one by that letter's width plus the width of
		// "99"; the R column sits 20 pixels right of the table.
		float seperation = 20;
		float RtL = tableWidth+left+seperation;
		float HtL = RtL+tablePaint.measureText("R")+tablePaint.measureText("99");
		float EtL = HtL+tablePaint.measureText("H")+tablePaint.measureText("99");
		
		canvas.drawText("R", RtL, tableY, tablePaint);		
		canvas.drawText("H", HtL, tableY, tablePaint);
		canvas.drawText("E", EtL, tableY, tablePaint);
		
		canvas.drawText(team1Runs+"", RtL, (float) (tableY+tablePaint.getTextSize()*1.5), tablePaint);
		canvas.drawText(team1Hits+"", HtL, (float) (tableY+tablePaint.getTextSize()*1.5), tablePaint);
		canvas.drawText(team2Errors+"", EtL, (float) (tableY+tablePaint.getTextSize()*1.5), tablePaint);
		
		canvas.drawText(team2Runs+"", RtL, (float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
		canvas.drawText(team2Hits+"", HtL, (float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
		canvas.drawText(team1Errors+"", EtL, (float) (tableY+tablePaint.getTextSize()*2.5), tablePaint);
		// Builds one centred line: game number and umpire when present, then winning, losing and
		// saving pitchers, each looked up by id only when that id is above 0.
		String gInfo= " ";
		if(game.getUsrGmNr().length()>0)
			gInfo = "Game Nr : "+game.getUsrGmNr().trim()+"  ";
		
		if(game.getUmp().length()>0)
			gInfo += "Umpire : "+game.getUmp().trim();
		String wsl = " ";
		if(game.getWn()>0)
			wsl ="W: "+ game.getPlayer(game.getWn()).getFullDisplName() + "  ";
		if(game.getLs()>0)
			wsl +="L: "+ game.getPlayer(game.getLs()).getFullDisplName() + "  ";
		if(game.getSv()>0)
			wsl +="S: "+ game.getPlayer(game.getSv()).getFullDisplName();
	
		wsl = gInfo + "   "+wsl;
		canvas.drawText(wsl, canvas.getWidth()/2-tablePaint.measureText(wsl)/2, (float) (tableY+tablePaint.getTextSize()*2.5*2), tablePaint);
	}
	
	/**
	 * Writes the bitmap as a PNG into the export directory. The quality argument 0 is ignored
	 * because PNG is lossless. Failures are reported with a toast and a log entry instead of being
	 * thrown.
	 */
	private void saveBitmap(Bitmap bitmap) {
		File folder = null;		
		folder = AppUtils.getExportDirectory(this);
		Log.d("scorefinger", "creating scorecard in " + folder.getAbsolutePath());
		File file;
		file = new File(folder, imageFileName);
		
		try {
			FileOutputStream fos = new FileOutputStream(file);			
			if(!bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)) {				
				Toast.makeText(BaseBallPaperBookActivity.this, "There might have been an error in writing the file", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {			
			Toast.makeText(BaseBallPaperBookActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			
			Log.e("scorefinger", "Scorefinger Could not write " + file, e);
			
		} catch (Exception ex){
			Toast.makeText(BaseBallPaperBookActivity.this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
			Log.e("scorefinger", "Scorefinger Could not write " + file, ex);
		}
	}

	/**
	 * Deletes the image at the current imageFileName; any exception is ignored.
	 */
	private void deleteOldImage() {
		try {
			File file = new File(AppUtils.getExportDirectory(this), imageFileName);
			file.delete();
		}catch(Exception err) {;}		
	} 

	/**
	 * Hands the image to any app that accepts ACTION_SEND with a PNG stream, letting the user pick
	 * one through a chooser.
	 */
	final void shareImage() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/png");						
		intent.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file://"+AppUtils.getExportDirectory(this)+"/"+imageFileName));		
		startActivity(Intent.createChooser(intent, "Share Game Summary"));	
	}

	/**
	 * Dispatches by view id. The PDF button proceeds only when checkPremium returns true.
	 * Exceptions are logged, not rethrown.
	 */
	public void scorebookButtonClicked(View v){		
		try {
			switch(v.getId()){
				case R.id.getpdf:
					if(checkPremium()){
						showPdfOptions();
					}
					break;
				case R.id.shareimagebtn:
					showShareDialog();					
				break;
				default:
				break;
			}
		} catch(Exception err) {
			Log.e("scorefinger", "Error in share game book , error: " + err.getMessage());
		}
	}
	
	/**
	 * Uses the same directory and name that showPdfOptions checks for an existing PDF.
	 */
	final String getPdfPath() {
		return AppUtils.getScorebookPdfDirectory(this).getAbsolutePath()+"/"+pdfFileName;
	}

	/**
	 * If a PDF already exists, offers to view it or generate a new one. Otherwise it asks to
	 * confirm sending game data to the server to build one. Each button gets a listener that
	 * receives this activity.
	 */
	public void showPdfOptions() {
		File pdf = new File(AppUtils.getScorebookPdfDirectory(this).getAbsolutePath()+"/"+pdfFileName);
		
		if(pdf.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("View previously generated PDF ?")
	           .setPositiveButton("Yes", new PaperBookViewPdfListener(this))
	           .setNegativeButton("Generate new", new PaperBookCancelOpenListener(this));
	    	AlertDialog alert = builder.create();
	    	alert.show();    	
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Would you like to send game data to Scorefinger server to create PDF file?")
	           .setPositiveButton("Yes", new PaperBookOpenPdfListener(this))
	           .setNegativeButton("No", new PaperBookCancelListener(this));
	    	AlertDialog alert = builder.create();
	    	alert.show();			    		
		}
	}
	
	/**
	 * Returns false when there is no network connection, and also shows an error dialog as a side
	 * effect.
	 */
	final boolean isNetworkAvailable() {
    	boolean isConnected = true;
    	if(!FacebookLogin.isNetworkConnected(this)) {
    		showConnectionError();
    		isConnected = false;
    	}    	
    	return isConnected;
    }

	final void showNoPdfViewerToast() {
		Toast.makeText(this, "No PDF viewers found on your device.", Toast.LENGTH_LONG).show();
	}
    
	final void dismissProgress(){
		if(progressDialog != null)
			progressDialog.dismiss();		
	}
	
	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
        
	/**
	 * Recreates the dialog if needed; it cannot be cancelled, so dismissProgress must be called to
	 * close it.
	 */
	final void showProgress(String msg) {	
    	if(progressDialog == null)
    		progressDialog = new ProgressDialog(this);
    	
    	progressDialog.setMessage(msg);
    	progressDialog.setCancelable(false);
    	progressDialog.show();
    }
    
	private void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
		       .setCancelable(false)
		       .setTitle("Create PDF from Scorefinger Server")
		       .setPositiveButton("Ok", new PaperBookNoOpListener(this));
		builder.create().show();
	}
	
	/**
	 * Returns true only when BaseBallApp.connected is TRUE. Otherwise it shows a message, which
	 * depends on the install source, and returns false so callers do not continue.
	 */
	final boolean checkPremium() {

		boolean isPremium=false;

		if(BaseBallApp.connected != null &&
				BaseBallApp.connected.booleanValue()) {
			isPremium = true;
		} else {                	
			if (!AppUtils.isInstalledFromPlayStore(this.getPackageManager(), this.getPackageName())) {
				AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\n" +
						"Currently we do not support in-app subscription feature in Amazon", this);
			} else {
				View dialogView = this.getLayoutInflater().inflate(R.layout.premiumfeaturesdialogue, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(dialogView)
				.setPositiveButton("Show Details", new PaperBookConfirmListener(this));				           
				builder.setNegativeButton("No", new PaperBookDismissNoOpListener(this));
				builder.create().show();
			}                 	
		}        	

		return isPremium;
	}

	final void openIapActivity() {
		Intent intent = new Intent(this, BaseBallIAPActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * No option is preselected (-1). PaperBookReportListener acts on the index that is chosen.
	 */
	private void showShareDialog() {
		final String[] options=new String[] {"Share/Email Scorebook Image",
	    		"Email Scorebook Image & Stats Spreadsheet",
	    		"Email Scorebook PDF & Stats Spreadsheet (Premium Feature)"};	    
	    
		AlertDialog.Builder shareDialog = new AlertDialog.Builder(this);				 	        
		shareDialog.setTitle("Share Game Reports");
        shareDialog.setSingleChoiceItems(options,-1, new PaperBookReportListener(this));
        shareDialog.create().show();
	}

	/**
	 * Attaches offense and defense CSVs for both teams, leaving out any that failed to build. The
	 * PDF is added when isPdf is set and pdf is non-null, the image only when isPdf is false. So
	 * isPdf with a null pdf sends only the CSVs.
	 */
	void emailStats(boolean isPdf, File pdf) {
    	File offStatCsv = buildOffenseStatsCsv(game, game.getTeam1ID());
		File offStatCsv2 = buildOffenseStatsCsv(game, game.getTeam2ID());
		File defStatCsv = buildDefenseStatsCsv(game, game.getTeam1ID());
		File defStatCsv2 = buildDefenseStatsCsv(game, game.getTeam2ID());
		List<String> attachmentPaths = new ArrayList<String>();		
		if(offStatCsv != null) 
			attachmentPaths.add(offStatCsv.getAbsolutePath());
		if(offStatCsv2 != null) 
			attachmentPaths.add(offStatCsv2.getAbsolutePath());
		if(defStatCsv != null) 
			attachmentPaths.add(defStatCsv.getAbsolutePath());
		if(defStatCsv2 != null) 
			attachmentPaths.add(defStatCsv2.getAbsolutePath());
		if(isPdf && pdf != null) {
			attachmentPaths.add(getPdfPath());
		} else if(!isPdf){
			attachmentPaths.add(AppUtils.getExportDirectory(this)+"/"+imageFileName);
		}
		AppUtils.shareFilesByEmail(this, "", "", "ScoreFinger Team Statistcs Export", "", attachmentPaths );
	}
			
	/**
	 * Writes pitching stats for one team. For example, "SF_42_ABC_defensestat.csv" is produced for
	 * game 42 with no server URL. Averages are calculated on each pitcher that has stats before
	 * writing. Returns null, after a toast, if writing fails.
	 */
	private File buildDefenseStatsCsv(BaseBallGame game, int teamId) {
		File statsCsv = null;
		String fileName = game.getGameID() + "_" + game.getTeam(teamId).getTeamShortName() + "_" + "defensestat.csv";
		if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals("")) {
			fileName = BaseBallApp.serverUrl + "_" + fileName;
		} else {
			fileName = "SF_" + fileName;
		}
		
		ArrayList<BaseBallPlayer> pitchers = BaseBallGameController
				.init(this).getDbHelper().getPitchers(gameId, teamId);		
		Iterator<BaseBallPlayer> pitchersIt = pitchers.iterator();
		while(pitchersIt.hasNext()){
			BaseBallPlayer pitcher = pitchersIt.next();			
			if(pitcher.getPitcherStats() != null)
				pitcher.getPitcherStats().calcAvgs();			
		}
		
		StatsFileWriter statsWriter = new StatsFileWriter(pitchers, AppUtils.getExportDirectory(this), fileName);
		try {
			statsCsv = statsWriter.writeStatsFile(false, "SCOREFINGER", null);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing pitching stats: "
					+ e.getMessage());
			e.printStackTrace();
		}
		return statsCsv;
	}

	/**
	 * Same naming and flow as buildDefenseStatsCsv, but for batters, whose averages are calculated
	 * before CsvExporter writes the file. Returns null if writing fails.
	 */
	private File buildOffenseStatsCsv(BaseBallGame game, int teamId) {
		File statsCsv = null;
		String fileName = game.getGameID() + "_" + game.getTeam(teamId).getTeamShortName() + "_" + "offensestat.csv";
		if (BaseBallApp.serverUrl != null && !BaseBallApp.serverUrl.equals("")) {
			fileName = BaseBallApp.serverUrl + "_" + fileName;
		} else {
			fileName = "SF_" + fileName;
		}
		
		ArrayList<BaseBallPlayer> batters = BaseBallGameController
				.init(this).getDbHelper().getBatters(gameId, teamId);		
		Iterator<BaseBallPlayer> battersIt = batters.iterator();
		while(battersIt.hasNext()){
			BaseBallPlayer batter = battersIt.next();			
			batter.getBatterStats().calcAvgs();
		}
		
		CsvExporter csvExporter = new CsvExporter(batters, AppUtils.getExportDirectory(this), fileName);
		try {
			statsCsv = csvExporter.writeCsv(false, "SCOREFINGER", null);
		} catch (Exception e) {
			AppUtils.showLongToast(this, "Error writing batting stats: "
					+ e.getMessage());
			e.printStackTrace();
		}
		return statsCsv;
	}	
	
}
