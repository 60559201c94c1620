/*
 * Turns automatic score refresh on or off when a compound button changes. Each change first shows
 * a toast, then calls startAutoRefresh or stopAutoRefresh on the score activity.
 */
package com.brivenix.scorefinger.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

class AutoRefreshToggleListener implements CompoundButton.OnCheckedChangeListener{

   final BaseBallTrackerScore score;
	
	AutoRefreshToggleListener(BaseBallTrackerScore score)
	{
		this.score = score;
	}
   

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(isChecked)
		{
		   Toast.makeText(score.getApplicationContext(), "Turning On Automatic Score Refresh", 
		            Toast.LENGTH_SHORT).show();
		    
		    score.startAutoRefresh();
		    
		}else{
			Toast.makeText(score.getApplicationContext(), "Turning Off Automatic Score Refresh", 
		            Toast.LENGTH_SHORT).show();
		    
		    score.stopAutoRefresh();
		}
		
	}

}
