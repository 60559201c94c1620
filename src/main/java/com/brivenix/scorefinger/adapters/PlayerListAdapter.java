/*
 * Shows every player of a list in a grid, one row per player with no extra rows. The list position
 * is used directly for items and IDs, and getView fills a jersey cell and a name cell through a
 * recycled view holder.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BaseBallPlayer> players;


    public PlayerListAdapter(Context context, ArrayList<BaseBallPlayer> players) {
        this.context = context;
        this.players = players;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        
    }


    @Override
    public int getCount() {
	// The count is exactly the list size, so an empty list shows no rows.
	return this.players.size();
    }

    @Override
    public Object getItem(int position) {
        return this.players.get(position);
    }

    @Override
    public long getItemId(int position) {

        return players.get(position).getPlayerID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	BaseBallPlayer player = this.players.get(position);
    	PlayerListViewHolder viewHolder = null;

    	if (convertView == null)
    	{
    		convertView = inflater.inflate(R.layout.playerlist_grid_item, null);	
    		viewHolder = new PlayerListViewHolder();
    		viewHolder.jerseyText = (TextView) convertView.findViewById(R.id.playerlist_grid_item_item1);
    		viewHolder.nameText = (TextView) convertView.findViewById(R.id.playerlist_grid_item_item2);
    		convertView.setTag(viewHolder);
    	}
    	else
    	{
    		viewHolder = (PlayerListViewHolder) convertView.getTag();	
    	}			

    	String inactiveString = "";

    	// Players whose status string is "I" get " (Disabled)" after the name, e.g. "First Last
    	// (Disabled)".
    	if (player.getSt().equals("I")) {
    		inactiveString = " (Disabled)";
    	}

    	
    	String playerDispName = player.getFirstName() + " " + player.getLastName() + inactiveString;
    	viewHolder.nameText.setText(playerDispName);
    	
    	String jerseyNum = player.getJerseyNumber() ;
    	// The "#" is added even when the jersey number is empty.
    	viewHolder.jerseyText.setText("#" + jerseyNum);

    	return convertView;
    }

  
    
}
