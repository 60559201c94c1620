/*
 * Keeps up to two other spinners offset from the one it listens on, according to orderType. For
 * "ORIGB2" and "ORIGB2B3", the first spinner follows one position behind. For "ORIGB2B3", the
 * second spinner also follows two positions behind. Both wrap past the start using the batting
 * order's size.
 */
package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brivenix.scorefinger.BaseBallGameController;

class SpinnerOrderSyncListener implements android.widget.AdapterView.OnItemSelectedListener {
	final AnimPanel lineup;
	private final String orderType;
	private final Spinner firstSpinner;
	private final BaseBallGameController gameManager;
	private final int slot;
	private final Spinner secondSpinner;
	boolean skipNext;
	
	SpinnerOrderSyncListener(AnimPanel lineup, String orderType, Spinner firstSpinner, 
			BaseBallGameController gameManager, int slot, Spinner secondSpinner) {
		this.lineup = lineup;
		this.orderType = orderType;
		this.firstSpinner = firstSpinner;
		this.gameManager = gameManager;
		this.slot = slot;
		this.secondSpinner = secondSpinner;
		// Starting true makes the first selection event, which Android fires when the spinner is
		// laid out, move nothing.
		skipNext = true;
	}
	
	/**
	 * Whenever the user selects an item from the spinner, sync the other
	 * spinners so that they are "offset" appropriately.
	 */
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		if (skipNext == false) {
			// Adjust first spinner accordingly
			if (orderType.equals("ORIGB2") || orderType.equals("ORIGB2B3")) {
				if (position != 1) {
					// Example with 9 batters: picking 4 sets the first spinner to 3.
					firstSpinner.setSelection(position - 1);
				} else {
					// Picking 1 wraps to the order size, 9 for a nine-batter order.
					firstSpinner.setSelection(gameManager.getLineupMgr(slot).getBattingOrder().size() );
				}
			}
			
			// Adjust second spinner, if necessary
			if (orderType.equals("ORIGB2B3")) {
				if (position > 2) {
					secondSpinner.setSelection(position - 2);
				} else {
					// Example with 9 batters: position 2 gives 9 + 2 - 2 = 9, and position 1 gives
					// 8.
					secondSpinner.setSelection(gameManager.getLineupMgr(slot).getBattingOrder().size() + position - 2);
				}
			}
		} else {
			skipNext = false;
		}
	}

	public void onNothingSelected(AdapterView arg0) {
		// DOES NOTHING
		
	}
}
