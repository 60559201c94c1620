/*
 * Resolves a choice in the dialog about recording an error or a fielder's choice. The dialogType
 * and the clicked index decide the outcome. Either the panel's last transaction is rewritten with
 * a stored runner, or the panel enters a pending "E" or "FC" mode and shows that message.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayEvent;

class ErrorFcDialogClickListener implements DialogInterface.OnClickListener {
	final InplayPanel panel;
  private final String dialogType;
  private final int errorRunner;
  private final int fcRunner;
	
  ErrorFcDialogClickListener(InplayPanel panel_i, String dialogType_i, int errorRunner_i, int fcRunner_i) {
		panel = panel_i;
		dialogType = dialogType_i;
		errorRunner = errorRunner_i;
		fcRunner = fcRunner_i;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		// ERROREXISTS option 1 assigns errorRunner to the existing last transaction, stores it,
		// then redraws the panel and notifies its action listener.
		if (dialogType.equals("ERROREXISTS") && which == 1) {

			BaseBallPlayEvent trans = BaseBallGameController.getInstance()
					.getLastTransaction(panel.gameId);
			trans.setRunner(errorRunner);
			trans.setDescription("DEFENSERROR");

			BaseBallGameController.getInstance().setLastTimestamp(panel.gameId, trans);

			panel.redraw(null);
			panel.actionListener.onAction();
		} else if (dialogType.equals("ERROREXISTS") && which == 2
				|| dialogType.equals("FCEXISTS") && which == 3
				|| dialogType.equals("NOFCERROR") && which == 1) {
			// Error mode starts from ERROREXISTS 2, FCEXISTS 3 or NOFCERROR 1. The next branch
			// enters FC mode from ERROREXISTS 3, FCEXISTS 2 or NOFCERROR 2.
			panel.pendingPlayType = "E";
			panel.drawMessage(panel.pendingPlayType);

		} else if (dialogType.equals("ERROREXISTS") && which == 3
				|| dialogType.equals("FCEXISTS") && which == 2
				|| dialogType.equals("NOFCERROR") && which == 2) {

			panel.pendingPlayType = "FC";
			panel.drawMessage(panel.pendingPlayType);

		} else if (dialogType.equals("FCEXISTS") && which == 1) {

			BaseBallPlayEvent trans = BaseBallGameController.getInstance()
					.getLastTransaction(panel.gameId);
			trans.setRunner(fcRunner);
			trans.setDescription("FC");

			BaseBallGameController.getInstance().setNextTimestamp(panel.gameId, trans);

			panel.redraw(null);
			panel.actionListener.onAction();
		} else {

			// Any other pairing, such as index 0, only cancels the already dismissed dialog.
			dialog.cancel();
		}
	}
}
