package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog and shows the rout help dialog.
 */
class DismissAndHideListener implements View.OnClickListener {
    final AnimPanel panel;
    private final AlertDialog dialog;

    DismissAndHideListener(AnimPanel panel, AlertDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the help dialog opens so the two are never shown together.
        dialog.dismiss();
        panel.showRoutHelpDialog();
    }
}
