/*
 * Ok handler for the 5-3 failure alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class FiveThreeOkListener implements DialogInterface.OnClickListener{
    FiveThreeOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
