/*
 * Lists a team's players for defensive changes in a grid, with a trailing placeholder row and a
 * case-insensitive text filter. Rows come from filteredPlayers, a copy of the full list that
 * filter rebuilds, so count, items and IDs all follow the current filter. For each player row,
 * getView reads the fielding position from the defense field passed to the constructor and the
 * batting position from the player's team lineup manager. It labels the row "Swap" when the player
 * holds a fielding position and "Subst" otherwise.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;

public class DefenseRosterAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;

	private ArrayList<BaseBallPlayer> players;
	private ArrayList<BaseBallPlayer> filteredPlayers = new ArrayList<BaseBallPlayer>();

	BaseBallGameController gameManager = null;
	/**
	 * Supplies fielding positions; getView treats a value >= 0 as a position held on the field.
	 */
	private BaseBallDefenseField defenseField = null;

	public DefenseRosterAdapter(Context context, ArrayList<BaseBallPlayer> players, BaseBallDefenseField defenseField) {
		this.context = context;
		this.filteredPlayers.addAll(players);
		this.players = players;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		gameManager = BaseBallGameController.getInstance();


		this.defenseField = defenseField;
	}


	public void filter(String query) {

		// Null leaves the filter unchanged, and blank restores all players. Anything else matches
		// first name, last name or jersey number as an uppercase substring. Example: query "2"
		// keeps jersey numbers 2, 12 and 22.
		if (query == null) {

		} else if (query != null && query.trim().equals("")) {

			this.filteredPlayers.clear();
			this.filteredPlayers.addAll(players);
		}

		else {
			this.filteredPlayers.clear();

			query = query.toUpperCase();

			for (BaseBallPlayer player: players) {

				if (player.getFirstName().toUpperCase().contains(query) || player.getLastName().toUpperCase().contains(query) || player.getJerseyNumber().toUpperCase().contains(query)) {
					this.filteredPlayers.add(player);
				}
			}

		}


	}

	@Override
	public int getCount() {
		// The extra last row is the placeholder handled in getView.
		return this.filteredPlayers.size()+1;
	}

	@Override
	public Object getItem(int position) {
		if (position < this.filteredPlayers.size()) {
			BaseBallPlayer player = this.filteredPlayers.get(position);
			return player;
		}
		else {
			return new BaseBallPlayer("", "", "", -100, -100, -100);
		}
	}

	@Override
	public long getItemId(int position) {
		if (position < this.filteredPlayers.size()) {
			return this.filteredPlayers.get(position).getPlayerID();
		}
		else {
			return -100;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup pa) {

		DefenseRosterViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.defenseroster_grid_item, null);	
			viewHolder = new DefenseRosterViewHolder();
			viewHolder.nameText =  (TextView) convertView.findViewById(R.id.defenseroster_grid_item_item1);
			viewHolder.statusText =  (TextView) convertView.findViewById(R.id.defenseroster_grid_item_item2);
			viewHolder.positionText =  (TextView) convertView.findViewById(R.id.defenseroster_grid_item_item3);
			viewHolder.swapText =  (TextView) convertView.findViewById(R.id.defenseroster_grid_item_item4);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (DefenseRosterViewHolder) convertView.getTag();	
		}

		BaseBallPlayer player = (BaseBallPlayer) getItem(position);

		// Placeholder row shows only the swap text; both branches set every visibility so recycled
		// views switch cleanly.
		if (player.getPlayerID() ==  -100) {
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.GONE);
			viewHolder.positionText.setVisibility(View.GONE);
			viewHolder.swapText.setVisibility(View.VISIBLE);

		}
		else {

			viewHolder.swapText.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.positionText.setVisibility(View.VISIBLE);

			int fieldingPos = this.defenseField.getFieldingPosOfPlayer(player.getPlayerID());


			BaseBallTeamLineupMgr teamLineupMgr = gameManager.getLineupMgr(player.getTeamID());

			BaseBallTeamLineup teamLineup = teamLineupMgr.getLineupForPlayer(player.getPlayerID());


			// Stays -1 when the player has no lineup entry, which leaves out the "Bats at" part.
			int batPos = -1;

			if (teamLineup != null) {
				batPos = teamLineup.getBattingPos();
			}


			String playerName = player.getFirstName() +  " " + player.getLastName();

			if (!player.getJerseyNumber().equals("")) {
				playerName = "#" + player.getJerseyNumber() + ", " + playerName;
			}


			String displString = "";

			if (batPos > 0) {

				displString = "Bats at " + batPos;
			}


			viewHolder.nameText.setText(playerName);

			// Status joins the position name and the batting slot. Fielding position 6 with batPos
			// 2 gives the name stored for 6 in StreamUtils.positionNames followed by ", Bats at
			// 2"; without a batting slot only the name is shown.
			if (fieldingPos >= 0) {
				if (!displString.equals("")) {
					displString = StreamUtils.positionNames.get(fieldingPos) + ", " + displString;
				}
				else {
					displString = StreamUtils.positionNames.get(fieldingPos);
				}

				viewHolder.positionText.setText("Swap");
			}
			else {
				// Players without a fielding position are offered as substitutes; their status is
				// "Bats at N" or empty.
				viewHolder.positionText.setText("Subst");
			}

			viewHolder.statusText.setText(displString);

		}  

		return convertView;
	}





}
