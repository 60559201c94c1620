package com.brivenix.scorefinger.animpanel;

import android.view.View;

/**
 * Click listener on a batting order cell; asks the panel to confirm deleting
 * the batting position.
 */
class CellClickListener implements View.OnClickListener {
    final AnimPanel panel;
    private final int row;
    private final int column;

    CellClickListener(AnimPanel panel, int row, int column) {
        this.panel = panel;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        // Only asks for confirmation; nothing is deleted here.
        panel.confirmDeleteBattingPositions(row, column);
    }
}
