/*
 * Ok handler for the 5-2 failure alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class FiveTwoOkListener implements DialogInterface.OnClickListener{
    FiveTwoOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
