/*
 * Generates a game scorecard PDF on a background thread. It gathers the team's batters and
 * pitchers, the game and its inning scores, and the owner's diamond data, sends them through
 * WebAppClient and writes the returned stream to owner.buildPdfPath(). onPreExecute shows progress
 * through the owner. doInBackground records failures in errorMessage instead of throwing.
 * onPostExecute dismisses progress, then with no error opens the PDF in a chooser for "OPENPDF",
 * stops for "JUSTGENERATE", and emails it for any other action.
 */
package com.brivenix.scorefinger.export;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallDiamondsData;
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
import java.util.Iterator;

class PdfExportTask extends AsyncTask<String, Integer, Void> {
	
	/**
	 * An empty value means success; onPostExecute compares against "" to choose between using the
	 * file and showing a toast.
	 */
	private String errorMessage = "";
	 String action = "";
	 final ScorecardBuilder owner;
	
	 public PdfExportTask(ScorecardBuilder owner, String action) {
		this.owner = owner;
		this.action = action;
	}
	
	protected void onPreExecute() {
	    
		owner.showProgress("Generating PDF from Scorefinger server..");
            
	}
	 

    protected Void doInBackground(String... params) {
    	System.out.println("-------------- on do in background-----------");
    	
    	WebAppClient client = new WebAppClient();
    	try {
    		
			 
			ArrayList<BaseBallPlayer> teamBatters = BaseBallGameController.getInstance().getDbHelper().getBatters(owner.gameId, owner.teamId);
			ArrayList<BaseBallPlayer> teamPitchers = BaseBallGameController.getInstance().getDbHelper().getPitchers(owner.gameId, owner.teamId);
			BaseBallGame g = BaseBallGameController.getInstance().calculator.getGame(owner.gameId);
			Hashtable<Integer,BaseBallFullInningScore> scores = BaseBallGameController.getInstance().calculator.getInningScores(owner.gameId);
			
			// The summary combines both team ids, the game id and the inning scores with the
			// game's names, date, umpire, user game number and note.
			BaseBallScoreSummary bscore = new BaseBallScoreSummary(g.getTeam1ID(), g.getTeam2ID(), owner.gameId, scores);
			bscore.setTm1Nm(g.getTeam1().getTeamShortName());
			bscore.setTm2Nm(g.getTeam2().getTeamShortName());
			bscore.setGmDt(g.getGameDate());
			bscore.setUmp(g.getUmp());
			bscore.setUsrGmNr(g.getUsrGmNr());
			bscore.setNote(g.getNote());
			
			BaseBallTeam team = g.getTeam(owner.teamId);
			// make sure batting/pitching averages are calculated before they are sent to the server
			Iterator it  = teamBatters.iterator();
			while (it.hasNext()) {
				BaseBallPlayer p = (BaseBallPlayer)it.next();
				p.getBatterStats().calcAvgs();
				BaseBallPlayer batter = team.getPlayerForID(p.getPlayerID());
				batter.setBatterStats(p.getBatterStats());
			}
			Iterator it2 = teamPitchers.iterator();
			while (it2.hasNext()) {
				BaseBallPlayer p = (BaseBallPlayer)it2.next();
				
				p.getPitcherStats().calcAvgs();
				BaseBallPlayer pitcher = team.getPlayerForID(p.getPlayerID());
				pitcher.setPitcherStats(p.getPitcherStats());
			}
			
			BaseBallDiamondsData diamondsData = new BaseBallDiamondsData(owner.actionsByPlayer, owner.battingOrderMap, owner.substitutesByPlayer, owner.fieldingPositions, owner.cellCountByInning, owner.inningsCount);
			// A null stream is treated as a failed connection and sets the same message as an
			// IOException.
			InputStream data = client.fetchDiamondsPdf(bscore, diamondsData, team);
		    
		   //Copy the inputStream to a file
			if (data != null) {
				OutputStream  output = new FileOutputStream(owner.buildPdfPath());
	       
				// Copies in 1024-byte chunks until read returns -1, writing only the len bytes
				// actually read each time.
				byte[] b=new byte[1024];
				int len=0;
	       
				while((len=data.read(b))!=-1){
					output.write(b, 0, len);
				}
				output.close();
				data.close();
			} else {
				errorMessage = "Not able to connect to scorefinger server, please try later";
			}
			
			
		} catch(IOException ie) {
			ie.printStackTrace();
			errorMessage = "Not able to connect to scorefinger server, please try later";
		}
			
		// Reached on both the success and the IOException path.
		client.close();
		
         return null;
        
    }
    

	@Override
	protected void onPostExecute(Void result) {
		
	  owner.dismissProgress();
	
	  // The file is rebuilt from the same path that doInBackground wrote to.
	  if (errorMessage.equals("")) {
		File f = new File(owner.buildPdfPath());
		
		if (action.equals("OPENPDF")) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(f), "application/pdf");
			// FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back stack once the
			// user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);      
			
			Intent j = Intent.createChooser(intent, "Open File");
			
			try {
			  owner.activity.startActivity(j);
			} catch (ActivityNotFoundException ae) {
				owner.showNoPdfViewerMessage();
			}
		} else if (!action.equals("JUSTGENERATE")) {
			
			owner.emailPdf(f);
		}
	  } else {
		  owner.showToast(errorMessage);
	  }
		
    
	}
		
		

}
