/*
 * Backs an ExpandableListView of players currently on the field, grouped by the outer list of the
 * players argument. Group 0 is treated as offense, and each of its players shows the base they
 * occupy per offenseField. Every other group is treated as defense, showing the player's fielding
 * position per defenseField. Child rows are inflated from onfieldplayerslistitem_child and cache
 * their TextViews in an OnFieldPlayerViewHolder tag. Group headers force their group open as they
 * are drawn. The screenConfig label "LAND2PANE" shrinks child text.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;

public class OnFieldPlayersAdapter  extends BaseExpandableListAdapter {
	private Context context;

	ArrayList<ArrayList<BaseBallPlayer>> players;
	BaseBallGameController manager = null;
	BaseBallTeamLineupMgr lineupMgr = null;
	
	private int teamIndex  = -1;
	private LabeledValue screenConfig;

	private BaseBallOffenseField offenseField;

	private BaseBallDefenseField defenseField;

	private LayoutInflater inflater;

	/**
	 * lineupMgr is fetched with teamIndex, which is still -1 here because field initializers run
	 * before the constructor body.
	 */
	public OnFieldPlayersAdapter(Context context,  ArrayList<ArrayList<BaseBallPlayer>> players, LabeledValue screenConfig, BaseBallOffenseField offenseField, BaseBallDefenseField defenseField) {
		this.context = context;
		this.players = players;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager = BaseBallGameController.getInstance();
		lineupMgr = manager.getLineupMgr(teamIndex);
		this.screenConfig = screenConfig;
		this.offenseField = offenseField;
		this.defenseField = defenseField;
	}	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids are player ids, so the ids come from the nested lists rather than from
		// positions.
		return this.players.get(groupPosition).get(childPosition).getPlayerID();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BaseBallPlayer cachedPlayer = this.players.get(groupPosition).get(childPosition); 
		
		OnFieldPlayerViewHolder holder;
		// The LAND2PANE text size of 12 is applied only when a row is first inflated. Recycled
		// rows already carry it because screenConfig is fixed for the adapter's lifetime.
		if (convertView == null) {
			/*
			 * Here we will generate the view layout for this row... 
			 */
			convertView = inflater.inflate(R.layout.onfieldplayerslistitem_child, null);
			holder = new OnFieldPlayerViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.item1);
			holder.positionView = (TextView)convertView.findViewById(R.id.item2);
			holder.extraView = (TextView)convertView.findViewById(R.id.item3);

			if (screenConfig.getLabel().equals("LAND2PANE"))  {
				holder.nameView.setTextSize(12);
				holder.positionView.setTextSize(12);
				holder.extraView.setTextSize(12);
			}
			
			/*
			 * get reference to each TextView and store it in the ViewHolder.
			 * the IDs here refer to the XML layouts for each row ... 
			 */
			convertView.setTag(holder);
		} else {
			holder = (OnFieldPlayerViewHolder) convertView.getTag();
		}
		
		
		// Visibility is reset on every bind so a recycled row shows all three fields whatever
		// state it was left in.
		holder.nameView.setVisibility(View.VISIBLE);
		holder.positionView.setVisibility(View.VISIBLE);
		holder.extraView.setVisibility(View.VISIBLE);
		
		
		// A non-empty jersey number is prefixed, e.g. jersey "12" with first "First" and last
		// "Last" gives "#12, First Last". An empty jersey leaves "First Last".
		String playerNameStr = cachedPlayer.getFirstName() + " " + cachedPlayer.getLastName();
		if (!cachedPlayer.getJerseyNumber().equals("")) {
			playerNameStr = "#" + cachedPlayer.getJerseyNumber() + ", " + playerNameStr;
		}
    	holder.nameView.setText(playerNameStr);

    	String offensePosStr = "";
    	
    	// For offense, a negative base from getBaseOfPlayer leaves the label empty. Otherwise the
    	// base goes through StreamUtils.getOrdinalForBase. For defense, the fielding position is
    	// used directly as an index into StreamUtils.positionLabels.
    	if (groupPosition == 0) {
    		int currPos = offenseField.getBaseOfPlayer(cachedPlayer.getPlayerID());
    		if (currPos >= 0) {
    			offensePosStr = StreamUtils.getOrdinalForBase(currPos);
    		}
    	}
    	else {
    		int currPos = defenseField.getFieldingPosOfPlayer(cachedPlayer.getPlayerID());
    		offensePosStr = StreamUtils.positionLabels.get(currPos);
    	}
    	
    	holder.positionView.setText(offensePosStr);

    	
    	
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The children counts come straight from the nested list sizes, which must match what
		// getChildView indexes.
		return this.players.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return players.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
    	// Group headers have no holder. The title TextView is looked up on every call, and a
    	// recycled header is simply retitled.
    	if (convertView == null) {
			/*
			 * Here we will generate the view layout for this row... 
			 */
			convertView = inflater.inflate(R.layout.onfieldplayerslistitem_group, null);
		}
		
		TextView groupNameView = (TextView) convertView.findViewById(R.id.onfieldplayerslisitem_group_title);
		if (groupPosition == 0) {
			groupNameView.setText("Offense Players");
		}
		else {
			groupNameView.setText("Defense Players");
		}
		
		
		// parent is cast to ExpandableListView, so this adapter must only be attached to one.
		// Calling expandGroup on each draw keeps every group open as headers appear.
		ExpandableListView lv = (ExpandableListView) parent;
		lv.expandGroup(groupPosition);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
