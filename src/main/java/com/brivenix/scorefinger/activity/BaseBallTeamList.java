/*
 * Shows the stored teams as a list sorted by game count, with a league spinner above it, and lets
 * the user open a team for editing or add a new one. onCreate loads the teams for leagueId 0,
 * fills the spinner with leagues and registers TeamListSpinnerListener on it. The add button
 * starts BaseBallTeamMgmtActivity for a result. When leagueId is above 0 and that screen reports a
 * newly created team, the team is linked to the league in the database, and a background task may
 * also be started for the link. onResume reloads the list on every return except the first resume
 * after creation.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueSpinnerAdapter;
import com.brivenix.scorefinger.adapters.TeamListAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.sorting.TeamStatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BaseBallTeamList extends ListActivity {

    TeamListAdapter teamAdapter ;
    LeagueSpinnerAdapter leagueAdapter;
    Spinner leagueSpinner;
    ArrayList<BaseBallTeam> teams = null;
    /**
     * True until the first onResume, which directly follows onCreate; that resume only clears the
     * flag, since onCreate has just loaded the teams.
     */
    boolean resumed = true;
    BaseBallTeam selectedTeam=null;
    long selectedTeamId = -1;
    /**
     * Placeholder only; onCreate replaces it with the value from AppUtils.getDisplaySetting before
     * it is read.
     */
    private LabeledValue screenConfig = new LabeledValue (
            "PORTRAITNORMAL", "PHONISH");
    ArrayList<BaseBallLeague> leagues=null;
    boolean ready=true;
    /**
     * League filter used by loadTeams, the add button and onActivityResult; it starts at 0, which
     * onActivityResult treats as "no league", so no linking happens.
     */
    int leagueId=0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenConfig = AppUtils.getDisplaySetting(this);

        // Both branches load the same layout; only the forced orientation differs: landscape for
        // the LAND2PANE label, portrait for any other label.
        if(screenConfig.getLabel().equals("LAND2PANE"))
        {
            setContentView(R.layout.teamlist);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setContentView(R.layout.teamlist);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loadTeams(leagueId);
        getListView().setTextFilterEnabled(true);

        // The import dialog opens only when INTENTKEY equals TEAMIMPORTFILE and INTENTDATA is
        // non-null; the data value itself is never read.
        String key = getIntent().getStringExtra("INTENTKEY");
        String valuePassed = getIntent().getStringExtra("INTENTDATA");
        if(key!=null&&valuePassed!=null&&key.equals("TEAMIMPORTFILE")){
                showImportDialog();
        }

        // The spinner must be looked up before loadLeagues, which sets its adapter; calling
        // loadLeagues first would dereference a null field.
        leagueSpinner = (Spinner) findViewById(R.id.spinnerleague);
        loadLeagues();

        leagueSpinner.setOnItemSelectedListener (new TeamListSpinnerListener(this));

    }

    private void showImportDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Team Import");
        alertDialog.setMessage("Export / Import Teams via email is not supported anymore due to issues faced in different devices. ");
        alertDialog.setButton("OK", new TeamListNoopListener(this));
        alertDialog.show();
    }

    /**
     * Replaces both the team list and the adapter on each call instead of updating the old
     * adapter. init(this) makes sure the controller exists before getInstance is used on the next
     * line.
     */
    public void loadTeams(int leagueId) {
        this.teams = BaseBallGameController.init(this).getDbHelper().getTeams(leagueId);

        HashMap<Integer,Integer> hm = BaseBallGameController.getInstance().getDbHelper().getTeamGameCounts();

        // The GAMECOUNT comparator sorts the teams using the per-team game counts that were just
        // fetched.
        TeamStatComparator tSC =
                new TeamStatComparator("GAMECOUNT",hm);
        Collections.sort(teams,tSC);

        this.teamAdapter = new TeamListAdapter(this,this.teams);
        setListAdapter(this.teamAdapter);
    }

    protected void onListItemClick (ListView l, View v, int position, long id) {
        String test = l.getItemAtPosition(position).toString();
        // The adapter's item id, not the row position, is sent as the string extra "teamID";
        // BaseBallTeamMgmtActivity parses it with Integer.valueOf, so the id must fit in an int.
        long selectedId = this.getListView().getItemIdAtPosition(position);
        Intent intent = new Intent(this,BaseBallTeamMgmtActivity.class);
        intent.putExtra("teamID",selectedId+"");
        startActivity(intent);

    }

    public void teamManagementButtonClicked (View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add:
                intent = new Intent(this,BaseBallTeamMgmtActivity.class);
                // The league id is only sent when a league is selected. Request code 1 is the one
                // onActivityResult checks for.
                if(leagueId>0) intent.putExtra("leagueID", leagueId);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    public void onResume () {
        super.onResume();
        if (!resumed) {
            loadTeams(leagueId);
        }
        else {
            resumed = false;
        }

    }

    public  void loadLeagues(){
        this.leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();
        leagueAdapter = new LeagueSpinnerAdapter(this,leagues, false);
        leagueSpinner.setAdapter(leagueAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests are ignored. They are also ignored when no league is
        // selected, because the only work done here is linking a new team to the current league.
        if (requestCode!=1||leagueId<=0) {
            return;
        }
        else {
            if (resultCode==RESULT_OK){
                Bundle b = data.getExtras();
                // BaseBallTeamMgmtActivity only sets TRANSTYPE "NEW" and TEAMID after inserting a
                // team; an edit finishes without a result, so nothing is linked.
                if ( b!=null && b.getString("TRANSTYPE")!=null && b.getString("TRANSTYPE").equals("NEW")){
                    int teamIdInModel = b.getInt("TEAMID");
                    BaseBallLeague selectedLeague =
                            BaseBallGameController.init(this).getDbHelper().getLeague(
                                    this.leagueId, -1);
                                BaseBallTeam selectedTeamFromTeamMgmt =
                                    BaseBallGameController.init(this).getDbHelper().getTeam(teamIdInModel,-1);
                            // If either lookup returns null, the link is skipped and no toast
                            // appears.
                            if (selectedLeague!=null&&selectedTeamFromTeamMgmt!=null){
                                this.addTeamToLeague(selectedTeamFromTeamMgmt,selectedLeague);
                            }
                }
            }
        }
    }

    /**
     * The team-league row is always written locally first. The web task runs only when
     * BaseBallApp.ready is true and both web ids on the row are positive; for example, a web team
     * id of 0 leaves the link stored locally only. The toast appears in both cases.
     */
    private void addTeamToLeague(BaseBallTeam team,BaseBallLeague selectedLeague){
        BaseBallTeamLeague tmpEdge = new BaseBallTeamLeague(selectedLeague, team);
        System.out.println("team web id in team "+team.getWebTeamID()+" league web id in league"+selectedLeague.getWebLgID()+" BaseBallApp.isPublishToWebAppEnabled"+BaseBallApp.ready);
        BaseBallGameController.getInstance().getDbHelper().insertTeamLeague(tmpEdge);
        if (BaseBallApp.ready&&tmpEdge.getWebLgID()>0
                &&tmpEdge.getWebTmID()>0){
            new TeamLeagueFetchTask(this,tmpEdge).execute((String[]) null);
        }
        Toast.makeText(this, "Added team to league. ",
                Toast.LENGTH_SHORT).show();
    }

}
