/*
 * Builds the rows of a per-game batting table for one player: row 0 is a column header and every
 * later row shows one game's batting line. The constructor takes the batter stats list and a map
 * from game ID to game details, and runs calcAvgs on each stat once up front. getView builds a
 * horizontal LinearLayout of TextViews in code the first time a row view is needed, keeps them in
 * a GameRowHolder tag, and on reuse only refills the text. The layout config sets font size,
 * column widths and how many columns are attached; the stat object supplies the player's team for
 * picking the opponent.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;

class PlayerGamesStatAdapter extends BaseAdapter {
    final BaseBallPlayerGamesStat stat;
    /**
     * This default is replaced in the constructor, so getView always reads the config the caller
     * passed; that value must not be null, since getView calls getLabel on it.
     */
    private LabeledValue layoutConfig = new LabeledValue("PORTRAITNORMAL", "PHONISH");
    private Context context;
    /**
     * One entry per game, in display order; entry i is shown on row i + 1.
     */
    private ArrayList<BaseBallBatterStats> battingStats;
    /**
     * Keyed by game ID; each inner map holds String values such as GameDate, Team1ID,
     * Team1ShortName and Team2ShortName.
     */
    private HashMap<Integer, HashMap<String, Object>> gameInfo;

    public PlayerGamesStatAdapter(BaseBallPlayerGamesStat stat, Context context, ArrayList battingstats,
                                  HashMap gameinfo, LabeledValue layoutConfig) {
        super();
        this.stat = stat;
        this.context = context;
        this.battingStats = battingstats;
        this.gameInfo = gameinfo;
        // Averages are computed once here, so each stat must already be in the list when the
        // adapter is built; a stat added later would be shown without calcAvgs having run on it.
        for (BaseBallBatterStats bat : battingStats) {
            bat.calcAvgs();
        }
        this.layoutConfig = layoutConfig;
    }

    @Override
    public int getCount() {
        // One extra row for the header: three games give a count of 4, with rows 1 to 3 mapping to
        // list entries 0 to 2.
        return battingStats.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no stat behind it, so it yields null; other rows shift back by one,
        // e.g. position 2 returns battingStats.get(1).
        return position == 0 ? null : battingStats.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The header uses id 0; every other row uses its stat's playerID as a long, so all game
        // rows of one player share the same id.
        return position == 0 ? 0 :
                Long.valueOf(battingStats.get(position - 1).playerID);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameRowHolder holder;

        // A new row view is built only when none is offered for reuse; the widths and font size
        // chosen below apply just to views built here.
        if (convertView == null) {

            int teamWidth = 80;
            int btnWidth = 35;
            int labelWidth = 55;
            int tv_fontsize = 17;

            // LAND2PANE uses font 17 and widths 80/60/35; any other label falls back to font 13
            // and widths 70/55/30 for team, label and button columns.
            if (layoutConfig.getLabel().equals("LAND2PANE")) {
                tv_fontsize = 17;
                teamWidth = 80;
                labelWidth = 60;
                btnWidth = 35;
            } else { //drop down to PHONISH if not recognized
                tv_fontsize = 13;
                teamWidth = 70;
                labelWidth = 55;
                btnWidth = 30;
            }
            holder = new GameRowHolder(this);

            LinearLayout innerLayout = new LinearLayout(context);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            convertView = innerLayout;
            // Left padding of 2 and top and bottom padding of 6, each passed through
            // AppUtils.dpToPx; right padding is 0.
            convertView.setPadding(AppUtils.dpToPx(2, this.context), AppUtils.dpToPx(6, this.context),
                    0, AppUtils.dpToPx(6, this.context));

            holder.dateView = new TextView(context);
            // The date column takes the full team width, e.g. 70 in the fallback layout, before
            // conversion.
            holder.dateView.setWidth(AppUtils.dpToPx(teamWidth, this.context));
            holder.dateView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.dateView.setTextColor(Color.WHITE);
            holder.dateView.setTextSize(tv_fontsize);

            holder.teamView = new TextView(context);
            // The team column is 10 narrower than the date column, and the 10 is taken off after
            // conversion, not before.
            holder.teamView.setWidth(AppUtils.dpToPx(teamWidth, this.context) - 10);
            holder.teamView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.teamView.setTextColor(Color.WHITE);
            holder.teamView.setTextSize(tv_fontsize);

            holder.atBatView = new TextView(context);
            holder.atBatView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.atBatView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.atBatView.setTextColor(Color.WHITE);
            holder.atBatView.setTextSize(tv_fontsize);

            holder.hitsView = new TextView(context);
            holder.hitsView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.hitsView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.hitsView.setTextColor(Color.WHITE);
            holder.hitsView.setTextSize(tv_fontsize);

            holder.walksView = new TextView(context);
            holder.walksView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.walksView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.walksView.setTextColor(Color.WHITE);
            holder.walksView.setTextSize(tv_fontsize);

            holder.strikeoutsView = new TextView(context);
            holder.strikeoutsView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.strikeoutsView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.strikeoutsView.setTextColor(Color.WHITE);
            holder.strikeoutsView.setTextSize(tv_fontsize);

            holder.battingAvgView = new TextView(context);
            // Batting average, on-base and slugging use the wider label width because they show
            // decimal values; counts use the narrower button width.
            holder.battingAvgView.setWidth(AppUtils.dpToPx(labelWidth, this.context));
            holder.battingAvgView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.battingAvgView.setTextColor(Color.WHITE);
            holder.battingAvgView.setTextSize(tv_fontsize);

            holder.onBasePctView = new TextView(context);
            holder.onBasePctView.setWidth(AppUtils.dpToPx(labelWidth, this.context));
            holder.onBasePctView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.onBasePctView.setTextColor(Color.WHITE);
            holder.onBasePctView.setTextSize(tv_fontsize);

            holder.sluggingView = new TextView(context);
            holder.sluggingView.setWidth(AppUtils.dpToPx(labelWidth, this.context));
            holder.sluggingView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.sluggingView.setTextColor(Color.WHITE);
            holder.sluggingView.setTextSize(tv_fontsize);

            holder.sacFlyView = new TextView(context);
            holder.sacFlyView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.sacFlyView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.sacFlyView.setTextColor(Color.WHITE);
            holder.sacFlyView.setTextSize(tv_fontsize);

            holder.hitByPitchView = new TextView(context);
            // Hit by pitch also uses the label width, unlike the other count columns.
            holder.hitByPitchView.setWidth(AppUtils.dpToPx(labelWidth, this.context));
            holder.hitByPitchView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.hitByPitchView.setTextColor(Color.WHITE);
            holder.hitByPitchView.setTextSize(tv_fontsize);

            holder.totalBasesView = new TextView(context);
            holder.totalBasesView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.totalBasesView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.totalBasesView.setTextColor(Color.WHITE);
            holder.totalBasesView.setTextSize(tv_fontsize);

            holder.rbiView = new TextView(context);
            holder.rbiView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.rbiView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.rbiView.setTextColor(Color.WHITE);
            holder.rbiView.setTextSize(tv_fontsize);

            holder.runsView = new TextView(context);
            holder.runsView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.runsView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.runsView.setTextColor(Color.WHITE);
            holder.runsView.setTextSize(tv_fontsize);

            holder.homeRunsView = new TextView(context);
            holder.homeRunsView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.homeRunsView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.homeRunsView.setTextColor(Color.WHITE);
            holder.homeRunsView.setTextSize(tv_fontsize);

            holder.singlesView = new TextView(context);
            holder.singlesView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.singlesView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.singlesView.setTextColor(Color.WHITE);
            holder.singlesView.setTextSize(tv_fontsize);

            holder.doublesView = new TextView(context);
            holder.doublesView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.doublesView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.doublesView.setTextColor(Color.WHITE);
            holder.doublesView.setTextSize(tv_fontsize);

            holder.triplesView = new TextView(context);
            holder.triplesView.setWidth(AppUtils.dpToPx(btnWidth, this.context));
            holder.triplesView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.triplesView.setTextColor(Color.WHITE);
            holder.triplesView.setTextSize(tv_fontsize);


            // Views are added in column order; header text and data are set on fields by name, so
            // this order alone sets left to right placement.
            innerLayout.addView(holder.dateView);
            innerLayout.addView(holder.teamView);
            innerLayout.addView(holder.atBatView);
            innerLayout.addView(holder.hitsView);
            innerLayout.addView(holder.walksView);
            innerLayout.addView(holder.strikeoutsView);
            innerLayout.addView(holder.battingAvgView);
            // Slugging, on-base, hit by pitch, sac fly and total bases are attached when the label
            // is LAND2PANE or the config count is 2, so either one alone is enough.
            if (layoutConfig.getLabel().equals("LAND2PANE") || layoutConfig.getCount() == 2) {
                innerLayout.addView(holder.sluggingView);
                innerLayout.addView(holder.onBasePctView);
                innerLayout.addView(holder.hitByPitchView);
                innerLayout.addView(holder.sacFlyView);
                innerLayout.addView(holder.totalBasesView);
            }
            // RBI, runs, home runs and singles, doubles and triples need both LAND2PANE and a
            // count of 2, so the widest layout shows all eighteen columns.
            if (layoutConfig.getLabel().equals("LAND2PANE") && layoutConfig.getCount() == 2) {
                innerLayout.addView(holder.rbiView);
                innerLayout.addView(holder.runsView);
                innerLayout.addView(holder.homeRunsView);
                innerLayout.addView(holder.singlesView);
                innerLayout.addView(holder.doublesView);
                innerLayout.addView(holder.triplesView);
            }
            // The holder is stored on the row so a reused view can refill its TextViews without
            // rebuilding them.
            convertView.setTag(holder);
        } else {
            // A reused view keeps the column set it was built with, which holds because
            // layoutConfig does not change for this adapter.
            holder = (GameRowHolder) convertView.getTag();
        }

        // Text is set on every holder field, even those not attached in the current layout; an
        // unattached view just holds text that is never shown.
        if (position == 0) {
            //Header
            holder.dateView.setText("Date");
            holder.teamView.setText("Team");
            holder.atBatView.setText("AB");
            holder.hitsView.setText("H");
            holder.strikeoutsView.setText("SO");
            holder.walksView.setText("BB");
            holder.battingAvgView.setText("BA");
            holder.onBasePctView.setText("OBP");
            holder.sluggingView.setText("SLG");
            holder.sacFlyView.setText("SF");
            holder.hitByPitchView.setText("HBP");
            holder.totalBasesView.setText("TB");

            holder.rbiView.setText("RBI");
            holder.runsView.setText("Run");
            holder.homeRunsView.setText("HR");
            holder.singlesView.setText("1B");
            holder.doublesView.setText("2B");
            holder.triplesView.setText("3B");

            // The header row gets the dark red shape while data rows get plain black, so reused
            // views are recoloured each time.
            convertView.setBackgroundResource(R.drawable.shape_darkred_rectangle);

        } else {
            // Every stat's gameID must be a key in gameInfo, since each lookup below reads the
            // inner map without a check.
            BaseBallBatterStats stats = battingStats.get(position - 1);
            holder.dateView.setText((String) gameInfo.get(stats.gameID).get("GameDate"));
            // Team1ID is stored as a String and parsed to a number for the comparison; if the
            // player's team is team 1, the opponent shown is team 2, otherwise team 1. For
            // example, team ID 5 and Team1ID "5" show Team2ShortName.
            if (stat.player.getTeamID() == new Integer((String) gameInfo.get(stats.gameID).get("Team1ID"))) {
                holder.teamView.setText((String) gameInfo.get(stats.gameID).get("Team2ShortName"));
            } else {
                holder.teamView.setText((String) gameInfo.get(stats.gameID).get("Team1ShortName"));
            }
            holder.atBatView.setText(String.valueOf(stats.atBat));
            holder.hitsView.setText(String.valueOf(stats.hits));
            holder.strikeoutsView.setText(String.valueOf(stats.so));
            holder.walksView.setText(String.valueOf(stats.bb));
            // Rate stats are shown as String.valueOf of whatever calcAvgs stored, with no extra
            // formatting here.
            holder.battingAvgView.setText(String.valueOf(stats.ba));
            holder.onBasePctView.setText(String.valueOf(stats.obp));
            holder.sluggingView.setText(String.valueOf(stats.slg));
            holder.sacFlyView.setText(String.valueOf(stats.sf));
            holder.hitByPitchView.setText(String.valueOf(stats.hbp));
            holder.totalBasesView.setText(String.valueOf(stats.tb));

            // These values are set even in narrower layouts where the views are not attached.
            holder.rbiView.setText(String.valueOf(stats.rbi));
            holder.runsView.setText(String.valueOf(stats.rn));
            holder.homeRunsView.setText(String.valueOf(stats.hr));
            holder.singlesView.setText(String.valueOf(stats.b1));
            holder.doublesView.setText(String.valueOf(stats.b2));
            holder.triplesView.setText(String.valueOf(stats.b3));

            // Sets the data row colour explicitly because a reused view may have been the header.
            convertView.setBackgroundColor(Color.BLACK);
        }
        return convertView;
    }
}
