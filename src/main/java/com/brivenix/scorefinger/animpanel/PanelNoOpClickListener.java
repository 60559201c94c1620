/*
 * Dialog click handler tied to an AnimPanel owner that takes no action on any button press.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class PanelNoOpClickListener  implements DialogInterface.OnClickListener {
	final AnimPanel owner;
	
	PanelNoOpClickListener(AnimPanel owner) {
		this.owner =  owner;
	}
	
  public void onClick(DialogInterface dialog, int which) {   
  }
}
