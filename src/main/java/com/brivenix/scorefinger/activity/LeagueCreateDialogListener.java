/*
 * Dialog button handler that starts a background LeagueFetchTask for the league name typed into
 * the text field, or shows a toast asking for a name.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class LeagueCreateDialogListener implements  DialogInterface.OnClickListener {
	private final EditText nameField;
	final BaseBallLeagueList list;
	LeagueCreateDialogListener(BaseBallLeagueList l, EditText f){
		list = l;
		nameField = f;
	}
	public void onClick(DialogInterface dialog, int which) {
		String leagueName = nameField.getText().toString();
		// Blank input such as three spaces trims to length 0 and falls through to the toast.
		if(leagueName!=null && leagueName.trim().length()>0){
			//look up the league on the server
			LeagueFetchTask task = new LeagueFetchTask(list, leagueName);
			task.execute((String[]) null);
		}else{
			Toast.makeText(list.getApplicationContext(), "Enter a league name", Toast.LENGTH_SHORT).show();
		}
	}
}
