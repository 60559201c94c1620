/*
 * Records the choice made with one merge row's radio group in the shared adapter state: actions
 * gets 1 at the row's position for create new and 2 for merge existing.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.RadioGroup;

import com.brivenix.scorefinger.R;

class MergeActionListener implements RadioGroup.OnCheckedChangeListener {
	final PlayerMergeAdapter adapter;
	
	
	private final int position;
	private final PlayerRowHolder holder;
	private final Integer serverPlayerId;
	MergeActionListener(final PlayerMergeAdapter adapter, final int position, final PlayerRowHolder holder, final Integer serverPlayerId) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.serverPlayerId = serverPlayerId;
		
	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Creating new shows the spinner placeholder, disables the spinner and clears any device
		// player mapped to this server player.
		case  R.id.radio_createnew:
			adapter.actions[position] = 1;
			holder.playerSpinner.setSelection(0);
			holder.playerSpinner.setEnabled(false);  
			adapter.serverPlayers.put(serverPlayerId,  null);  
			break;
		case  R.id.radio_mergeexisting:
			adapter.actions[position] = 2;
			holder.playerSpinner.setEnabled(true);
			// Opens the dropdown right away so a device player can be picked.
			holder.playerSpinner.performClick();
			
			break;
		}
	}
}
