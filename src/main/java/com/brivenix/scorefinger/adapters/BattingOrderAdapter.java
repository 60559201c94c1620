/*
 * Feeds a grid with one row per entry of a team's batting order plus a trailing "Add More Batters"
 * row. Players come from the supplied ID-keyed table, and live game state comes from the
 * BaseBallGameController singleton. getItem turns a row position into a player, or into a
 * placeholder player built with -100 values for the last row; getView tells the two apart through
 * getPlayerID() == -100. Player rows combine the offense field's base data and the player's lineup
 * entry into a status text, a batting-position cell and a background highlight. Whether the team
 * is on offense, and which defensive batter is next, are read once in the constructor.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.Hashtable;
import java.util.UUID;

public class BattingOrderAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Players keyed by player ID; getItem looks up here the IDs it reads from the batting order,
	 * and Hashtable.get returns null for an ID that is absent.
	 */
	private Hashtable<Integer,BaseBallPlayer> players;
	
	BaseBallGameController gameManager = null;
	BaseBallTeamLineupMgr lineupMgr = null;

	private int teamID = -1;
	/**
	 * Chosen once in the constructor: true when the offense field's team ID equals this adapter's
	 * team. Later changes of side are not picked up by this instance.
	 */
	private boolean isOffense = false;
	/**
	 * Next defensive batter's position, read only when isOffense is false; it stays -1 on offense.
	 */
	private int currentBatPos = -1;
	private LabeledValue layoutSettings;
	
	@SuppressWarnings("static-access")
	public BattingOrderAdapter(Context context, Hashtable<Integer,BaseBallPlayer> players, int teamID,LabeledValue layoutSettings) {
		this.context = context;
		this.players = players;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		gameManager = BaseBallGameController.getInstance();

		this.lineupMgr = gameManager.getLineupMgr(teamID); 
		this.teamID = teamID;
		this.layoutSettings = layoutSettings;
		
		// The result picks the highlight mode getView uses: base value on offense, batting
		// position on defense.
		if (this.gameManager.getOffenseFieldFor((UUID) null).getOffenseTeamID() == teamID) {
			this.isOffense = true;
		}
		else {
			this.isOffense = false;
			this.currentBatPos = this.gameManager.getNextDefenseBatter();
		}
	}

	
	@Override
	public int getCount() {

		// One row more than the batting order holds; the extra last row is the add-batters row.
		// Example: 9 batters give a count of 10, with rows 0-8 holding players and row 9 the add
		// row.
		return this.lineupMgr.getBattingOrder().size()+1 ;
	}

	@Override
	public Object getItem(int position) {
		// Row p maps to batting-order entry p + 1, so row 0 reads the player stored under 1; any
		// row past the last entry gets the placeholder.
		if (position <= this.lineupMgr.getBattingOrder().size()-1) {
			int id = this.lineupMgr.getBattingOrder().get(position + 1);

			return players.get(id);
		}
		else {
			return new BaseBallPlayer("", "", "", -100, -100, -100);
		}
	}

	@Override
	public long getItemId(int position) {
		// Uses the same row mapping as getItem; the add row reports ID -100.
		if (position <= this.lineupMgr.getBattingOrder().size()-1) {
			return this.lineupMgr.getBattingOrder().get(position + 1);
		}
		else {
			return -100;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup pa) {

		
		BattingOrderViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Holder lookups, the add text and font sizes are set only when a view is first
			// inflated; recycled views keep them through the tag.
			convertView = inflater.inflate(R.layout.lineupadapter_grid_item, null);	
			viewHolder = new BattingOrderViewHolder();
			viewHolder.nameText =  (TextView) convertView.findViewById(R.id.item1);
			viewHolder.statusText =  (TextView) convertView.findViewById(R.id.item2);
			viewHolder.batPosText =  (TextView) convertView.findViewById(R.id.item3);
			viewHolder.addText =  (TextView) convertView.findViewById(R.id.item4);
			viewHolder.addText.setText("Add More Batters");
			
			// Smaller text applies only when the label is exactly "LAND2PANE", and it is set once
			// per inflated view.
			boolean currentLayoutType = this.layoutSettings.getLabel().equals("LAND2PANE");
			
			if (currentLayoutType)
			{
				viewHolder.nameText.setTextSize(12);
				viewHolder.statusText.setTextSize(12);
				viewHolder.batPosText.setTextSize(12);
				viewHolder.addText.setTextSize(14);
			}
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (BattingOrderViewHolder) convertView.getTag();	
		}

		BaseBallPlayer player = (BaseBallPlayer) getItem(position);

		// Placeholder row shows only the add text. Each branch sets all four visibilities because
		// a recycled view may come from the other kind of row.
		if (player.getPlayerID() ==  -100) {
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.GONE);
			viewHolder.batPosText.setVisibility(View.GONE);
			viewHolder.addText.setVisibility(View.VISIBLE);

			convertView.setBackgroundColor(Color.WHITE);
		}
		else {

			viewHolder.addText.setVisibility(View.GONE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.batPosText.setVisibility(View.VISIBLE);

			// Only values >= 0 are treated as a base by the tests below.
			int base = gameManager.getOffenseFieldFor((UUID) null).getBaseOfPlayer(player.getPlayerID());

			// The lineup manager is chosen by the player's own team, not by this adapter's teamID.
			// A null lineup entry leaves batPos at -1.
			BaseBallTeamLineupMgr teamLineupMgr = gameManager.getLineupMgr(player.getTeamID());

			BaseBallTeamLineup teamLineup = teamLineupMgr.getLineupForPlayer(player.getPlayerID());

			int batPos = -1;

			if (teamLineup != null) {
				batPos = teamLineup.getBattingPos();
			}


			String playerName = player.getFirstName() +  " " + player.getLastName();

			// A non-empty jersey number is put in front of the name: jersey 7 gives "#7, First
			// Last".
			if (!player.getJerseyNumber().equals("")) {
				playerName = "#" + player.getJerseyNumber() + ", " + playerName;
			}


			viewHolder.nameText.setText(playerName);

			String displString = "";

			// Status precedence: the player's own base wins, then a runner standing in for this
			// player, then the skip flag. A player with neither a base nor a positive batting
			// position gets an empty status and " Subst".
			if (base >= 0 ||  batPos > 0) {
				if (base >= 0) {
					displString = StreamUtils.getOrdinalForBase(base);
				}
				else {
					if (teamLineup != null && teamLineup.getRunnerID() > 0) {
						// the base of the original player replaces the base used for highlighting below
						base = gameManager.getOffenseFieldFor((UUID) null).getBaseOfOrigPlayer(player.getPlayerID());

						if (base > 0) {
							// The runner shown is whoever stands on the original player's base,
							// resolved against this adapter's team; if no player is found, the
							// status stays empty.
							int runnerID = gameManager.getOffenseFieldFor((UUID) null).getPlayerIDForBaseNum(base);
							BaseBallPlayer playerObj = gameManager.getGame().getTeam(this.teamID).getPlayerForID(runnerID);

							if (playerObj != null) {
								displString =  "Runner " + playerObj.getShortenedDisplName() + " on " + StreamUtils.getOrdinalForBase(base);
							}
						}
					} else if(teamLineup != null && teamLineup.getSkipBatter().equals("Y")) {
						displString =  "skip";
					}

				}

				// The batting position is padded with four spaces, e.g. "    3".
				viewHolder.batPosText.setText("    " + batPos);

			}
			else {
				displString = "";
				viewHolder.batPosText.setText(" Subst");
			}

			// On offense a row is grey when its base value is 0, which after the runner branch can
			// be the original player's base. On defense a row is grey when its batting position
			// equals the next defensive batter read in the constructor.
			if (isOffense) {
				if (base == 0) {
					convertView.setBackgroundColor(Color.LTGRAY);
				}
				else {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			// DEFENSE LOGIC FOR HIGHLIGHTING - if we are on the defense
			else {
				if (batPos > 0 && batPos == currentBatPos) {
					convertView.setBackgroundColor(Color.LTGRAY);
				} else {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			
			// MARK PLAYER IN RED if SKIPPED
			if (teamLineup != null && teamLineup.getSkipBatter().equals("Y")) {
				viewHolder.statusText.setTextColor(Color.RED);
				viewHolder.batPosText.setBackgroundColor(Color.RED);
			}
			else {
				viewHolder.batPosText.setBackgroundColor(Color.BLACK);
				viewHolder.statusText.setTextColor(Color.BLACK);

			}
			
			viewHolder.statusText.setText(displString);

    	}  

		return convertView;
	}

	public int getTeamID() {
		return teamID;
	}


	public Hashtable<Integer, BaseBallPlayer> getPlayers() {
		return players;
	}

	
	



}
