/*
 * Click handler for dialog buttons that takes no action for any button index passed.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class NoOpClickListenerSeven implements DialogInterface.OnClickListener {
	final ShortcutListener owner;
	
	NoOpClickListenerSeven(ShortcutListener owner) {
		 this.owner = owner;		
	}
    public void onClick(DialogInterface dialog, int which) {   
    }
}
