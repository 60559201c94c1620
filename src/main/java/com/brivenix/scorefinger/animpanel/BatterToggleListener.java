/*
 * Handles the on/off switch for one batter in the batting order. It flips that cell's skip flag in
 * the game controller and shows a short toast saying whether the batter was disabled or enabled.
 * It then closes the offense dialog, refreshes the lineup list, the score and the panel.
 */
package com.brivenix.scorefinger.animpanel;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;

/**
 * Listener for the batter on/off toggle in the batting order view.
 */
class BatterToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AnimPanel panel;
    private final int row;
    private final int column;
    private final int slot;

    BatterToggleListener(AnimPanel panel, int row, int column, int slot) {
        this.panel = panel;
        this.row = row;
        this.column = column;
        this.slot = slot;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is flipped before the checked state is read, so both directions go through the
        // same toggle call.
        BaseBallGameController.getInstance().toggleSkipBatter(row, column);
        if (isChecked) {
            // Only slot 0 also calls skipBatter and reloads offense sprites, and only when the
            // batter is being disabled.
            if (slot == 0) {
                BaseBallGameController.getInstance().skipBatter();
                panel.loadOffenseSprites();
            }
            Toast.makeText(panel.context, "Disabled batter in the lineup",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(panel.context, "Enabled batter in the lineup",
                    Toast.LENGTH_SHORT).show();
        }
        panel.offenseDialog.dismiss();
        // lineupList may be null when no lineup list is shown, so it is refreshed only if present.
        if (panel.lineupList != null) {
            panel.lineupList.invalidateViews();
        }
        panel.scoreListener.refresh();
        panel.redraw(null);
    }
}
