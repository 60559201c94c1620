/*
 * When a position toggle turns on, reads its tag as a position number and asks the lineup activity
 * to uncheck the other positions within targetView.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.CompoundButton;

class PositionToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final View targetView;

    PositionToggleListener(BaseBallDefaultLineupActivity lineupActivity, View v) {
        this.lineupActivity = lineupActivity;
        this.targetView = v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Turning a toggle off does nothing, so the other toggles keep their state.
        if (isChecked) {
            Object tag = buttonView.getTag();
            if (tag != null) {
                String tagString = (String) tag;
                // Null or empty tags are skipped; a tag of "7" passes position 7 to
                // uncheckOtherPositions.
                if (tagString.length() > 0) {
                    int position = Integer.parseInt(tagString);
                    lineupActivity.uncheckOtherPositions(targetView, position);
                }
            }
        }
    }
}
