/*
 * Fills a ListView with one row per inning that a player pitched in, with each row showing that
 * inning's BaseBallPitcherStats counts. The innings come from the player's innPitcherStatsTable
 * and are sorted ascending, so row position maps to inning order. Rows are not inflated from XML.
 * createViewHolder builds the TextViews with widths and font size chosen by screenConfig, and
 * createRowLayout arranges them into a horizontal LinearLayout. The static helpers are public, so
 * the same holder can be built elsewhere and given column titles with setupHeaders. That keeps a
 * header row's columns in the same order and widths as the data rows.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PitcherStatsAdapter2 extends BaseAdapter {

	private Context context;
	private BaseBallPlayer player;

	/**
	 * After construction this field refers to the player's own stats map, not a copy, so later
	 * changes to an inning's counts show on the next redraw.
	 */
	private HashMap <Integer, BaseBallPitcherStats> statsByInning = new HashMap <Integer, BaseBallPitcherStats>();

	private ArrayList<Integer> inningNumbers;

	/**
	 * This default is replaced by the constructor argument.
	 */
	private LabeledValue screenConfig = new LabeledValue("PORTRAITNORMAL","PHONISH");

	/**
	 * The key set is copied into a new list and sorted, e.g. keys {3, 1, 2} become rows for
	 * innings 1, 2, 3. The list is a snapshot, so innings added to the map afterwards don't appear
	 * until a new adapter is built. calcAvgs runs once here, before any row is drawn.
	 */
	public PitcherStatsAdapter2(Context context, BaseBallPlayer player, LabeledValue screenConfig) {
		this.context = context;
		
		this.player = player;
		this.statsByInning = player.getPitcherStats().innPitcherStatsTable;
		inningNumbers = new ArrayList<Integer>(this.statsByInning.keySet());
		Collections.sort(inningNumbers);

		this.player.getPitcherStats().calcAvgs();

		this.screenConfig = screenConfig;
	}

	public int getCount() {
		return this.inningNumbers.size();
	}

	public Object getItem(int position) {
		return this.inningNumbers.get(position);
	}

	/**
	 * The row id is the inning number itself, not the position, e.g. the row for inning 5 has id
	 * 5.
	 */
	public long getItemId(int position) {
		return this.inningNumbers.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PitcherStatsViewHolder2 holder;
		// Rows are built in code, with black text, and the holder is stored as the tag so recycled
		// rows skip rebuilding their TextViews.
		if (convertView == null) {
			/*
			 * Here we will generate the view layout for this row... 
			 */
			holder = PitcherStatsAdapter2.createViewHolder(screenConfig, context, Color.BLACK);
			
			LinearLayout row = PitcherStatsAdapter2.createRowLayout(this.screenConfig, this.context, holder);
			convertView = row;
			row.setGravity(Gravity.CENTER_HORIZONTAL);

			convertView.setTag(holder);
		} else {
			holder = (PitcherStatsViewHolder2) convertView.getTag();
		}
		
		//set backgroud color every other line
   		if (position % 2 == 1)  {
			convertView.setBackgroundColor(Color.rgb(232,232,232));
   		}
   		else  {
			convertView.setBackgroundColor(Color.rgb(255,255,255));
   		}		
		
		// The inning number comes from the sorted list, and the stats are looked up by that key,
		// so the row order follows the sorted innings rather than the map's iteration order.
		Integer inningNr = inningNumbers.get(position);
		
		// now get the current tallies for this cached players
		BaseBallPitcherStats cachedPitcherStats = this.statsByInning.get(inningNr);
				
    	holder.inningView.setText(String.valueOf(inningNr));
    	holder.pitchesView.setText(String.valueOf(cachedPitcherStats.pc));
    	holder.hitsView.setText(String.valueOf(cachedPitcherStats.hits));
    	holder.strikesView.setText(String.valueOf(cachedPitcherStats.sc));
    	holder.strikeoutsView.setText(String.valueOf(cachedPitcherStats.so));
    	holder.ballsView.setText(String.valueOf(cachedPitcherStats.bc));
    	holder.walksView.setText(String.valueOf(cachedPitcherStats.bb));
    	holder.hitsView.setText(String.valueOf(cachedPitcherStats.hits));
    	holder.homeRunsView.setText(String.valueOf(cachedPitcherStats.hr));
    	holder.earnedRunsView.setText(String.valueOf(cachedPitcherStats.er));
    	holder.firstPitchStrikesView.setText(String.valueOf(cachedPitcherStats.fpsc));
    	holder.wildPitchesView.setText(String.valueOf(cachedPitcherStats.wp));
    	holder.so2bbView.setText(String.valueOf(cachedPitcherStats.so2bb));
    	holder.sc2bcView.setText(String.valueOf(cachedPitcherStats.sc2bc));
    	holder.runsView.setText(String.valueOf(cachedPitcherStats.runs));
	
		return convertView;
	}

	
	/**
	 * Each stat gets its own TextView with the same layout params (wrap width, match-parent
	 * height), the given text colour and a font size. There are three width classes. fnWidth1 is
	 * for the inning column, fnWidth3 for the sc2bc, so2bb and first-pitch-strike columns, and
	 * fnWidth2 for the rest. Only the views added by createRowLayout are actually shown.
	 */
	public static PitcherStatsViewHolder2 createViewHolder(LabeledValue screenConfig, Context context, int textColor) {

		PitcherStatsViewHolder2 holder = new PitcherStatsViewHolder2();

		int tmpWidth2 = AppUtils.dpToPx(35,context);
		int tmpWidth1 = AppUtils.dpToPx(35,context);
		int tmpWidth0 = AppUtils.dpToPx(55,context);

		int fnWidth3 = tmpWidth0; //55
		int fnWidth2 = tmpWidth1; //35
		int fnWidth1 = tmpWidth2; //35
		
		int fnFontSize = 13;
		
		// Both branches assign all three widths, so the tmpWidth values above don't reach the
		// views. With LAND2PANE the widths come from 40, 35 and 55 and the font size is 17. Any
		// other label uses 35, 30 and 50 with size 13.
		if (screenConfig.getLabel().equals("LAND2PANE"))  {
			fnWidth2 = AppUtils.dpToPx(35,context);
			fnWidth3 = AppUtils.dpToPx(55,context);
			fnWidth1 = AppUtils.dpToPx(40,context);
			fnFontSize =17;
		}
		else {
			fnWidth1 = AppUtils.dpToPx(35,context);
			fnWidth2 = AppUtils.dpToPx(30,context);
			fnWidth3 = AppUtils.dpToPx(50,context);
		}
		
		//getInningTV
		holder.inningView = new TextView(context);
		// setWidth fixes each column's pixel width, so header and data rows built through this
		// method line up as long as they share the same screenConfig.
		holder.inningView.setWidth(fnWidth1);
		holder.inningView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.inningView.setTextColor(textColor);
		holder.inningView.setTextSize(fnFontSize);

		//getWildpitchesTV
		holder.wildPitchesView = new TextView(context);
		holder.wildPitchesView.setWidth(fnWidth2);
		holder.wildPitchesView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.wildPitchesView.setTextColor(textColor);
		holder.wildPitchesView.setTextSize(fnFontSize);

		//getHitsTV
		holder.hitsView = new TextView(context);
		holder.hitsView.setWidth(fnWidth2);
		holder.hitsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.hitsView.setTextColor(textColor);
		holder.hitsView.setTextSize(fnFontSize);

		//getWalksTV
		holder.walksView = new TextView(context);
		holder.walksView.setWidth(fnWidth2);
		holder.walksView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.walksView.setTextColor(textColor);
		holder.walksView.setTextSize(fnFontSize);

		//getSc2bcTV
		holder.sc2bcView = new TextView(context);
		holder.sc2bcView.setWidth(fnWidth3);
		holder.sc2bcView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.sc2bcView.setTextColor(textColor);
		holder.sc2bcView.setTextSize(fnFontSize);

		//getSo2bbTV
		holder.so2bbView = new TextView(context);
		holder.so2bbView.setWidth(fnWidth3);
		holder.so2bbView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.so2bbView.setTextColor(textColor);
		holder.so2bbView.setTextSize(fnFontSize);

		//getFirstPitchStrikesTV
		holder.firstPitchStrikesView = new TextView(context);
		holder.firstPitchStrikesView.setWidth(fnWidth3);
		holder.firstPitchStrikesView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.firstPitchStrikesView.setTextColor(textColor);
		holder.firstPitchStrikesView.setTextSize(fnFontSize);

		//getBallsTV
		holder.ballsView = new TextView(context);
		holder.ballsView.setWidth(fnWidth2);
		holder.ballsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.ballsView.setTextColor(textColor);
		holder.ballsView.setTextSize(fnFontSize);

		//getStrikesTV
		holder.strikesView = new TextView(context);
		holder.strikesView.setWidth(fnWidth2);
		holder.strikesView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.strikesView.setTextColor(textColor);
		holder.strikesView.setTextSize(fnFontSize);

		//getEarnedtTV
		holder.earnedRunsView = new TextView(context);
		holder.earnedRunsView.setWidth(fnWidth2);
		holder.earnedRunsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.earnedRunsView.setTextColor(textColor);
		holder.earnedRunsView.setTextSize(fnFontSize);

		//getStrikeoutsTV
		holder.strikeoutsView = new TextView(context);
		holder.strikeoutsView.setWidth(fnWidth2);
		holder.strikeoutsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.strikeoutsView.setTextColor(textColor);
		holder.strikeoutsView.setTextSize(fnFontSize);

		//getWalksTV
		holder.walksView = new TextView(context);
		holder.walksView.setWidth(fnWidth2);
		holder.walksView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.walksView.setTextColor(textColor);
		holder.walksView.setTextSize(fnFontSize);

		//getRunsTV
		holder.runsView = new TextView(context);
		holder.runsView.setWidth(fnWidth2);
		holder.runsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.runsView.setTextColor(textColor);
		holder.runsView.setTextSize(fnFontSize);

		//getHomeRunsTV
		holder.homeRunsView = new TextView(context);
		holder.homeRunsView.setWidth(fnWidth2);
		holder.homeRunsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.homeRunsView.setTextColor(textColor);
		holder.homeRunsView.setTextSize(fnFontSize);


		//getPcTV
		holder.pitchesView = new TextView(context);
		holder.pitchesView.setWidth(fnWidth2);
		holder.pitchesView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT));
		holder.pitchesView.setTextColor(textColor);
		holder.pitchesView.setTextSize(fnFontSize);

		
		
		return holder;
	}
	
	/**
	 * The order of addView calls sets the left-to-right column order. Inning, pitches, strikes,
	 * strikeouts, balls, walks and hits always appear. The top and bottom padding come from 6 and
	 * the left padding from 2, each passed through AppUtils.dpToPx.
	 */
	public static LinearLayout createRowLayout(LabeledValue screenConfig, Context context, PitcherStatsViewHolder2 holder) {
		//Add all the view to the row
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(AppUtils.dpToPx(2,context), AppUtils.dpToPx(6,context), 0, AppUtils.dpToPx(6,context));

		row.addView(holder.inningView);
		row.addView(holder.pitchesView);
		row.addView(holder.strikesView);
		row.addView(holder.strikeoutsView);
		row.addView(holder.ballsView);
		row.addView(holder.walksView);
		row.addView(holder.hitsView);

		// Three extra columns (home runs, earned runs, first-pitch strikes) are added when the
		// label is LAND2PANE or the count is 2, giving ten columns instead of seven.
		if ((screenConfig.getLabel().equals("LAND2PANE")) || (screenConfig.getCount() == 2))   {
			row.addView(holder.homeRunsView);
			row.addView(holder.earnedRunsView);
			row.addView(holder.firstPitchStrikesView);
		}

		if (screenConfig.getLabel().equals("LAND2PANE"))   {
			if (screenConfig.getCount() == 2)   {
			}
		}
		
		
		return row;
	}	

	/**
	 * Turns a holder into a header row. Each view gets its column title, a tag string naming its
	 * stat and the same click listener. The listener can then tell which column was clicked by
	 * reading the clicked view's tag, e.g. "so" for the strikeouts header.
	 */
	public static void setupHeaders (PitcherStatsViewHolder2 holder, View.OnClickListener onClickListerner) {
		holder.inningView.setText("Inn");
		holder.inningView.setTag("InningsNr");
		holder.inningView.setOnClickListener(onClickListerner);
		
		holder.pitchesView.setText("PC");
		holder.pitchesView.setTag("pc");
		holder.pitchesView.setOnClickListener(onClickListerner);
		
		holder.strikesView.setText("SC");
		holder.strikesView.setTag("sc");
		holder.strikesView.setOnClickListener(onClickListerner);
		
		holder.strikeoutsView.setText("SO");
		holder.strikeoutsView.setTag("so");
		holder.strikeoutsView.setOnClickListener(onClickListerner);
		
		holder.ballsView.setText("BC");
		holder.ballsView.setTag("bc");
		holder.ballsView.setOnClickListener(onClickListerner);
		
		holder.walksView.setText("BB");
		holder.walksView.setTag("bb");
		holder.walksView.setOnClickListener(onClickListerner);
		
		holder.hitsView.setText("Hits");
		holder.hitsView.setTag("hits");
		holder.hitsView.setOnClickListener(onClickListerner);
		
		holder.homeRunsView.setText("HR");
		holder.homeRunsView.setTag("hr");
		holder.homeRunsView.setOnClickListener(onClickListerner);
		
		holder.earnedRunsView.setText("ER");
		holder.earnedRunsView.setTag("er");
		holder.earnedRunsView.setOnClickListener(onClickListerner);
		
		holder.firstPitchStrikesView.setText("FPSC");
		holder.firstPitchStrikesView.setTag("fpsc");
		holder.firstPitchStrikesView.setOnClickListener(onClickListerner);
		
		holder.wildPitchesView.setText("WP");
		holder.wildPitchesView.setTag("wp");
		holder.wildPitchesView.setOnClickListener(onClickListerner);
		
		holder.so2bbView.setText("SO2BB");
		holder.so2bbView.setTag("so2bb");
		holder.so2bbView.setOnClickListener(onClickListerner);
		
		holder.sc2bcView.setText("SC2BC");
		holder.sc2bcView.setTag("sc2bc");
		holder.sc2bcView.setOnClickListener(onClickListerner);
		
		holder.runsView.setText("Run");
		holder.runsView.setTag("rn");
		holder.runsView.setOnClickListener(onClickListerner);
		
	}

}
