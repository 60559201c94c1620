/*
 * Reacts to the favorite checkbox on the player stats screen by writing a Y or N flag onto the
 * activity's player and saving it through the shared game controller's database helper. Checking
 * also shows a cancelable notice explaining where favorites appear, while unchecking saves
 * silently.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CompoundButton;

import com.brivenix.scorefinger.BaseBallGameController;

class FavoriteToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final BaseBallPlayerStatAllActivity statActivity;
    /**
     * Context used here only to build the notice dialog.
     */
    private final Context context;

    FavoriteToggleListener(BaseBallPlayerStatAllActivity baseballplayerstatallactivity, Context context)
    {
        statActivity = baseballplayerstatallactivity;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            // The flag is set before updatePlayer so the saved row carries the new value.
            statActivity.player.setFv("Y");
            BaseBallGameController.getInstance().getDbHelper().updatePlayer(statActivity.player);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setMessage("This player has been marked as a favorite player.\n\n" +
                    "All players marked as favorite (not from the trial game) will" +
                    " appear in the home screen of the app for easy access to season stats.")
                    .setCancelable(true).setTitle("Marked as Favorite Player").setPositiveButton("OK",
                            new FavoriteDialogOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else
        {
            // Same save path as checking, but no dialog is shown.
            statActivity.player.setFv("N");
            BaseBallGameController.getInstance().getDbHelper().updatePlayer(statActivity.player);
        }
    }
}
