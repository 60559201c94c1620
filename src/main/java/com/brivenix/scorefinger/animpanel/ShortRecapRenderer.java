/*
 * Draws a small line-score image: a grey header band of inning numbers above two rows with each
 * team's short name and its runs per half-inning. The text uses one paint sized from a dimension
 * resource. The bitmap's width grows with the number of innings, and its height is four text
 * sizes. Any exception during the build is logged and yields null, from a missing total in the
 * score map to an invalid bitmap size.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.R;

import java.util.Hashtable;

public class ShortRecapRenderer {

	private Activity activity;

	public ShortRecapRenderer(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Draws the short recap (team names and runs per inning) into a bitmap.
	 * @return the bitmap, or null if drawing failed
	 */
	public Bitmap render() {
		Bitmap bitmap = null;

		try {
			BaseBallGameController gameController = BaseBallGameController.getInstance();

			// Each total read below is unboxed directly, so a missing key raises a
			// NullPointerException that the catch turns into a null result.
			Hashtable<String, Integer> scoreTotalMap = gameController.computeScoreTotals();

			int inningsFontSize = activity.getResources().getDimensionPixelSize(R.dimen.imagecard_innings_number);
			
			Paint paint = new Paint();
			Paint paintinnings = new Paint();
			Paint paintbg = new Paint();
			Paint paintinningsbg = new Paint();	
			
			//for background
			paintbg.setColor(Color.WHITE);
			
			//text
			paint.setStrokeWidth(1);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(30);
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			
			//innings number
			paintinnings.setStrokeWidth(1);
			paintinnings.setColor(Color.BLACK);
			paintinnings.setAntiAlias(true);
			paintinnings.setTextSize(inningsFontSize);
			paintinnings.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			//innings number background
			paintinningsbg.setStrokeWidth(1);
			paintinningsbg.setColor(Color.rgb(205, 205, 205));
			paintinningsbg.setAntiAlias(true);
			paintinningsbg.setTextSize(15);
			paintinningsbg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			
			int team1r = scoreTotalMap.get("TM1RUNS").intValue();
			int team2r = scoreTotalMap.get("TM2RUNS").intValue();
			int team1h = scoreTotalMap.get("TM1HITS").intValue();
			int team2h = scoreTotalMap.get("TM2HITS").intValue();
			int team1e = scoreTotalMap.get("TM1ERRORS").intValue();
			int team2e = scoreTotalMap.get("TM2ERRORS").intValue();
			
	
			String team1sn = gameController.getGame().getTeam1().getTeamShortName();
			String team2sn = gameController.getGame().getTeam2().getTeamShortName();
			
			// Rows sit on baselines at 1, 2.5 and 3.5 text sizes. With a 20 px font, the header is
			// at 20, team 1 at 50 and team 2 at 70, inside an 80 px tall bitmap.
			float teamnameY = paintinnings.getTextSize();
			float teamnameY2 = (float)(teamnameY + paintinnings.getTextSize()* 1.5);
			float teamnameY3 = (float)(teamnameY + paintinnings.getTextSize()* 2.5);

			int numberofinnings = gameController.getScoreFor(null).getInningsSummaryTable().size();
			// Each inning takes 1.5 widths of "12", and three "XXX" widths are added. If "12" is
			// 20 px and "XXX" is 36 px wide, nine innings give 270 + 108 = 378 px.
			int scoreWidth = (int) ((float)(numberofinnings * 1.5 * paintinnings.measureText("12")) + 3*paintinnings.measureText("XXX"));
			int width =  scoreWidth;
			int height = (int)(paintinnings.getTextSize()*4);

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Log.d("scorefinger", "====after create bitmap...");
			Canvas canvas = new Canvas(bitmap);
			
			canvas.drawColor(Color.WHITE);
		
			canvas.drawText(team1sn, 3, teamnameY2, paintinnings);
			canvas.drawText(team2sn, 3, teamnameY3, paintinnings);

			// Inning columns start two "XXX" widths in, past the team names.
			float xcoord = 2*paintinnings.measureText("XXX");
			// The band spans from the top edge to half a text size below the header baseline, so
			// from 0 to 30 in the 20 px example.
			canvas.drawRect(0, teamnameY-paintinnings.getTextSize(), width, teamnameY+paintinnings.getTextSize()/2, paintinningsbg);
			
			
			for(int i = 0; i < (numberofinnings); i++){
					// Innings are read with keys 1 through numberofinnings, hence i+1.
					BaseBallFullInningScore scoin = gameController.getScoreFor(null).getInningsSummaryTable().get(i+1);
					
					BaseBallHalfInningScore top = scoin.getTopHalfScore();
					BaseBallHalfInningScore bottom = scoin.getBottomHalfScore();
				
					float xtopcoord = (float)(xcoord + i * 1.5 * paintinnings.measureText("44"));
					
					canvas.drawText((i+1)+"", xtopcoord,teamnameY, paintinnings);
					// A missing top half leaves its cell blank, while a missing bottom half is
					// printed as "0".
					if(top != null)
						canvas.drawText(top.getRuns()+"", xtopcoord, teamnameY2, paintinnings);
					
					if(bottom != null)
						canvas.drawText(bottom.getRuns()+"", xtopcoord, teamnameY3, paintinnings);
					else
						canvas.drawText("0", xtopcoord, teamnameY3, paintinnings);
				
			}

			
			canvas.save();
			canvas.translate(bitmap.getWidth()/2, bitmap.getHeight()/2 );

			canvas.restore();
			
			
		} 	
		catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
			Log.e("scorefinger", "Error while writing short recap");
		}
		
		
		return bitmap;
	}
}
