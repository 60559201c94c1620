/*
 * OK-button handler for the favorite-player notice; its onClick is empty, so pressing it only
 * closes the dialog through default button behaviour.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

class FavoriteDialogOkListener implements DialogInterface.OnClickListener
{
    final FavoriteToggleListener favoriteListener;

    FavoriteDialogOkListener(FavoriteToggleListener favoriteToggleListener)
    {
        favoriteListener = favoriteToggleListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
    }
}
