/*
 * Dialog button handler for the player management screen that cancels the dialog it belongs to,
 * leaving the management activity untouched.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtDismissListener implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerMgmtActivity mgmtActivity;

    MgmtDismissListener(BaseBallPlayerMgmtActivity baseballplayermgmtactivity)
    {
        mgmtActivity = baseballplayermgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
