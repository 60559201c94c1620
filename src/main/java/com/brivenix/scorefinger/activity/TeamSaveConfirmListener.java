/*
 * Saves a downloaded team locally once the user confirms, then moves the download task queue
 * forward. The row id returned by saveTeam is cast to int and set on the team before its players
 * are added.
 */
package com.brivenix.scorefinger.activity;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallTeam;

class TeamSaveConfirmListener implements DialogInterface.OnClickListener
{
    final BaseBallDownloadGameList downloadList;
    private final BaseBallTeam team;

    TeamSaveConfirmListener(BaseBallDownloadGameList downloadList, BaseBallTeam team) {
        this.downloadList = downloadList;
        this.team = team;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long teamID = BaseBallGameController.getInstance().getDbHelper().saveTeam(team, false);
        team.setTeamID((int) teamID);
        // The head of taskQueue shows which team is in progress: "PROCESSTEAM1" selects
        // team1Players, and any other value selects team2Players.
        if (downloadList.taskQueue.get(0).equals("PROCESSTEAM1")) {
            downloadList.addTeamPlayers(team, downloadList.team1Players);
        } else {
            downloadList.addTeamPlayers(team, downloadList.team2Players);
        }
        // The head is removed only after the players are added, and processNextTask then runs the
        // next queued step, e.g. "PROCESSTEAM2" after team 1.
        downloadList.taskQueue.remove(0);
        downloadList.processNextTask();
    }
}
