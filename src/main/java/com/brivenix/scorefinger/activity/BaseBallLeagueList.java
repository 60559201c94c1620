/*
 * Lists the leagues stored on the device and lets the user open one for editing or start a new
 * one. For subscribers it also searches the server for leagues and shows them in a picker. Each
 * pick then branches on the user's scorer status: ask to become a scorer, show that a request is
 * pending, or download the league. The `leagues`/`adapter` pair is rebuilt by `loadLeagues` on
 * create and on every later resume. `leagueDialog` keeps the server picker open until a download
 * succeeds.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.LeagueListAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.util.ArrayList;

/**
 * Handles League maintenance
 */
public class BaseBallLeagueList  extends ListActivity {
    /**
     * Replaced as a whole on each `loadLeagues` call; the list adapter is built over it.
     */
    ArrayList<BaseBallLeague> leagues = null;
	com.brivenix.scorefinger.adapters.LeagueListAdapter2 adapter;
    /**
     * Placeholder until `onCreate` replaces it with the device's display setting; only the label
     * "LAND2PANE" is checked.
     */
    private LabeledValue screenLayout = new LabeledValue("PORTRAITNORMAL","PHONISH");
    ProgressDialog progressDialog;
    /**
     * `onCreate` already loads the list, and `onResume` follows it on first launch, so this flag
     * skips that one duplicate reload.
     */
    boolean firstResume = true;

    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        screenLayout = AppUtils.getDisplaySetting(this);
        // Both branches use the same layout; only the locked orientation differs, landscape for
        // the two-pane label and portrait otherwise.
        if (screenLayout.getLabel().equals("LAND2PANE")){
            this.setContentView(R.layout.leaguelist);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            this.setContentView(R.layout.leaguelist);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Button download = (Button) findViewById(R.id.download);
        // Multiplies the button background by the colour (255, 61, 0), giving it an orange-red
        // tint while keeping its shading.
        download.getBackground().setColorFilter(Color.rgb(255, 61, 0), PorterDuff.Mode.MULTIPLY);

        loadLeagues();

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
	}

    /**
     * Reads every league through the controller, calling `init` with this activity, and builds a
     * fresh adapter each time instead of updating the old one. Any previous list state, such as a
     * typed filter, is therefore lost on reload.
     */
    public void loadLeagues(){
        // Get leagues
        leagues = BaseBallGameController.init(this).getDbHelper().getLeagues();

        // Init list
        adapter = new com.brivenix.scorefinger.adapters.LeagueListAdapter2(this, leagues);
        setListAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        l.getItemAtPosition(position).toString();
        // The adapter's row id is used as the local league ID. It is sent as a string because the
        // management screen reads it with `getStringExtra` and parses it back with
        // `Integer.valueOf`; for example, id 7 travels as "7".
        long posID = this.getListView().getItemIdAtPosition(position);
        Intent goLeagueMgmt = new Intent(this, BaseBallLeagueMgmtActivity.class);
        goLeagueMgmt.putExtra("leagueID", posID + "");
        startActivity(goLeagueMgmt);
    }

    /**
     * Dispatches on the clicked view's id. "Add" starts the management screen without a `leagueID`
     * extra, which that screen treats as creating a new league. "Download" needs premium access
     * first, then an enabled, connected app.
     */
    public void leagueManagementButtonClicked(View v) {
        switch(v.getId()){
            case R.id.add:
                Intent goLeagueMgmt = new Intent(this, BaseBallLeagueMgmtActivity.class);
                startActivity(goLeagueMgmt);
                break;
            case R.id.download:
                // `checkPremium` returns straight away, before the user answers any dialog it
                // shows, so the search only starts when access is already granted.
                if (checkPremium())
                    searchLeaguesIfReady();
                break;
        }
    }

    private void showLeagueSearch() {
        //Ask for the name of the league to search for on the server
        LayoutInflater factory = getLayoutInflater();
        // The inflated view is passed to the dialog, and its name field is handed to the Find
        // listener so the text can be read when the button is pressed.
        final View textEntryView = factory.inflate(R.layout.leaguesearchdialog, null);
        final EditText leagueName = (EditText)textEntryView.findViewById(R.id.leaguename);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Find Leagues from server");

        builder.setView(textEntryView).setPositiveButton("Find", new LeagueCreateDialogListener(this, leagueName));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Returns true only when `BaseBallApp.connected` is a non-null true; the null check comes
     * first so unboxing cannot throw. If the app was not installed from the Play Store, it shows a
     * message and returns false. Otherwise it offers the subscription screen through `openIap` and
     * still returns false.
     */
    private boolean checkPremium() {
        boolean isPremium = false;
        if (BaseBallApp.connected != null && BaseBallApp.connected) {
            isPremium = true;
        } else {
            if (!AppUtils.isInstalledFromPlayStore(this.getPackageManager(),this.getPackageName())){
                AppUtils.showMessageDialog("This is a premium in-app subscription feature.\n\nCurrently we do not support in-app subscription feature in Amazon",this);
                return isPremium;
            }
            LayoutInflater factory = getLayoutInflater();
            final View textEntryView = factory.inflate(R.layout.premiumfeaturesdialogue, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(textEntryView).setPositiveButton("Show Details", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openIap();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return isPremium;

    }
   final void openIap() {
        Intent intent = new Intent(this,BaseBallIAPActivity.class);
        startActivity(intent);
    }
    /**
     * Reloads after returning from the management screen, so leagues added, edited or deleted
     * there show up in the list.
     */
    public void onResume() {
        super.onResume();
        if (!firstResume)
            loadLeagues();
        else
            firstResume = false;

    }
    /**
     * One dialog is created lazily and then reused; it is not cancelable, so it stays up until
     * `dismissProgress` is called.
     */
    final void showProgress(String message){
        if (progressDialog == null)
            progressDialog =  new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Does nothing if no progress dialog was ever created.
     */
    final void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    /**
     * Keeps the server league picker so `downloadLeague` can close it once a league is stored.
     */
    public AlertDialog leagueDialog = null;
    /**
     * Shows league details in a dialog list. Tapping a row highlights it through the adapter and
     * then branches on that league's scorer status. Any exception while building the dialog is
     * only printed, and no dialog appears.
     */
    public void showLeagueList(ArrayList<BaseBallLeagueDetail> leagueList) {
        try {
            com.brivenix.scorefinger.adapters.LeagueListAdapter adapter = new com.brivenix.scorefinger.adapters.LeagueListAdapter(this, leagueList);
            LayoutInflater factory = LayoutInflater.from(this);
            final View leagueListView =    factory.inflate(R.layout.leaguelistdialog, null);
            ListView list2 = (ListView) leagueListView.findViewById(R.id.list);
            list2.setAdapter(adapter);

            //make alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select League");
            list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    LeagueListAdapter ad=(LeagueListAdapter)
                            parent.getAdapter();
                    BaseBallLeagueDetail leagueDetail =  (BaseBallLeagueDetail)ad.getItem(position);
                    ad.setSelectedItem(position);
                    ad.notifyDataSetChanged();
                    int scorerStatus = leagueDetail.getScorerStatus();
                    // -1 offers a scorer request, 0 reports a pending request and 1 offers the
                    // download; any other value does nothing. For example, status 0 shows only the
                    // "Waiting for Admin Approval" message.
                    switch (scorerStatus){
                        case -1:
                            showRequestScorer(leagueDetail);
                            break;
                        case 0:
                            showWaitingApproval();
                            break;
                        case 1:
                            confirmDownload(leagueDetail);
                            break;
                    }
                }
            });
            builder.setView(leagueListView);

            // `show()` creates and displays the dialog in one step; the picker stays open
            // underneath the follow-up dialogs.
            leagueDialog = builder.show();


        } catch (Exception ex){
            ex.printStackTrace();
        }



    }

    final void showWaitingApproval() {
        //Tell the user that the scorer request is still pending
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key does not close it; only "Ok" does.
        builder.setMessage("You have already submitted a request to get scorer access for this league. Admin is yet to approve your request.")
                .setCancelable(false)
                .setTitle("Waiting for Admin Approval")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * "Yes" downloads the league held by the chosen detail; "No" just closes the dialog.
     */
    final void confirmDownload(final BaseBallLeagueDetail leagueDetail){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Would you like to download the league " + leagueDetail.getLeague().getLgNm() + " to your device?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        downloadLeague(leagueDetail.getLeague());
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    final void showRequestScorer(final BaseBallLeagueDetail leagueDetail) {
        //Offer to ask the league admin for scorer access
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are not a scorer of this league. Would you like to submit a request for the League admin to make you a scorer ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new LeagueJoinConfirmListener(this, leagueDetail))
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    final void showRequestSubmitted() {
        //Confirm that the scorer request was submitted
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Sucessfully submitted request to get scoring access for the league.\n\n\nPlease inform the admin of the league to go to the league management screen from the home screeen to make you a scorer.")
                .setCancelable(false)
                .setTitle("Submitted Request")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
    final void showRequestFailed() {
        //Tell the user that the scorer request failed
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Failed to submit request. Please try later.")
                .setCancelable(false)
                .setTitle("Request Failed")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Looks up the league by its server ID, with local ID -1, to avoid storing it twice. For
     * example, if server ID 42 is already stored, it shows "League Exists" and inserts nothing.
     * Otherwise it inserts the league, confirms, closes the picker and reloads the list.
     */
    private void downloadLeague(BaseBallLeague league){
        // Uses the existing controller instance; `loadLeagues` in `onCreate` has already called
        // `init` before any download can happen.
        BaseBallGameController dbManager = BaseBallGameController.getInstance();
        BaseBallLeague eLeague = dbManager.getDbHelper().getLeague(-1,league.getWebLgID());
        if (eLeague != null){
            //Display league already exists
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This league is alredy present in your device")
                    .setCancelable(false)
                    .setTitle("League Exists")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            dbManager.getDbHelper().insertLeague(league);
            //Display the league downloaded popup
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Downloaded league to your device. Now you can download games for this league from the Game screen.\n\nWhen you download games from the server, teams for the game will also be downloaded to your device.")
                    .setCancelable(false)
                    .setTitle("League Downloaded")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // The picker is closed only on success; when the league already exists it stays open
            // so another can be chosen.
            if (leagueDialog != null)
                leagueDialog.dismiss();
            loadLeagues();
            ListView leaguesListView = getListView();
            leaguesListView.refreshDrawableState();
        }
    }

    /**
     * Deletes the league from the device once the user has confirmed it.
     */
    final void confirmDelete(BaseBallLeague league) {
        // Deletes by local league ID with no prompt here, then reloads so the row disappears.
        BaseBallGameController.getInstance().getDbHelper().deleteLeague(league.getLgID());
        loadLeagues();
    }

    /**
     * Checks in order that the server connection is enabled in settings, then that a session is
     * active; only when both pass does the search dialog open.
     */
    private void searchLeaguesIfReady(){
        if (!BaseBallApp.isEnabled()) {
            Toast toast = Toast.makeText(this, "Scorefinger Facebook App Connection not enabled in settings menu (Home Screen)", Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        if (!BaseBallApp.hasActiveSession()){
            Toast toast = Toast.makeText(this, "Failed connecting to ScoreFinger, please try later.", Toast.LENGTH_LONG);
            toast.show();
        } else
            showLeagueSearch();
    }

}
