/*
 * Pushes the current game's score, count, inning and next batters from the singleton
 * BaseBallGameController into the views of the hosting activity. updateGameScorerView fills the
 * scorer card and shifts the counts for games with reduced limits. updateInPlayView fills the
 * in-play screen with the raw counts. Both methods read the controller afresh on each call and
 * return without touching any view when there is no game or no score.
 */
package com.brivenix.scorefinger;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

/**
 * This class provides functionality to update the UI components
 * of the scorer cards. More specifically the components which
 * display the score and the count data have been centralized here
 *
 */
public class ScorerViewUpdater {
	/**
	 * Used only for findViewById, so the matching layout must already be inflated when an update
	 * method is called.
	 */
	private Activity activity;
	
	/**
	 * Standard constructor. 
	 * @param act The activity for the fragment.
	 */
	public ScorerViewUpdater(Activity act){
		this.activity = act;
	}
	
	/**
	 *  The method updates the UI with the score and the basic 
	 *  details of the current game.
	 */
	public void updateGameScorerView(){
		BaseBallGameController controller = BaseBallGameController.getInstance();
		// The cast picks the UUID form of getScoreFor for the null argument.
		BaseBallScore score = controller.getScoreFor((UUID) null);
		BaseBallGame game = controller.getGame();
		if(game == null || score == null){
			return;
		}
		String team1ShortName = game.getTeam(game.getTeam1ID()).getTeamShortName();
		String team2ShortName = game.getTeam(game.getTeam2ID()).getTeamShortName();

		TextView team1LabelView = (TextView)activity.findViewById(R.id.gamescorer_txtViewTeam1Run);
		TextView team2LabelView = (TextView)activity.findViewById(R.id.gamescorer_txtViewTeam2Run);
		TextView team1RunValView = (TextView)activity.findViewById(R.id.gamescorer_txtViewTeam1RunVal);
		TextView team2RunValView = (TextView)activity.findViewById(R.id.gamescorer_txtViewTeam2RunVal);
		ImageView gsInningsHalfImage = (ImageView)activity.findViewById(R.id.gamescorer_inningsHalf);
		TextView gsInningsNr = (TextView)activity.findViewById(R.id.gamescorer_txtInningsNr);
		TextView gsInningsNrSup = (TextView)activity.findViewById(R.id.gamescorer_txtInningsNrSup);
		TextView gsInningsHalf = (TextView)activity.findViewById(R.id.gamescorer_txtViewInnHalf);
		TextView gsBalls = (TextView)activity.findViewById(R.id.gamescorer_txtViewBallsVal);
		TextView gsStrikes = (TextView)activity.findViewById(R.id.gamescorer_txtViewStrikeVal);
		TextView gsOuts = (TextView)activity.findViewById(R.id.gamescorer_outval);
		TextView odVw = (TextView)activity.findViewById(R.id.gamescorer_txtViewODVal);
		TextView ihVw = (TextView)activity.findViewById(R.id.gamescorer_txtViewIHVal);
		
		if(score != null){
			int balls = score.getCurrBalls();
			// When tbSt is "S" the stored ball count is shown as is. Otherwise a game with fewer
			// than four balls per walk is shifted up so the display still counts toward four:
			// maxBalls 3 with 2 recorded balls shows 3.
			if(game.getTbSt() != null && game.getTbSt().equals("S")){
				
			}else if(game.getMaxBalls() < 4){
				balls = balls + (4 - game.getMaxBalls());
			}
			
			gsBalls.setText(Integer.toString(balls));
			int strikes = score.getCurrStrikes();
			if(game.getTbSt() != null && game.getTbSt().equals("S")){
				
			}else if(game.getMaxStrikes() < 3){
				strikes = strikes + (3 - game.getMaxStrikes());
			}
			gsStrikes.setText(Integer.toString(strikes));
			int outs = score.getCurrOuts();
			if(game.getTbSt() != null && game.getTbSt().equals("S")){
				
			}else if(game.getMaxOuts() < 3){
				outs = outs + (3 - game.getMaxOuts());
			}
			gsStrikes.setText(Integer.toString(strikes));
			gsOuts.setText(Integer.toString(outs));
			
			// the following lines of code show how to 
			// access a game object to pull out specific data
			team1LabelView.setText(team1ShortName);
			team2LabelView.setText(team2ShortName);
			team1RunValView.setText(Integer.toString(score.getRuns(game.getTeam1ID())));
			team2RunValView.setText(Integer.toString(score.getRuns(game.getTeam2ID())));
			gsInningsNr.setText(Integer.toString(score.getCurrentInningsNr().intValue()));
			// Part 1 is the top half, and any other part number is treated as the bottom. The
			// layout may carry either a text view or an image view for the half; text wins when
			// both exist.
			if(score.getCurrentInningsPartNr() == 1){
				if(gsInningsHalf != null){
					gsInningsHalf.setText("T");
				}else if(gsInningsHalfImage != null){
					gsInningsHalfImage.setImageResource(R.drawable.traingletopmodified);
				}
			}else{
				if(gsInningsHalf != null){
					gsInningsHalf.setText("B");
				}else if(gsInningsHalfImage != null){
					gsInningsHalfImage.setImageResource(R.drawable.trainglebottommodified);
				}
			}
			// The ordinal suffix comes from the same inning number and is written to its own view.
			gsInningsNrSup.setText(AppUtils.getOrdinalSuffix(score.getCurrentInningsNr().intValue()));
			// Failures while finding the next two batters are swallowed, so the score already
			// written stays on screen. odVw is null-checked but ihVw is not, so a missing ihVw
			// view ends in this catch.
			try{
				BaseBallPlayer p = BaseBallGameController.getInstance().getNextBatter();
				if(p != null && odVw != null){
					odVw.setText(p.getShortenedDisplName());
				}
				p = BaseBallGameController.getInstance().getFollowingBatter();
				if(p != null){
					ihVw.setText(p.getShortenedDisplName());
				}
			}catch(Exception e){
					
			}
		}
	}
	
	/**
	 * This method updates the values of the basic score of the 
	 * current game when the in play view is displayed
	 */
	public void updateInPlayView(){
		/*
		 * All the data comes from a singleton game controller.
		 */
		BaseBallGameController controller = BaseBallGameController.getInstance();
		// Same lookup and early return as updateGameScorerView.
		BaseBallScore score = controller.getScoreFor((UUID) null);
		BaseBallGame game = controller.getGame();
		if(game == null || score == null){
			return;
		}
		String team1ShortName = game.getTeam(game.getTeam1ID()).getTeamShortName();
		String team2ShortName = game.getTeam(game.getTeam2ID()).getTeamShortName();

		 
		TextView inplayteam1val = (TextView)activity.findViewById(R.id.inplay_txtViewTeam1Run);
		TextView inplayteam2val = (TextView)activity.findViewById(R.id.inplay_txtViewTeam2Run);
		TextView inplayteam1runval = (TextView)activity.findViewById(R.id.inplay_txtViewTeam1RunVal);
		TextView inplayteam2runval = (TextView)activity.findViewById(R.id.inplay_txtViewTeam2RunVal);
		TextView inplayballsval = (TextView)activity.findViewById(R.id.inplay_txtViewBallsVal);
		TextView inplaystrikeval = (TextView)activity.findViewById(R.id.inplay_txtViewStrikeVal);
		TextView inplayoutval = (TextView)activity.findViewById(R.id.inplay_txtViewOutVal);
		ImageView innhalfimg = (ImageView)activity.findViewById(R.id.inplay_inningsHalf);
		TextView inplayinninnr = (TextView)activity.findViewById(R.id.inplay_txtInningsNr);
		TextView inplayinningsup = (TextView)activity.findViewById(R.id.inplay_txtInningsNrSup);
		// Counts are shown raw here, without the reduced-limit shift the scorer card applies. Only
		// the three count views are null-checked.
		if(score != null){
			int currBalls = score.getCurrBalls();
			if(inplayballsval != null){
				inplayballsval.setText(Integer.toString(currBalls));
			}
			int outs = score.getCurrOuts();
			if(inplayoutval != null){
				inplayoutval.setText(Integer.toString(outs));
			}
			int strikes = score.getCurrStrikes();
			if(inplaystrikeval != null){
				inplaystrikeval.setText(Integer.toString(strikes));
			}
			
			inplayteam1val.setText("  " +team1ShortName +" ");
			inplayteam2val.setText("  " + team2ShortName);
			inplayteam1runval.setText(Integer.toString(score.getRuns(game.getTeam1ID())));
			inplayteam2runval.setText(Integer.toString(score.getRuns(game.getTeam2ID())));
			inplayinninnr.setText(Integer.toString(score.getCurrentInningsNr().intValue()));
			// Unlike the scorer card, the half is always shown as an image here.
			if(score.getCurrentInningsPartNr() == 1){
				innhalfimg.setImageResource(R.drawable.traingletopmodified);
			}else{
				innhalfimg.setImageResource(R.drawable.trainglebottommodified);
			}
			inplayinningsup.setText(AppUtils.getOrdinalSuffix(score.getCurrentInningsNr().intValue()));
		}
	}
}
