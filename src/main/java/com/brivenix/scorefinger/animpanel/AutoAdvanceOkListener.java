/*
 * Ok handler for the blocked auto-advance alert; its empty onClick leaves closing to the dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class AutoAdvanceOkListener implements DialogInterface.OnClickListener{
    AutoAdvanceOkListener(AutoAdvanceListener l){}
    public void onClick(DialogInterface dialog,int id) {
    }
}
