/*
 * Ok handler for the 6-5 failure alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class SixFiveOkListener implements DialogInterface.OnClickListener{
    SixFiveOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
