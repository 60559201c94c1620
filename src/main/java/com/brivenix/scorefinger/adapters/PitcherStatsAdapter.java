/*
 * Shows an expandable table of pitching or fielding stats with two groups, one per team in the
 * order given, each titled with the team's full name and kept expanded. The constructor does the
 * data work. It keeps only players whose pitcher stats exist and report data, computes their
 * averages, and sums them into a synthetic "Total" player appended last. The rows are stored in
 * playerRows at the same indexes as the teams list. getChildView builds each row in code on first
 * use, puts a column-label row at child 0, and colours the rows of the two given player IDs red.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class PitcherStatsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BaseBallTeam> teams=new ArrayList<BaseBallTeam>();
	/**
	 * One list per team, each ending with its Total player; child position p maps to index p - 1
	 * because child 0 is the label row.
	 */
	private ArrayList<ArrayList<BaseBallPlayer>> playerRows = new ArrayList<ArrayList<BaseBallPlayer>>();
	
	/**
	 * Only the label is read: "LAND2PANE" picks the wider sizes and any other label the compact
	 * ones. The constructor always replaces this default.
	 */
	private LabeledValue layoutType=new LabeledValue("PORTRAITNORMAL", "PHONISH");
	/**
	 * Fixed for the adapter's life, so every recycled row already has the column set needed by the
	 * rows it is reused for.
	 */
	private String statsType="P";
	
	/**
	 * Rows whose player ID equals either of these two values are drawn in red; the label row is
	 * never compared against them.
	 */
	private int selectedPlayerId;
    private int otherPlayerId;
	
	/**
	 * Which players appear and the Total values are fixed here, while getChildView reads each
	 * listed player's stats object again every time it draws the row.
	 */
	public PitcherStatsAdapter(Context context,BaseBallTeam team1,BaseBallTeam team2,LabeledValue labeledValue,String _statsType,int selectedPlayer, int otherPlayer)
	{
		super();
		this.context=context;
		layoutType=labeledValue;
		statsType=_statsType;
		selectedPlayerId=selectedPlayer;
		otherPlayerId=otherPlayer;

        ArrayList<BaseBallPlayer> teamPlayerRow1=new ArrayList<BaseBallPlayer>();
        // Starts empty and accumulates every listed pitcher of team1 through addStats, then
        // becomes the Total row's stats.
        BaseBallPitcherStats stats1 = new BaseBallPitcherStats();
        
        ArrayList<BaseBallPlayer> teamPlayerRow2=new ArrayList<BaseBallPlayer>();
        BaseBallPitcherStats stats2 = new BaseBallPitcherStats();
        
        // Rows follow the iteration order of the team's member map values.
        for(BaseBallPlayer player:team1.getTeamMembers().values())
        {
        	// The null check runs first, so a player without a stats object is skipped instead of
        	// being dereferenced.
        	if (player.getPitcherStats()!=null && player.getPitcherStats().pitchingStatsAvailable())
        	{
        		// calcAvgs runs on the player's own stats before they are summed and shown.
        		player.getPitcherStats().calcAvgs();
        		teamPlayerRow1.add(player);
                stats1.addStats(player.getPitcherStats());
        	}
        }
        // A placeholder player with last name "Total" and a blank jersey and first name carries
        // the summed stats. Because it is added after the loop, it is always the last entry of the
        // group's list.
        BaseBallPlayer player1=new BaseBallPlayer();
        player1.setJerseyNumber("");
        player1.setFirstName("");
        player1.setLastName("Total");
        player1.setPitcherStats(stats1);
        teamPlayerRow1.add(player1);

        // Same filter and totals for team2, kept in its own list and stats object.
        for(BaseBallPlayer player:team2.getTeamMembers().values())
        {
        	if (player.getPitcherStats()!=null && player.getPitcherStats().pitchingStatsAvailable())
        	{
        		player.getPitcherStats().calcAvgs();
                teamPlayerRow2.add(player);
                stats2.addStats(player.getPitcherStats());
        	}
        }
        BaseBallPlayer player2=new BaseBallPlayer();
        player2.setJerseyNumber("");
        player2.setFirstName("");
        player2.setLastName("Total");
        player2.setPitcherStats(stats2);
        teamPlayerRow2.add(player2);
        
        // playerRows and teams are filled in the same order, so in both lists group 0 is team1 and
        // group 1 is team2.
        playerRows.add(teamPlayerRow1);
        playerRows.add(teamPlayerRow2);
        
        teams.add(team1);
        teams.add(team2);
        
        // The inflater is only used by getGroupView for the team title rows; child rows are built
        // without a layout file.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child 0 of each group is the column header row
		if (childPosition==0)
		{
			// A click handler that calls getChild on the label row receives null.
			return null;
		}
		else
		{
			return playerRows.get(groupPosition).get(childPosition-1);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The label row gets id 0 and player rows their player ID.
		if (childPosition==0)
		{
			return 0;
		}
		else
		{
			return playerRows.get(groupPosition).get(childPosition-1).getPlayerID();
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final PitcherStatsViewHolder holder ;  
        // A new row is built entirely in code and its holder is stored in the tag. Recycled rows
        // keep the column set, widths and text size chosen here.
        if (convertView == null) { 
            	// Starting widths in dp. The LAND2PANE branch keeps the 110 dp name and 35 dp stat
            	// widths and only raises the wide width to 60 dp.
            	int playerNameView_dp_width=110;
            	int playerStatsView_dp_width=35;
            	int playerStatsView_dp_wide_width=55;
            	
                // These pixel values are computed again in whichever branch runs next, so only the
                // branch results reach the cells.
                int playerNameView_pixel_width=AppUtils.dpToPx(playerNameView_dp_width, context);
                int playerStatsView_pixel_width=AppUtils.dpToPx(playerStatsView_dp_width, context);
                int playerStatsView_wide_pixel_width=AppUtils.dpToPx(playerStatsView_dp_wide_width, context);
                // setTextSize treats this number as scaled pixels.
                int playerRowTxtSz=17;
                
                // Only the exact label "LAND2PANE" takes this branch; any other label, including a
                // different spelling or case, gets the compact sizes below.
                if (layoutType.getLabel().equals("LAND2PANE"))
                {
                      playerStatsView_dp_wide_width=60;
                      
                      // Pixel widths are recomputed after the dp change so that the 60 dp wide
                      // width takes effect.
                      playerNameView_pixel_width=AppUtils.dpToPx(playerNameView_dp_width, context);
                      playerStatsView_pixel_width=AppUtils.dpToPx(playerStatsView_dp_width, context);
                      playerStatsView_wide_pixel_width=AppUtils.dpToPx(playerStatsView_dp_wide_width, context);
                      playerRowTxtSz=17;
                }
                else
                {
                    // Every other layout uses a compact row: 100 dp name, 28 dp stat columns, 55
                    // dp wide columns and text size 13 instead of 17.
                    playerNameView_dp_width=100;
                    playerStatsView_dp_width=28;
                    playerStatsView_dp_wide_width=55;
                    
                    playerNameView_pixel_width=AppUtils.dpToPx(playerNameView_dp_width, context);
                    playerStatsView_pixel_width=AppUtils.dpToPx(playerStatsView_dp_width, context);
                    playerStatsView_wide_pixel_width=AppUtils.dpToPx(playerStatsView_dp_wide_width, context);
                    playerRowTxtSz=13;
                }

                holder = new PitcherStatsViewHolder();  
                
                // The row itself becomes the convertView that later calls receive back for reuse.
                LinearLayout row=new LinearLayout(context);
                convertView = row;
                
                LinearLayout.LayoutParams llp;
                
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Cells run left to right, and the group of cells is centred when it is narrower
                // than the row.
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.setPadding(AppUtils.dpToPx(2, context),AppUtils.dpToPx(6, context),0, AppUtils.dpToPx(6, context));
                
                // Each cell gets a fixed pixel width through setWidth, so columns line up from row
                // to row even though the layout params say WRAP_CONTENT. MATCH_PARENT lets the
                // cell fill the row height.
                holder.playerName = new TextView(context);
                holder.playerName.setWidth(playerNameView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.playerName.setLayoutParams(llp);
                holder.playerName.setTextColor(Color.WHITE);
                holder.playerName.setTextSize(playerRowTxtSz);
                
                holder.homeRuns = new TextView(context);
                holder.homeRuns.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.homeRuns.setLayoutParams(llp);
                holder.homeRuns.setTextColor(Color.WHITE);
                holder.homeRuns.setTextSize(playerRowTxtSz);
                
                holder.hits = new TextView(context);
                holder.hits.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.hits.setLayoutParams(llp);
                holder.hits.setTextColor(Color.WHITE);
                holder.hits.setTextSize(playerRowTxtSz);

                holder.runs = new TextView(context);
                holder.runs.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.runs.setLayoutParams(llp);
                holder.runs.setTextColor(Color.WHITE);
                holder.runs.setTextSize(playerRowTxtSz);
                
                holder.strikeouts = new TextView(context);
                holder.strikeouts.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.strikeouts.setLayoutParams(llp);
                holder.strikeouts.setTextColor(Color.WHITE);
                holder.strikeouts.setTextSize(playerRowTxtSz);
                
                holder.walks = new TextView(context);
                holder.walks.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.walks.setLayoutParams(llp);
                holder.walks.setTextColor(Color.WHITE);
                holder.walks.setTextSize(playerRowTxtSz);
                
                holder.inningsPitched = new TextView(context);
                holder.inningsPitched.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.inningsPitched.setLayoutParams(llp);
                holder.inningsPitched.setTextColor(Color.WHITE);
                holder.inningsPitched.setTextSize(playerRowTxtSz);

                holder.pitchCount = new TextView(context);
                holder.pitchCount.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.pitchCount.setLayoutParams(llp);
                holder.pitchCount.setTextColor(Color.WHITE);
                holder.pitchCount.setTextSize(playerRowTxtSz);
                
                holder.earnedRuns = new TextView(context);
                holder.earnedRuns.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.earnedRuns.setLayoutParams(llp);
                holder.earnedRuns.setTextColor(Color.WHITE);
                holder.earnedRuns.setTextSize(playerRowTxtSz);
                
                holder.strikes = new TextView(context);
                holder.strikes.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.strikes.setLayoutParams(llp);
                holder.strikes.setTextColor(Color.WHITE);
                holder.strikes.setTextSize(playerRowTxtSz);
                
                holder.balls = new TextView(context);
                holder.balls.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.balls.setLayoutParams(llp);
                holder.balls.setTextColor(Color.WHITE);
                holder.balls.setTextSize(playerRowTxtSz);
                
                // The strikeoutsToWalks, strikesToBalls and firstPitchStrikes cells use the wide
                // width, 55 or 60 dp depending on the layout.
                holder.strikeoutsToWalks = new TextView(context);
                holder.strikeoutsToWalks.setWidth(playerStatsView_wide_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.strikeoutsToWalks.setLayoutParams(llp);
                holder.strikeoutsToWalks.setTextColor(Color.WHITE);
                holder.strikeoutsToWalks.setTextSize(playerRowTxtSz);
                
                holder.strikesToBalls = new TextView(context);
                holder.strikesToBalls.setWidth(playerStatsView_wide_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.strikesToBalls.setLayoutParams(llp);
                holder.strikesToBalls.setTextColor(Color.WHITE);
                holder.strikesToBalls.setTextSize(playerRowTxtSz);
                
                holder.firstPitchStrikes = new TextView(context);
                holder.firstPitchStrikes.setWidth(playerStatsView_wide_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.firstPitchStrikes.setLayoutParams(llp);
                holder.firstPitchStrikes.setTextColor(Color.WHITE);
                holder.firstPitchStrikes.setTextSize(playerRowTxtSz);
                
                holder.wildPitches = new TextView(context);
                holder.wildPitches.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.wildPitches.setLayoutParams(llp);
                holder.wildPitches.setTextColor(Color.WHITE);
                holder.wildPitches.setTextSize(playerRowTxtSz);
                
                holder.illegalPitches = new TextView(context);
                holder.illegalPitches.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.illegalPitches.setLayoutParams(llp);
                holder.illegalPitches.setTextColor(Color.WHITE);
                holder.illegalPitches.setTextSize(playerRowTxtSz);
                
                holder.putouts = new TextView(context);
                holder.putouts.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.putouts.setLayoutParams(llp);
                holder.putouts.setTextColor(Color.WHITE);
                holder.putouts.setTextSize(playerRowTxtSz);
                
                holder.flyOuts = new TextView(context);
                holder.flyOuts.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.flyOuts.setLayoutParams(llp);
                holder.flyOuts.setTextColor(Color.WHITE);
                holder.flyOuts.setTextSize(playerRowTxtSz);
                
                holder.pickoffs = new TextView(context);
                holder.pickoffs.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.pickoffs.setLayoutParams(llp);
                holder.pickoffs.setTextColor(Color.WHITE);
                holder.pickoffs.setTextSize(playerRowTxtSz);
                
                holder.caughtStealing = new TextView(context);
                holder.caughtStealing.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.caughtStealing.setLayoutParams(llp);
                holder.caughtStealing.setTextColor(Color.WHITE);
                holder.caughtStealing.setTextSize(playerRowTxtSz);
                
                holder.passedBalls = new TextView(context);
                holder.passedBalls.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.passedBalls.setLayoutParams(llp);
                holder.passedBalls.setTextColor(Color.WHITE);
                holder.passedBalls.setTextSize(playerRowTxtSz);
                
                holder.errors = new TextView(context);
                holder.errors.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.errors.setLayoutParams(llp);
                holder.errors.setTextColor(Color.WHITE);
                holder.errors.setTextSize(playerRowTxtSz);
                
                holder.assists = new TextView(context);
                holder.assists.setWidth(playerStatsView_pixel_width);
                llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                holder.assists.setLayoutParams(llp);
                holder.assists.setTextColor(Color.WHITE);
                holder.assists.setTextSize(playerRowTxtSz);
                
                // The name cell always comes first. The branch below then adds six pitching cells
                // or seven fielding cells, in the order they appear on screen.
                row.addView(holder.playerName);
                // "P" shows the pitching columns, any other type the fielding columns
                if(statsType.equals("P")){
	                row.addView(holder.pitchCount);
	                row.addView(holder.strikes);
	                row.addView(holder.balls);
	                
	                row.addView(holder.strikeouts);
	                row.addView(holder.walks);
	                row.addView(holder.inningsPitched);
                }
                else{
                    row.addView(holder.putouts);
                    row.addView(holder.assists);
                    row.addView(holder.errors);
                    
                    row.addView(holder.caughtStealing);
                    row.addView(holder.pickoffs);
                    row.addView(holder.flyOuts);
                    row.addView(holder.passedBalls);
                }
                
                // The holder is tagged only after every cell exists, so a reused row always yields
                // a complete holder.
                convertView.setTag(holder);  
        } else {  
            holder = (PitcherStatsViewHolder) convertView.getTag();  
        }
        // The label row gets a text for every holder cell, so it works for both column sets.
        if (childPosition==0)
		{
			// Each label sits on the holder cell of the matching field, for example "SC" on
			// strikes and "BC" on balls.
			holder.playerName.setText("Player");
			holder.homeRuns.setText("HR");
			holder.hits.setText("H");
			
			holder.strikeouts.setText("SO");
			holder.walks.setText("BB");
			
			holder.runs.setText("R");
			
			holder.inningsPitched.setText("IP");
			
			holder.pitchCount.setText("PC");
			
			holder.earnedRuns.setText("ER");
			holder.strikes.setText("SC");
			holder.balls.setText("BC");
			
			holder.strikeoutsToWalks.setText("SO2BB");
			holder.strikesToBalls.setText("SC2BC");
			holder.firstPitchStrikes.setText("FPSC");
			
			holder.putouts.setText("PO");
			holder.flyOuts.setText("Fly");
			holder.pickoffs.setText("PIK");
			holder.caughtStealing.setText("CS");
			
			holder.wildPitches.setText("WP");
			holder.passedBalls.setText("PB");
			holder.illegalPitches.setText("Ilg.P");
			holder.errors.setText("ERR");
			holder.assists.setText("AS");
			
			// Colours are reset to white here because a recycled view may last have drawn a black
			// or red player row.
			holder.playerName.setTextColor(Color.WHITE);
			holder.homeRuns.setTextColor(Color.WHITE);
			holder.hits.setTextColor(Color.WHITE);
			holder.strikeouts.setTextColor(Color.WHITE);
			holder.walks.setTextColor(Color.WHITE);
			holder.runs.setTextColor(Color.WHITE);
			holder.inningsPitched.setTextColor(Color.WHITE);
			holder.pitchCount.setTextColor(Color.WHITE);
			holder.earnedRuns.setTextColor(Color.WHITE);
			holder.strikes.setTextColor(Color.WHITE);
			holder.balls.setTextColor(Color.WHITE);
			holder.strikeoutsToWalks.setTextColor(Color.WHITE);
			holder.strikesToBalls.setTextColor(Color.WHITE);
			holder.firstPitchStrikes.setTextColor(Color.WHITE);
			holder.putouts.setTextColor(Color.WHITE);
			holder.flyOuts.setTextColor(Color.WHITE);
			holder.pickoffs.setTextColor(Color.WHITE);
			holder.caughtStealing.setTextColor(Color.WHITE);
			holder.wildPitches.setTextColor(Color.WHITE);
			holder.passedBalls.setTextColor(Color.WHITE);
			holder.illegalPitches.setTextColor(Color.WHITE);
			holder.errors.setTextColor(Color.WHITE);
			holder.assists.setTextColor(Color.WHITE);
			
			// Dark grey marks the label row. Player rows set their own background below, so a
			// recycled label row does not keep this grey.
			convertView.setBackgroundColor(Color.rgb(123, 125, 123));
		}
		else
		{
			// Child position p reads the player at p - 1, skipping the label row; the last entry
			// is the synthetic Total player.
			BaseBallPlayer playerRecord=playerRows.get(groupPosition).get(childPosition-1);
			holder.playerName.setText(playerRecord.getShortenedDisplName());

			// Every value is read from the player's stats object at draw time and shown as
			// String.valueOf renders it, with no other formatting.
			holder.pitchCount.setText(String.valueOf(playerRecord.getPitcherStats().pc));
			holder.hits.setText(String.valueOf(playerRecord.getPitcherStats().hits));
			holder.homeRuns.setText(String.valueOf(playerRecord.getPitcherStats().hr));
			holder.strikeouts.setText(String.valueOf(playerRecord.getPitcherStats().so));
			holder.walks.setText(String.valueOf(playerRecord.getPitcherStats().bb));
			holder.runs.setText(String.valueOf(playerRecord.getPitcherStats().runs));
			holder.earnedRuns.setText(String.valueOf(playerRecord.getPitcherStats().er));
			holder.strikes.setText(String.valueOf(playerRecord.getPitcherStats().sc));
			holder.balls.setText(String.valueOf(playerRecord.getPitcherStats().bc));
			holder.strikeoutsToWalks.setText(String.valueOf(playerRecord.getPitcherStats().so2bb));
			holder.strikesToBalls.setText(String.valueOf(playerRecord.getPitcherStats().sc2bc));
			holder.firstPitchStrikes.setText(String.valueOf(playerRecord.getPitcherStats().fpsc));
			// The innings text joins the whole number and, after a dot, the numerator, each only
			// when above zero. Examples: 5 and 2 give "5.2", 0 and 1 give ".1", 5 and 0 give "5",
			// and 0 and 0 leave the cell empty.
			String inn="";
			if (playerRecord.getPitcherStats().innPitched.getComplexWholeNumber()>0)
			{
				inn=inn+playerRecord.getPitcherStats().innPitched.getComplexWholeNumber();
			}
			if (playerRecord.getPitcherStats().innPitched.getComplexNumerator()>0)
			{
				inn=inn+"."+playerRecord.getPitcherStats().innPitched.getComplexNumerator();
			}
			holder.inningsPitched.setText(inn);
			
			holder.putouts.setText(String.valueOf(playerRecord.getPitcherStats().po));
			holder.flyOuts.setText(String.valueOf(playerRecord.getPitcherStats().cf));
			holder.pickoffs.setText(String.valueOf(playerRecord.getPitcherStats().pik));
			holder.caughtStealing.setText(String.valueOf(playerRecord.getPitcherStats().cs));
			holder.wildPitches.setText(String.valueOf(playerRecord.getPitcherStats().wp));
			// The passed-balls cell shows the sum of the pb and uts fields.
			holder.passedBalls.setText(String.valueOf(playerRecord.getPitcherStats().pb+playerRecord.getPitcherStats().uts));
			holder.illegalPitches.setText(String.valueOf(playerRecord.getPitcherStats().ilp));
			holder.errors.setText(String.valueOf(playerRecord.getPitcherStats().err));
			holder.assists.setText(String.valueOf(playerRecord.getPitcherStats().ast));
			
			// Either supplied player ID turns the whole row red. Every other row is set to black
			// because rows are recycled and may have been red before.
			if (playerRecord.getPlayerID()==selectedPlayerId || playerRecord.getPlayerID()==otherPlayerId)
        	{
				holder.playerName.setTextColor(Color.RED);
				holder.homeRuns.setTextColor(Color.RED);
				holder.hits.setTextColor(Color.RED);
				holder.strikeouts.setTextColor(Color.RED);
				holder.walks.setTextColor(Color.RED);
				holder.runs.setTextColor(Color.RED);
				holder.inningsPitched.setTextColor(Color.RED);
				holder.pitchCount.setTextColor(Color.RED);
				holder.earnedRuns.setTextColor(Color.RED);
				holder.strikes.setTextColor(Color.RED);
				holder.balls.setTextColor(Color.RED);
				holder.strikeoutsToWalks.setTextColor(Color.RED);
				holder.strikesToBalls.setTextColor(Color.RED);
				holder.firstPitchStrikes.setTextColor(Color.RED);
				holder.putouts.setTextColor(Color.RED); 
				holder.flyOuts.setTextColor(Color.RED); 
				holder.pickoffs.setTextColor(Color.RED); 
				holder.caughtStealing.setTextColor(Color.RED); 
				holder.wildPitches.setTextColor(Color.RED); 
				holder.passedBalls.setTextColor(Color.RED); 
				holder.illegalPitches.setTextColor(Color.RED); 
				holder.errors.setTextColor(Color.RED); 
				holder.assists.setTextColor(Color.RED); 
        	}
			else
			{
				holder.playerName.setTextColor(Color.BLACK);
				holder.homeRuns.setTextColor(Color.BLACK);
				holder.hits.setTextColor(Color.BLACK);
				holder.strikeouts.setTextColor(Color.BLACK);
				holder.walks.setTextColor(Color.BLACK);
				holder.runs.setTextColor(Color.BLACK);
				holder.inningsPitched.setTextColor(Color.BLACK);
				holder.pitchCount.setTextColor(Color.BLACK);
				holder.earnedRuns.setTextColor(Color.BLACK);
				holder.strikes.setTextColor(Color.BLACK);
				holder.balls.setTextColor(Color.BLACK);
				holder.strikeoutsToWalks.setTextColor(Color.BLACK);
				holder.strikesToBalls.setTextColor(Color.BLACK);
				holder.firstPitchStrikes.setTextColor(Color.BLACK);
				holder.putouts.setTextColor(Color.BLACK); 
				holder.flyOuts.setTextColor(Color.BLACK); 
				holder.pickoffs.setTextColor(Color.BLACK); 
				holder.caughtStealing.setTextColor(Color.BLACK); 
				holder.wildPitches.setTextColor(Color.BLACK); 
				holder.passedBalls.setTextColor(Color.BLACK); 
				holder.illegalPitches.setTextColor(Color.BLACK); 
				holder.errors.setTextColor(Color.BLACK); 
				holder.assists.setTextColor(Color.BLACK); 
			}
			
			// isLastChild is true for the Total row, since it ends every list. Totals get a light
			// grey background and other players get white.
			if (isLastChild)
			{
				convertView.setBackgroundColor(Color.rgb(232, 232, 232));
			}
			else
			{
				convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			}
		}
        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One more than the list size, for the label row. For example, 3 pitchers plus Total make
		// 4 entries and 5 children.
		return playerRows.get(groupPosition).size()+1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group object is exposed; getGroupView reads the team from the teams list by position
		// instead.
		return null;
	}

	@Override
	public int getGroupCount() {
		// Always 2 after construction, one group per team.
		return playerRows.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Get the Header View
		View view = convertView;
		if (view == null) {
			// The group layout is inflated only for a new view; a recycled one just gets its title
			// replaced.
			view = inflater.inflate(R.layout.gamepitcherstatlistitem_group, null);
		}
		
		TextView title=(TextView) view.findViewById(R.id.gamepitcherstatlisitem_group_title);
		title.setText(teams.get(groupPosition).getTeamFullName());
		
		// parent must be the ExpandableListView, or this cast throws ClassCastException. Because
		// expandGroup runs on every draw, a collapsed group is reopened whenever its header is
		// drawn.
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
	    mExpandableListView.expandGroup(groupPosition);
	    return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are reported as unstable, so the list cannot use getChildId to match rows across
		// data changes.
		return false;
	}

    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable, the label row included.
		return true;
	}

}
