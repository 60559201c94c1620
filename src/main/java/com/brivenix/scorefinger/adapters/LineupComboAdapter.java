/*
 * Shows a team's lineup entries in a list followed by an "Add From Roster" row. setLineupData
 * stores the ID-keyed players, replaces the lineup list with the manager's entries and sorts them;
 * until it runs, the adapter shows only the add row. Each row position maps to the sorted lineup
 * entry at that index, and that entry's player ID is looked up in the players table. getView then
 * shows the player's batting position, full display name and fielding position name.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class LineupComboAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private Hashtable<Integer, BaseBallPlayer> players;
	/**
	 * Sorted lineup entries; row order follows this list, not the lineup table.
	 */
	private ArrayList<BaseBallTeamLineup> lineups = new ArrayList<BaseBallTeamLineup>();

	private int teamID;
	private LabeledValue layoutSettings;

	public LineupComboAdapter(Context context,LabeledValue layoutSettings) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutSettings = layoutSettings;
	}

	@SuppressWarnings("unchecked")
	public void setLineupData(Hashtable<Integer, BaseBallPlayer> players, BaseBallTeamLineupMgr teamLineupMgr) {

		this.players = players;
		lineups.clear();
		// The list is cleared first so that repeated calls replace it rather than append to it.
		// Sorting uses the lineup entries' natural ordering.
		lineups.addAll(teamLineupMgr.getLineupTable().values());
		Collections.sort(lineups);

		this.teamID = teamLineupMgr.getTeamID();
	}


	@Override
	public int getCount() {
		// One extra row for the add-from-roster entry, so with no lineups the count is 1.
		int count = lineups.size()+1;
		System.out.println("============= count =" + count);
		return lineups.size()+1 ;
	}

	@Override
	public Object getItem(int position) {
		// Rows past the last lineup entry give the placeholder; a player ID missing from players
		// gives null.
		if (position <= lineups.size()-1) {
			int playerID = lineups.get(position).getPlayerID();
			return players.get(playerID);
		}
		else {
			return new BaseBallPlayer("", "", "", -100, -100, -100);
		}
	}

	@Override
	public long getItemId(int position) {
		if (position <= lineups.size()-1) {
			return lineups.get(position).getPlayerID();
		}
		else {
			return -100;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup pa) {

		
		LineupComboViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.lineupcomboadapter_list_item, null);	
			viewHolder = new LineupComboViewHolder();
			viewHolder.nameText =  (TextView) convertView.findViewById(R.id.item1);
			viewHolder.fieldText =  (TextView) convertView.findViewById(R.id.item2);
			viewHolder.batPosText =  (TextView) convertView.findViewById(R.id.batpos);
			viewHolder.addText =  (TextView) convertView.findViewById(R.id.item4);
			viewHolder.addText.setText("Add From Roster");
			
			// The two-pane landscape label shrinks the fonts once per inflated view.
			boolean currentLayoutType = this.layoutSettings.getLabel().equals("LAND2PANE");
			
			if (currentLayoutType)
			{
				viewHolder.nameText.setTextSize(12);
				viewHolder.fieldText.setTextSize(12);
				viewHolder.batPosText.setTextSize(12);
				viewHolder.addText.setTextSize(14);
			}
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (LineupComboViewHolder) convertView.getTag();	
		}

		BaseBallPlayer player = (BaseBallPlayer) getItem(position);

		if (player.getPlayerID() ==  -100) {
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.fieldText.setVisibility(View.GONE);
			viewHolder.batPosText.setVisibility(View.GONE);
			viewHolder.addText.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.addText.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.fieldText.setVisibility(View.VISIBLE);
			viewHolder.batPosText.setVisibility(View.VISIBLE);

			// The batting position comes from the player object, not the lineup entry. A value of
			// 0 or less leaves the cell empty, which clears any value a recycled view held.
			int bat_order = player.getBattingPosition();

			if (bat_order > 0) {
				viewHolder.batPosText.setText(Integer.toString(bat_order));
			}
			else {
				viewHolder.batPosText.setText("");
			}


			String playerName = player.getFullDisplName();

			viewHolder.nameText.setText(playerName);


			String fieldingPos = "";

			// Only positive fielding positions are looked up, and a missing name maps to an empty
			// string, so the cell is always reset.
			if (player.getFieldingPosition() > 0) {
				fieldingPos =  StreamUtils.positionNames.get(player.getFieldingPosition());

				if (fieldingPos == null) {
					fieldingPos = "";
					
				}
			}
			
			viewHolder.fieldText.setText(fieldingPos);
			
		}  
		return convertView;
	}

	
}
