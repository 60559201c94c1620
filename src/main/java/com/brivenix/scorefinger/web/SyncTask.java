/*
 * Runs one score sync off the UI thread: it checks connectivity, makes sure a logged-in web
 * session exists on the trigger, turns the controller's current game score into a serializable
 * summary, and sends it. The message id argument chooses which messages go along, and the STATUS
 * in the reply picks one follow-up: create the game, push a missing team, or log in again.
 * Failures inside the try are caught and printed, so a sync never reports an error to its caller;
 * onSyncFinished is the hook that runs afterwards on the UI thread.
 */
package com.brivenix.scorefinger.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallFullInningScoreBase;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.BaseBallHalfInningScoreBase;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.BaseBallScore;
import com.brivenix.scorefinger.BaseBallScoreSummaryBase;
import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

class SyncTask extends AsyncTask<String, Integer, Void >  {
	
	/**
	 * Shared with the caller: the web session lives on the trigger, so a session created or logged
	 * in here is reused by later tasks and closed by cancelSync.
	 */
	final SyncTrigger trigger;

	public SyncTask(SyncTrigger trigger) {
		this.trigger = trigger;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onPostExecute(Void result) {
		onSyncFinished(result);
	}

	@Override
	protected Void doInBackground(String... params) {
		
		
		// params[0] is the summary text passed unchanged into the summary; params[1] is the
		// message id as a decimal string, so startSync(data, 7) gives messageid 7.
		String summaryData = params[0];
		// Parsed before the try, so a non-numeric value would not reach the catch below; the shown
		// caller always builds it with String.valueOf(int).
		int messageid =new Integer(params[1]).intValue();
		
		try {
			
			// Without an active, connected network the task does nothing and returns.
			if (isNetworkAvailable()){
				
				// The session is created on the first sync and then kept on the trigger for later
				// ones.
				if( trigger.webSession == null)
				trigger.webSession = new WebApiClient();
				// Short-circuit: a login is attempted only when the session is not already
				// successful, and the sync goes ahead if that login reports success.
				if (trigger.webSession.isSuccess() ||trigger.webSession.webLoginRequireDevice()){
					// Both come from the controller singleton; buildScoreSummary reads the same
					// score and game again, which is why they are checked for null first.
					BaseBallScore scr = BaseBallGameController.getInstance().getScoreFor((UUID) null);
					BaseBallGame game = BaseBallGameController.getInstance().getGame() ;
					// both are null while no game is being scored
					if (scr != null && game != null) {
						BaseBallScoreSummaryBase summ = buildScoreSummary(summaryData);
						// A positive id attaches that one message if it exists, zero replaces the
						// list with all messages of the game when there are any, and a negative id
						// sends none.
						if (messageid > 0){
							BaseBallMessage msg =  BaseBallGameController.getInstance().getMessageForAction(messageid);
							if (msg != null)
								summ.getMessageList().add(msg);
						}else if (messageid == 0){
							ArrayList<BaseBallMessage> 	tempMessages = BaseBallGameController.getInstance().getMessagesForGame(game.getGameID());
							if (tempMessages != null && tempMessages.size() > 0)
								summ.setMessageList(tempMessages);
								
						}
						// Blocking network call on this worker thread; the reply is a flat string
						// map whose STATUS entry chooses the branch below.
						Map<String, String> outputMap = 
								trigger.webSession.syncInningsSummaryBase(summ);
						// Only one follow-up runs per reply, and the summary is not resent after
						// creating a game or team, so the data goes out again only with a later
						// sync. A missing STATUS key throws NullPointerException, which the outer
						// catch absorbs.
						if (outputMap.get("STATUS").equals("SUCCESS")){
							// nothing more to do
						}else if (outputMap.get("STATUS").equals("GAMENOTFOUND")){
							// the game is not known to the web app yet, so create it
							BaseBallLeague league = BaseBallGameController.getInstance().getDbHelper().getLeague(game.getLgID(), -1);
							Map<String, String> createStatus = trigger.webSession.createGame(game, league);
							// the outcome is not acted upon
							if (createStatus.get("STATUS").equals("SUCCESS")){
							}
						}else if (outputMap.get("STATUS").equals("TEAMNOTFOUND")){
							// TEAMID arrives as a string and is parsed to the local team id used
							// for the lookup; an absent or non-numeric value ends in the catch
							// below.
							int tmid =new Integer(outputMap.get("TEAMID")).intValue();
							
							BaseBallTeam teamdet = BaseBallGameController.getInstance().calculator.getTeam(tmid);
							Map<String, String> createStatus = trigger.webSession.syncTeam(teamdet);
							// the outcome is not acted upon
							if (createStatus.get("STATUS").equals("SUCCESS")){
							}
						}else if ( outputMap.get("STATUS").equals("ERROR")
								&& outputMap.get("ERRORCODE").equals("NOTLOGGED")){
							// not logged in, so try logging in again
							trigger.webSession.webLoginRequireDevice();
						}
					}
					Log.d("scorefinger","datasyncservice doinbackground execution ended ");
				}else{
					Log.e("scorefinger","scorefinger - web app not logged in, so not syncing data, webapploginsatus="+trigger.webSession.getStatus());
				}
				
			}// network available ends
		
		}catch(Exception wsex){
			// Any failure, network or parsing, is only printed; the task still returns normally
			// and onPostExecute still runs.
			wsex.printStackTrace();
			
		}
		
		return null;
	}
	
    /**
     * Empty hook called from onPostExecute on the UI thread; a subclass can override it to react
     * when a sync ends, though result is always null.
     */
    protected void onSyncFinished(Void result) {
    }
    
    
    /**
     * Copies the game id from the full inning, and the team ids, inning numbers and per-half
     * counters from the half inning, into the plain object that is serialized for upload.
     */
    private BaseBallHalfInningScoreBase buildHalfInningBase(BaseBallFullInningScore inning, BaseBallHalfInningScore hin){
		BaseBallHalfInningScoreBase hinbase = new BaseBallHalfInningScoreBase(inning.getGameID(), hin.getOffenseTeamID(),hin.getDefenseTeamID(),hin.getInningsNr(),hin.getInningsHalfNr());
		hinbase.setRuns(hin.getRuns());
		hinbase.setHits(hin.getHits());
		hinbase.setFouls(hin.getFouls());
		hinbase.setErrors(hin.getErrors());
		hinbase.setBalls(hin.getBalls());
		hinbase.setStrikes(hin.getStrikes());
		hinbase.setOuts(hin.getOuts());
		hinbase.setPitches(hin.getPitches());

		return hinbase;
	}
    
	/**
	 * Each entry of the current score's innings table is converted under the same key, keeping
	 * absent halves null, so an inning with only its top half played yields a base with topbase
	 * set and bottombase null.
	 */
	private BaseBallScoreSummaryBase buildScoreSummary(String summaryData) {
		
		
		
		// Needs a current score and game; doInBackground calls this only after checking both for
		// null.
		Hashtable<Integer, BaseBallFullInningScore> inningsSummary = BaseBallGameController.getInstance().getScoreFor((UUID) null).getInningsSummaryTable();
		
		Hashtable<Integer, BaseBallFullInningScoreBase> inningsSummaryBase = new Hashtable<Integer, BaseBallFullInningScoreBase>();

		Enumeration<Integer> e = inningsSummary.keys();
		while(e.hasMoreElements()){
			Integer key = e.nextElement();
			BaseBallFullInningScore inning = inningsSummary.get(key);
			BaseBallHalfInningScore top = inning.getTopHalfScore();
			BaseBallHalfInningScore bottom = inning.getBottomHalfScore();
			BaseBallHalfInningScoreBase topbase = null;
			BaseBallHalfInningScoreBase bottombase = null;
			if (top != null){
				topbase = buildHalfInningBase(inning, top);
			}
			if (bottom != null){
				bottombase = buildHalfInningBase(inning, bottom);
			}
			BaseBallFullInningScoreBase inningbase = new BaseBallFullInningScoreBase(inning.getGameID(), inning.getInningsNr(), topbase, bottombase);
			inningsSummaryBase.put(key, inningbase);
		}
		
       // Local ids go to the constructor and the web ids to the setters below, so both sets of ids
       // travel in the one summary.
       BaseBallScoreSummaryBase summ = new BaseBallScoreSummaryBase(BaseBallGameController.getInstance().getGame().getTeam1ID(),
       		BaseBallGameController.getInstance().getGame().getTeam2ID(),
       		BaseBallGameController.getInstance().getGame().getGameID(),
       		inningsSummaryBase,
       		summaryData
              );
       summ.setWebGmID(BaseBallGameController.getInstance().getGame().getWebGameID());
       summ.setWebTm1ID(BaseBallGameController.getInstance().getGame().getWebTeam1ID());
       summ.setWebTm2ID(BaseBallGameController.getInstance().getGame().getWebTeam2ID());
       return summ;
	}
	
	
	/**
	 * Uses the controller's context to ask Android for the active network; getActiveNetworkInfo
	 * returns null when there is none, which counts as offline, as does a network that is present
	 * but not connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseBallGameController.getInstance().getContext()
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = cm.getActiveNetworkInfo();
		return nwinfo != null && nwinfo.isConnected();
	}
}
