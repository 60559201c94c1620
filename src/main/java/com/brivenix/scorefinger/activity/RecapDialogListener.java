/*
 * Dialog button handler that leaves the recap view. It restores the scoring graph, hides the recap
 * page and its controls, and brings back the action buttons. It then deletes the recap file and
 * undoes the last step through performUndo.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.brivenix.scorefinger.R;

class RecapDialogListener implements  DialogInterface.OnClickListener {
    final BaseBallGameScorerActivity activity;
    RecapDialogListener(BaseBallGameScorerActivity activity){
        this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
        // The graph is shown again while the recap, share, upload and win-pitch controls are
        // hidden; undo comes back with the action buttons.
        activity.findViewById(R.id.graphlay).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.shareRecapBtn).setVisibility(View.GONE);
        activity.findViewById(R.id.uploadBtn).setVisibility(View.GONE);
        activity.findViewById(R.id.gamescorer_undobtn).setVisibility(View.GONE);
        activity.findViewById(R.id.gamescorer_winpitchbtn).setVisibility(View.GONE);
        // Cast to WebView because papergamerecap is the page that shows the recap.
        WebView wv = (WebView)activity.findViewById(R.id.papergamerecap);
        wv.setVisibility(View.GONE);
        // The recap file is deleted only after the views are reset, and the undo runs last.
        activity.showActionButtons();
        activity.deleteRecapFile();
        activity.performUndo();

        }
}
