/*
 * Handles a pick in the player select dialog. The dialog is dismissed first. Then either the
 * new-player dialog opens for the lineup slot stored at construction, or the chosen roster player
 * goes to the lineup position dialog.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;

// When a player is chosen in the Player select dialog, this click listener is triggered.
class PlayerPickItemClickListener implements AdapterView.OnItemClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final AlertDialog dialog;
    private final int position;
    private final CustomRosterAdapter playerAdapter;

    PlayerPickItemClickListener(BaseBallDefaultLineupActivity lineupActivity, AlertDialog dlg, int position, CustomRosterAdapter playerAdapter) {
        this.lineupActivity = lineupActivity;
        this.dialog = dlg;
        // This is the slot given at construction, not the clicked row index posn, which is only
        // used to read the adapter.
        this.position = position;
        this.playerAdapter = playerAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int posn, long id) {
        dialog.dismiss();

        // Row id -100 routes to the new-player dialog; any other id reads the player from the
        // adapter at the clicked index.
        if (id == -100) {
            lineupActivity.showNewPlayerDialog(position);
        } else {
            BaseBallPlayer p = (BaseBallPlayer) playerAdapter.getItem(posn);
            // False here, while AddPlayerClickListener passes true for a player it has just
            // inserted.
            lineupActivity.showLineupPositionDialog(p, false);
        }
    }
}
