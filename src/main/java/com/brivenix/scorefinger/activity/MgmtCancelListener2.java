/*
 * Dialog button handler for the player management screen that cancels the dialog, which also fires
 * any cancel listener registered on it.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class MgmtCancelListener2 implements android.content.DialogInterface.OnClickListener
{
    final BaseBallPlayerMgmtActivity mgmtActivity;

    MgmtCancelListener2(BaseBallPlayerMgmtActivity baseballplayermgmtactivity)
    {
        mgmtActivity = baseballplayermgmtactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
