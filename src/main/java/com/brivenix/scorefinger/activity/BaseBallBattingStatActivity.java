/*
 * Lists per-team batting statistics for a league, sorted using per-team game counts. onCreate
 * fills the league spinner, reads favourite player and team ids from the intent (-1 when absent)
 * and starts UpdateStatsTask. loadStats fetches team batting rows for a league id, sorts them with
 * TeamStatComparator and installs a fresh TeamBattingAdapter. Tapping a row other than the first
 * opens the player stat tabs for that team, and a rotation rebuilds the adapter, with the compact
 * layout in landscape.
 */
package com.brivenix.scorefinger.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter;
import com.brivenix.scorefinger.adapters.TeamBattingAdapter;
import com.brivenix.scorefinger.sorting.TeamStatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BaseBallBattingStatActivity extends ListActivity {
	
	 
	/**
	 * The first onResume after onCreate skips the reload; every later resume calls
	 * loadStats(leagueId).
	 */
	boolean firstResume = true;
	
	ArrayList <BaseBallTeam> teams = null;
	
	TextView statusText;
	
	TeamBattingAdapter adapter;
	
	
	ArrayList <BaseBallLeague> leagues = null;
	
	LeagueSpinnerAdapter leagueAdapter;
	
	Spinner leagueSpinner;
	
	/**
	 * Starts at 0; onResume passes it to loadStats.
	 */
	int leagueId = 0;
	
	boolean ready = true;

	boolean scoreClicked = false;
	
	
	/**
	 * Both stay -1 when the intent lacks the matching extra.
	 */
	int favoritePlayerId = -1;
	int favoriteTeamId = -1;
	 
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.teamsstatbattinglist);
        
        statusText = (TextView)findViewById(R.id.statupdatestatus);
        leagueSpinner = (Spinner) findViewById(R.id.spinnerleague);
                
        loadLeagues();
        
        leagueSpinner.setOnItemSelectedListener(new BattingStatSpinnerListener(this));
                
       
        Intent i = getIntent();
        favoritePlayerId = i.getIntExtra("favPlayerID",-1);
        favoriteTeamId = i.getIntExtra("favTeamID",-1);
        
        new UpdateStatsTask(this, this).execute((String[]) null);
        
        
    }
    
    
    final void loadStats(int league) {
    	
    	// For an empty result a toast is shown, but the method goes on and installs an adapter
    	// over the empty list.
    	teams = BaseBallGameController.init(this).getDbHelper().getTeamBattingStats(null, null, league);
    	
    	if ((teams == null) || (teams.size() == 0)) {
    		Toast.makeText(this, "Stats not available", Toast.LENGTH_LONG).show();
    		
    	}
    	
    	HashMap <Integer,Integer> gamesPlayed = BaseBallGameController.getInstance().getDbHelper().getTeamGameCounts();
    	// The comparator receives the "GAMECOUNT" mode and the game-count map, so the teams are
    	// ordered using their number of games played.
    	TeamStatComparator statComp = new TeamStatComparator("GAMECOUNT", gamesPlayed);
    	Collections.sort(teams, statComp);
    	
    	
    	
    	
    	adapter = new TeamBattingAdapter(this, teams);        
        
        setListAdapter(adapter);
        
        
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        
    	
    }
        
    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
       // Position 0 is not treated as a team row. Other rows pass their row id as the team id,
       // with gameID -1 and the first tab selected.
       if  (position != 0) {
        // Get the item that was clicked
        try {
            
        	// Narrows the long row id to int, keeping its low 32 bits.
        	int teamID = new Long(id).intValue();
    		
    		Intent i = new Intent().setClass(this, BaseBallStatPlayerListTabs.class);
    		
    		i.putExtra("gameID", -1);
    		i.putExtra("teamID", teamID);
    		i.putExtra("selectedTab", 0);
    		
    		
    		startActivity(i);
        } catch (Exception e) {
            Log.e("scorefinger", "Error in batting stat list item  button clicked, error: " + e.getMessage());
        }
       }
    }
    
    public void onScoreButtonClicked(View sel) {
     scoreClicked = true;
      try {
          // The view's tag string is sent as the gameID extra, as a String rather than an int.
          String tag = (String) sel.getTag();
          
          
          Intent i = new Intent(this, BaseBallGameScorerActivity.class);
          i.putExtra("gameID", tag);
          startActivity(i);
      } catch (Exception e) {
          Log.e("scorefinger", "Error in game list item  button clicked, error: " + e.getMessage());
      }
      scoreClicked = false;
  }

    
    @Override
    public void onResume() {
     super.onResume();
     
     
     
     scoreClicked = false;
     if (!firstResume) {
       loadStats(leagueId);
     } else {
       firstResume = false;
     }
  }
    
    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
     super.onConfigurationChanged(newConfig);
     
     // Both branches rebuild the adapter over the same teams list and differ only in the compact
     // flag. Any other orientation value leaves the current adapter in place.
     if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      
       
       this.adapter = new TeamBattingAdapter(this, this.teams);     
       this.adapter.setCompactLayout(true);
          
           this.setListAdapter(adapter);
           ListView lv = getListView();
           lv.invalidateViews();
       
          } 
          else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        
              this.adapter = new TeamBattingAdapter(this, this.teams);     
           this.adapter.setCompactLayout(false);
           
               this.setListAdapter(adapter);
               ListView lv = getListView();
               lv.invalidateViews();
       
           }
    }
    
    
  final void closeActivity() {
      
      finish();
  }
  
  
  public void loadLeagues() {
    	
    	leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
    	// The third argument, false, is passed to the league adapter as is.
    	leagueAdapter = new LeagueSpinnerAdapter(this, leagues, false);
    	leagueSpinner.setAdapter(leagueAdapter);	

    }
}
