/*
 * Applies the play type picked in the play edit pane's spinner. On click the spinner position is
 * mapped to a play type string in the activity's allowedPlayTypes and stored on the action through
 * the controller. The activity's action groups are then recomputed for its game. The plays list is
 * rebuilt for the current filter selector, the edited play is reselected and its inning expanded,
 * and the dialog is closed.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.R;

/**
 * Handles click on Apply button in the
 * play edit pane. 
 *
 */
class PlaySelectorApplyClickListener implements View.OnClickListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final Spinner spinner;
	private final BaseBallGameController manager;
	private final BaseBallAction action;
	private final int inning;
	private final int childIndex;
	private final AlertDialog dialog;
	
	
	PlaySelectorApplyClickListener(BaseBallEditPlaysActivity activity,
	                               Spinner spinner, 
			                           BaseBallGameController manager,
			                           BaseBallAction action,
			                           int inning, int childIndex,
			                           AlertDialog dialog) {
		this.activity = activity;
		this.spinner = spinner;
		this.manager = manager;
		this.action = action;
		this.inning = inning;
		this.childIndex = childIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int playPos = spinner.getSelectedItemPosition();
		// For example, spinner position 2 picks allowedPlayTypes.get(2), so the spinner items and
		// this list must stay in the same order.
		String selValue = activity.allowedPlayTypes.get(playPos);
		manager.updateActionDetailType(action,
				       activity.selectedDetail,
				       selValue);
		Spinner selector = (Spinner) 
				activity.findViewById(R.id.editplays_playselector);
		activity.actionGroups =BaseBallGameController.getInstance().
                    calculator.getActionGroups(activity.gameId);				
        activity.populatePlaysList(selector.getSelectedItemPosition());
        // A failure to reselect or expand the play is only logged, so the dialog still closes.
        try {
           activity.playsList.setSelectedChild(inning, childIndex, true);
           activity.playsList.expandGroup(inning);
        } catch (Exception e) {
        	Log.e("scorefinger",e.getMessage());
        }
		dialog.dismiss();
		
	}

}
