package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog and shows the rout help dialog.
 */
class DialogHideClickListener implements View.OnClickListener {
    final AnimPanel panel;
    private final AlertDialog dialog;

    DialogHideClickListener(AnimPanel panel, AlertDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss first so the help dialog opens on its own.
        dialog.dismiss();
        panel.showRoutHelpDialog();
    }
}
