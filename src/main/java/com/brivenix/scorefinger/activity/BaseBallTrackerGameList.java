/*
 * Shows a list of games loaded by LoadGameListTask2, which only runs once the device is online,
 * publishing is enabled and a Facebook session token exists. loadGames checks these in that order:
 * it shows a network error, then the enable-publishing dialog, then starts a Facebook login. The
 * login result comes back through onActivityResult, which calls loadGames again when a token is
 * present. games backs the adapter and gamesById is read by confirmDeleteGame; this class creates
 * both empty and never fills them itself. Tapping a game opens its score screen, and a long press
 * is routed to GameListLongClickListener2.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.GameListAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseBallTrackerGameList extends ListActivity {

    ProgressDialog progressDialog;
    private FacebookLogin fbSession;
    TextView statusView;
    boolean resumed = true;
    GameListAdapter gameAdapter ;
    /**
     * One map per row; refreshList rebuilds the adapter over this same list object.
     */
    ArrayList<HashMap<String, Object>> games = null;
    boolean refreshing = false;
    /**
     * Keyed by int game id; confirmDeleteGame casts the list item's long id to int to look a game
     * up here.
     */
    HashMap<Integer,GameDetails> gamesById = new HashMap<Integer,GameDetails>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trackergamelist);
        // The adapter is attached to an empty list first, so the screen shows an empty list until
        // the load finishes.
        games = new ArrayList<HashMap<String, Object>>();
        gameAdapter = new GameListAdapter(this,games);
        setListAdapter(gameAdapter);

        getListView().setTextFilterEnabled(true);
        getListView().setLongClickable(true);

        // The listener is handed this activity, so it can reach the package-private helpers such
        // as confirmDeleteGame.
        getListView().setOnItemLongClickListener(
                new GameListLongClickListener2(this));

        statusView = (TextView) findViewById(R.id.trackergamelsit_statusmsg);
        progressDialog = new ProgressDialog(this);
        loadGames();

        EditText findTeam;
        findTeam= (EditText)findViewById(R.id.trackgames_txtFindTeam);
        findTeam.setOnFocusChangeListener(new SearchTeamFocusListener(this,findTeam));

    }

    final void loadGames() {
        if (!FacebookLogin.isNetworkConnected(this)) {
            showNetworkError();
        }
        else if (!BaseBallApp.isEnabled()) {
            promptEnablePublishing();
        }
        else {
            // When there is no token, only the login is started. Loading resumes in
            // onActivityResult, not here.
            if (BaseBallApp.sessionToken == null) {
                try {
                    fbSession = new FacebookLogin(this);
                    fbSession.login();
                }
                catch(Exception ex) {
                    Log.e("scorefinger","scorefinger error in trackergame FB auth:"+ex.getMessage());
                    ex.printStackTrace();
                    // Any failure while creating or starting the login shows the error dialog; no
                    // games are loaded.
                    showFacebookError();
                }
            }
            else {
                new LoadGameListTask2(this).execute((String[]) null);
            }
        }
    }

    protected void onListItemClick (ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try{
            // The adapter's item id is the game id, sent as a decimal string under "gameID".
            String selectedTeamId =new Long(id).toString();

            Intent intent = new Intent(this,BaseBallTrackerScore.class);
            intent.putExtra("gameID",selectedTeamId);
            startActivity(intent);
        }catch(Exception e){
            Log.e("scorefinger","Error in game list item  button clicked, error: "+e.getMessage());
        }


    }

    public void onResume () {
        super.onResume();
        refreshing = false;
        // Reloads on every return except the first resume, which follows onCreate and its own
        // loadGames call.
        if(!resumed) {
            loadGames();
        }
        else {
            resumed = false;
        }

    }


    /**
     * Creates the dialog lazily if it is null. The dialog cannot be cancelled, so only
     * hideProgress closes it.
     */
    final void showProgress(){
        if (progressDialog==null) progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Getting Games...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void hideProgress(){
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

    final void refreshList(){
        gameAdapter = new GameListAdapter(this,this.games);
        this.setListAdapter(gameAdapter);
    }

    public void teamSearchButtonClicked (View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.trackgames_buttonFind:
                EditText tmpSearchByTeamNameEditView;
                tmpSearchByTeamNameEditView=(EditText)findViewById(R.id.trackgames_txtFindTeam);
                intent = new Intent(this, BaseBallTrackerSearchTeam.class);
                String searchTeamText = tmpSearchByTeamNameEditView.getText().toString();
                // The hint text "Search Teams" is treated as an empty search; any other text, such
                // as "Cubs", is sent unchanged.
                intent.putExtra("SEARCHSTR",searchTeamText.equals("Search Teams")
                                               ?"":searchTeamText);

                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void showFacebookError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Failed to connect to Facebook for authorizing, please try later.")
                .setCancelable(false)
                .setTitle("Follow Games")
                .setPositiveButton("OK", new GameListFinishListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Not able to connect to network, may be your data connection / wifi is turned off or there is no signal.")
                .setCancelable(false)
                .setTitle("Follow Games")
                .setPositiveButton("Ok",new GameListExitListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does nothing unless a static Facebook object exists. After the callback, a token retries
        // loadGames, and a missing token closes the screen. Exceptions are only logged, and the
        // screen stays open.
        if(FacebookLogin.facebook != null) {
            try {

                FacebookLogin.facebook.authorizeCallback(requestCode, resultCode, data);
                if (BaseBallApp.sessionToken != null) {
                    loadGames();
                }
                else {
                    Log.e("scorefinger","fbaccess token null even after prompting facebook auth in tracker game");
                    finish();
                }
            }
            catch(Exception ex) {
                Log.e("scorefinger","Error in handling onactivityresult in tracker game for fbauth :"+ex.getMessage());
                ex.printStackTrace();
            }

        }
    }

    /**
     * loadGames calls this only when publishing is off, so the else branch is reached only from
     * other callers.
     */
    public void promptEnablePublishing(){
        if (!BaseBallApp.isEnabled()) {
            LayoutInflater li = LayoutInflater.from(this);
            View enableSettingsFragment =
                    li.inflate(R.layout.pubenablesettings_dialog, null);

            TextView descView = (TextView)enableSettingsFragment.findViewById(R.id.pubset_desc);
            descView.setText(R.string.pubenablesettings_trackerdialog_desc);

            final CheckBox publishingCheckBox =
                    (CheckBox)enableSettingsFragment.findViewById(R.id.publishtowebapp);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ScoreFinger Connection");

            builder.setView(enableSettingsFragment);

            final AlertDialog enableSettingsDialog = builder.create();

            // The checkbox listener receives the dialog, so it can act on it when the box changes;
            // cancelling the dialog goes to a separate listener.
            publishingCheckBox.setOnCheckedChangeListener(new GameListCheckedListener(this,enableSettingsDialog));

            enableSettingsDialog.setOnCancelListener(new GameListCancelFinishListener(this));

            // lp copies the dialog's current attributes and changes only the width and height to
            // fill the parent. It is applied after show().
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(enableSettingsDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;

            enableSettingsDialog.setCancelable(true);
            enableSettingsDialog.show();
            enableSettingsDialog.getWindow().setAttributes(lp);
        }
        else {
            Toast.makeText(getApplicationContext(),"Turning on Publishing Score to ScoreFinger Server",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * enablePublishToWebApp runs before the network check. When offline, a dialog says login will
     * be tried next time, and no login starts.
     */
    final void reconnectFacebook (){
        {
            fbSession = new FacebookLogin(this);
            fbSession.enablePublishToWebApp();

            if (!FacebookLogin.isNetworkConnected(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Not able to connect to network, will attempt Facebook login again next time you open ScoreFinger.")
                        .setCancelable(false)
                        .setTitle("Network Connection Failed")
                        .setPositiveButton("Ok", new GameListNoOpListener
                                (this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
            else{
                fbSession.login();
            }
        }
    }

    /**
     * The long id is cast to int to match gamesById. Only role "A" may delete; any other role gets
     * a toast instead. A game missing from the map throws, and the exception is caught and logged.
     */
    final void confirmDeleteGame(int position, long id){
        try{
            int tmpGameId = (int)id;
            GameDetails selectedGameDetails = this.gamesById.get(tmpGameId);
            if (!selectedGameDetails.getRole().equals("A")){
                showToast("You are not the admin of this game");
            }
            else{
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
                String formattedDate="";
                // A date that cannot be formatted leaves the date line blank instead of cancelling
                // the dialog.
                try{
                    formattedDate = sdf.format(selectedGameDetails.getGmDt());
                }
                catch(Exception e){
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to delete this game from scorefinger server (this action is irreversible) ?"+
                                         "\n\nUser Game Nr : "+selectedGameDetails.getUsrGmNr()+
                                         "\nServer Game Nr : "+tmpGameId+
                                         "\nTeams : "+selectedGameDetails.getTm1ShrtNm()+" , "
                                         +selectedGameDetails.getTm2ShrtNm()+
                                         "\nGame Date : "+formattedDate)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new GameDeleteConfirmListener(
                                this,tmpGameId))
                        .setNegativeButton("No", new GameListCancelListener2(
                                this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }catch(Exception e){
            Log.e("scorefinger","Error in game list item  long clicked, error: "+e.getMessage());
        }
    }
    final void showToast(String message){
        android.widget.Toast.makeText(this, message,
                                      Toast.LENGTH_LONG).show();
    }


}
