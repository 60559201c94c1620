/*
 * List adapter that shows a player's game-by-game pitching stats, with a header row at position 0
 * and one row per appearance after it. The constructor computes each pitcher's averages and
 * innings-pitched text once, so getView only copies fields into text views. Rows are built in
 * code, and the layout configuration picks the cell widths, the font size and which columns are
 * attached. Dates and opponent names come from a per-game map keyed by game ID.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PitcherStatsAdapter extends BaseAdapter
{
    /**
     * Entries in display order; list position i shows entry i-1.
     */
    private ArrayList<BaseBallPitcherStats> pitchers;
    private Context context;
    final BaseBallPlayerGamesStat playerStat;
    /**
     * getView reads GameDate, Team1ID, Team1ShortName and Team2ShortName from the entry for each
     * pitcher's game. A missing game entry or a non-numeric Team1ID throws.
     */
    private HashMap<Integer, HashMap<String, Object>> gameData;
    /**
     * The label is compared with LAND2PANE and the count with 2 to choose sizes and columns; the
     * constructor replaces this default.
     */
    private LabeledValue layoutConfig = new LabeledValue("PORTRAITNORMAL", "PHONISH");

    /**
     * p must hold only BaseBallPitcherStats because both the loop and getView cast its elements.
     * layout must be non-null, since getView reads its label for every new row.
     */
    public PitcherStatsAdapter(BaseBallPlayerGamesStat baseballplayergamesstat, Context c, ArrayList p, HashMap g, LabeledValue layout)
    {
        playerStat = baseballplayergamesstat;
        context = c;
        pitchers = p;
        gameData = g;
        BaseBallPitcherStats pitcher;
        String ip;
        // Builds the innings-pitched text, e.g. "5 2/3"
        for(Iterator iterator = p.iterator(); iterator.hasNext(); pitcher.ipString = ip)
        {
            pitcher = (BaseBallPitcherStats)iterator.next();
            pitcher.calcAvgs();
            // Zero whole innings and a zero numerator leave an empty string. A whole-only value
            // keeps a trailing space, so 4 gives "4 ", and 0 whole with 1/3 gives "1/3".
            ip = "";
            if(pitcher.innPitched.getComplexWholeNumber() > 0)
                ip = (new StringBuilder(String.valueOf(pitcher.innPitched.getComplexWholeNumber()))).append(" ").toString();
            if(pitcher.innPitched.getComplexNumerator() > 0)
                ip = (new StringBuilder(String.valueOf(ip))).append(pitcher.innPitched.getComplexNumerator()).append("/").append(pitcher.innPitched.getComplexDenominator()).toString();
        }

        layoutConfig = layout;
    }

    @Override
    public int getCount()
    {
        // One extra row for the header, so an empty list still shows the header.
        return 1 + pitchers.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Position 0 is the header and has no backing item, so null is returned for it.
        return i == 0 ? null : pitchers.get(i - 1);
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        RowViewHolder row = null;
        // A row is built only when there is no view to recycle. A recycled view reuses the holder
        // in its tag, so its columns match the layout configuration it was built under.
        if(view == null)
        {
            // Both branches below overwrite these starting widths.
            int w_wins = AppUtils.dpToPx(80, context);
            int w_times = AppUtils.dpToPx(35, context);
            int w_dates = AppUtils.dpToPx(55, context);
            int fontSize;
            
            // LAND2PANE gets a wider third width and a 17sp font; every other label uses narrower
            // widths and 13sp.
            if(layoutConfig.getLabel().equals("LAND2PANE"))
            {
                w_wins = AppUtils.dpToPx(80, context);
                w_times = AppUtils.dpToPx(35, context);
                w_dates = AppUtils.dpToPx(60, context);
                fontSize = 17;
            } else
            {
                w_wins = AppUtils.dpToPx(70, context);
                w_times = AppUtils.dpToPx(30, context);
                w_dates = AppUtils.dpToPx(55, context);
                fontSize = 13;
            }
            

            row = new RowViewHolder(this);
            LinearLayout layout = new LinearLayout(context);
            view = layout;
            // 0 is horizontal orientation, so the cells sit side by side.
            layout.setOrientation(0);
            // 2dp of left padding and 6dp above and below, with none on the right.
            view.setPadding(AppUtils.dpToPx(2, context), AppUtils.dpToPx(6, context), 0, AppUtils.dpToPx(6, context));
            // Each cell gets a fixed pixel width, wrap-content width and match-parent height
            // params (-2, -1), and white text, since -1 is 0xFFFFFFFF.
            row.date = new TextView(context);
            row.date.setWidth(w_wins);
            row.date.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.date.setTextColor(-1);
            row.date.setTextSize(fontSize);
            row.team = new TextView(context);
            // Raw pixel offsets adjust some widths: team is 10px narrower than date, pc is 5px
            // wider and fpsc 10px wider than the plain columns.
            row.team.setWidth(w_wins - 10);
            row.team.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.team.setTextColor(-1);
            row.team.setTextSize(fontSize);
            row.pc = new TextView(context);
            row.pc.setWidth(w_times + 5);
            row.pc.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.pc.setTextColor(-1);
            row.pc.setTextSize(fontSize);
            row.hr = new TextView(context);
            row.hr.setWidth(w_times);
            row.hr.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.hr.setTextColor(-1);
            row.hr.setTextSize(fontSize);
            row.hits = new TextView(context);
            row.hits.setWidth(w_times);
            row.hits.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.hits.setTextColor(-1);
            row.hits.setTextSize(fontSize);
            row.runs = new TextView(context);
            row.runs.setWidth(w_times);
            row.runs.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.runs.setTextColor(-1);
            row.runs.setTextSize(fontSize);
            row.bb = new TextView(context);
            row.bb.setWidth(w_times);
            row.bb.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.bb.setTextColor(-1);
            row.bb.setTextSize(fontSize);
            row.ip = new TextView(context);
            row.ip.setWidth(w_times);
            row.ip.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.ip.setTextColor(-1);
            row.ip.setTextSize(fontSize);
            row.so = new TextView(context);
            row.so.setWidth(w_times);
            row.so.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.so.setTextColor(-1);
            row.so.setTextSize(fontSize);
            row.er = new TextView(context);
            row.er.setWidth(w_times);
            row.er.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.er.setTextColor(-1);
            row.er.setTextSize(fontSize);
            row.sc = new TextView(context);
            row.sc.setWidth(w_times);
            row.sc.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.sc.setTextColor(-1);
            row.sc.setTextSize(fontSize);
            row.bc = new TextView(context);
            row.bc.setWidth(w_times);
            row.bc.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.bc.setTextColor(-1);
            row.bc.setTextSize(fontSize);
            row.so2bb = new TextView(context);
            row.so2bb.setWidth(w_dates);
            row.so2bb.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.so2bb.setTextColor(-1);
            row.so2bb.setTextSize(fontSize);
            row.sc2bc = new TextView(context);
            row.sc2bc.setWidth(w_dates);
            row.sc2bc.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.sc2bc.setTextColor(-1);
            row.sc2bc.setTextSize(fontSize);
            row.fpsc = new TextView(context);
            row.fpsc.setWidth(w_times + 10);
            row.fpsc.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -1));
            row.fpsc.setTextColor(-1);
            row.fpsc.setTextSize(fontSize);
            // Date, team, PC, SO, BB, H and HR are attached in every layout, in this order.
            layout.addView(row.date);
            layout.addView(row.team);
            layout.addView(row.pc);
            layout.addView(row.so);
            layout.addView(row.bb);
            layout.addView(row.hits);
            layout.addView(row.hr);
            // IP, R, SC, FPSC and BC are added when either the label is LAND2PANE or the count is
            // 2.
            if(layoutConfig.getLabel().equals("LAND2PANE")
                    || layoutConfig.getCount() == 2)
            {
                layout.addView(row.ip);
                layout.addView(row.runs);
                layout.addView(row.sc);
                layout.addView(row.fpsc);
                layout.addView(row.bc);
            }
            // SO2BB and SC2BC need both the LAND2PANE label and a count of 2.
            if(layoutConfig.getLabel().equals("LAND2PANE")
                    && layoutConfig.getCount() == 2)
            {
                layout.addView(row.so2bb);
                layout.addView(row.sc2bc);
            }
            // The holder goes into the tag so that recycled views skip the build above.
            view.setTag(row);
        } else
        {
            row = (RowViewHolder)view.getTag();
        }
        // Header text is set on every cell, including cells this layout did not attach.
        if(i == 0)
        {
            row.date.setText("Date");
            row.team.setText("Team");
            row.pc.setText("PC");
            row.hr.setText("HR");
            row.hits.setText("H");
            row.runs.setText("R");
            row.bb.setText("BB");
            row.ip.setText("IP");
            row.so.setText("SO");
            row.er.setText("ER");
            row.sc.setText("SC");
            row.bc.setText("BC");
            row.so2bb.setText("SO2BB");
            row.sc2bc.setText("SC2BC");
            row.fpsc.setText("FPSC");
            // The header gets a drawable background. Data rows reset it to opaque black, which
            // matters because a recycled header view can come back as a data row.
            view.setBackgroundResource(R.drawable.shape_darkred_rectangle);
        } else
        {
            // The header shifts list position i to pitchers index i-1.
            BaseBallPitcherStats pitcher = pitchers.get(i - 1);
            row.date.setText((String)gameData.get(Integer.valueOf(pitcher.gameID)).get("GameDate"));
            // When the player's team is Team1 the opponent shown is Team2, otherwise Team1. For
            // example, team 7 with Team1ID "7" shows Team2ShortName.
            if(playerStat.player.getTeamID() == (new Integer((String)gameData.get(Integer.valueOf(pitcher.gameID)).get("Team1ID"))).intValue())
                row.team.setText((String)gameData.get(Integer.valueOf(pitcher.gameID)).get("Team2ShortName"));
            else
                row.team.setText((String)gameData.get(Integer.valueOf(pitcher.gameID)).get("Team1ShortName"));
            row.pc.setText(String.valueOf(pitcher.pc));
            row.hr.setText(String.valueOf(pitcher.hr));
            row.hits.setText(String.valueOf(pitcher.hits));
            row.runs.setText(String.valueOf(pitcher.runs));
            row.bb.setText(String.valueOf(pitcher.bb));
            // IP uses the string built in the constructor; the other values are formatted here.
            row.ip.setText(pitcher.ipString);
            row.so.setText(String.valueOf(pitcher.so));
            row.er.setText(String.valueOf(pitcher.er));
            row.sc.setText(String.valueOf(pitcher.sc));
            row.bc.setText(String.valueOf(pitcher.bc));
            row.so2bb.setText(String.valueOf(pitcher.so2bb));
            row.sc2bc.setText(String.valueOf(pitcher.sc2bc));
            row.fpsc.setText(String.valueOf(pitcher.fpsc));
            // 0xff000000 is opaque black.
            view.setBackgroundColor(0xff000000);
        }
        return view;
    }

}
