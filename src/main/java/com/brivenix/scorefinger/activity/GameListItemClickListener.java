/*
 * Handles a tap on a row in a dialog list on the game list screen: the row id becomes a template
 * game id for the game management activity, and the dialog is dismissed before that activity
 * starts.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameListItemClickListener implements AdapterView.OnItemClickListener {
    final BaseBallGameList list;
    private final AlertDialog dialog;

    GameListItemClickListener(BaseBallGameList list, AlertDialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long aid) {

        // The id travels as text, so row id 42 is sent as "42" under TemplateGameID.
        String templateId = new Long(aid).toString();
        Intent gameMgmtIntent = new Intent(list.getApplicationContext(),
                BaseBallGameMgmtActivity.class);
        gameMgmtIntent.putExtra("TemplateGameID", templateId);
        dialog.dismiss();
        list.startActivity(gameMgmtIntent);
    }
}
