/*
 * Lets the user search teams by name and follow one. A search string of at least three characters,
 * from the launching intent or the Find button, starts FindTeamsTask, and tapping a listed team
 * starts AddFavoriteTeamTask with that row's id. The searching flag is set before either task
 * starts and cleared in onResume; while it is set, taps and Find presses do nothing.
 * showFollowResult turns the follow result code into one of four alert dialogs.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.TeamListAdapter2;

import java.util.ArrayList;

	public class BaseBallTrackerSearchTeam extends ListActivity
	{
		TeamListAdapter2 teamAdapter;
		TextView statusMsgTxt;
		ProgressDialog progDialog;
		boolean firstResume = true;
		/**
		 * List that every TeamListAdapter2 here is built over; resetAdapter makes a new "SEARCH"
		 * adapter on this same list.
		 */
		ArrayList<BaseBallTeam> teams = new ArrayList<BaseBallTeam>();
		boolean searching = false;
		
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.trackersearchteams);	        	        
	        progDialog = new ProgressDialog(this);
	        String teamName = getIntent().getStringExtra("SEARCHSTR");
	        teamAdapter = new TeamListAdapter2(this, teams, "SEARCH");
	        setListAdapter(teamAdapter);
	        getListView().setTextFilterEnabled(true);
	        statusMsgTxt = (TextView)findViewById(R.id.trackersearchteams_statusmsg);
	        
	        EditText findTMTxt = (EditText)findViewById(R.id.trackersearchteams_txtFindTeam);
			 
	        // A null or empty extra does nothing; for example "Rob" fills the field and searches
	        // at once, while "Ro" fills it and only shows a toast.
	        if(teamName != null && !teamName.equals("") && teamName.length() >= 3)
			 {
				 findTMTxt.setText(teamName);
				 new FindTeamsTask(this, teamName).execute((String[]) null);
			 }
			 else if (teamName != null && !teamName.equals("") && teamName.length() < 3)
			 {
				 findTMTxt.setText(teamName);
				 Toast.makeText(this, "Enter atleast 3 characters",Toast.LENGTH_LONG).show();
			 }
			 			
	    }
	    	    
	    @Override
		protected void onListItemClick(ListView l, View v, int position, long id) 
		{
			super.onListItemClick(l, v, position, id);
			try
			{
				if(!searching)//If already searching, ignore
				{
					searching = true;
					// Long.intValue keeps only the low 32 bits of the row id, and the result is
					// passed as the team id.
					int tmId = new Long(id).intValue();
					new AddFavoriteTeamTask(this,tmId).execute((String[]) null);				
				}
			}
			catch(Exception e)
			{
				Log.e("scorefinger", "Error in add team to favorite clicked, error: " + e.getMessage());
			}
		}
	    
	    @Override
		public void onResume()
		{
			super.onResume();
			searching = false;
			if(firstResume)
			{				
				firstResume = false;	
			}
		}							
		
		public void showFollowResult(String result)
		{
			// Only the exact strings SUCCESS, ALREADYFOLLOW and USERISADMIN are matched; null or
			// any other value falls to the error dialog. Every dialog is non-cancelable, so only
			// its Ok button, each with its own listener class, closes it.
			if(result != null && result.equals("SUCCESS"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Team added to favorites, you can start following games for this team")
			    	.setCancelable(false)
			    	.setTitle("Follow Team Status")
			    	.setPositiveButton("Ok", new SearchTeamCancelListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if(result != null && result.equals("ALREADYFOLLOW"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("You are already following this team... ")
			    	.setCancelable(false)
			    	.setTitle("Follow Team Status")
			    	.setPositiveButton("Ok", new SearchTeamNoOpListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if(result != null && result.equals("USERISADMIN"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("You are the scorer of this team, not adding the team to your follow team list.")
			    	.setCancelable(false)
			    	.setTitle("Follow Team Status")
			    	.setPositiveButton("Ok", new SearchTeamIgnoreListener(this));				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("OOPS! Error adding team to your favorites, please try later..")
			    	.setCancelable(false)
			    	.setTitle("Follow Team Status")
			    	.setPositiveButton("Ok", new SearchTeamDismissListener(this));				
				AlertDialog alert = builder.create();
				alert.show();				
			}						
		}
		
		public void resetAdapter()
		{
			teamAdapter = new TeamListAdapter2(this, teams, "SEARCH");
	        setListAdapter(teamAdapter);
		}
				
		public void teamSearchButtonClicked(View v)
		{
			if(!searching)
			{
				switch(v.getId())
				{										
					case R.id.trackersearchteams_buttonFind:
						EditText findTM = (EditText)findViewById(R.id.trackersearchteams_txtFindTeam);
						String findTMStr = findTM.getText().toString();
						// An input shorter than 3 characters, including empty, only shows a toast
						// and leaves searching false.
						if (findTMStr != null && findTMStr.length()<3)
						{
							Toast.makeText(this, "Enter atleast 3 characters",Toast.LENGTH_LONG).show();
						}
						else
						{
							// Setting the flag before the task starts means a second press cannot
							// launch another search.
							searching = true;
							new FindTeamsTask(this, findTMStr).execute((String[]) null);
						}			
						break;
					default:
						break;
				}	
			}
		}
				
		final void showProgDlg(String mesg)
		{
			if(progDialog == null)
			{
				progDialog = new ProgressDialog(this);
			}
			// Non-cancelable, so it stays up until dismissProgDlg is called.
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
