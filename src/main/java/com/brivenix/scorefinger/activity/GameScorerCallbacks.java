package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.animpanel.PanelCallbacks;

/**
 * Routes animation panel callbacks to the scorer activity.
 */
class GameScorerCallbacks implements PanelCallbacks {
    final BaseBallGameScorerActivity activity;

    GameScorerCallbacks(BaseBallGameScorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.refreshScoringUi();
    }

    @Override
    public void clear() {
        // Clear on the panel undoes the last entry, through a confirmation step.
        activity.undoWithConfirm();
    }

    @Override
    public void commit() {
        // The wait dialog is shown before the recap is drawn, so it is visible while the recap is
        // processed, and closed once it is shown.
        activity.showProgress("Please wait...");
        activity.showRecap(activity.scoreGraphView.getWidth());
        activity.dismissProgress();
    }

    @Override
    public void setMode(int mode) {
        activity.setTouchScreenMode(mode);
    }

    @Override
    public void cancel() {
        // Cancel on the panel is mapped to publishing to Facebook, not to closing anything.
        activity.publishToFacebook();
    }
}
