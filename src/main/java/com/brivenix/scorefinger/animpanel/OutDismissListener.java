/*
 * When the out-type dialog closes, records an out of the kind stored in panel.lastPlayType, if one
 * is set. The out is applied as a forced out using the stored positions, followed by a
 * notification and a toast.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayEvent;

class OutDismissListener implements DialogInterface.OnDismissListener {
	final InplayPanel panel;
  private final int posX;
  private final int posY;
  
  OutDismissListener (InplayPanel panel_i, int posX_i, int posY_i) {
	  panel = panel_i;
	  posX = posX_i;
	  posY = posY_i;
  }
  
	public void onDismiss(DialogInterface dialog) {
		if (panel.lastPlayType != null && panel.lastPlayType.length() > 0) {

			String disp = panel.lastPlayType;

			BaseBallPlayEvent trans = new BaseBallPlayEvent(
					panel.gameId,
					"OUT");
			trans.setDescription(disp);
			trans.setRunnerAdvance(posX, -1, posY, -1);
			BaseBallGameController.getInstance().applyForceOut(panel.gameId,
					trans, true);
			

			panel.actionListener.onAction();

			AppUtils.showLongToast(panel.context, "Completed "
					+ disp);

		}
		
		// Cleared on every dismissal, recorded or not, so a later dismissal with no new choice
		// records nothing. The batters and field are refreshed either way.
		panel.lastPlayType = "";
		
		panel.refreshBatters();
		panel.redraw(null);
	}
}
