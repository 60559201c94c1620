/*
 * Shows the user's followed teams and lets them stop following one or open the search screen.
 * LoadFavoriteTeamsTask fills the shared teams list in onCreate and again on every resume except
 * the first, so the list is reloaded when the user comes back from another screen. Tapping a team
 * with role "F" opens a confirmation dialog whose Yes listener receives that team's id.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.TeamListAdapter2;

import java.util.ArrayList;

	public class BaseBallTrackerTeamList extends ListActivity
	{
		TeamListAdapter2 teamAdapter;
		TextView statusMsgTxt;
		ProgressDialog progDialog;
		boolean firstResume = true;
		/**
		 * Backing list shared with every adapter built here; resetAdapter wraps it in a new "LIST"
		 * adapter.
		 */
		ArrayList<BaseBallTeam> teams = new ArrayList<BaseBallTeam>();
		boolean busy = false;
			
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.trackerteamlist);	    	 
	        teamAdapter = new TeamListAdapter2(this, teams, "LIST");
	        setListAdapter(teamAdapter);
	        getListView().setTextFilterEnabled(true);
	        statusMsgTxt = (TextView)findViewById(R.id.trackerteamlist_statusmsg);
	        progDialog = new ProgressDialog(this);
	       
	        loadTeams();
	        EditText tracKTeamTxt = (EditText)findViewById(R.id.trackteams_txtFindTeam);
	        tracKTeamTxt.setOnFocusChangeListener(new SearchHintFocusListener(this,tracKTeamTxt));    
			 			
	    }
	    
	    @Override
		protected void onListItemClick(ListView l, View v, int position, long id) 
		{
			super.onListItemClick(l, v, position, id);
			try
			{
				// The row id is narrowed to int with Long.intValue; this id, not the list
				// position, goes to the confirm listener.
				final int teamId = new Long(id).intValue();
				BaseBallTeam team = (BaseBallTeam)teamAdapter.getItem(position);
				// Only role "F" rows react, and other roles do nothing; a null role throws, and
				// the catch below only logs it.
				if(team.getRole().equals("F"))
				{
					//Team clicked is follow team, so show dialog to confirm if it is to be deleted
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Stop following this team ?")
				    	.setCancelable(false)
				    	.setPositiveButton("Yes", new RemoveTeamConfirmListener(this, teamId))
				    	.setTitle("Stop Following Team")
				    	.setNegativeButton("No", new RemoveTeamCancelListener(this));				
					AlertDialog alert = builder.create();
					alert.show();				
				}
			}
			catch(Exception e)
			{
				Log.e("scorefinger", "Error in following teams list item  button clicked, error: " + e.getMessage());
			}
		}
	    
	    @Override
		public void onResume()
		{
			super.onResume();
			busy = false;
			Log.d("scorefinger","scorefinger tracker onresume called:newview=" + firstResume);
			// The first resume follows onCreate, which has already loaded the teams, so only later
			// resumes reload.
			if(!firstResume)
			{
				loadTeams();
			}
			else
			{				
				firstResume = false;	
			}
		}
		
		final void loadTeams()
		{
			new LoadFavoriteTeamsTask(this).execute((String[]) null);					
		}
		
		public void resetAdapter()
		{
			teamAdapter = new TeamListAdapter2(this, teams, "LIST");
	        setListAdapter(teamAdapter);
		}
		
		public void teamSearchButtonClicked(View v)
		{
			switch(v.getId())
			{										
				case R.id.trackteams_buttonFind:
					EditText findTM = (EditText)findViewById(R.id.trackteams_txtFindTeam);
					Intent i = new Intent(this, BaseBallTrackerSearchTeam.class);	
					String teamStr = findTM.getText().toString();
					// The literal "Search Teams" is sent as an empty string, and
					// BaseBallTrackerSearchTeam does nothing for an empty SEARCHSTR.
					if(teamStr.equals("Search Teams"))
					{
						teamStr = "";
					}
					i.putExtra("SEARCHSTR", teamStr);
					startActivity(i);
					break;
				default:
					break;
			}			
		}
		
		final void showRemovedDialog()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Non-cancelable, so only its Ok button closes it.
			builder.setMessage("Team removed from favorites")
		    	.setCancelable(false)
		    	.setPositiveButton("Ok", new TeamListIgnoreListener(this));				
			AlertDialog alert = builder.create();
			alert.show();			
		}
		
		final void showProgDlg(String mesg)
		{
			if(progDialog == null)
			{
				progDialog = new ProgressDialog(this);
			}
			progDialog.setMessage(mesg);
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
