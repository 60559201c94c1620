package com.brivenix.scorefinger.animpanel;

import android.view.View;

/**
 * Click listener that opens the player-edit dialog for a batting order cell.
 */
class CellHighlightClickListener implements View.OnClickListener {
    final AnimPanel panel;
    private final int row;
    private final int column;

    CellHighlightClickListener(AnimPanel panel, int row, int column) {
        this.panel = panel;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        // The true flag is passed straight to showEditPlayerDialog.
        panel.showEditPlayerDialog(row, column, true);
    }
}
