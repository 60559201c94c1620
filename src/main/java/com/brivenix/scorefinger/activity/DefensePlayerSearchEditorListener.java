/*
 * Runs the roster search of the defense substitution player list when Enter is pressed in its
 * search box. The typed text is trimmed and the soft keyboard hidden, and the text then picks one
 * of three outcomes. The text "Search Player" clears the box, empty text filters with an empty
 * string, and any other text filters the shared DefenseRosterAdapter and warns when few rows
 * remain. After each filter the adapter is set on the list view again.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;

/**
 * Handles single line search text box events and invoke the
 * corresponding actions for each search input event. 
 * 
 *
 */
class DefensePlayerSearchEditorListener implements TextView.OnEditorActionListener {

	final BaseBallEditPlaysActivity activity;	
	
	private final EditText searchField;
	private final Context context;
	private final DefenseRosterAdapter adapter;
	private final ListView playerList;

	DefensePlayerSearchEditorListener(BaseBallEditPlaysActivity activity,
			                              EditText searchField,
			                              Context context,
			                              DefenseRosterAdapter adapter,
			                              ListView playerList) {
		this.activity = activity;
		this.searchField = searchField;
		this.context = context;
		this.adapter = adapter;
		this.playerList = playerList;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int action, KeyEvent event) {

		// Acts only on the Enter key-down event. A null event is ignored.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			String searchTxt = searchField.getText().toString().trim();
			System.out.println("===== search text val =" + searchTxt);
			InputMethodManager imm = (InputMethodManager) context.
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
			// Text equal to "Search Player" is cleared rather than searched, and the list keeps
			// its current rows.
			if (searchTxt.equals("Search Player")) {
				searchField.setText("");
			} else if (searchTxt.equals("")) {
				adapter.filter(searchTxt);
				playerList.setAdapter(adapter);
			} else {
				adapter.filter(searchTxt);
				playerList.setAdapter(adapter);

				// A count of one or less counts as no match; for input "  Smith " the red-on-white
				// toast reads "Cannot find Name or Jersey#  Smith".
				if (adapter.getCount() <= 1 ) {
					Toast nomatchtoast = Toast.makeText(context, 
							"Cannot find Name or Jersey#  " + searchTxt, Toast.LENGTH_SHORT);
					LinearLayout nmLayout = (LinearLayout) nomatchtoast.getView();
					nmLayout.setBackgroundColor(Color.WHITE);
					TextView txtView = (TextView)nmLayout.getChildAt(0);
					txtView.setTextSize(20);
					txtView.setTextColor(Color.RED);
					nomatchtoast.show();
				}
			}
			
			// Returning true marks the Enter press as consumed; every other event returns false so
			// the default handling runs.
			return true;
		}
		return false;
	}

	
}
