/*
 * Shows batting statistics with one player per row, and builds each row in code instead of
 * inflating it. createHolder makes one TextView per statistic, with widths and text size chosen
 * from the screen layout value. buildRowLayout adds a subset of those views to a horizontal row,
 * again depending on that value, and getView fills every field from the player's batting stats.
 * setHeaderListeners turns a holder into a clickable header with a label and tag per column.
 * Header and data rows can come from the same two static methods, so their columns share widths
 * and order.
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
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;

import java.util.ArrayList;

public class PlayerStatsAdapter2 extends BaseAdapter {

	/**
	 * This default is replaced by the constructor's argument, which getView passes to createHolder
	 * and buildRowLayout for every new row.
	 */
	private LabeledValue screenLayout = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	private Context context;
	private ArrayList<BaseBallPlayer> players;

	/**
	 * Each player's calcAvgs() runs once here, before any row is drawn. getView only reads the
	 * stored ba, obp and slg fields and calls nothing to recompute them.
	 */
	public PlayerStatsAdapter2(Context context, ArrayList<BaseBallPlayer> players, LabeledValue screenLayout){
		    this.context = context;
		    this.players = players;

			for (BaseBallPlayer player : players ){
				player.getBatterStats().calcAvgs();
			}
			this.screenLayout=screenLayout;
	}

		
	@Override
	public int getCount(){
		return players.size();
	}

	@Override
	public Object getItem(int i){
		return players.get(i);
	}

	@Override
	public long getItemId(int i){
		BaseBallPlayer player = players.get(i);
		// Row ids are player ids, not list positions.
		return Long.valueOf(player.getPlayerID());
	}

	/**
	 * Typed access to the same list element getItem returns; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public BaseBallPlayer getPlayer(int position){
			BaseBallPlayer player = (BaseBallPlayer)getItem(position);
			return player;
	}

	@Override
	public View getView(int position, View selectedRowView, ViewGroup parent){
		
		BattingStatHeader holder = null;
        LinearLayout rowLayout = null;

		if (selectedRowView == null) {
            // A new row gets black text. Holder and row are built together because each TextView
            // can sit in only one parent layout.
            holder = PlayerStatsAdapter2.createHolder(this.screenLayout,this.context, Color.BLACK);

            rowLayout = PlayerStatsAdapter2.buildRowLayout(this.screenLayout, context, holder);

            selectedRowView = rowLayout;
			// CENTER_HORIZONTAL centers the columns when their total width is less than the row's.
			rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            selectedRowView.setTag(holder);
		} else {
                // A recycled row keeps the columns chosen when it was built. Every row uses this
                // adapter's single screenLayout, so all rows have the same columns.
                holder = (BattingStatHeader)selectedRowView.getTag();
        }

        //alternate color row view for even/odd
        if (position % 2 == 1) {
            // Odd positions get light grey (232,232,232) and even ones white. Both branches set a
            // color, so a recycled row never keeps its old shade.
            selectedRowView.setBackgroundColor(Color.rgb(232,232,232));
        } else {
            selectedRowView.setBackgroundColor(Color.rgb(255,255,255));
        }

        BaseBallPlayer player = players.get(position);
		// Every cell is set, even those buildRowLayout left out of the row; such TextViews simply
		// are not shown.
		holder.playerName.setText(player.getShortenedDisplName());

		holder.atBat.setText(String.valueOf(player.getBatterStats().atBat));
		holder.hits.setText(String.valueOf(player.getBatterStats().hits));
		holder.strikeouts.setText(String.valueOf(player.getBatterStats().so));
        holder.walks.setText(String.valueOf(player.getBatterStats().bb));
        holder.battingAverage.setText(String.valueOf(player.getBatterStats().ba));
        holder.onBasePct.setText(String.valueOf(player.getBatterStats().obp));
        holder.sluggingPct.setText(String.valueOf(player.getBatterStats().slg));
        holder.sacFlies.setText(String.valueOf(player.getBatterStats().sf));
        holder.hitByPitch.setText(String.valueOf(player.getBatterStats().hbp));
        holder.totalBases.setText(String.valueOf(player.getBatterStats().tb));
        holder.rbi.setText(String.valueOf(player.getBatterStats().rbi));
        holder.runs.setText(String.valueOf(player.getBatterStats().rn));
        holder.homeRuns.setText(String.valueOf(player.getBatterStats().hr));
        holder.singles.setText(String.valueOf(player.getBatterStats().b1));
        holder.doubles.setText(String.valueOf(player.getBatterStats().b2));
        holder.triples.setText(String.valueOf(player.getBatterStats().b3));

		return selectedRowView;

	}


    /**
     * Returns the list given to the constructor, not a copy, so changes made through it change the
     * adapter's rows.
     */
    public ArrayList<BaseBallPlayer> getPlayers() {
        return players;
    }

    /**
     * Builds all 17 statistic TextViews in the given text color whatever the layout;
     * buildRowLayout decides which of them appear.
     */
    public static BattingStatHeader createHolder(LabeledValue layout, Context context, int color){
        BattingStatHeader holder = new BattingStatHeader();
        //Column widths, converted from dp to pixels
        int playerWidth = AppUtils.dpToPx(110, context);
        int ABWidth = AppUtils.dpToPx(35, context);
        int BAWidth = AppUtils.dpToPx(55, context);
        int textSize = 13;

        // The label "LAND2PANE" picks 110 dp for the name, 35 dp for count columns, 60 dp for rate
        // columns and text size 17. Any other label gives 100, 30, 55 and 13.
        if (layout.getLabel().equals("LAND2PANE")){
            playerWidth = AppUtils.dpToPx(110, context);
            ABWidth = AppUtils.dpToPx(35, context);
            BAWidth = AppUtils.dpToPx(60, context);
            textSize = 17;
        } else {
            playerWidth = AppUtils.dpToPx(100, context);
            ABWidth = AppUtils.dpToPx(30, context);
            BAWidth = AppUtils.dpToPx(55, context);
            textSize = 13;
        }

        // setWidth takes pixels, which is why the widths are converted. The layout params make
        // width WRAP_CONTENT and height MATCH_PARENT, and the one-argument setTextSize is in
        // scaled pixels.
        holder.playerName = new TextView(context);
        holder.playerName.setWidth(playerWidth);
        holder.playerName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.playerName.setTextColor(color);
        holder.playerName.setTextSize(textSize);

        // Count columns use ABWidth. battingAverage, onBasePct, sluggingPct and hitByPitch use the
        // wider BAWidth.
        holder.atBat = new TextView(context);
        holder.atBat.setWidth(ABWidth);
        holder.atBat.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.atBat.setTextColor(color);
        holder.atBat.setTextSize(textSize);

        holder.hits = new TextView(context);
        holder.hits.setWidth(ABWidth);
        holder.hits.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.hits.setTextColor(color);
        holder.hits.setTextSize(textSize);

        holder.walks = new TextView(context);
        holder.walks.setWidth(ABWidth);
        holder.walks.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.walks.setTextColor(color);
        holder.walks.setTextSize(textSize);

        holder.strikeouts = new TextView(context);
        holder.strikeouts.setWidth(ABWidth);
        holder.strikeouts.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.strikeouts.setTextColor(color);
        holder.strikeouts.setTextSize(textSize);

        holder.battingAverage = new TextView(context);
        holder.battingAverage.setWidth(BAWidth);
        holder.battingAverage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.battingAverage.setTextColor(color);
        holder.battingAverage.setTextSize(textSize);

        holder.onBasePct = new TextView(context);
        holder.onBasePct.setWidth(BAWidth);
        holder.onBasePct.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.onBasePct.setTextColor(color);
        holder.onBasePct.setTextSize(textSize);

        holder.sluggingPct = new TextView(context);
        holder.sluggingPct.setWidth(BAWidth);
        holder.sluggingPct.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.sluggingPct.setTextColor(color);
        holder.sluggingPct.setTextSize(textSize);

        holder.sacFlies = new TextView(context);
        holder.sacFlies.setWidth(ABWidth);
        holder.sacFlies.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.sacFlies.setTextColor(color);
        holder.sacFlies.setTextSize(textSize);

        holder.hitByPitch = new TextView(context);
        holder.hitByPitch.setWidth(BAWidth);
        holder.hitByPitch.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.hitByPitch.setTextColor(color);
        holder.hitByPitch.setTextSize(textSize);

        holder.totalBases = new TextView(context);
        holder.totalBases.setWidth(ABWidth);
        holder.totalBases.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.totalBases.setTextColor(color);
        holder.totalBases.setTextSize(textSize);

        holder.rbi = new TextView(context);
        holder.rbi.setWidth(ABWidth);
        holder.rbi.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.rbi.setTextColor(color);
        holder.rbi.setTextSize(textSize);

        holder.runs = new TextView(context);
        holder.runs.setWidth(ABWidth);
        holder.runs.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.runs.setTextColor(color);
        holder.runs.setTextSize(textSize);

        holder.homeRuns = new TextView(context);
        holder.homeRuns.setWidth(ABWidth);
        holder.homeRuns.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.homeRuns.setTextColor(color);
        holder.homeRuns.setTextSize(textSize);

        holder.singles = new TextView(context);
        holder.singles.setWidth(ABWidth);
        holder.singles.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.singles.setTextColor(color);
        holder.singles.setTextSize(textSize);

        holder.doubles = new TextView(context);
        holder.doubles.setWidth(ABWidth);
        holder.doubles.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.doubles.setTextColor(color);
        holder.doubles.setTextSize(textSize);

        holder.triples = new TextView(context);
        holder.triples.setWidth(ABWidth);
        holder.triples.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holder.triples.setTextColor(color);
        holder.triples.setTextSize(textSize);

        return holder;
	}


    /**
     * Adds columns in a fixed order that differs from the holder's field order. Name, AB, H, BB,
     * RBI and BA are always added. SLG, OBP, HBP, SF and SO are added when the label is
     * "LAND2PANE" or getCount() is 2. TB, runs, HR, 1B, 2B and 3B are added only when both hold,
     * so a row has 6, 11 or 17 columns.
     */
    public static LinearLayout buildRowLayout(LabeledValue layout, Context context, BattingStatHeader holder){

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(0);//horizontal
        // Padding is 2 dp on the left, 6 dp top and bottom, and none on the right.
        rowLayout.setPadding(AppUtils.dpToPx(2, context), AppUtils.dpToPx(6, context), 0, AppUtils.dpToPx(6, context));
        // A holder's views can go into only one row, since addView rejects a child that already
        // has a parent; each row needs its own createHolder call.
        rowLayout.addView(holder.playerName);
        rowLayout.addView(holder.atBat);
        rowLayout.addView(holder.hits);
        rowLayout.addView(holder.walks);
        rowLayout.addView(holder.rbi);
        rowLayout.addView(holder.battingAverage);
        // For example, label "PORTRAITNORMAL" with getCount() 2 gives 11 columns, "LAND2PANE" with
        // getCount() 1 also gives 11, and "LAND2PANE" with 2 gives 17.
        if (layout.getLabel().equals("LAND2PANE") || layout.getCount() == 2){
            rowLayout.addView(holder.sluggingPct);
            rowLayout.addView(holder.onBasePct);
            rowLayout.addView(holder.hitByPitch);
            rowLayout.addView(holder.sacFlies);
            rowLayout.addView(holder.strikeouts);
        }

        if (layout.getLabel().equals("LAND2PANE") && layout.getCount() == 2){
            rowLayout.addView(holder.totalBases);
            rowLayout.addView(holder.runs);
            rowLayout.addView(holder.homeRuns);
            rowLayout.addView(holder.singles);
            rowLayout.addView(holder.doubles);
            rowLayout.addView(holder.triples);
        }
        return rowLayout;
    }

    /**
     * Turns a holder into a header. Each cell gets its column label, a string tag and the same
     * listener, so one handler can tell which column was clicked from view.getTag(). The tags
     * match the batting stat field names read in getView, except "PlayerName" for the name column.
     */
    public static void setHeaderListeners(BattingStatHeader holder, View.OnClickListener listener) {

        holder.playerName.setText("Player");
        holder.playerName.setTag("PlayerName");
        holder.playerName.setOnClickListener(listener);

        holder.atBat.setText("AB");
        holder.atBat.setTag("atBat");
        holder.atBat.setOnClickListener(listener);

        holder.hits.setText("H");
        holder.hits.setTag("hits");
        holder.hits.setOnClickListener(listener);

        holder.strikeouts.setText("SO");
        holder.strikeouts.setTag("so");
        holder.strikeouts.setOnClickListener(listener);

        holder.walks.setText("BB");
        holder.walks.setTag("bb");
        holder.walks.setOnClickListener(listener);

        holder.battingAverage.setText("BA");
        holder.battingAverage.setTag("ba");
        holder.battingAverage.setOnClickListener(listener);

        holder.onBasePct.setText("OBP");
        holder.onBasePct.setTag("obp");
        holder.onBasePct.setOnClickListener(listener);

        holder.sluggingPct.setText("SLG");
        holder.sluggingPct.setTag("slg");
        holder.sluggingPct.setOnClickListener(listener);

        holder.sacFlies.setText("SF");
        holder.sacFlies.setTag("sf");
        holder.sacFlies.setOnClickListener(listener);

        holder.hitByPitch.setText("HBP");
        holder.hitByPitch.setTag("hbp");
        holder.hitByPitch.setOnClickListener(listener);

        holder.totalBases.setText("TB");
        holder.totalBases.setTag("tb");
        holder.totalBases.setOnClickListener(listener);

        holder.rbi.setText("RBI");
        holder.rbi.setTag("rbi");
        holder.rbi.setOnClickListener(listener);

        holder.runs.setText("Run");
        holder.runs.setTag("rn");
        holder.runs.setOnClickListener(listener);

        holder.homeRuns.setText("HR");
        holder.homeRuns.setTag("hr");
        holder.homeRuns.setOnClickListener(listener);

        holder.singles.setText("1B");
        holder.singles.setTag("b1");
        holder.singles.setOnClickListener(listener);

        holder.doubles.setText("2B");
        holder.doubles.setTag("b2");
        holder.doubles.setOnClickListener(listener);

        holder.triples.setText("3B");
        holder.triples.setTag("b3");
        holder.triples.setOnClickListener(listener);
    }

}
