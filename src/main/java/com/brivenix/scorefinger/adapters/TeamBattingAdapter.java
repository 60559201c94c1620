/*
 * Feeds a list with one header row followed by one row per team, showing at-bats, hits, walks,
 * strikeouts and batting average from each team's batting stats. Position 0 is the header, so
 * getCount, getItem, getItemId and getView all shift data positions down by one into the teams
 * list. Rows are reused through ScoreViewHolder tags, whose field names don't match the columns
 * they show: team1Runs holds at-bats, team2Name hits, team2Runs walks, gameDate strikeouts and
 * scorerName the average.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class TeamBattingAdapter extends BaseAdapter {
    private ArrayList<BaseBallTeam> teams;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read only when a row is inflated, so recycled views keep whichever layout they were created
     * with.
     */
    private boolean compactLayout = false;
    private int[] stripeColors = new int[] {0x30ff0000,0x300000ff};

    public TeamBattingAdapter(Context context, ArrayList<BaseBallTeam> teams) {
        super();
                this.context = context;
        this.teams = teams;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // one extra row for the header
    @Override
    public int getCount() {
        return teams.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no team and yields null.
        return position==0?null:teams.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        // The header gets ID 0; a team row uses its team ID converted to long.
        return position==0?0:Long.valueOf(teams.get(position-1).getTeamID()).longValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView= convertView;
        System.out.println("getView "+position+" "+mView);

        int stripe = position % stripeColors.length;
        ScoreViewHolder mHolder;
        if (mView == null) {
            int layoutId ;

            if(compactLayout) {
                layoutId = R.layout.teamsstatbattinglist_grid_item_h;
                } else {
                layoutId = R.layout.teamsstatbattinglist_grid_item;
            }
            mView = inflater.inflate(layoutId, null);
            mHolder= new ScoreViewHolder();
            mHolder.team1Name = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_teammname);
            mHolder.team1Runs = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_atbat);
            mHolder.team2Name = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_hits);
            mHolder.team2Runs = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_bb);
            mHolder.gameDate = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_so);
            mHolder.scorerName = (TextView)mView.findViewById(R.id.teamsstatbattinglist_grid_item_ba);
            mView.setTag(mHolder);

        } else {
            mHolder = (ScoreViewHolder)mView.getTag();
        }
        // Header labels and white text are set on each bind because the view may have last shown a
        // team row.
        if (position == 0) {
            mHolder.team1Name.setText("Team");
            mHolder.team1Runs.setText("AB");
            mHolder.team2Name.setText("H");
            mHolder.gameDate.setText("SO");
            mHolder.team2Runs.setText("BB");
            mHolder.scorerName.setText("BA");
            mHolder.team1Name.setTextColor(Color.WHITE);
            mHolder.team1Runs.setTextColor(Color.WHITE);
            mHolder.team2Name.setTextColor(Color.WHITE);
            mHolder.gameDate.setTextColor(Color.WHITE);
            mHolder.team2Runs.setTextColor(Color.WHITE);
            mHolder.scorerName.setTextColor(Color.WHITE);
            mView.setBackgroundColor(Color.TRANSPARENT);
            // The drawable replaces the plain color set just above, which a reused data row would
            // otherwise keep.
            mView.setBackgroundResource(R.drawable.shape_darkred_rectangle);
            return mView;
        }
        // Position 1 maps to teams index 0, the first team.
        BaseBallTeam team = teams.get(position-1);
        mHolder.team1Name.setText(team.getTeamFullName());
        mHolder.team1Runs.setText(String.valueOf(team.getBtStat().atBat));
        mHolder.team2Name.setText(String.valueOf(team.getBtStat().hits));
        mHolder.gameDate.setText(String.valueOf(team.getBtStat().so));
        mHolder.team2Runs.setText(String.valueOf(team.getBtStat().bb));
        mHolder.scorerName.setText(String.valueOf(team.getBtStat().ba));
        // Text is reset to black because a recycled header view leaves it white.
        mHolder.team1Name.setTextColor(Color.BLACK);
        mHolder.team1Runs.setTextColor(Color.BLACK);
        mHolder.team2Name.setTextColor(Color.BLACK);
        mHolder.gameDate.setTextColor(Color.BLACK);
        mHolder.team2Runs.setTextColor(Color.BLACK);
        mHolder.scorerName.setTextColor(Color.BLACK);
        // alternate row shading
        if ((position % 2)==1) {
            // Odd positions, starting with the first team at position 1, get gray 232 and even
            // ones white; either call also replaces a header drawable left on a reused view.
            mView.setBackgroundColor(Color.rgb(232,232,232));
        } else {
            mView.setBackgroundColor(Color.rgb(255,255,255));
        }
        return mView;
    }
    /**
     * Affects only rows inflated after the call, so set it before the list creates its rows.
     */
    public void setCompactLayout(boolean compact) {
        this.compactLayout = compact;
    }
}
