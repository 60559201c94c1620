/*
 * Saves the comment typed in the dialog as the game note on the shared controller when its button
 * is pressed.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.brivenix.scorefinger.BaseBallGameController;

class CommentDialogOkListener implements DialogInterface.OnClickListener {
	final BaseBallGameScorerActivity activity;
	private final EditText input;
	CommentDialogOkListener(BaseBallGameScorerActivity activity, EditText et) {
		this.activity = activity;
		input = et;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		// The text is read at click time, so edits made up to the press are kept.
		String comments = input.getText().toString();
		BaseBallGameController.getInstance().setGameNote(comments);
	}
}
