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

import java.util.Hashtable;
import java.util.UUID;

/**
 * Row 0 is a caption row showing firstRowText. The rows after it come from the team's batting
 * order, looked up by id in playersById.
 */
public class LineupAdapter extends BaseAdapter {  
	BaseBallGameController dataManager = null;
	BaseBallTeamLineupMgr lineupManager = null;
	private int teamId = -1;
    private Context context;
    String firstRowText = "";
    private LayoutInflater inflater;	// required to inflate for each "Item View"
    
    private Hashtable<Integer, BaseBallPlayer> playersById;
    
    // constructor
    public LineupAdapter(Context myContext, Hashtable<Integer, BaseBallPlayer> inPlayers, int inTeamId, String inFirstRowText) {
    	context = myContext;
        playersById = inPlayers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        dataManager = BaseBallGameController.getInstance();      
    	// The lineup manager is resolved once for the constructor's team id; getCount and getItem
    	// read that team's order.
    	lineupManager = dataManager.getLineupMgr(inTeamId);
    	firstRowText = inFirstRowText;
    	teamId = inTeamId;
    }
    
    // abstract function implementations

	@Override public int getCount() { return lineupManager.getBattingOrder().size() + 1; }	// one extra for the first row
	
	@Override
	public Object getItem(int position) {
		if (position > 0) {
			// The batting order is keyed by batting position from 1, so row n after the caption
			// row is position n. An id missing from playersById returns null, and getView then
			// fails on it.
			return playersById.get(lineupManager.getBattingOrder().get(position));
		}
		else {
			// Player id -100 marks the caption row for getView.
			return new BaseBallPlayer("", "", "", -100, -100, -100);
		}
	}

	@Override
	public long getItemId(int position) {
		if (position > 0) { 
			return lineupManager.getBattingOrder().get(position);
		}
		else {
			return -100;
		}		
	}
	
	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		LineupViewHolder viewHolder;
		
        if(convertView == null){
        	// this is the first time that we will display this particular card, so we are generating the layout
        	convertView = inflater.inflate(R.layout.tblineupadapter_grid_item, null);
            
            // setup the layout in particular with some extra convenience
            viewHolder = new LineupViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.playername);
            viewHolder.positionView = (TextView)convertView.findViewById(R.id.playerpos);
            convertView.setTag(viewHolder);
        }
        else{	// we are recycling from prev loop where we had created this object
            viewHolder = (LineupViewHolder)convertView.getTag();     	        
        }

        // bind the data to the card view
        BaseBallPlayer curPlayer = (BaseBallPlayer)getItem(position);
        if (curPlayer.getPlayerID() == -100) {
        	// first row shows the supplied text
			viewHolder.nameView.setText(firstRowText);
			viewHolder.positionView.setText("");
        }
        else {
        	// A result of 0 or more from getBaseOfPlayer is treated as the player being on base.
        	int posBase = dataManager.getOffenseFieldFor((UUID) null).getBaseOfPlayer(curPlayer.getPlayerID());
        	BaseBallTeamLineup curLineup = dataManager.getLineupMgr(curPlayer.getTeamID()).getLineupForPlayer(curPlayer.getPlayerID());
        	int slot = -1;
        	if (curLineup != null) {
        		slot = curLineup.getBattingPos();
        	}
        	
        	// bind player to displayed items
    		String curPlayer2 = curPlayer.getFirstName() + " " + curPlayer.getLastName();
    		if (!curPlayer.getJerseyNumber().equals("")) { curPlayer2 = "#" + curPlayer.getJerseyNumber() + ", " + curPlayer2; }
			viewHolder.nameView.setText(curPlayer2);
			// positionView is set only in this branch, so on a recycled row that fails the check,
			// earlier text stays. An on-base player with no lineup shows "-1".
			if (posBase >= 0 || slot > 0) {
				viewHolder.positionView.setText("    " + slot);
			}
        }
        
		return convertView;		
	}	
	
}
