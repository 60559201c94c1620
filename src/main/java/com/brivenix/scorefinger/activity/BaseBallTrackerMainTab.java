/*
 * Hosts two tabs, Games (BaseBallTrackerGameList) and Teams (BaseBallTrackerTeamList), each
 * running the activity its intent names, and opens on Games.
 */
package com.brivenix.scorefinger.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.brivenix.scorefinger.R;

public class BaseBallTrackerMainTab extends TabActivity{
    TabHost tabHost;
    Resources resources;
    TabHost.TabSpec tabSpec;
    Intent intent;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trackermaintab);
        // resources and tabHost must be set before setupTabs, which reads both.
        resources = getResources();
        tabHost= getTabHost();
        setupTabs();
    }

    void setupTabs(){
        // intent and tabSpec are reused for the second tab, so each tab is added before the fields
        // are reassigned.
        intent = new Intent().setClass(this,BaseBallTrackerGameList.class);
        tabSpec = tabHost.newTabSpec("Games")
                .setIndicator("Games",resources.getDrawable(R.drawable.baseballgreen))
                .setContent(intent);
        tabHost.addTab(tabSpec);

        intent = new Intent().setClass(this,BaseBallTrackerTeamList.class);
        tabSpec = tabHost.newTabSpec("Teams")
                .setIndicator("Teams",resources.getDrawable(R.drawable.batternew))
                .setContent(intent);
        tabHost.addTab(tabSpec);

        // Index 0 is Games, the first tab added.
        tabHost.setCurrentTab(0);

    }


}
