/*
 * Has the server build a team stats PDF, then opens or shares it depending on action.
 * doInBackground copies batting stats from the batting adapter and pitching stats onto the
 * matching players of a BaseBallTeam. It sends the team and an optional game summary to
 * WebAppClient.fetchTeamStatsPdf and writes the reply to activity.buildPdfPath(). onPostExecute
 * uses errorMessage alone to tell whether the file is ready.
 */
package com.brivenix.scorefinger.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.web.WebAppClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

class GenerateBattingPdfTask extends AsyncTask<String, Void, Void>{
	 final BaseBallBoxScoreBattingActivity activity;
	/**
	 * Empty means success; any other text is shown as a toast instead of opening or sharing the
	 * file.
	 */
	private String errorMessage = "";
	/**
	 * "OPENPDF" opens the file in a viewer; any other value shares it.
	 */
	String action =  "";
	 
		public GenerateBattingPdfTask(BaseBallBoxScoreBattingActivity activity, String action){
			super();
			this.activity = activity;
		    this.action = action;
		}

		   @Override
	       protected void onPreExecute() {
			   activity.showProgress("Generating PDF from Scorefinger server..");
	   }

		  @Override
		  protected void onPostExecute(Void result) {
		    showPdfResult(result);
		  }
		  
		  protected Void   doInBackground(final String... args)
		    {
		        System.out.println("-------------- on do in background-----------");
		        
			  	WebAppClient webClient = new WebAppClient();;
			  	
		        try 
		        {
		        	ArrayList<BaseBallPlayer> players = activity.battingAdapter.getPlayers();
		        	ArrayList<BaseBallPlayer> pitchers = new ArrayList<BaseBallPlayer>();
		        	BaseBallScoreSummary summary = null;
		        	BaseBallTeam team= null;
		            // A positive gameId selects one game: a score summary is built from its inning
		            // scores and header fields, and its pitchers come from the database. Otherwise
		            // summary stays null, and the team and defense stats come from the activity.
		            if (activity.gameId > 0){
		            	BaseBallGame game =  BaseBallGameController.getInstance().calculator.getGame(activity.gameId);
				        Hashtable<Integer, BaseBallFullInningScore> inningScore =   BaseBallGameController.getInstance().calculator.getInningScores(activity.gameId);
				        summary = new BaseBallScoreSummary(game.getTeam1ID(),game.getTeam2ID(),activity.gameId, inningScore);
		        		summary.setTm1Nm(game.getTeam1().getTeamShortName());
		        		summary.setTm2Nm(game.getTeam2().getTeamShortName());
		        		summary.setGmDt(game.getGameDate());
		        		summary.setUmp(game.getUmp());
		        		summary.setUsrGmNr(game.getUsrGmNr());
		        		summary.setNote(game.getNote());
		        		team = game.getTeam(activity.teamId);
		        		pitchers = BaseBallGameController.getInstance().getDbHelper().getPitchers(activity.gameId, activity.teamId);
		            }else{
		            	pitchers = activity.loadDefenseStats();           	
		            	team = BaseBallGameController.getInstance().getDbHelper().getTeam(activity.teamId);
		        		
		            }

			        // Each adapter player's id is looked up on the team, so every listed player is
			        // expected to belong to that team.
			        for (BaseBallPlayer player1: players){
			        	team.getPlayerForID(player1.getPlayerID()).setBatterStats(player1.getBatterStats());
			        }
			        
			        for (BaseBallPlayer player1: pitchers){
			        	player1.getPitcherStats().calcAvgs();
			        	team.getPlayerForID(player1.getPlayerID()).setPitcherStats(player1.getPitcherStats());
			        }
		        	
		        	InputStream is = webClient.fetchTeamStatsPdf(summary, team);	
		        	if (is != null){
		        		// Copies the response to the PDF path in 1024-byte chunks until read
		        		// returns -1 at end of stream.
		        		OutputStream output = new FileOutputStream(activity.buildPdfPath());
			            byte[] buffer = new byte[1024];
			            int read;

			            while ((read = is.read(buffer)) != -1) {
			                output.write(buffer, 0, read);
			            }
			            output.close();
			            is.close();
		        	}else
		        		errorMessage = "Not able to connect to scorefinger server, please try later";
		        } catch (IOException e) {
		        	// An I/O failure while fetching or writing gives the same message as a null
		        	// stream.
		        	errorMessage = "Not able to connect to scorefinger server, please try later";
		            e.printStackTrace();
		        }
		        webClient.close();
				return null;
		    }
		    
		    protected  void showPdfResult(Void result)
	        {
		    	activity.dismissProgress();
		    	if (errorMessage.equals("")){
		    		// Rebuilds the path with the same buildPdfPath call that was used when writing
		    		// the file.
		    		File file = new File(activity.buildPdfPath());
		    		if (action.equals("OPENPDF")){
				    	Intent intent = new Intent(Intent.ACTION_VIEW);
				    	intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				    	// FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once the
				    	// user leaves it.
				    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				        Intent intent1 = Intent.createChooser(intent, "Open File");
				        // When no app can handle the chooser intent, the activity shows its
				        // no-viewer message instead.
				        try {
					         activity.startActivity(intent1);
					    } catch (ActivityNotFoundException e) {
					          activity.showNoPdfViewer();
					    }
		    		}else
		    			activity.sharePdf(file);
		    	}else
		    		activity.showToast(errorMessage);

	     }
}
