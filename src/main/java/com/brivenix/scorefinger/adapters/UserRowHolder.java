/*
 * Caches the three text views of a user row so LeagueUserAdapter can rebind reused rows without
 * looking them up.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

public class UserRowHolder {
    public TextView nameView;
    public TextView detailView;
    public TextView roleView;
}
