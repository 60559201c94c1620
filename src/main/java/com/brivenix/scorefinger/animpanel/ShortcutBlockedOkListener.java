/*
 * Ok handler for the alert that refuses shortcuts; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class ShortcutBlockedOkListener implements DialogInterface.OnClickListener{
    ShortcutBlockedOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
