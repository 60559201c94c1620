/*
 * Dialog button handler for the purchase screen that calls its activity's disposeAndFinish when
 * pressed, whatever button index it receives.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class IapRetryClickListener implements DialogInterface.OnClickListener {
	final BaseBallIAPActivity activity;
	IapRetryClickListener(BaseBallIAPActivity a){
		activity = a;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.disposeAndFinish();
	}
}
