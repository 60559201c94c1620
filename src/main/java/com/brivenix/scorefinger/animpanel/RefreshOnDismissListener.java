/*
 * Dismiss listener that calls the AnimPanel's clearLineupList each time the dialog closes, by any
 * path.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

class RefreshOnDismissListener implements android.content.DialogInterface.OnDismissListener {
	final AnimPanel lineup;

	RefreshOnDismissListener(AnimPanel lineup) {
		this.lineup = lineup;
	}
	
    public void onDismiss(DialogInterface dialog) {
        lineup.clearLineupList();
    }

}
