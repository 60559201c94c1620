/*
 * Lists a roster in a grid followed by one extra placeholder row, and lets the caller narrow the
 * shown players with a case-insensitive text filter. The constructor copies all players into
 * filteredPlayers, and filter rebuilds that copy from the full list; getCount, getItem, getItemId
 * and getView read only the filtered copy. In lineup mode each player row adds base and
 * batting-position details from the BaseBallGameController singleton's offense field and lineup
 * managers. Otherwise only the name is filled in.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;
import java.util.UUID;

public class CustomRosterAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;

	private ArrayList<BaseBallPlayer> players;
	/**
	 * These are the rows actually shown; the full players list is read again only when filter gets
	 * a non-null query.
	 */
	private ArrayList<BaseBallPlayer> filteredPlayers = new ArrayList<BaseBallPlayer>();

	BaseBallGameController gameManager = null;
	/**
	 * When false, getView skips every game-state lookup and the status text stays empty.
	 */
	boolean isLineupMode = true;

	public CustomRosterAdapter(Context context, ArrayList<BaseBallPlayer> players, boolean isLineupMode) {
		this.context = context;
		this.filteredPlayers.addAll(players);
		this.players = players;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		gameManager = BaseBallGameController.getInstance();

		this.isLineupMode = isLineupMode;
	}


	public void filter(String query) {

		// A null query leaves the current filter in place, and a blank or whitespace query
		// restores every player. Any other query keeps players whose first name, last name or
		// jersey number contains it, ignoring case. Example: "sm" becomes "SM" and matches a last
		// name containing "sm" in any case. filter itself does not call notifyDataSetChanged.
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
		// One row beyond the filtered players; the last row is the placeholder, so an empty filter
		// result still shows one row.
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

		CustomRosterViewHolder viewHolder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.customrosteradapter_grid_item, null);	
			viewHolder = new CustomRosterViewHolder();
			viewHolder.nameText =  (TextView) convertView.findViewById(R.id.customrosteradapter_grid_item_item1);
			viewHolder.statusText =  (TextView) convertView.findViewById(R.id.customrosteradapter_grid_item_item2);
			viewHolder.batPosText =  (TextView) convertView.findViewById(R.id.customrosteradapter_grid_item_item3);
			viewHolder.swapText =  (TextView) convertView.findViewById(R.id.customrosteradapter_grid_item_item4);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CustomRosterViewHolder) convertView.getTag();	
		}

		BaseBallPlayer player = (BaseBallPlayer) getItem(position);


		// Placeholder row shows only the swap text; all visibilities are set in both branches
		// because views are recycled.
		if (player.getPlayerID() ==  -100) {
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.GONE);
			viewHolder.batPosText.setVisibility(View.GONE);
			viewHolder.swapText.setVisibility(View.VISIBLE);

		}
		else {

			viewHolder.swapText.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.batPosText.setVisibility(View.VISIBLE);
			int base = -1;
			int origbase = -1;

			BaseBallTeamLineup teamLineup = null;
			
			// Lookups run only in lineup mode; otherwise base, origbase and batPos stay -1.
			if (this.isLineupMode) {
				base = gameManager.getOffenseFieldFor((UUID) null).getBaseOfPlayer(player.getPlayerID());
				origbase = gameManager.getOffenseFieldFor((UUID) null).getBaseOfOrigPlayer(player.getPlayerID());
				BaseBallTeamLineupMgr teamLineupMgr = gameManager.getLineupMgr(player.getTeamID());
				teamLineup = teamLineupMgr.getLineupForPlayer(player.getPlayerID());
			}
			
			int batPos = -1;

			if (teamLineup != null) {
				batPos = teamLineup.getBattingPos();
			}


			String playerName = player.getFirstName() +  " " + player.getLastName();

			if (!player.getJerseyNumber().equals("")) {
				playerName = "#" + player.getJerseyNumber() + ", " + playerName;
			}


			viewHolder.nameText.setText(playerName);

			String displString = "";

			if (this.isLineupMode) {
				// A player counts as in the lineup when the original-player base is >= 0 or the
				// batting position is positive. Such rows get " Swap" and all others get " Subst".
				if (origbase >=0 || batPos > 0) { 

					viewHolder.batPosText.setText(" Swap");

					if (base >= 0) {
						// Status combines base and batting position. Base 2 with batPos 5 gives
						// the base ordinal plus ", Bats at 5"; batPos 5 alone gives "Bats at 5"; a
						// base alone gives just the ordinal.
						String origBaseString = StreamUtils.getOrdinalForBase(base) ;
						displString = origBaseString;
					}


					if (batPos > 0 && base >= 0) {

						displString += ", Bats at " + batPos;
					}
					else if (batPos > 0) {
						displString = "Bats at " +batPos;
					}
				}
				else {
					if (base >= 0) {
						// Players outside the lineup show the raw base number, not the ordinal,
						// e.g. "Runner on base 2".
						displString = "Runner on base " + base;
					}

					viewHolder.batPosText.setText(" Subst");
				}
			}

			// Status is always written, so a recycled view never keeps an old row's status.
			viewHolder.statusText.setText(displString);

		}  

		return convertView;
	}





}
