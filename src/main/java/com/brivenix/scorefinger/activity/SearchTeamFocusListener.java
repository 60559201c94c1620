/*
 * Toggles the Search Teams placeholder in a search box on each focus change, whether focus was
 * gained or lost.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.EditText;

class SearchTeamFocusListener implements View.OnFocusChangeListener {
    private final EditText searchBox;
	final BaseBallTrackerGameList list;
    
	SearchTeamFocusListener(BaseBallTrackerGameList list, EditText searchBox)
	{
		this.searchBox = searchBox;
		this.list = list;
	}
	
	   public void onFocusChange(View view, boolean hasFocus)
	   {
		   
		   String boxVal = searchBox.getText().toString();
		   
		   // The placeholder text is cleared and an empty box gets it back; any typed text is left
		   // alone.
		   if(boxVal.equals("Search Teams"))
		   {
			   searchBox.setText("");
			   
		   }else if(boxVal.equals("")){
			   
			   searchBox.setText("Search Teams");
		   }
		   
	   }
}
