/*
 * Holds a league row's name and description views for reuse.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class LeagueListViewHolder {

    public TextView nameView,descView;  
}
