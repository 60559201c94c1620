/*
 * Ok handler for the 6-4 failure alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class SixFourOkListener implements DialogInterface.OnClickListener{
    SixFourOkListener(ShortcutListener l){}
    public void onClick(DialogInterface dialog,int id) {

    }
}
