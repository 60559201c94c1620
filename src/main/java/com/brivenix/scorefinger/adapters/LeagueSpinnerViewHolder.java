/*
 * Holds the three alternative text views of one spinner row.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class LeagueSpinnerViewHolder {

    public TextView leagueName,createLeague,selectLeague;  
}
