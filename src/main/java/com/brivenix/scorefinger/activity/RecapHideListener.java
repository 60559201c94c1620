/*
 * Dialog button handler that closes the recap. It shows the scoring graph again, hides the recap
 * web page and the share, upload, undo and win-pitch controls, and restores the action buttons. It
 * then deletes the recap file and calls performUndo.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.brivenix.scorefinger.R;

class RecapHideListener implements DialogInterface.OnClickListener{
    final BaseBallGameScorerActivity activity;
	RecapHideListener(BaseBallGameScorerActivity activity){
		this.activity = activity;
	}
  public void onClick(DialogInterface  dialog,
          int which)
  {
    // The graph layout becomes visible again before the recap page is hidden below.
    activity.findViewById(R.id.graphlay).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.shareRecapBtn).setVisibility(View.GONE);
    activity.findViewById(R.id.uploadBtn).setVisibility(View.GONE);
    activity.findViewById(R.id.gamescorer_undobtn).setVisibility(View.GONE);
    activity.findViewById(R.id.gamescorer_winpitchbtn).setVisibility(View.GONE);
    WebView wv = (WebView)activity.findViewById(R.id.papergamerecap);
    wv.setVisibility(View.GONE);
    // Action buttons return before the file is deleted and the undo runs.
    activity.showActionButtons();
    activity.deleteRecapFile();
    activity.performUndo();
  }
}
