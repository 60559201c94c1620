/*
 * Shows a live score screen for one game. The game ID comes from an intent extra or saved state,
 * and onCreate binds the team name, run and inning status views, the innings grid and the
 * play-by-play expandable list. onResume starts tasks that load game details and the score.
 * updateGameHeader, updateGameScoreSummary and updateMessageList copy gameDetails, gameScrSumry
 * and a message list into those views, and speakScore reads the text views back for
 * text-to-speech. An optional Timer repeats the score refresh while the screen is visible, and
 * buttonClicked blocks repeated manual refreshes until onResume clears it.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.GamePublishScoreSummary;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.GameListAdapter2;
import com.brivenix.scorefinger.facebook.FacebookLogin;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

	public class BaseBallTrackerScore extends Activity implements TextToSpeech.OnInitListener
	{
		ProgressDialog progDialog;
		SimpleAdapter simpleAdapter;
		TextView statusMsgTxt;
		GameListAdapter2 gameAdapter;
		ExpandableListView eListView;
		MessageExpandableAdapter pbpAdapter;
		int gameID;
		GameDetails gameDetails;
		CheckBox autoRefresh, audio;
		WebApiClient syncMgr;
		TextToSpeech tts;
		Timer refreshTimer;
		private FacebookLogin fbAuth;
		TimerTask autoRefreshTask;
		boolean newView = true;
		/**
		 * Read by updateGameScoreSummary and speakScore; speakScore dereferences it without a null
		 * check whenever the audio box is checked.
		 */
		GamePublishScoreSummary gameScrSumry = null;
		/**
		 * Set by a manual refresh press and reset only in onResume; while true, further presses
		 * just show a wait toast.
		 */
		boolean buttonClicked = false;
		Hashtable<Integer, BaseBallFullInningScore> inningsScore = null;
		
		int totInningsToDisplay = 0;
		//Text views on play by play page
		TextView tm1TxtView = null, tm2TxtView = null, tm1PbpTxtView = null, tm2PbpTxtView = null, 
				 tm1RunPbpTxtView = null, tm2RunPbpTxtView = null, innStatusTxtView = null, refreshTimeTxtView = null;
		//Innings grid view
		GridView gridview = null;
		Drawable colTitleShape = null, colShape = null;
		Resources res = null;
		
		final Handler handler = new Handler();
			
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.trackscore);   
	       
	       // The intent extra takes precedence over saved state, and Integer.valueOf throws
	       // NumberFormatException for a non-numeric extra.
	       String gameIDStr = getIntent().getStringExtra("gameID");
	       if(gameIDStr != null && !gameIDStr.equals(""))
	       {
	    	   gameID = Integer.valueOf(gameIDStr);
	       }
	       else if(savedInstanceState != null)
	       {
	    	   gameID = savedInstanceState.getInt("gameID");
	    	   // getInt returns 0 when the key is absent, so a bundle without gameID also ends
	    	   // here; finish() does not return from onCreate, so the view setup below still runs.
	    	   if(gameID <= 0)
	    	   {
	    		   //No game id coming in, this is an error condition, finish the activity
	    		   finish();
	    	   }
	       }
	       else
	       {
	    	   //No game id coming in, this is an error condition	    	   
	    	   finish();
	       }
	             
	       progDialog = new ProgressDialog(this);
 
           tm1TxtView = ((TextView)findViewById(R.id.trackscore_tm1name));
           tm2TxtView = ((TextView)findViewById(R.id.trackscore_tm2name));           
           tm1PbpTxtView = ((TextView)findViewById(R.id.trackscore_pbptm1name)); 
		   tm2PbpTxtView = ((TextView)findViewById(R.id.trackscore_pbptm2name));
		   tm1RunPbpTxtView = ((TextView)findViewById(R.id.trackscore_pbptm1run));
		   tm2RunPbpTxtView = ((TextView)findViewById(R.id.trackscore_pbptm2run));
		   autoRefresh = ((CheckBox)findViewById(R.id.trackscore_autorefresh));
		   audio = ((CheckBox)findViewById(R.id.trackscore_audio));
		   innStatusTxtView = ((TextView)findViewById(R.id.trackscore_innstatus));		   
		   refreshTimeTxtView = ((TextView)findViewById(R.id.trackscore_refreshtime));
		   
		   res = getResources();		   		  		  
		   colShape = res.getDrawable(R.drawable.shape_darkred_verticalgradient_rectangle);		   
		   colTitleShape = res.getDrawable(R.drawable.shape_darkred_rectangle); 
			   
		   gridview = (GridView) findViewById(R.id.gridview);
		   gridview.setAdapter(new InningsGridAdapter(this, this));
						
		   eListView = (ExpandableListView)findViewById(R.id.trackscore_pbpexplist);
		   eListView.setGroupIndicator(null);
		   eListView.setOnGroupClickListener(new ScoreGroupClickListener(this));
		   		 
		   // Passing the activity as listener routes the engine's ready status to onInit; the
		   // engine is stopped and shut down in onDestroy.
		   tts = new TextToSpeech(BaseBallTrackerScore.this,BaseBallTrackerScore.this);
		   
		   autoRefresh.setOnCheckedChangeListener(new AutoRefreshToggleListener(this));
		   
		   audio.setOnCheckedChangeListener(new AudioToggleListener(this));
		   
	    }
	    
	    /**
	     * A new Timer is built on every call because a cancelled Timer cannot schedule again; the
	     * first run comes after 30,000 ms, then one every 180,000 ms (3 minutes).
	     */
	    public void startAutoRefresh()
		{
			refreshTimer = new Timer();
			autoRefreshTask = new RefreshTimerTask(this);
			refreshTimer.schedule(autoRefreshTask, 30*1000, 3*60*1000);
		}	    	    	    	
	    
	    final void runGameScoreTask()   	    
	   	{	    	    
	   		new RefreshScoreTask(this).execute((String[]) null);
	   	}
	    	   
	   	private void runGameTask()    	    
	   	{	    	    
	   		new LoadGameScoreTask(this).execute((String[]) null);	
	   		
	   	}
	   	    	    
	   	/**
	   	 * Cancelling drops the scheduled task but keeps the old Timer reference, which the next
	   	 * startAutoRefresh replaces.
	   	 */
	   	public void stopAutoRefresh()
		{
			if(refreshTimer != null)
			{
				Log.d("TIMER", "timer canceled");
				refreshTimer.cancel();
			}
		}
	   	
	    @Override
		public void onResume()
		{
			super.onResume();
			buttonClicked = false;
			// Details load only while still null, so after the first load each resume just
			// refreshes the score.
			if(gameDetails == null)
			{
				runGameTask();
			}	
			runGameScoreTask();
			// The timer runs only while the checkbox is checked; onPause and onStop stop it under
			// the same check.
			if(autoRefresh.isChecked())
			{
				startAutoRefresh();			
			}
			
			if(newView)
			{				
				newView = false;
			}
			
		}
		
		@Override
		public void onPause()
		{
			super.onPause();			
			if(autoRefresh.isChecked())
			{
				stopAutoRefresh();
			}
		}
		
		@Override
		public void onStop()
		{
			super.onStop();
			if(autoRefresh.isChecked())
			{
				stopAutoRefresh();
			}
			if(syncMgr != null)
			{
				syncMgr.close();
				syncMgr = null;
			}
		}
		
		@Override
		public void onDestroy()
		{
			// stop() ends any current utterance before shutdown() releases the engine, and both
			// run before super.onDestroy().
			if(tts != null)
			{
				tts.stop();
				tts.shutdown();
			}
			super.onDestroy();
		}
		
		/**
		 * Builds one child list per run of equal inning and half-inning, walking from the last
		 * element to the first. Example: (1,1,a),(1,1,b),(1,2,c) gives [[c],[b,a]]. A null list
		 * leaves the current adapter in place.
		 */
		final void updateMessageList(ArrayList<BaseBallMessage> msgList)
		{	
			if(msgList != null)
			{
				ArrayList<ArrayList<BaseBallMessage>> expdbleList = new ArrayList<ArrayList<BaseBallMessage>>();
				int inningNr = 0, innHlfNr = 0, prevInnNr = 0, prevInnHlfNr = 0;
				for(ListIterator<BaseBallMessage> itMsg = msgList.listIterator(msgList.size()); itMsg.hasPrevious();)
				{
					BaseBallMessage msg = itMsg.previous();
					inningNr = msg.getInnNr();
					innHlfNr = msg.getInnHalfNr();
					
					//Messages with inning number or half inning number 0 are skipped
					if(inningNr != 0 && innHlfNr != 0)
					{
						// The prev values start at 0 and kept messages are nonzero, so the first
						// kept message always opens a group and get(size-1) never sees an empty
						// list; a half that recurs after a different one starts a new group.
						if(inningNr != prevInnNr || innHlfNr != prevInnHlfNr)
						{
							prevInnNr = inningNr;
							prevInnHlfNr = innHlfNr;							
							expdbleList.add(new ArrayList<BaseBallMessage>());
						}	
						expdbleList.get(expdbleList.size()-1).add(msg);
					}
				}				
				pbpAdapter = new MessageExpandableAdapter(this, this, expdbleList);
				eListView.setAdapter(pbpAdapter);					
			}
		}
										
		final void updateGameScoreSummary()
		{
			if(gameScrSumry != null)
			{
				tm1RunPbpTxtView.setText(gameScrSumry.getTm1Runs() + "");
				tm2RunPbpTxtView.setText(gameScrSumry.getTm2Runs() + "");
				String topBot = "Top";
				// Half number 1 reads Top and any other value reads Bottom; for example half 2,
				// inning 5, 1 out shows "Bottom of 5   Out : 1".
				if(gameScrSumry.getInnHlfNr() != 1)
				{
					topBot = "Bottom";
				}
				innStatusTxtView.setText(topBot + " of " + gameScrSumry.getInnNr() + "   Out : " + gameScrSumry.getOut());						
			}			
		}
				
		final void updateGameHeader()
		{
			if(gameDetails != null)
			{
				tm1TxtView.setText(gameDetails.getTm1ShrtNm());
				tm2TxtView.setText(gameDetails.getTm2ShrtNm());
				tm1PbpTxtView.setText(gameDetails.getTm1ShrtNm());
				tm2PbpTxtView.setText(gameDetails.getTm2ShrtNm());						
			}			
		}
			
		synchronized public void trackScoreButtonClicked(View v)
		{
			if(buttonClicked)
			{
				Toast.makeText(getApplicationContext(), "Waiting for score update from ScoreFinger server, please wait!!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only the refresh button's id starts a refresh; any other view id changes nothing.
			switch(v.getId())
			{										
				case R.id.trackscore_refreshscore:
					buttonClicked = true;
					runGameScoreTask();
				default:
					break;
			}
		}		
		
		private void scrollMsgListViewToBottom() 
		{		
		    // Posting queues the scroll on the list view's message queue instead of running it
		    // inline.
		    eListView.post(new ScoreListScrollRunnable(this));
		}
		
		//Text to speech implementation	
		@Override
		public void onInit(int status) 
		{
	        // Only a successful init sets US English; a missing or unsupported language and a
	        // failed init are only logged.
	        if (status == TextToSpeech.SUCCESS)
	        {
	            int result = tts.setLanguage(Locale.US);
	            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) 
	            {
	                Log.e("TTS", "This Language is not supported");
	            }
	        } else 
	        {
	            Log.e("TTS", "Initilization Failed!");
	        }
		}
		
		final void speakScore()
		{
			if(audio.isChecked())			
			{
				// The phrase uses the summary's inning plus the team names and runs the text views
				// show now, so it speaks what the last header and summary updates wrote. For half
				// 1, inning 3 it begins "Top , of 3". QUEUE_FLUSH drops any speech still queued.
				String scoreText = ((gameScrSumry.getInnHlfNr() == 1)?"Top ":"Bottom ") + ", of " + gameScrSumry.getInnNr();
				scoreText += ",,            " + tm1PbpTxtView.getText().toString() + ",  " + tm1RunPbpTxtView.getText().toString() +
								",, " + tm2PbpTxtView.getText().toString() + ",  " + tm2RunPbpTxtView.getText().toString();
				tts.speak(scoreText, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
		
		final void refreshFBAuth()
		{			
			// Any exception from creating the login or calling login() is logged and swallowed.
			try
			{
				fbAuth = new FacebookLogin(BaseBallTrackerScore.this);
				fbAuth.login();
			}
			catch(Exception e)
			{
				Log.e("scorefinger", "scorefinger error in FB auth:" + e.getMessage());
				e.printStackTrace();
			}		
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Results go to the static Facebook object only when one exists; exceptions from the
			// callback are logged, not rethrown.
			if(FacebookLogin.facebook != null)
			{
				try
				{
					FacebookLogin.facebook.authorizeCallback(requestCode, resultCode, data);
				}
				catch(Exception e)
				{
					Log.e("scorefinger", "Error in handling onactivityresult for fbauth :" + e.getMessage());
					e.printStackTrace();				
				}
			}
		}
		@Override
		public void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			// Saving gameID lets onCreate restore it when recreated without the intent extra.
			outState.putInt("gameID", gameID);						
		}
		
		final void showProgDlg(String mesg)
		{
			if(progDialog == null)
			{
				progDialog = new ProgressDialog(this);
			}
			progDialog.setMessage(mesg);
			// Not cancelable, so the back key cannot close it; dismissProgDlg has to remove it.
			progDialog.setCancelable(false);
			progDialog.show();
		}
		
		final void dismissProgDlg()
		{
			if(progDialog != null)
			{
				progDialog.dismiss();
			}						
		}
	}
