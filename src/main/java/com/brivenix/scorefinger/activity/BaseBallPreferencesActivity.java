/*
 * Shows the preferences screen from the sfpreferences XML resource, with the same layout in every
 * display mode, locking to landscape for "LAND2PANE" and to portrait for any other label.
 */
package com.brivenix.scorefinger.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

public class BaseBallPreferencesActivity extends PreferenceActivity{
	private LabeledValue settings = new LabeledValue("PORTRAITNORMAL","PHONISH");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppUtils.getDisplaySetting(this);
   	   if (settings.getLabel().equals("LAND2PANE")){
    	   setContentView(R.layout.preferences);
   		   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
   	   }else{
    	   setContentView(R.layout.preferences);	   
    	   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   	   }

        // The preference entries are added after the layout is set, so they fill that layout's
        // list.
        addPreferencesFromResource(R.xml.sfpreferences);
    }
}
