/*
 * Lists the server players that need a decision, one row each, where the user either creates a new
 * player or merges with a device player chosen from a spinner. The constructor fixes row order
 * from the keys of the serverPlayers map and builds the spinner choices from device players not
 * taken by non-temporary existing players. Each row's choice lives in the actions array and the
 * serverPlayers map. MergeActionListener and MergeSelectionListener update these through
 * package-private fields, and getView rebuilds each row from them. Callers read the results
 * through getActions and getMergeMap.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class PlayerMergeAdapter  extends BaseAdapter {
	
	
	private LayoutInflater inflater;
	Context context;
	/**
	 * Parallel to playerIds: null means no choice yet, 1 means create new, 2 means merge existing.
	 */
	Integer actions[];
	
	private ArrayList<Integer> playerIds = new ArrayList<Integer>(); 
	
	BaseBallGameController manager = null;
	/**
	 * Maps each server player id to the chosen device player, or to null when none is chosen; the
	 * constructor keeps the caller's map, so listener writes are visible to the caller as well.
	 */
	HashMap <Integer, BaseBallPlayer>  serverPlayers = new HashMap<Integer, BaseBallPlayer> ();
	
	/**
	 * getView reads names and jersey number from here, so every key of serverPlayers needs an
	 * entry in this table.
	 */
	Hashtable <Integer, BaseBallPlayer>  serverPlayerTable = new Hashtable<Integer, BaseBallPlayer> ();
	
	
	ArrayList<BaseBallPlayer> devicePlayers = new ArrayList<BaseBallPlayer>(); // all players on the device
	HashMap<Integer, BaseBallPlayer> existingPlayers = new HashMap<Integer, BaseBallPlayer>(); // existing players
	/**
	 * Only existing players whose type is not "T" go here, and these are left out of the spinner.
	 */
	HashMap<Integer, BaseBallPlayer> takenPlayers = new HashMap<Integer, BaseBallPlayer>(); // players taken (temps excluded)
	
	/**
	 * Index 0 is the placeholder with a null player; every later index matches the label at the
	 * same index in spinnerLabels.
	 */
	BaseBallPlayer[] spinnerPlayers = null;
	String[] spinnerLabels = null;
	

	public PlayerMergeAdapter(Context c, Hashtable <Integer, BaseBallPlayer> players, HashMap <Integer, BaseBallPlayer>  serverPlayers,
			ArrayList<BaseBallPlayer> devicePlayers, HashMap <Integer, BaseBallPlayer>  existingPlayers) {	
		context = c; 
		this.serverPlayerTable = players;
		this.serverPlayers = serverPlayers;
		this.existingPlayers = existingPlayers;
	    inflater = (LayoutInflater)context.
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    manager = BaseBallGameController.getInstance();

        // Row order is whatever order the HashMap key set yields; playerIds is filled only here,
        // so that order stays fixed.
        Set<Integer> keys = serverPlayers.keySet();        
        for (Integer serverPlayerId : keys) {
        	playerIds.add(serverPlayerId);
        }
        
        actions = new Integer [playerIds.size()];
        
	    // Load spinner data
	    this.devicePlayers = devicePlayers;
	    
	    // keep track of taken players, temp players excluded
	    Collection<BaseBallPlayer> values = existingPlayers.values();
	    Iterator<BaseBallPlayer> aplayers = values.iterator();
	    while (aplayers.hasNext()) {
	    	BaseBallPlayer player = aplayers.next();	    	
	    	// if not temp player 
	    	if (! player.getPlayerType().equals("T")) {
	    		takenPlayers.put(player.getPlayerID(), player);
	    	}
	    }
	    
	    
	    // One slot per untaken device player plus the placeholder, which counts on every taken
	    // player also being in devicePlayers; 10 device players with 3 taken give 8 slots, the
	    // placeholder and 7 players.
	    spinnerLabels = new String[devicePlayers.size() +1 - takenPlayers.size() ];
	    spinnerPlayers = new BaseBallPlayer[devicePlayers.size() + 1 - takenPlayers.size()];
	    spinnerLabels[0] = "[Select Player]";
	    spinnerPlayers[0] = null;
	    int index  = 1;
	    
	    for (BaseBallPlayer dPlayer : devicePlayers ) {
	    	// non taken players go to spinner...
	    	if (takenPlayers.get(dPlayer.getPlayerID()) == null) {	    		
	    		spinnerLabels[index] = dPlayer.getFullDisplName();	    			    				    	
		    	spinnerPlayers[index] = dPlayer;
		    	index++;
	    	}	    		    		    
	    }
	}
	
	
	
	/**
	 * check if player was selected to be merged by another server player
	 */
	final boolean  isPlayerMerged(int playerId) {
		// Linear scan over every chosen device player, skipping rows with no choice yet.
		Collection <BaseBallPlayer>  players = serverPlayers.values();
		
		for (BaseBallPlayer p: players) {
			if ( p != null && p.getPlayerID() == playerId){
				return true;
		    }
		}
		return false;		
	}
	
	@Override
	public int getCount() {    
		return playerIds.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object)(playerIds.get(position));
	}

	@Override
	public long getItemId(int position) {
		long id = (long)(playerIds.get(position));
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;		
		PlayerRowHolder holder = null;		

		if (convertView == null) {
			rowView = inflater.inflate(R.layout.downloadplayerlist_listitem, null);			
			holder = new PlayerRowHolder();			
			holder.firstNameView = (TextView) rowView.findViewById(R.id.fnameval);
			holder.lastNameView  = (TextView) rowView.findViewById(R.id.lnameval);
			holder.jerseyView  = (TextView) rowView.findViewById(R.id.jerseynrval);
			holder.actionGroup = (RadioGroup) rowView.findViewById(R.id.radiogroup_action);
			holder.playerSpinner = (Spinner) rowView.findViewById(R.id.playerspinner);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (PlayerRowHolder) rowView.getTag();
		}

		Integer serverPlayerId = (Integer) getItem(position);
		BaseBallPlayer p = serverPlayerTable.get(serverPlayerId);		
		holder.firstNameView.setText(p.getFirstName());
		holder.lastNameView.setText(p.getLastName());
		holder.jerseyView.setText(p.getJerseyNumber());
		
		// Detached before check() so restoring this row's radio state cannot fire a listener built
		// for another position and overwrite its action.
		holder.actionGroup.setOnCheckedChangeListener(null);
		
		// The spinner is enabled only when the row's action is merge existing.
		if (actions[position] != null ) {
			if (actions[position] == 1)	{
				holder.actionGroup.check(R.id.radio_createnew);	
				holder.playerSpinner.setEnabled(false);
			}
			else {
				holder.actionGroup.check(R.id.radio_mergeexisting);
				holder.playerSpinner.setEnabled(true);
			}			
		}
		// no action chosen yet - keep the spinner disabled
		else {
			holder.playerSpinner.setEnabled(false);
		}
		
		
		// clear the listener so rebinding a recycled row does not fire the previous one
		holder.playerSpinner.setOnItemSelectedListener(null);
		// A new listener is attached on each bind so it carries this row's current position,
		// holder and server id.
		holder.actionGroup.setOnCheckedChangeListener(new MergeActionListener(this, position, holder, serverPlayerId));

		// A new spinner adapter is built on every bind; the selection is then restored from
		// serverPlayers.
		ArrayAdapter<String> spinnerArrayAdapter = 
				new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,  spinnerLabels);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.playerSpinner.setAdapter(spinnerArrayAdapter);
		// animate is false, and findSpinnerIndex yields the placeholder index 0 when this server
		// player has no choice yet.
		holder.playerSpinner.setSelection(findSpinnerIndex(serverPlayers.get(serverPlayerId)), false);
		holder.playerSpinner.setOnItemSelectedListener(new MergeSelectionListener(this, serverPlayerId, holder));
		
		return rowView;
	}
	
	/**
	 * Searches from index 1, past the placeholder, for a player with the same id; returns 0 when
	 * chosen is null or is not among the spinner players, such as a taken player.
	 */
	private int findSpinnerIndex(BaseBallPlayer chosen) {
		if (chosen == null) {
			return 0;
		}
		int chosenId = chosen.getPlayerID();
		for (int i = 1; i < spinnerPlayers.length; i++) {
			if (spinnerPlayers[i] != null && spinnerPlayers[i].getPlayerID() == chosenId) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Each getter returns the live field itself, so changes made through it reach this adapter.
	 */
	public Hashtable <Integer, BaseBallPlayer> getPlayerTable() {
		return serverPlayerTable;
	}
	
	public Integer[]  getActions() {
		return actions;
	}
	
	public HashMap <Integer, BaseBallPlayer> getMergeMap() {
		return serverPlayers;
	}
	
	public ArrayList<Integer> getPlayerIds() {
		return playerIds;
	}

	public HashMap<Integer, BaseBallPlayer> getExistingPlayers() {
		return existingPlayers;
	}

}
