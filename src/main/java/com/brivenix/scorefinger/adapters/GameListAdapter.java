/*
 * Shows a list of games, where each game is a map of string values and gets one row. getView
 * inflates the row layout only when no recycled view is passed in. It stores a GameViewHolder as
 * the view's tag and, on every call, refills the six text fields from the map at that position.
 * The adapter keeps the caller's list rather than a copy, so changes to it appear once the list
 * view refreshes.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GameListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> games;
	private LayoutInflater inflater;


	public GameListAdapter(Context context, ArrayList<HashMap<String, Object>> games){
		    this.context = context;
		    this.games = games;
		    // The inflater is looked up once here and reused for every new row in getView.
		    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
		
	@Override
	public int getCount(){
		return games.size();
	}

	@Override
	public Object getItem(int i){
		return games.get(i);
	}

	@Override
	public long getItemId(int i){
		// The id is stored as text under "GameID" and parsed, so "42" gives 42. A non-numeric
		// value throws NumberFormatException, and a value that is not a String throws
		// ClassCastException.
		String id = (String)games.get(i).get("GameID");
		return Long.valueOf(id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		HashMap<String,Object> game = games.get(position);

		System.out.println("getView " + position + " " + convertView);

		GameViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout attributes on the XML root are not
            // applied to this view.
            convertView = inflater.inflate(R.layout.trackgameslist_grid_item, null);
            holder = new GameViewHolder();
            holder.team1Name =  (TextView)convertView.findViewById(R.id.gamelist_grid_item_team1);
            holder.team1Runs = (TextView)convertView.findViewById(R.id.gamelist_grid_item_team1sc);
            holder.team2Name =  (TextView)convertView.findViewById(R.id.gamelist_grid_item_team2);
            holder.team2Runs =  (TextView)convertView.findViewById(R.id.gamelist_grid_item_team2sc);
            holder.gameDate = (TextView)convertView.findViewById(R.id.gamelist_grid_item_dt);
            holder.scorerName =  (TextView)convertView.findViewById(R.id.gamelist_grid_item_scorer);
            convertView.setTag(holder);
        }
            else {
                holder = (GameViewHolder) convertView.getTag();
        }

		// Every field is set on every call because a recycled view still shows the previous row's
		// text; each value must be a String or the cast fails.
		holder.team1Runs.setText((String)game.get("Team1Runs"));
		holder.team2Runs.setText((String)game.get("Team2Runs"));
		holder.team1Name.setText((String)game.get("Team1ShortName"));
		holder.team2Name.setText((String)game.get("Team2ShortName"));
		holder.gameDate.setText((String)game.get("GameDate"));
		holder.scorerName.setText((String)game.get("ScorerFName"));
		

		return convertView;

	}

}
