/*
 * Sorts the standings by the column whose header was clicked, rebinds the list, and moves a
 * magenta highlight to that header.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;

import com.brivenix.scorefinger.sorting.TeamFieldComparator;

import java.util.Collections;

class StandingsHeaderClickListener implements android.view.View.OnClickListener
{
    final BaseBallStandings standings;

    StandingsHeaderClickListener(BaseBallStandings baseballstandings)
    {
        standings = baseballstandings;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        // A header without a tag is ignored entirely, including the highlight.
        if(tag == null)
            return;
        String fieldName = (String)tag;
        // An empty tag or a null team list skips the sort but still moves the highlight.
        if(fieldName.length() > 0 && standings.teams != null)
        {
            TeamFieldComparator comparator = new TeamFieldComparator("", fieldName);
            Collections.sort(standings.teams, comparator);
            standings.bindStandingsAdapter();
        }
        // Clearing the previous header first keeps a single header highlighted; placeholderView
        // remembers it between clicks.
        if(standings.placeholderView != null)
            standings.placeholderView.setBackgroundColor(0);
        v.setBackgroundColor(0xffff00ff);
        standings.placeholderView = v;
    }
}
