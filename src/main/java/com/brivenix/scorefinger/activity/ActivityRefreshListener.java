/*
 * Dialog button handler that sends any click on its dialog to the scorer activity's purchase
 * screen, whichever button was pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class ActivityRefreshListener implements DialogInterface.OnClickListener
{
    final BaseBallGameScorerActivity activity;
    ActivityRefreshListener(BaseBallGameScorerActivity activity)
    {
    this.activity = activity;
    }
    public void onClick(DialogInterface  dialog,
            int which)
 {
     activity.openPurchaseScreen();
 }
}
