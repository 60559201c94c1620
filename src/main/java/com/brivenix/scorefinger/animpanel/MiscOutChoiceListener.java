package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Catches choices in the miscellaneous out dialog list and sets the status text
 * accordingly (the list items having corresponding text outcomes).
 */
class MiscOutChoiceListener implements AdapterView.OnItemClickListener {
    final AnimPanel panel;
    private final AlertDialog dialog;

    MiscOutChoiceListener(AnimPanel panel, AlertDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.dismiss();
        // Cleared first so an unmatched position leaves an empty status, which the dismiss
        // listener treats as no choice.
        panel.statusText = "";
        // List positions must stay in the same order as the dialog's items.
        switch (position) {
            case 0:
                panel.statusText = "OTHEROUT";
                break;
            case 1:
                panel.statusText = "OFFINTERFERENCE";
                break;
            case 2:
                panel.statusText = "APPEAL";
                break;
            default:
                break;
        }
    }
}
