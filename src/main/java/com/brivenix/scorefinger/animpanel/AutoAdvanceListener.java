/*
 * Handles the auto-advance button in a dialog: it closes the dialog, then either passes the click
 * to InplayPanel.onTimeSaverClick or, when the game state's event list already holds manual
 * actions, shows an alert instead.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.brivenix.scorefinger.BaseBallGameController;

class AutoAdvanceListener implements android.view.View.OnClickListener {
    private final AlertDialog dialog;
    private final Context context;
    final InplayPanel handler;
    AutoAdvanceListener(InplayPanel h, AlertDialog dialog, Context context){
        handler = h;
        this.dialog = dialog;
        this.context = context;
    }
    public void onClick(View v) {
        // Dismissed before the check, so the original dialog closes whichever branch runs.
        dialog.dismiss();
        BaseBallGameController ctrl = BaseBallGameController.getInstance();
        // Blocked on two or more events, or on one event that is not BALLMOVED; an empty list or a
        // lone BALLMOVED proceeds to the time saver.
        if (ctrl.getGameState().events.size() >= 2 || ctrl.getGameState().events.size() == 1 && !(ctrl.getGameState().events.peek().getEventType().equals("BALLMOVED"))){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);

            alertDialogBuilder.setMessage("There has been already " +
                    "manual actions in inplay, cannot do auto" +
                    " advance now.\nIf you would like to use auto advance please undo all actions " +
                    "except moving the ball")
                    .setCancelable(true)
                    .setPositiveButton("Ok",new AutoAdvanceOkListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
        else handler.onTimeSaverClick(v);
    }
}
