/*
 * Ok handler for the 2-3 failure alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class TwoThreeOkListener implements DialogInterface.OnClickListener{
    TwoThreeOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
