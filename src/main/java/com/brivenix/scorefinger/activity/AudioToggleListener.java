/*
 * Reacts to a compound button's checked change by showing a short toast that says audio score
 * updates are turning on or off. Nothing else on the score activity is changed here.
 */
package com.brivenix.scorefinger.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

class AudioToggleListener implements CompoundButton.OnCheckedChangeListener{

    final BaseBallTrackerScore score;
	
	AudioToggleListener(BaseBallTrackerScore score)
	{
		this.score = score;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(isChecked)
		{
		   Toast.makeText(score.getApplicationContext(), "Turning on Audio Score Updates", 
		            Toast.LENGTH_SHORT).show();
		    
		    
		}else{
			Toast.makeText(score.getApplicationContext(), "Turning off Audio Score Updates", 
		            Toast.LENGTH_SHORT).show();
		    
		}
		
	}

}
