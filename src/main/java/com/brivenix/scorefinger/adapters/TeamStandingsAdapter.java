/*
 * Shows a standings table with one row per team: short name, an optional full name, then games
 * played, won, lost, tied and cancelled. Rows are built in code rather than inflated: getView
 * calls createCells to make the seven text views in a holder, then createRowLayout to place them
 * in a horizontal row according to the layout configuration, and keeps the holder as the row's tag
 * for reuse. Because both helpers are static they can also build a row outside the adapter, and
 * bindHeaders turns such a holder into clickable column headers, each tagged with a column key.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;

import java.util.ArrayList;

public class TeamStandingsAdapter extends BaseAdapter { 
    private Context context;
    private ArrayList<BaseBallTeam> teams;
    /**
     * Replaced by whatever the constructor receives; its label picks the text size and, together
     * with its count, whether the full name column is shown.
     */
    private LabeledValue layoutConfig = new LabeledValue("PORTRAITNORMAL", "PHONISH");
    
    // constructor
    public TeamStandingsAdapter(Context myContext, ArrayList<BaseBallTeam> inTrains, LabeledValue inLayoutConfig) {
    	context = myContext;
        // The caller's list is held by reference, so getCount, getItem and getView all read its
        // current contents.
        teams = inTrains;
        
        // loop has no effect
        for (BaseBallTeam team: inTrains) {
        }
        layoutConfig = inLayoutConfig;
    }
    
    // abstract function implementations
	@Override public int getCount() { return teams.size(); }	
	@Override public Object getItem(int position) { return teams.get(position); }	
	/**
	 * The id comes from the team itself rather than its position in the list.
	 */
	@Override public long getItemId(int position) { return teams.get(position).getTeamID(); }

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		StandingsCellHolder viewHolder;
		
		// New rows get black text; layoutConfig is only assigned in the constructor, so a reused
		// row always has the same set of columns as a newly built one.
		if(convertView==null) {
			viewHolder = createCells(layoutConfig, context, Color.BLACK);	

            LinearLayout rowLayout = createRowLayout(layoutConfig, context, viewHolder);
            convertView = rowLayout;
            // Centring the cells horizontally keeps the fixed-width columns together in the middle
            // of a wider row.
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            
   	        convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (StandingsCellHolder)convertView.getTag();
        }

        // The background is set on every bind because a reused view may come from a row of the
        // other parity: row 0 gets white (255,255,255), row 1 light grey (232,232,232), row 2
        // white again.
        int colorMap[] = {Color.rgb(255, 255, 255), Color.rgb(232, 232, 232)}; // alternate row shading
        convertView.setBackgroundColor(colorMap[position%2]);
                   
        // read relevent content about this item and fill it into the view
        BaseBallTeam curTeam = teams.get(position); 
        // All seven cells are filled each time, including fullNameView when createRowLayout left
        // it out of the row, in which case its text is set but not displayed.
        viewHolder.shortNameView.setText(" " + curTeam.getTeamShortName());
        viewHolder.fullNameView.setText(curTeam.getTeamFullName());
        viewHolder.playedView.setText(String.valueOf(curTeam.getTotalGames()));
        viewHolder.wonView.setText(String.valueOf(curTeam.getWon()));
        viewHolder.lostView.setText(String.valueOf(curTeam.getLost()));
        viewHolder.tiedView.setText(String.valueOf(curTeam.getDrawn()));
        viewHolder.cancView.setText(String.valueOf(curTeam.getCanc()));
 
		return convertView;		
	}	
	
	// ****************************************************************************
	// cell creation and binding show up below
	// ****************************************************************************

	public static StandingsCellHolder createCells(LabeledValue inLayoutConfig, Context context, int stdClr) {
	    // These dp values only feed the three conversion calls just below; the widths the cells
	    // get are set in the branch that follows.
	    int shortNameCellSizeDp = 30, fullNameCellSizeDp = 110, winLossCellSizeDp = 35;
	    int shortNameCellSizePx, fullNameCellSizePx, winLossCellSizePx;

		// create the holder for the matrix
		StandingsCellHolder newHolder = new StandingsCellHolder();;
	    
		// results of these conversions are not used
		AppUtils.dpToPx(shortNameCellSizeDp, context);
		AppUtils.dpToPx(fullNameCellSizeDp, context);
		AppUtils.dpToPx(winLossCellSizeDp, context);
        
		// determine the layout size to work with combo specific sizes 
	    int shortNameCellTextSize = 13;
    	// Both branches size the cells at 60, 220 and 60 dp; a LAND2PANE label differs only in
    	// raising the text size from 13 to 17.
    	if (inLayoutConfig.getLabel().equals("LAND2PANE")) {
    		shortNameCellSizePx = AppUtils.dpToPx(60, context);
    		fullNameCellSizePx = AppUtils.dpToPx(220, context);
    		winLossCellSizePx = AppUtils.dpToPx(60, context);	// same as shortName     		
			shortNameCellTextSize = 17;
		}
		else {
    		shortNameCellSizePx = AppUtils.dpToPx(60, context);
    		fullNameCellSizePx = AppUtils.dpToPx(220, context);
    		winLossCellSizePx = AppUtils.dpToPx(60, context);
		}
        
        // mark the text items
		newHolder.shortNameView = new TextView(context);
		// Every cell gets a fixed pixel width, WRAP_CONTENT params with full row height, and the
		// same colour and text size, so columns line up from row to row.
		newHolder.shortNameView.setWidth(shortNameCellSizePx);
		newHolder.shortNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.shortNameView.setTextColor(stdClr);
		newHolder.shortNameView.setTextSize(shortNameCellTextSize);
       
		newHolder.fullNameView = new TextView(context);
		newHolder.fullNameView.setWidth(fullNameCellSizePx);
		newHolder.fullNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.fullNameView.setTextColor(stdClr);
		newHolder.fullNameView.setTextSize(shortNameCellTextSize);

		newHolder.playedView= new TextView(context);
		newHolder.playedView.setWidth(winLossCellSizePx);
		newHolder.playedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.playedView.setTextColor(stdClr);
		newHolder.playedView.setTextSize(shortNameCellTextSize);
		
		newHolder.wonView = new TextView(context);
		newHolder.wonView.setWidth(winLossCellSizePx);
		newHolder.wonView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.wonView.setTextColor(stdClr);
		newHolder.wonView.setTextSize(shortNameCellTextSize);
		
		newHolder.lostView = new TextView(context);
		newHolder.lostView.setWidth(winLossCellSizePx);
		newHolder.lostView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.lostView.setTextColor(stdClr);
		newHolder.lostView.setTextSize(shortNameCellTextSize);
		
		newHolder.tiedView = new TextView(context);
		newHolder.tiedView.setWidth(winLossCellSizePx);
		newHolder.tiedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.tiedView.setTextColor(stdClr);
		newHolder.tiedView.setTextSize(shortNameCellTextSize);
		
		newHolder.cancView = new TextView(context);
		newHolder.cancView.setWidth(winLossCellSizePx);
		newHolder.cancView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		newHolder.cancView.setTextColor(stdClr);
		newHolder.cancView.setTextSize(shortNameCellTextSize);
		
		return newHolder;
	}
	
	/**
	 * Adds the holder's views to a new horizontal row; the views are not detached from any earlier
	 * parent, so each holder from createCells should go into only one row.
	 */
	public static LinearLayout createRowLayout(LabeledValue inLayoutConfig, Context context, StandingsCellHolder newHolder) {
		LinearLayout newRowLayout = new LinearLayout(context);
	    newRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	    // Padding is 2 dp on the left and 6 dp at top and bottom, converted to pixels for the
	    // current display.
	    newRowLayout.setPadding(AppUtils.dpToPx(2, context), AppUtils.dpToPx(6, context), 0, AppUtils.dpToPx(6, context));
        
	    // the full name column is only shown for LAND2PANE or when the config count is 2
	    newRowLayout.addView(newHolder.shortNameView);
	    // The full name column appears for a LAND2PANE label or a count of 2; otherwise its view
	    // is left out and the row has six columns.
	    if (inLayoutConfig.getLabel().equals("LAND2PANE") || inLayoutConfig.getCount() == 2) {
	    	newRowLayout.addView(newHolder.fullNameView);
	    }
		// The order of these addView calls sets the column order, so any row built by this method
		// has its columns in the same order as the data rows.
		newRowLayout.addView(newHolder.playedView);
		newRowLayout.addView(newHolder.wonView);
		newRowLayout.addView(newHolder.lostView);
		newRowLayout.addView(newHolder.tiedView);
		newRowLayout.addView(newHolder.cancView);
        
		return newRowLayout;
	}

    // label the header cells, tag each with its column key, and attach a common click handler
	public static void bindHeaders(StandingsCellHolder newHolder, View.OnClickListener clickHandler){
	    // Each tag is a column key that the shared handler can read with getTag to tell which
	    // header was clicked; the tied column's key is "drawn" and the cancelled column's is
	    // "canc".
	    newHolder.shortNameView.setText(" Team");
	    newHolder.shortNameView.setTag("ShortName");
	    newHolder.shortNameView.setOnClickListener(clickHandler);
	 
	    newHolder.fullNameView.setText("Name");
	    newHolder.fullNameView.setTag("FullName");
	    newHolder.fullNameView.setOnClickListener(clickHandler);
	    
	    newHolder.playedView.setText("Played");
	    newHolder.playedView.setTag("played");
	    newHolder.playedView.setOnClickListener(clickHandler);
	    
	    newHolder.wonView.setText("Won");
	    newHolder.wonView.setTag("won");
	    newHolder.wonView.setOnClickListener(clickHandler);
		
	    newHolder.lostView.setText("Lost");
	    newHolder.lostView.setTag("lost");
	    newHolder.lostView.setOnClickListener(clickHandler);
	    
	    newHolder.tiedView.setText("Tied");
	    newHolder.tiedView.setTag("drawn");
	    newHolder.tiedView.setOnClickListener(clickHandler);
	    
	    newHolder.cancView.setText("Can");
	    newHolder.cancView.setTag("canc");
	    newHolder.cancView.setOnClickListener(clickHandler);
	}

}
