/*
 * Runs the player search when Enter is pressed in the search box. It trims the typed text, hides
 * the keyboard, and filters the roster adapter before setting it on the result list again. The
 * placeholder text is cleared instead of being searched. A red-on-white toast appears when the
 * filter leaves at most one row.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.adapters.CustomRosterAdapter;

/**
 * Listens for the return in the search window. Calls for the player list to
 * filter itself with the text as it currently stands.
 */
class PlayerSearchEditorListener implements TextView.OnEditorActionListener {
    final AnimPanel panel;
    private final EditText searchBox;
    private final CustomRosterAdapter playerAdapter;
    private final ListView resultList;

    PlayerSearchEditorListener(AnimPanel panel, EditText searchBox,
            CustomRosterAdapter playerAdapter, ListView resultList) {
        this.panel = panel;
        this.searchBox = searchBox;
        this.playerAdapter = playerAdapter;
        this.resultList = resultList;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a key-down Enter with a non-null event is handled; editor actions that arrive with
        // a null event fall through and return false.
        if ((event != null)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String searchKey = searchBox.getText().toString().trim();
            InputMethodManager imm = (InputMethodManager) panel.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            // This exact text is the box's placeholder, so it is cleared rather than searched.
            if (searchKey.equals("Search Player")) {
                searchBox.setText("");

            } else if (searchKey.equals("")) {
                // An empty key is still passed to filter and the adapter is set again, so the list
                // is rebuilt from the empty filter.
                playerAdapter.filter(searchKey);
                resultList.setAdapter(playerAdapter);
            } else {
                playerAdapter.filter(searchKey);
                resultList.setAdapter(playerAdapter);
                // A count of 0 or 1 is treated as no match, so the adapter likely keeps one row
                // that is not a player.
                if (playerAdapter.getCount() <= 1) {
                    Toast toast = Toast.makeText(panel.context,
                            "Cannot find Name or Jersey#  " + searchKey,
                            Toast.LENGTH_SHORT);
                    // The cast assumes the toast's default view is a LinearLayout whose first
                    // child is the message TextView; another layout would throw here.
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    toastLayout.setBackgroundColor(Color.WHITE);
                    TextView toastTV = (TextView) toastLayout.getChildAt(0);
                    toastTV.setTextSize(20);
                    toastTV.setTextColor(Color.RED);
                    toast.show();
                }
            }
            // Returning true consumes the Enter so the editor performs no default action.
            return true;
        }
        return false;
    }
}
