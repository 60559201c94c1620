package com.brivenix.scorefinger.activity;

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

// Action listener to handle the player search using the player search text field
class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final EditText searchField;
    private final Context context;
    private final CustomRosterAdapter playerAdapter;
    private final ListView resultList;

    SearchEditorActionListener(BaseBallDefaultLineupActivity lineupActivity, EditText searchField, Context context, CustomRosterAdapter playerAdapter, ListView resultList) {
        this.lineupActivity = lineupActivity;
        this.searchField = searchField;
        this.context = context;
        this.playerAdapter = playerAdapter;
        this.resultList = resultList;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null when the soft keyboard's action button is used; that also runs the
        // search.
        int keyCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
        boolean handledEvent = false;

        // if the return/Enter button is hit, the search would have been initiated
        if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER)) {
            String searchText = searchField.getText().toString().trim();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            // "Search Player" is the placeholder text. Submitting it clears the field and leaves
            // the filter as it is.
            if (searchText.equals("Search Player")) {
                searchField.setText("");
            } else if (searchText.equals("")) {
                playerAdapter.filter(searchText);
                // Clearing filter display results.
                resultList.setAdapter(playerAdapter);
            } else {
                playerAdapter.filter(searchText);
                resultList.setAdapter(playerAdapter);
                // A count of one or less is treated as no match; this suggests the adapter keeps
                // one row that is not a search result.
                if (playerAdapter.getCount() <= 1) {
                    Toast toast = Toast.makeText(context,
                            "Cannot find Name or Jersey#  " + searchText, Toast.LENGTH_SHORT);
                    // The toast's view is cast to LinearLayout with a TextView as its first child;
                    // a toast view with another layout would throw here.
                    LinearLayout layout = (LinearLayout) toast.getView();
                    layout.setBackgroundColor(Color.WHITE);

                    TextView v1 = (TextView) layout.getChildAt(0);
                    v1.setTextSize(20F);
                    v1.setTextColor(Color.RED);
                    toast.show();
                }
            }
            // Only the Enter key-down or a soft keyboard action is consumed. Other actions return
            // false and get their default handling.
            handledEvent = true;
        }
        return handledEvent;
    }
}
