/*
 * Dialog click handler whose onClick does nothing, whatever dialog or button index it receives.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class NoOpClickListenerEight implements DialogInterface.OnClickListener {
	final ShortcutListener owner;
	
	NoOpClickListenerEight(ShortcutListener owner) {
		 this.owner = owner;		
	}
    public void onClick(DialogInterface dialog, int which) {   
    }
}
