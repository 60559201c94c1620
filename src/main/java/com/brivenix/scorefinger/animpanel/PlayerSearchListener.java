/*
 * Runs a roster search when Enter is pressed in the search field. It hides the soft keyboard, then
 * filters the DefenseRosterAdapter by the trimmed text and reattaches it to the result list. The
 * placeholder text "Search Player" only clears the field, and blank text filters with the empty
 * string. For any other query, a count of one or fewer shows a white-backed red Toast saying
 * nothing was found.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;

class PlayerSearchListener implements OnEditorActionListener {
	final AnimPanel lineup;
	private final EditText searchField;
	private final DefenseRosterAdapter playerAdapter;
	private final ListView resultList;
	
	PlayerSearchListener(AnimPanel lineup, EditText searchField, DefenseRosterAdapter playerAdapter, ListView resultList)
	{
		this.lineup = lineup;
		this.searchField = searchField;
		this.playerAdapter = playerAdapter;
		this.resultList = resultList;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only an Enter key-down is handled and consumed; a null event or any other key returns
		// false.
		if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
           (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			
			String searchString = searchField.getText().toString().trim();
			System.out.println("===== search text val ="+searchString);
			
		 InputMethodManager imm = (InputMethodManager)lineup.getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		 if(searchString.equals("Search Player"))
		 {
			searchField.setText("");
		 }
		 else if( searchString.equals(""))
		 {
			 playerAdapter.filter(searchString);
			 resultList.setAdapter(playerAdapter);
		 }
		 else
		 {
			 playerAdapter.filter(searchString);
			 resultList.setAdapter(playerAdapter);
			 
			 // A count of 0 or 1 both trigger the not-found Toast.
			 if(playerAdapter.getCount() <=1)
			 {
				 Toast find = Toast.makeText(lineup.context, "Cannot find Name or Jersey#  "+searchString, Toast.LENGTH_SHORT);
				 // The casts expect the Toast's view to be a LinearLayout whose first child is a
				 // TextView, and they throw otherwise.
				 LinearLayout toastLayout = (LinearLayout) find.getView();
				 toastLayout.setBackgroundColor(Color.WHITE);
				 TextView toastTV = (TextView) toastLayout.getChildAt(0);
				 toastTV.setTextSize(20);
				 toastTV.setTextColor(Color.RED);
				 find.show();
			 }
			 
		 }
			return true;
		}
		return false;
	}

	
}
