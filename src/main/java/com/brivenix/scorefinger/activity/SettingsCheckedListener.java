/*
 * Checkbox handler on the settings screen that gates the time limit field behind the premium
 * feature and clears the field when the box is turned off.
 */
package com.brivenix.scorefinger.activity;

import android.widget.CompoundButton;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BaseBallGameSettingsMgmtActivity activity;

    SettingsCheckedListener(BaseBallGameSettingsMgmtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the box on without the premium feature unchecks timerCheck instead of enabling
        // the field.
        if(isChecked && !activity.checkPremiumFeature()){
            activity.timerCheck.setChecked(false);

        }else if(isChecked){
            activity.timeLimitText.setEnabled(true);
        }else{
            activity.timeLimitText.setEnabled(false);
            // Unchecking disables the field and writes a zero into it.
            activity.timeLimitText.setText("0  ");
        }
    }
}
