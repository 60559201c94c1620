/*
 * Lists teams from the caller's list in rows inflated from a layout, reusing recycled rows through
 * a TeamViewHolder tag. Each row shows the short and full names, the scorer text and a marker. The
 * marker's value depends on the mode passed to the constructor.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class TeamListAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<BaseBallTeam> teams;
	private LayoutInflater inflater;
    BaseBallGameController session = null;

	private String mode = "";

	public TeamListAdapter2(Context context, ArrayList<BaseBallTeam> teams, String mode){
		    this.context = context;
		    this.teams = teams;
		    this.mode=mode;
		    // The inflater is looked up once and reused for every new row.
		    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    session = BaseBallGameController.getInstance();

	 
	}

		
	@Override
	public int getCount(){
		return teams.size();
	}

	@Override
	public Object getItem(int i){
		return teams.get(i);
	}

	@Override
	public long getItemId(int i){
		BaseBallTeam baseballteam = teams.get(i);
		// Row ids are the team's web team id rather than its position.
		return baseballteam.getWebTeamID();	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		TeamViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trackteams_grid_item, null);
            holder = new TeamViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.item1);
            holder.scorerText = (TextView)convertView.findViewById(R.id.item2);
            holder.markerText = (TextView)convertView.findViewById(R.id.item3);
            convertView.setTag(holder);
        }
            else {
                holder = (TeamViewHolder) convertView.getTag();
        }


		BaseBallTeam team = (BaseBallTeam)getItem(position);

		// In "SEARCH" mode every row gets "+". Otherwise "X" marks teams whose role is "F", and
		// other teams get an empty marker, which also clears a marker left on a recycled view.
		// getRole() must not return null here.
		if(mode.equals("SEARCH")){
				holder.markerText.setText("+");
		} else {
			
			if(team.getRole().equals("F")) {
				holder.markerText.setText("X");
			} else {
				holder.markerText.setText("");
			}
			
		}
		
		
		// Joins the two names with a comma, e.g. short name "ABC" and full name "Alpha Club" give
		// "ABC, Alpha Club".
		holder.nameText.setText(team.getTeamShortName() + ", " + team.getTeamFullName());
		holder.scorerText.setText("Scorer : " + team.getScorerFN());
		
		return convertView;

	}


}
