/*
 * Shows a team pitching table whose first row is a fixed header and whose later rows are the
 * caller's teams, so each position is one past the team's index. getView inflates one row layout
 * for both kinds of row and caches the seven TextViews in a PitchingRowHolder tag. It sets text,
 * text color and background on every call, because a recycled view may come from either kind of
 * row.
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

public class TeamPitchingAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<BaseBallTeam> teams;
  private LayoutInflater inflater;
  /**
   * Not read: either setting inflates the same row layout.
   */
  private boolean headerEnabled = false;

  private int[] stripeColors = {0x30ff0000,0x300000ff};


  public TeamPitchingAdapter(Context context, ArrayList<BaseBallTeam> teams) {
    this.context = context;
    this.teams = teams;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  @Override
  public int getCount() {
    // One extra row holds the header, so an empty team list still gives a count of 1.
    return teams.size() + 1;
  }

  @Override
  public Object getItem(int i) {
    // Position 0 is the header, so it has no item (null) and id 0; position 3 maps to
    // teams.get(2).
    return (i == 0) ? null : teams.get(i - 1);
  }

  @Override
  public long getItemId(int i) {
    return (i == 0) ? 0 : Long.valueOf(teams.get(i - 1).getTeamID());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {


    System.out.println("getView " + position + " " + convertView);

    int colorIndex = position % stripeColors.length;

    PitchingRowHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.teamsstatpitchinglist_grid_item, null);
      holder = new PitchingRowHolder();
      holder.teamName = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_teammname);
      holder.inningsPitched = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_ip);
      holder.hits = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_hits);
      holder.walks = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_bb);
      holder.strikeouts = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_so);
      holder.homeRuns = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_hr);
      holder.runs = (TextView) convertView.findViewById(R.id.teamsstatpitchinglist_grid_item_runs);
      convertView.setTag(holder);
    } else {
      holder = (PitchingRowHolder) convertView.getTag();
    }

    // The header gets column labels, white text and the dark red drawable as its background.
    if (position == 0) {
      holder.teamName.setText("Team");
      holder.inningsPitched.setText("IP");
      holder.hits.setText("H");
      holder.strikeouts.setText("SO");
      holder.walks.setText("BB");
      holder.runs.setText("R");
      holder.homeRuns.setText("HR");

      holder.teamName.setTextColor(0xffffffff);
      holder.inningsPitched.setTextColor(0xffffffff);
      holder.hits.setTextColor(0xffffffff);
      holder.strikeouts.setTextColor(0xffffffff);
      holder.walks.setTextColor(0xffffffff);
      holder.runs.setTextColor(0xffffffff);
      holder.homeRuns.setTextColor(0xffffffff);

      convertView.setBackgroundColor(0x00000000);
      convertView.setBackgroundResource(R.drawable.shape_darkred_rectangle);
    } else {
      // position - 1 undoes the header offset. Data rows then alternate grey and white by
      // position, so the first team (position 1) is grey and the second is white.
      BaseBallTeam team = teams.get(position - 1);
      holder.teamName.setText(team.getTeamFullName());
      holder.inningsPitched.setText(String.valueOf(team.getPtStat().innPitched.getComplexWholeNumber()));
      holder.hits.setText(String.valueOf(team.getPtStat().hits));
      holder.strikeouts.setText(String.valueOf(team.getPtStat().so));
      holder.walks.setText(String.valueOf(team.getPtStat().bb));
      holder.runs.setText(String.valueOf(team.getPtStat().runs));
      holder.homeRuns.setText(String.valueOf(team.getPtStat().hr));

      // Black text resets cells that may still be white from when this view last showed the
      // header.
      holder.teamName.setTextColor(0xff000000);
      holder.inningsPitched.setTextColor(0xff000000);
      holder.hits.setTextColor(0xff000000);
      holder.strikeouts.setTextColor(0xff000000);
      holder.walks.setTextColor(0xff000000);
      holder.runs.setTextColor(0xff000000);
      holder.homeRuns.setTextColor(0xff000000);

      //alternate color row view for even/odd
      if (position % 2 == 1) {
        convertView.setBackgroundColor(Color.rgb(232, 232, 232));
      } else {
        convertView.setBackgroundColor(Color.rgb(255, 255, 255));
      }
    }
    return convertView;

  }

  public void setHeaderEnabled(boolean enable) {
    headerEnabled = enable;
  }

}
