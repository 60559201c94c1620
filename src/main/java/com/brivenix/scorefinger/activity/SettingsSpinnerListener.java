/*
 * Spinner handler on the settings screen that shows innRunLimitSpinner for every selected position
 * except the first.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
    boolean firstSelection;
    final BaseBallGameSettingsMgmtActivity activity;
    SettingsSpinnerListener(BaseBallGameSettingsMgmtActivity activity){
        this.activity = activity;
        firstSelection = true;
    }
    public void onItemSelected(AdapterView<?> parent, //NO_UCD
                               View view, int pos, long id) {
        // firstSelection is cleared on the first call but changes nothing; every selection, the
        // first included, sets the visibility.
        if(firstSelection)
        {
            firstSelection = false;
        }
        // Position 0 hides innRunLimitSpinner; any other position, for example 2, shows it.
        if(pos==0){
            activity.innRunLimitSpinner.setVisibility(View.GONE);
        }else{
            activity.innRunLimitSpinner.setVisibility(View.VISIBLE);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
