/*
 * Long-pressing a game list row opens game management for that row's position and id; returning
 * true marks the long press consumed, so no ordinary click follows it.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

class GameListLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseBallGameList list;

    GameListLongClickListener(BaseBallGameList list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        list.openGameManagement(position, id);
        return true;

    }
}
