package com.brivenix.scorefinger.animpanel;

import android.view.View;
import android.widget.ExpandableListView;

import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.PitcherStatsAdapter;

/**
 * Click listener on a pitcher's list item. If the pitcher has stats
 * available, shows the pitching summary.
 */
class PitcherChildClickListener implements ExpandableListView.OnChildClickListener {
    final AnimPanel panel;
    private final PitcherStatsAdapter adapter;
    private final View anchorView;

    PitcherChildClickListener(AnimPanel panel, PitcherStatsAdapter adapter,
            View anchorView) {
        this.panel = panel;
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Do not open the pop up for the header and footer elements
        if ((childPosition == 0)
                || (adapter.getChildrenCount(groupPosition) - 1 == childPosition)) {
            return true;
        }

        BaseBallPlayer player = (BaseBallPlayer) adapter.getChild(
                groupPosition, childPosition);
        // Pitchers without available stats get no summary, but the click is still consumed.
        if ((player != null) && (player.getPitcherStats() != null)
                && (player.getPitcherStats().pitchingStatsAvailable())) {
            // The two-pane landscape layout fills the summary beside the list; other layouts open
            // a separate summary.
            if (panel.screenType.getLabel().equals("LAND2PANE")) {
                panel.fillPitcherSummary(player, anchorView);
            } else {
                panel.showPitchingSummary(player);
            }
        }
        // consume this click
        return true;
    }
}
