/*
 * Treats the text "Search Teams" as a hint inside the search box. On any focus change, whether
 * gained or lost, the hint is cleared if it is showing, and an empty box gets it back.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.EditText;

class SearchHintFocusListener implements View.OnFocusChangeListener{
	final BaseBallTrackerTeamList teamList;
	private final EditText searchBox;
	SearchHintFocusListener(BaseBallTrackerTeamList teamList, EditText searchBox){
	        this.teamList = teamList;
		    this.searchBox = searchBox;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String search = searchBox.getText().toString();
        if (search.equals("Search Teams"))
        	searchBox.setText("");
        else if (search.equals(""))
        	searchBox.setText("Search Teams");
	}

}
