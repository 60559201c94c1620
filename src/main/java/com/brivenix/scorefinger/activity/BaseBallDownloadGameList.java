/*
 * Lists the games a user can fetch from the ScoreFinger server and imports a chosen one into the
 * local database, after checking the network, the publish setting and the Facebook session token
 * in that order. A tap on a row asks to confirm a download of that server game, and a long press
 * asks to confirm a server-side delete, which only a game role of A may do. Import runs as a queue
 * of string steps that processNextTask dispatches from the front: league, team 1, team 2 and game.
 * A step that needs the user, such as the new-team prompt or the player mapping dialog, leaves its
 * entry at the head until the user answers. The team steps fill per-team maps from server player
 * id to local player, and saveGame uses those maps to rewrite every player, team, field and inning
 * id in transferData before inserting the rows.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallActionSupport;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallGameTransferData;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLineup;
import com.brivenix.scorefinger.BaseBallTeamLineupMgr;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.DownloadGameListAdapter;
import com.brivenix.scorefinger.adapters.PlayerMergeAdapter;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.facebook.FacebookLogin;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseBallDownloadGameList extends ListActivity{
    
    /**
     * Adapter over games; refreshAdapter replaces it with a new adapter built on the same list.
     */
    DownloadGameListAdapter gameAdapter;
    
    /**
     * Cleared on the first onResume.
     */
    boolean firstLoad=true;
    
    /**
     * Rows shown in the list, each a map of column name to value; created empty in onCreate and
     * handed to every adapter this class builds.
     */
    ArrayList<HashMap<String,Object>> games=null;
        
    /**
     * Reset to false on every onResume.
     */
    boolean pendingRefresh=false;
    
    /**
     * Holds the most recent FacebookLogin created by loadGameList or reauthorizeFacebook.
     */
    private FacebookLogin facebookAuth;
    
    /**
     * Portrait default; onCreate overwrites it from AppUtils.getDisplaySetting, and its label
     * picks the screen orientation and is passed to each list adapter.
     */
    private LabeledValue displayMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
    
    /**
     * One dialog reused for every progress message; showProgress recreates it if it is ever null.
     */
    ProgressDialog progressDialog;
    
    
    /**
     * Downloaded league, game, defense and offense fields, innings, lineups and actions for the
     * game being imported. Every task handler reads it, and mergeDuplicatePlayers and saveGame
     * rewrite its ids in place. It is null until a download fills it.
     */
    BaseBallGameTransferData transferData=null;
    
    /**
     * Pending import steps, head first. Recognised values are PROCESSLEAGUE, PROCESSTEAM1,
     * PROCESSTEAM2 and PROCESSGAME. The head stays in place until its step finishes, because
     * processTeam and saveMappedPlayers read it to tell which team is being handled.
     */
    ArrayList<String> taskQueue = new ArrayList<String>();
    
    /**
     * Server player id to the local player that stands for it, for the game's first team; saveGame
     * merges it with team2Players to translate ids.
     */
    HashMap<Integer, BaseBallPlayer> team1Players = new HashMap<Integer, BaseBallPlayer>();
    
    /**
     * Same mapping as team1Players, for the second team.
     */
    HashMap<Integer, BaseBallPlayer> team2Players = new HashMap<Integer, BaseBallPlayer>();
    
    /**
     * Game details keyed by server game id, read when a row is tapped or long pressed; a missing
     * entry makes those dialogs fail, and the error is only logged.
     */
    HashMap<Integer, GameDetails> gameDetailsById = new HashMap<Integer, GameDetails>();
    
    /**
     * Status message view found in onCreate.
     */
    TextView textView;
    
    boolean loadingFlag=false;
    
    /**
     * List inside the player mapping dialog. It is set by showPlayerMappingDialog and read by
     * validateActions and saveMappedPlayers, so those two only work after the dialog has been
     * built.
     */
    ListView playerListView = null;
    
    /**
     * Both layout branches load the same layout and differ only in the requested orientation:
     * LAND2PANE forces landscape, any other label portrait. The adapter is attached to an empty
     * list before loadGameList starts, so the screen shows an empty list until rows arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.displayMode = AppUtils.getDisplaySetting(this);
        if (this.displayMode.getLabel().equals("LAND2PANE")) {
            setContentView(R.layout.downloadgamelist);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setContentView(R.layout.downloadgamelist);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // If getInstance throws, the shared controller is treated as not yet created, and it is
        // initialised with this activity and reloaded, so later calls through getDbHelper have an
        // instance to use.
        try{
            BaseBallGameController.getInstance();    
        }catch(Exception ex){
            BaseBallGameController.init(this).reload();
        }
        
       
        this.games = new ArrayList<HashMap<String, Object>>();
        gameAdapter = new DownloadGameListAdapter(this, games, displayMode);
        this.setListAdapter(gameAdapter);
        
        // Long presses go to DownloadListItemLongClickListener; ordinary taps reach
        // onListItemClick.
        getListView().setTextFilterEnabled(true);
        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(new DownloadListItemLongClickListener(this));
        
        
        this.textView = (TextView)this.findViewById(R.id.trackergamelsit_statusmsg);
        this.progressDialog = new ProgressDialog(this);
        
        loadGameList();
         
    }
    
    /**
     * Takes a View so it can serve as a click handler; it reruns the same checks and load that
     * onCreate starts.
     */
    public void onRefreshButtonClicked(View v) {
        this.loadGameList();
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure. No network shows an error dialog;
     * publishing disabled opens the settings dialog; a missing sessionToken starts a Facebook
     * login, whose result arrives in onActivityResult, which calls this method again. Only with
     * all three in place is LoadGameListTask started. Example: online, enabled and token null
     * gives a login and no task on this call.
     */
    private void loadGameList(){
        if(!FacebookLogin.isNetworkConnected(this)){
            showNetworkError();
        }else{
            if(!BaseBallApp.isEnabled()){
                showPublishSettingsDialog();
            }else{
                if(BaseBallApp.sessionToken==null){
                    // A failure to construct or start the login is logged and shown as the
                    // Facebook error dialog instead of ending the activity.
                    try{
                        this.facebookAuth = new FacebookLogin(this);
                        this.facebookAuth.login();
                    }catch(Exception ex){
                        Log.e("scorefinger", "scorefinger error in trackergame FB auth:" + ex.getMessage());
                        ex.printStackTrace();
                        showFacebookError();
                    }
                }else{
                    // The task is given a null argument array.
                    new LoadGameListTask(this).execute((String[])null);    
                }
            }
        }
    }
    
    /**
     * The row id is treated as the server game id, narrowed from long to int, and keys
     * gameDetailsById. Any exception while building the confirm dialog, such as missing details
     * for that id, is logged and the tap is ignored.
     */
    @Override
    protected void onListItemClick(ListView lv, View v, int pos, long id){
        super.onListItemClick(lv, v, pos, id);
        int gmId = (int) id;
        try{
            showDownloadConfirm(gmId);
        }catch(Exception ex){
            Log.e("scorefinger", "Error in game list item  button clicked, error: " + ex.getMessage());
        }
    }
    
    /**
     * Returns false if not valid.
     */
    public boolean validateActions(){
        // Checks the choices in the mapping list without saving anything. A row with no action
        // stops the scan with both flags false; a merge row (action 2) with no chosen local player
        // stops it with only ok false. Example: actions [1, 2, null] with row 1's merge target set
        // stops at row 2 and shows the toast asking for actions on all players. playerListView
        // must be set and hold a PlayerMergeAdapter, otherwise this throws.
        boolean retVal = false;
        
        PlayerMergeAdapter adapter = (PlayerMergeAdapter)this.playerListView.getAdapter();
        Integer[] actions = adapter.getActions();
        HashMap<Integer, BaseBallPlayer> mergeMap = adapter.getMergeMap();
        ArrayList<Integer> pIDs =  adapter.getPlayerIds();
        
        Hashtable<Integer, BaseBallPlayer> playerTable = adapter.getPlayerTable();
        
        HashMap<Integer, BaseBallPlayer> existingPlayers = adapter.getExistingPlayers();
        boolean ok = true;
        boolean matchOk = true;
        // validate
        for(int i=0; i < actions.length; i++){
            if(actions[i]==null){
                matchOk=false;
                ok= false;
                break;
            }
            // 2 = merge with an existing player
            if(actions[i].intValue()==2){
                // The merge target is looked up by the server player id at the same row index, so
                // the actions array and getPlayerIds must line up index for index.
                if(mergeMap.get(pIDs.get(i))==null){
                    ok=false;
                    break;
                }
            }                    
        }
        // matchOk separates the two failure causes, so the toast names the one that stopped the
        // scan.
        if(!ok){
            if(!matchOk){
                Toast.makeText(this, "Select actions for all players in the list.",Toast.LENGTH_LONG).show();    
            }else{
                Toast.makeText(this, "Existing player not selected for some merge actions.",Toast.LENGTH_LONG).show();
            }
        }else{
            retVal = true;
        }
        
        return retVal;
    }
    
    /**
     * Do team merge
     * 
     */
    @SuppressWarnings("unchecked")
    public void saveMappedPlayers(){
        
        // Applies the mapping dialog's choices for the team at the head of taskQueue, then
        // advances the queue. It does nothing when the dialog list was never built.
        if(this.playerListView!=null){
            this.showProgress("Saving players, please wait..");
            PlayerMergeAdapter adapter = (PlayerMergeAdapter)this.playerListView.getAdapter();
            Integer[] actions = adapter.getActions();
            HashMap<Integer, BaseBallPlayer> mergeMap = adapter.getMergeMap();
            ArrayList<Integer> pIDs =  adapter.getPlayerIds();
            
            Hashtable<Integer, BaseBallPlayer> playerTable = adapter.getPlayerTable();
            
            HashMap<Integer, BaseBallPlayer> existingPlayers = adapter.getExistingPlayers();
            
            BaseBallTeam dtm = null;
            // The head must still be the team step; anything other than PROCESSTEAM1 is treated as
            // team 2. processTeam already gave dtm the local team's id, so new players are
            // attached to that local team.
            if(this.taskQueue.get(0).equals("PROCESSTEAM1")){
                dtm = this.transferData.getGameData().getTeam1();
            }else{
                dtm = this.transferData.getGameData().getTeam2();
            }
            
            // Repeats the validateActions checks so a save never goes ahead with incomplete
            // choices. On failure the progress dialog is closed and the queue is left unchanged,
            // so the user can correct the choices and save again.
            boolean ok = true;
            boolean matchOk = true;
            // perform validation for merged again
            for(int i=0; i < actions.length; i++){
                if(actions[i]==null){
                    matchOk=false;
                    ok= false;
                    break;
                }
                if(actions[i].intValue()==2){
                    if(mergeMap.get(pIDs.get(i))==null){
                        ok=false;
                        break;
                    }
                }                    
            }
            
            if(!ok){
                dismissProgress();        
                if(!matchOk){
                    Toast.makeText(this, "Select actions for all players in the list.",Toast.LENGTH_LONG).show();    
                }else{
                    Toast.makeText(this, "Existing player not selected for some merge actions.",Toast.LENGTH_LONG).show();
                }
                return;
            }
            
            for(int i=0; i < actions.length; i++){
                // insert new player
                Integer key = pIDs.get(i);
                // srvPlayer is the downloaded player for this row; each id from getPlayerIds must
                // be in the player table, or the next line throws.
                BaseBallPlayer srvPlayer = playerTable.get(key);
                // Temp players lose their batting and fielding positions before saving. For merges
                // this only changes the server copy, because the merge below copies just the
                // names, jersey number, BtSt and PtSt.
                if(srvPlayer.isTempPlayer()){
                    srvPlayer.setBattingPosition(-1);
                    srvPlayer.setFieldingPosition(-1);
                }
                
                // 1 = add as a new player
                if(actions[i].intValue()==1){
                    // The new player joins the local team, and existingPlayers then maps the
                    // server id to this object.
                    srvPlayer.setTeamID(dtm.getTeamID());
                    BaseBallGameController.getInstance().getDbHelper().insertPlayer(srvPlayer);
                    existingPlayers.put(key, srvPlayer);
                }else{
                    // merge
                    existingPlayers.put(key, mergeMap.get(key));
                    
                    // Only non-empty server values overwrite the local player; a null or empty
                    // field keeps the local value. Example: server first name Sam with an empty
                    // jersey number changes the name and keeps the local jersey.
                    BaseBallPlayer mergedPlayer = mergeMap.get(key);
                    if(srvPlayer.getFirstName()!=null && srvPlayer.getFirstName().length() > 0){
                        mergedPlayer.setFirstName(srvPlayer.getFirstName());
                    }
                    if(srvPlayer.getLastName()!=null && srvPlayer.getLastName().length() >0){
                        mergedPlayer.setLastName(srvPlayer.getLastName());
                    }
                    if(srvPlayer.getJerseyNumber()!=null && srvPlayer.getJerseyNumber().length() >0){
                        mergedPlayer.setJerseyNumber(srvPlayer.getJerseyNumber());
                    }
                    if(srvPlayer.getBtSt()!=null && srvPlayer.getBtSt().length() >0){
                        mergedPlayer.setBtSt(srvPlayer.getBtSt());    
                    }
                    
                    if(srvPlayer.getPtSt()!=null && srvPlayer.getPtSt().length() >0){
                        mergedPlayer.setPtSt(srvPlayer.getPtSt());    
                    }
                    
                    // The merged local player is written back once, after all its fields are
                    // copied.
                    BaseBallGameController.getInstance().getDbHelper().updatePlayer(mergedPlayer);
                }
                
            }
            // The head is removed only after every row is saved, so processNextTask then moves on
            // to the next team or to the game step.
            this.taskQueue.remove(0);
            this.dismissProgress();        
            processNextTask();
            
        }
        
    }
    
    /**
     * Clears pendingRefresh on every resume and firstLoad on the first one; no reload happens
     * here.
     */
    @Override
    public void onResume(){
        super.onResume();
    
        this.pendingRefresh=false;
    
        if(this.firstLoad){
            this.firstLoad=false;
        }
    }
    
    
    
    /**
     * Not cancelable, so the user cannot dismiss it while work runs; callers must call
     * dismissProgress themselves, including on early returns.
     */
    final void showProgress(String message){
        if(this.progressDialog==null){
            this.progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
    /**
     * Does nothing when no dialog exists.
     */
    final void dismissProgress(){
        if(this.progressDialog!=null){
            progressDialog.dismiss();     
        }
    }
    
    /**
     * Builds a fresh adapter over the same games list and reattaches it, so the list shows the
     * current contents.
     */
    final void refreshAdapter(){
        this.gameAdapter = new DownloadGameListAdapter(this, games, displayMode);
        this.setListAdapter(gameAdapter);
    }
    
    /**
     * Only the Find button is handled; other ids fall through to the empty default.
     */
    public void teamSearchButtonClicked(View view) {
        
        switch (view.getId()) {
            case R.id.trackgames_buttonFind:
                EditText txtTeam = (EditText) findViewById(R.id.trackgames_txtFindTeam);
                Intent teamsearch = new Intent(this, BaseBallTrackerSearchTeam.class);
                String str = txtTeam.getText().toString();
                // The text Search Teams is treated as placeholder text, so the search starts with
                // an empty string.
                if(str.equals("Search Teams"))
                        str="";
                teamsearch.putExtra("SEARCHSTR", str);
                startActivity(teamsearch);
                break;
            
            default:
                
        }
    }
    
    
    /**
     * Non-cancelable, so the OK button handled by FinishActivityClickListener is the only way to
     * close it.
     */
    private void showFacebookError() {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("Failed to connect to Facebook for authorizing, please try later.")
                .setCancelable(false)
                .setTitle("Follow Games")
                .setPositiveButton("OK",new FinishActivityClickListener(this));
         builder.create().show();
    }
    
    /**
     * Non-cancelable, with its Ok button handled by ExitActivityClickListener.
     */
    private void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Not able to connect to network, may be your data connection " +
                "/ wifi is turned off or there is no signal.")
               .setCancelable(false)
               .setTitle("Follow Games")
               .setPositiveButton("Ok",new ExitActivityClickListener(this));
        builder.create().show();
   }
    
    
    /**
     * Acts only when the static FacebookLogin.facebook exists. After the result is handed to
     * authorizeCallback, a session token means the list load is retried, and no token ends this
     * activity. Exceptions are logged and leave the activity open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);

        if(FacebookLogin.facebook!=null){
            try{
                FacebookLogin.facebook.authorizeCallback(requestCode, resultCode, data);
                if(BaseBallApp.sessionToken!=null){
                    this.loadGameList();
                }else{
                    Log.e("scorefinger", "fbaccess token null even after prompting facebook auth in tracker game");
                    finish();
                }
            }catch(Exception ex){
                Log.e("scorefinger","Error in handling onactivityresult in tracker game for fbauth :" + ex.getMessage()  );
                ex.printStackTrace();
            }
        }
        
    }
    
    /**
     * Builds the connection dialog from a custom layout. Its checkbox goes to
     * SelectionCheckedListener, which receives both this activity and the dialog, and cancelling
     * goes to CancelConnectionListener. When publishing is already enabled, only a short toast
     * appears.
     */
    public void showPublishSettingsDialog(){
        
        if(!BaseBallApp.isEnabled()){
            LayoutInflater factory = LayoutInflater.from(this);
            View alertDialogContent = factory.inflate(
                    R.layout.pubenablesettings_dialog, null);
    
            TextView desc = (TextView) alertDialogContent.findViewById(R.id.pubset_desc);
            desc.setText(R.string.pubenablesettings_trackerdialog_desc);
            
            
            
            CheckBox publishcb = (CheckBox) alertDialogContent.findViewById(R.id.publishtowebapp);
    
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ScoreFinger Connection");             
            builder.setView(alertDialogContent);
            
            final AlertDialog scoreServerAlert = builder.create();
            
            // setup proceed with selection listener 
            publishcb.setOnCheckedChangeListener(
                    new SelectionCheckedListener(this,scoreServerAlert));
            // setup publish enable dismiss listener
            scoreServerAlert.setOnCancelListener(
                    new CancelConnectionListener(this));
            
            
            // make it so it's visible and shows the complete alertview
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            
            lp.copyFrom(scoreServerAlert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            // Unlike the other dialogs here this one can be cancelled; the widened layout params
            // are applied only after show().
            scoreServerAlert.setCancelable(true);
            scoreServerAlert.show();
            scoreServerAlert.getWindow().setAttributes(lp);            
        }else{
            Toast.makeText(getApplicationContext(), "Turning on Publishing Score to ScoreFinger Server", Toast.LENGTH_SHORT).show();
        }
        
        
    }

    /**
     * Calls enablePublishToWebApp before checking the network, so that call happens even when
     * offline. Offline only shows a message saying login will be tried next time; online starts
     * the login, whose result comes back through onActivityResult.
     */
    final void reauthorizeFacebook(){
        facebookAuth = new FacebookLogin(this);
        facebookAuth.enablePublishToWebApp();
        
        if(!FacebookLogin.isNetworkConnected(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Not able to connect to network, " +
                    "will attempt Facebook login again next time you open ScoreFinger.")
                   .setCancelable(false)
                   .setTitle("Network Connection Failed")
                   .setPositiveButton("Ok",new EmptyDialogClickListener(this));
            builder.create().show();
        }else{
            this.facebookAuth.login(); 
        }                
    }
    
    /**
     * Looks up the details for gmId; a missing entry throws while the message is built, which
     * onListItemClick catches. A null or unformattable game date only leaves the date blank; dates
     * otherwise show as two-digit month, day and year. Yes goes to DeleteGameClickListener with
     * gmId, No to CancelDialogClickListener.
     */
    @SuppressWarnings("deprecation")
    final void showDownloadConfirm(final int gmId) {
        
         GameDetails gd = this.gameDetailsById.get(new Integer(gmId));
         
         SimpleDateFormat dtFmt = new SimpleDateFormat("MM/dd/yy");
         String dateStr = "";
         try{
              dateStr = dtFmt.format(gd.getGmDt());
         }catch(Exception ex){
             
         }
         
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("Download this game along with the league and teams from scorefinger server to your mobile device?" +
                 "\n\nUser Game Nr : " + gd.getUsrGmNr() + "\nServer Game Nr : " + gmId +
                 "\nTeams : " + gd.getTm1ShrtNm() + " , " + gd.getTm2ShrtNm() + 
                 "\nGame Date : " + dateStr)
                .setCancelable(false)
                .setTitle("Download Game")
                .setPositiveButton("Yes",new DeleteGameClickListener(this,gmId))
                .setNegativeButton("No", new CancelDialogClickListener(this));
         builder.create().show();
    }
    
    
    
    /**
     * Starts DownloadGameTask for the server game id with a null argument array.
     */
    final void downloadGame(int gmId){
        new DownloadGameTask(this, gmId).execute((String[])null);
    }
    
    /**
     * Collapses duplicate temp players in the downloaded teams. For each team with duplicates,
     * which only transfers with an app version code below 61 can report, it takes the team's
     * duplicate-to-kept id map and removes the duplicates. It then rewrites every reference to a
     * duplicate id in fields, lineups, actions, action details, support values and the wn, ls and
     * sv game fields. Example: an entry 88 to 81 turns a pitcherID of 88 into 81 and a support
     * value of 88 into 81.
     */
    @SuppressWarnings("deprecation")
    final void mergeDuplicatePlayers(){
        HashMap<Integer, Integer> dupToGoodLookup = new HashMap<Integer, Integer>();
        // Both teams' maps go into one lookup, so a duplicate id from either team is rewritten
        // wherever it appears.
        if(this.hasDuplicateTmpPlayers(this.transferData.getGameData().getTeam1())){
            Log.d("scorefinger","============ processing duplicate tmp players for team " + this.transferData.getGameData().getTeam1().getTeamShortName());
            dupToGoodLookup.putAll(this.transferData.getGameData().getTeam1().getDupToGoodPlayerMap());
            this.transferData.getGameData().getTeam1().removDupTmpPlayers();
        }
        if(this.hasDuplicateTmpPlayers(this.transferData.getGameData().getTeam2())){
            Log.d("scorefinger","============ processing duplicate tmp players for team " + this.transferData.getGameData().getTeam2().getTeamShortName());
            dupToGoodLookup.putAll(this.transferData.getGameData().getTeam2().getDupToGoodPlayerMap());
            this.transferData.getGameData().getTeam2().removDupTmpPlayers();
        }
        
        // With no duplicates, no reference is touched.
        if(dupToGoodLookup.size()!=0){
            for(Map.Entry<Integer,Integer> me : dupToGoodLookup.entrySet()){
                Integer svrId = me.getKey();
                Integer localId = me.getValue();
                // now make changes in 
                // defense field , offense field, team lineup
                for(BaseBallDefenseField defField : this.transferData.getDefenseFieldList()){
                    defField.replacePlayer(svrId.intValue(), localId.intValue());
                }
                
                for(BaseBallOffenseField ofField : this.transferData.getOffenseFieldList()){
                    ofField.replacePlayer(svrId.intValue(), localId.intValue());
                }
                
                Collection<BaseBallTeamLineupMgr> mgrCollection = this.transferData.getLineupMgrMap().values();
                for(BaseBallTeamLineupMgr mgr: mgrCollection){
                    Collection<BaseBallTeamLineup> lineups = mgr.getLineupTable().values();
                    for(BaseBallTeamLineup line: lineups){
                        // Lineup rows are changed in place through the lineup table held by each
                        // manager.
                        if(line.getPlayerID()== svrId.intValue()){
                            line.setPlayerID(localId.intValue());
                        }
                        // Only positive runner ids are compared.
                        if(line.getRunnerID() > 0 && line.getRunnerID()== svrId.intValue()){
                            line.setRunnerID(localId.intValue());
                        }
                    }
                }
                
                // now process actions
                for(ArrayList<BaseBallAction> actList : this.transferData.getActionListData()){
                    for(BaseBallAction act : actList){
                        if(act.pitcherID == svrId.intValue()){
                            act.pitcherID = localId.intValue();    
                        }
                        
                        if(act.btrID == svrId.intValue()){
                            act.btrID = localId.intValue();    
                        }
                        
                        for(BaseBallActionDetail actd : act.actionDetailList){
                            if(actd.offensePlayerID == svrId.intValue()){
                                actd.offensePlayerID = localId.intValue();
                            }
                            if(actd.defensePlayerID == svrId.intValue()){
                                actd.defensePlayerID = localId.intValue();
                            }
                            if(actd.substID == svrId.intValue()){
                                actd.substID = localId.intValue();
                            }

                            for(BaseBallActionSupport actsprt : actd.actionSupportList){
                                // Support values are strings, so the id is compared and written in
                                // its decimal text form; null values are skipped.
                                if(actsprt.value!=null && actsprt.value.equals(svrId+"")){
                                    actsprt.value=localId + "";
                                }    
                            }
                            
                            
                        }
                        
                    }
                }
                
                if(this.transferData.getGameData().getWn()==svrId.intValue()){
                    this.transferData.getGameData().setWn(localId.intValue());
                }
                
                if(this.transferData.getGameData().getLs()==svrId.intValue()){
                    this.transferData.getGameData().setLs(localId.intValue());
                }
                
                if(this.transferData.getGameData().getSv()==svrId.intValue()){
                    this.transferData.getGameData().setSv(localId.intValue());
                }
                
            }
        }
    }
    
    /**
     * Delegates to ErrorReporter with an empty final argument.
     */
    final void reportError(Exception ex, String msg){
        ErrorReporter.showErrorDialog(this, ex, msg, "");
    }
    
    /**
     * Non-cancelable message with one Ok button handled by NoOpDialogClickListener2.
     */
    final void showMessage(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
               .setCancelable(false)
               .setPositiveButton("Ok", new NoOpDialogClickListener2(this));
        builder.create().show();
    
    }
    
    /**
     * Dispatches on the head of taskQueue. League and team steps remove the head themselves when
     * they finish and call back here; the game step removes its own head first, then saves, shows
     * a message and reloads the list. A null or empty queue, or an unrecognised head, does
     * nothing. Example: with PROCESSTEAM2 then PROCESSGAME queued, team 2 is mapped, and once its
     * entry is removed the next call saves the game.
     */
    final void processNextTask(){
        if(this.taskQueue!=null && this.taskQueue.size() >0){
            if(this.taskQueue.get(0).equals("PROCESSLEAGUE")){
                processLeague(this.transferData.getLeagueData());
            }else if(this.taskQueue.get(0).equals("PROCESSTEAM1")){
                processTeam(this.transferData.getGameData().getTeam1());
            }else if(this.taskQueue.get(0).equals("PROCESSTEAM2")){
                processTeam(this.transferData.getGameData().getTeam2());
            }else if(this.taskQueue.get(0).equals("PROCESSGAME")){
                // Removing the entry before saveGame leaves nothing queued afterwards, so a later
                // call does not save the game again.
                this.taskQueue.remove(0);
                this.saveGame();
                // The message dialog does not block, so the list reload starts while the message
                // is still shown.
                this.showMessage("Game downloaded. If you had previously downloaded the same game, please delete that game after verifying the new one.");
                // now go back to game list
                this.loadGameList();
            }
        }
    }
    
    /**
     * Looks the league up locally by its web league id. A league not found locally is inserted
     * from the server copy; a found one lends its local lgID to the server copy. saveGame later
     * copies the league's lgID into the game, so this step has to run before PROCESSGAME.
     */
    private void processLeague(BaseBallLeague server) {
        // check if already exists in local
        BaseBallLeague local = BaseBallGameController.getInstance().getDbHelper().getLeague(-1,server.getWebLgID());
        if(local==null){
            BaseBallGameController.getInstance().getDbHelper().insertLeague(server);
        }else{
            server.setLgID(local.getLgID()); 
        }
        this.taskQueue.remove(0);
        this.processNextTask();
    }
    
    /**
     * Translates every server id in transferData to a local id and inserts the game. The order
     * matters: defense and offense fields are saved first to get new ids, then half innings get
     * team and field ids, then actions get player and field ids and code conversions, then the
     * game fixes and the game row, then half-inning rows for inning ids, then actions, lineups and
     * finally the current inning id. Any needed id missing from a lookup that is unboxed to int
     * throws NullPointerException.
     */
    private void saveGame(){
        this.showProgress("Saving game please wait...");
        // now save the rest of the downloaded data
        Hashtable<Integer, Integer> teamIDLookup = new Hashtable<Integer, Integer>();
        // defenseIDLookup and offenseIDLookup map the downloaded field ids to the ids the fields
        // have after they are saved below.
        Hashtable<Integer, Integer> defenseIDLookup = new Hashtable<Integer, Integer>();
        Hashtable<Integer, Integer> offenseIDLookup = new Hashtable<Integer, Integer>();
        
        // Keys are the server team ids still stored in the game data; values are the local ids
        // that processTeam put on the team objects.
        teamIDLookup.put(this.transferData.getGameData().getTeam1ID(), this.transferData.getGameData().getTeam1().getTeamID());
        teamIDLookup.put(this.transferData.getGameData().getTeam2ID(), this.transferData.getGameData().getTeam2().getTeamID());
        
        // Server player id to local player for both teams; if both maps hold the same key, team
        // 2's entry wins.
        HashMap<Integer, BaseBallPlayer> allPlayers = new HashMap<Integer, BaseBallPlayer>();
        // get all new players
        allPlayers.putAll(this.team1Players);
        allPlayers.putAll(this.team2Players);
                
        // Each defense field's team and every position are translated; the nine regular positions
        // must all be in allPlayers, while a rover is translated only when positive.
        for (BaseBallDefenseField def : this.transferData.getDefenseFieldList()){
            int oldId = def.getDefenseTeamID();
            int newId = teamIDLookup.get(oldId);
            def.setDefenseTeamID(newId);
            
            // now convert the player IDs
            def.setCatcher(allPlayers.get(def.getCatcher()).getPlayerID());
            def.setPitcher(allPlayers.get(def.getPitcher()).getPlayerID());
            def.setFirstBaseman(allPlayers.get(def.getFirstBaseman()).getPlayerID());
            def.setSecondBaseman(allPlayers.get(def.getSecondBaseman()).getPlayerID());
            def.setThirdBaseman(allPlayers.get(def.getThirdBaseman()).getPlayerID());
            def.setShortStop(allPlayers.get(def.getShortStop()).getPlayerID());
            def.setRightFielder(allPlayers.get(def.getRightFielder()).getPlayerID());
            def.setLeftFielder(allPlayers.get(def.getLeftFielder()).getPlayerID());
            def.setCenterFielder(allPlayers.get(def.getCenterFielder()).getPlayerID());
            if(def.getRover() >0 )
                def.setRover(allPlayers.get(def.getRover()).getPlayerID());
            
            // create new in db
            int oldDefenseID = def.getDefenseFieldID();
            // The field id is read before and after saveDefenseField and the pair is recorded, so
            // innings and actions can follow the field to its saved id.
            BaseBallGameController.getInstance().getDbHelper().saveDefenseField(def);
            int newDefenseID = def.getDefenseFieldID();
            defenseIDLookup.put(oldDefenseID, newDefenseID);
        }
        
        // Base runner ids of zero or below are left as they are.
        for (BaseBallOffenseField off : this.transferData.getOffenseFieldList()){
            int oldId = off.getOffenseTeamID();
            int newId = teamIDLookup.get(oldId);
            off.setOffenseTeamID(newId);
            
            // now convert the player IDs
            if(off.getHomeBasePlayerID() >0)
                off.setHomeBasePlayerID(allPlayers.get(off.getHomeBasePlayerID()).getPlayerID());
            if(off.getFirstBasePlayerID() >0 ){
                off.setFirstBasePlayerID(allPlayers.get(off.getFirstBasePlayerID()).getPlayerID());
                // Origin ids are translated when positive; otherwise they take the runner id
                // already translated above. Example: first base player 40 mapping to local 12 with
                // origin 0 gives first base 12 and origin 12.
                if(off.getFirstBaseOrigID() >0){
                    off.setFirstBaseOrigID(allPlayers.get(off.getFirstBaseOrigID()).getPlayerID());    
                }else{
                    off.setFirstBaseOrigID(off.getFirstBasePlayerID());
                }    
                
            }
            if(off.getSecondBasePlayerID() >0){
                off.setSecondBasePlayerID(allPlayers.get(off.getSecondBasePlayerID()).getPlayerID());
                if(off.getSecondBaseOrigID() >0){
                    off.setSecondBaseOrigID(allPlayers.get(off.getSecondBaseOrigID()).getPlayerID());    
                }else{
                    off.setSecondBaseOrigID(off.getSecondBasePlayerID());
                }
            }
            if(off.getThirdBasePlayerID() >0){
                off.setThirdBasePlayerID(allPlayers.get(off.getThirdBasePlayerID()).getPlayerID()); 
                if(off.getThirdBaseOrigID() >0){
                    off.setThirdBaseOrigID(allPlayers.get(off.getThirdBaseOrigID()).getPlayerID());    
                }else{
                    off.setThirdBaseOrigID(off.getThirdBasePlayerID());
                }
            }

            // create new in db
            int oldOffenseID = off.getOffenseFieldID();
            // Same before-and-after id capture as for defense fields.
            BaseBallGameController.getInstance().getDbHelper().saveOffenseField(off);
            int newOffenseID = off.getOffenseFieldID();
            offenseIDLookup.put(oldOffenseID, newOffenseID);
        }
        
        // process the full inning score array
        Hashtable<Integer, BaseBallFullInningScore> scoreTable = this.transferData.getScoreSummaryData().getInningsScoreTable();
        // Top halves get team 1 batting and team 2 fielding, bottom halves the reverse. Only ids
        // change in this loop; the halves are inserted after the game row exists.
        for(Entry<Integer, BaseBallFullInningScore> set : scoreTable.entrySet()){
            // Get the key and game Data
            BaseBallFullInningScore fullScr = set.getValue();
            
            if(fullScr.getTopHalfScore()!=null){
                fullScr.getTopHalfScore().setOffenseTeamID(this.transferData.getGameData().getTeam1().getTeamID());
                fullScr.getTopHalfScore().setDefenseTeamID(this.transferData.getGameData().getTeam2().getTeamID());
                fullScr.getTopHalfScore().setDefenseFieldID(defenseIDLookup.get(fullScr.getTopHalfScore().getDefenseFieldID()));
                fullScr.getTopHalfScore().setOffenseFieldID(offenseIDLookup.get(fullScr.getTopHalfScore().getOffenseFieldID()));
            }
            
            if(fullScr.getBottomHalfScore()!=null){
                fullScr.getBottomHalfScore().setOffenseTeamID(this.transferData.getGameData().getTeam2().getTeamID());
                fullScr.getBottomHalfScore().setDefenseTeamID(this.transferData.getGameData().getTeam1().getTeamID());
                fullScr.getBottomHalfScore().setDefenseFieldID(defenseIDLookup.get(fullScr.getBottomHalfScore().getDefenseFieldID()));
                fullScr.getBottomHalfScore().setOffenseFieldID(offenseIDLookup.get(fullScr.getBottomHalfScore().getOffenseFieldID()));
            }
        }
        
        
        
        // now process the game data
        this.transferData.getGameData().setTeam1ID(this.transferData.getGameData().getTeam1().getTeamID());
        // From here the game data holds local team ids, which is why teamIDLookup, keyed by the
        // old ids, was built first.
        this.transferData.getGameData().setTeam2ID(this.transferData.getGameData().getTeam2().getTeamID());
        // now process actions
        ArrayList<ArrayList<BaseBallAction>> actionListData = this.transferData.getActionListData();
        for(ArrayList<BaseBallAction> actList : actionListData){
            for(BaseBallAction act : actList){
                // Player ids with no entry in allPlayers are left unchanged, unlike the field ids
                // just below, which must be present.
                BaseBallPlayer processed = allPlayers.get(act.pitcherID);
                if(processed!=null){
                    act.pitcherID = processed.getPlayerID();
                }
                
                processed = allPlayers.get(act.btrID);
                if(processed!=null){
                    act.btrID= processed.getPlayerID();
                }
                
                act.defenseFieldID = defenseIDLookup.get(act.defenseFieldID);
                act.offenseFieldID = offenseIDLookup.get(act.offenseFieldID);
                
                // older app versions used long action type codes
                if(this.transferData.getAppVerCd() >=0 && this.transferData.getAppVerCd()<55){
                    // Transfers with an app version code from 0 to 54 carry long action names,
                    // which are shortened, for example STRIKE to S and STOLENBASESINGLE to SB1;
                    // names not listed stay as they are. A negative version code skips the
                    // conversion.
                    if(act.actionType!=null){
                        if(act.actionType.equals("STRIKE")){
                            act.actionType="S";
                        }else if(act.actionType.equals("FPSTRIKE")){
                            act.actionType = "FS";
                        }else if(act.actionType.equals("FOUL")){
                            act.actionType =  "F";
                        }else if(act.actionType.equals("BALL")){
                            act.actionType =  "B";
                        }else if(act.actionType.equals("BALLBATTERADVANCE")){
                            act.actionType =  "BBA";
                        }else if(act.actionType.equals("BALLRUNNERADVANCE")){
                            act.actionType =  "BRA";
                        }else if(act.actionType.equals("STOLENBASE")){
                            act.actionType =  "SB";
                        }else if(act.actionType.equals("STOLENBASESINGLE")){
                            act.actionType =  "SB1";
                        }else if(act.actionType.equals("STOLENBASERUN")){
                            act.actionType =  "SBRUN";
                        }
                    }    
                }

                act.sqNr = 0;
                for(BaseBallActionDetail actd : act.actionDetailList){
                    
                    // Same conversion as above, applied to each detail's type.
                    if(this.transferData.getAppVerCd() >=0 && this.transferData.getAppVerCd()<55){
                        if(actd.actionDetailType!=null){
                            if(actd.actionDetailType.equals("STRIKE")){
                                actd.actionDetailType="S";
                            }else if(actd.actionDetailType.equals("FPSTRIKE")){
                                actd.actionDetailType = "FS";
                            }else if(actd.actionDetailType.equals("FOUL")){
                                actd.actionDetailType =  "F";
                            }else if(actd.actionDetailType.equals("BALL")){
                                actd.actionDetailType =  "B";
                            }else if(actd.actionDetailType.equals("BALLBATTERADVANCE")){
                                actd.actionDetailType =  "BBA";
                            }else if(actd.actionDetailType.equals("BALLRUNNERADVANCE")){
                                actd.actionDetailType =  "BRA";
                            }else if(actd.actionDetailType.equals("STOLENBASE")){
                                actd.actionDetailType =  "SB";
                            }else if(actd.actionDetailType.equals("STOLENBASESINGLE")){
                                actd.actionDetailType =  "SB1";
                            }else if(actd.actionDetailType.equals("STOLENBASERUN")){
                                actd.actionDetailType =  "SBRUN";
                            }
                        }    
                    }

                    
                    processed = allPlayers.get(actd.offensePlayerID);
                    if(processed!=null){
                        actd.offensePlayerID = processed.getPlayerID();
                    }
                    processed = allPlayers.get(actd.defensePlayerID);
                    if(processed!=null){
                        actd.defensePlayerID = processed.getPlayerID();
                    }
                    
                    // A substitute id is translated only when positive and mapped.
                    processed = allPlayers.get(actd.substID);
                    if(actd.substID > 0 && processed!=null ){
                        actd.substID = processed.getPlayerID();
                    }
                    
                    // Each support value is parsed as an integer and, if it is a mapped server
                    // player id, replaced by the local id as text; for example 57 becomes 12 when
                    // server player 57 maps to local 12. A null or non-numeric value throws
                    // NumberFormatException.
                    for(BaseBallActionSupport actsp : actd.actionSupportList){
                        processed = allPlayers.get(new Integer(actsp.value));
                        if(processed!=null){
                            actsp.value = processed.getPlayerID() + "";    
                        }
                        
                    }
                    
                    
                }
                
            }
        }
        
        
        // Depends on processLeague having set the league's lgID.
        this.transferData.getGameData().setLgID(this.transferData.getLeagueData().getLgID());
        // convert inrun
        if(this.transferData.getAppVerCd()>=0 && this.transferData.getAppVerCd()<51){
            // For version codes 0 to 50 with a positive run limit, maxRunInn is derived: a
            // last-inning limit of Y gives 0, otherwise maxInnings minus 1, so 7 innings gives 6.
            // getLastInnRunLmt must not be null here.
            if(this.transferData.getGameData().getMaxRuns() > 0){
                if (this.transferData.getGameData().getLastInnRunLmt().equals("Y")) {
                    this.transferData.getGameData().setMaxRunInn(0);
                } else {
                    this.transferData.getGameData().setMaxRunInn(this.transferData.getGameData().getMaxInnings() -1);
                }    
            }
        }
        // update game time and error chk
        if(this.transferData.getAppVerCd()>=0 && this.transferData.getAppVerCd()<58){
            // Version codes 0 to 57 get gmTm copied from the game date and errChk set to Y.
            this.transferData.getGameData().setGmTm(this.transferData.getGameData().getGameDate());
            this.transferData.getGameData().setErrChk("Y");
        }
        
        // update tm1fld10 , tm2fld10
        if(this.transferData.getAppVerCd()>=0 && this.transferData.getAppVerCd()<59){
            // Version codes 0 to 58 always get Tm1Fld10 and Tm2Fld10 from the fielder count: 9
            // fielders gives empty strings, any other count R. Newer transfers keep their values
            // and get these defaults only when either one is null.
            if(this.transferData.getGameData().getMaxFielders() ==9 ){
                this.transferData.getGameData().setTm1Fld10("");
                this.transferData.getGameData().setTm2Fld10("");
            }else{
                this.transferData.getGameData().setTm1Fld10("R");
                this.transferData.getGameData().setTm2Fld10("R");
            }
        } else{
            /*
             * this app version contains these values; so just check if they are null and apply
             * default value if they are NULL.
             */
            if(this.transferData.getGameData().getTm1Fld10()==null || this.transferData.getGameData().getTm2Fld10() ==null){
                if(this.transferData.getGameData().getMaxFielders() ==9 ){
                    this.transferData.getGameData().setTm1Fld10("");
                    this.transferData.getGameData().setTm2Fld10("");
                }else{
                    this.transferData.getGameData().setTm1Fld10("R");
                    this.transferData.getGameData().setTm2Fld10("R");
                }
            }
        }
        
        // update game status
        if(this.transferData.getAppVerCd()>=0 && this.transferData.getAppVerCd()<79){
            // Version codes 0 to 78 get gmSt from the score: an unfinished game gives 0, and a
            // finished one gives 3 on equal runs, 1 when team 1 leads and 2 when team 2 leads; a
            // finished 5 to 3 gives 1.
            if(this.transferData.getGameData().isGameOver()){
                if(this.transferData.getGameData().getTeam1Runs() ==this.transferData.getGameData().getTeam2Runs()){
                    this.transferData.getGameData().setGmSt(3); // tie    
                }else{
                    if(this.transferData.getGameData().getTeam1Runs()>this.transferData.getGameData().getTeam2Runs()){
                        this.transferData.getGameData().setGmSt(1);    
                    }else{
                        this.transferData.getGameData().setGmSt(2);    
                    }
                }
            }else{
                this.transferData.getGameData().setGmSt(0);
            }
        }
        
        // Positive wn, ls and sv ids are translated. A missing player throws, skips the rest of
        // this block and leaves the remaining ids with server values, but the save goes on.
        try{
            // now look up the new wn , ls, sv IDS and Set them to the new ID
            if(this.transferData.getGameData().getWn() >0){
                this.transferData.getGameData().setWn(allPlayers.get(this.transferData.getGameData().getWn()).getPlayerID());
            }    
            if(this.transferData.getGameData().getLs() >0){
                this.transferData.getGameData().setLs(allPlayers.get(this.transferData.getGameData().getLs()).getPlayerID());
            }    
            if(this.transferData.getGameData().getSv() >0){
                this.transferData.getGameData().setSv(allPlayers.get(this.transferData.getGameData().getSv()).getPlayerID());
            }    
            
        }catch(Exception ex){
            ex.printStackTrace();
            Log.e("scorefinger", "Error setting w/l/s" + ex.getMessage());
        }
        
        
        
        // now save the game data
        int newGameID = new Long(BaseBallGameController.getInstance().getDbHelper().insertGame(this.transferData.getGameData())).intValue();

        //now process the box score table
        Set<Entry<Integer, BaseBallFullInningScore>> set = scoreTable.entrySet();
        // The game row exists now, so each half inning below can carry newGameID; inningsIDLookup
        // maps each half's downloaded id to the id returned by insertHalfInning.
        Hashtable<Integer, Integer> inningsIDLookup = new Hashtable<Integer, Integer>();
        // Keys are sorted so halves are inserted in ascending key order, with top before bottom
        // within each key.
        ArrayList<Integer> sortedKeys = new ArrayList<Integer>(scoreTable.keySet());
        Collections.sort(sortedKeys);
        for(Integer i:sortedKeys){
            BaseBallFullInningScore fullScr = scoreTable.get(i); 
            if(fullScr.getTopHalfScore()!=null){
                fullScr.getTopHalfScore().setGameID(newGameID);
                int oldScrID = fullScr.getTopHalfScore().getInningsID();
                // The value returned by insertHalfInning is taken as the new id; the half is then
                // also passed to updateHalfInning.
                int newScrID = new Long(BaseBallGameController.getInstance().getDbHelper().insertHalfInning(fullScr.getTopHalfScore())).intValue();
                BaseBallGameController.getInstance().getDbHelper().updateHalfInning(fullScr.getTopHalfScore());
                inningsIDLookup.put(oldScrID, newScrID);
            }
            

            if(fullScr.getBottomHalfScore()!=null){
                int oldScrID = fullScr.getBottomHalfScore().getInningsID();
                fullScr.getBottomHalfScore().setGameID(newGameID);
                int newScrID = new Long(BaseBallGameController.getInstance().getDbHelper().insertHalfInning(fullScr.getBottomHalfScore())).intValue();
                BaseBallGameController.getInstance().getDbHelper().updateHalfInning(fullScr.getBottomHalfScore());
                inningsIDLookup.put(oldScrID, newScrID);
            }
            
        }
        for(ArrayList<BaseBallAction> actList : actionListData){
            // now save the action
            // set the inning id next
            for(BaseBallAction act : actList){
              // Every action's inning must be in inningsIDLookup, otherwise unboxing the missing
              // value throws.
              int oldInningsId = act.inningsID;
              int newInningsId = inningsIDLookup.get(oldInningsId);
              act.inningsID = newInningsId;
              
              
              
              // now save the action to db
              BaseBallGameController.getInstance().getDbHelper().saveAction(act);
            }
        }
        
        // now process team lineups
        Collection<BaseBallTeamLineupMgr> mgrCollection = this.transferData.getLineupMgrMap().values();
        // Lineups for teams other than the two game teams are skipped. Kept lineups get the game
        // data's game id, the local team id and the translated player, with the runner translated
        // only when positive; every player in a kept lineup must be in allPlayers.
        for(BaseBallTeamLineupMgr mgr: mgrCollection){
            Collection<BaseBallTeamLineup> lineups = mgr.getLineupTable().values();
            for(BaseBallTeamLineup line: lineups){
                // only process lineups where teams are saved in db
                if(teamIDLookup.get(line.getTeamID())!=null){
                    line.setGameID(this.transferData.getGameData().getGameID());
                    line.setTeamID(teamIDLookup.get(line.getTeamID()).intValue());
                    line.setPlayerID(allPlayers.get(line.getPlayerID()).getPlayerID());
                    if(line.getRunnerID() >0){
                        line.setRunnerID(allPlayers.get(line.getRunnerID()).getPlayerID());    
                    }
                    // now save the team lineup
                    BaseBallGameController.getInstance().getDbHelper().insertLineup(line);
                }
            }
        }
        
        // update the currinningsid in the game data then update the record.
        this.transferData.getGameData().setCurrInningsID(inningsIDLookup.get(this.transferData.getGameData().getCurrInningsID()));
        // The current inning id is translated last because inning ids exist only after the halves
        // are inserted; the game row is then updated with every change made since insertGame.
        BaseBallGameController.getInstance().getDbHelper().updateGame(this.transferData.getGameData());
        this.dismissProgress();
        
    }
    
    /**
     * Transfers with a version code of 61 or above are never treated as having duplicate temp
     * players; for older ones the team is asked.
     */
    final boolean hasDuplicateTmpPlayers(BaseBallTeam team){
        if (this.transferData.getAppVerCd() >= 61){
            return false;
        }else{
            return team.isDuplicateTmpPlayers();
        }
    }
    
    /**
     * Corrects temp players only for version codes below 61.
     */
    final void correctTeamTmpPlayers(BaseBallTeam team){
        if(this.transferData.getAppVerCd()<61){
            team.correctTmpPlayers();
        }
    }
    
    /**
     * Finds the local team by web team id. An unknown team gets team id -1 and a prompt; Yes goes
     * to TeamSaveConfirmListener with the team, No to CancelDownloadClickListener, and the queue
     * head is not removed here. A known team goes through player mapping.
     */
    private void processTeam(BaseBallTeam downloaded){
           Log.d("scorefinger", "============server web team id " + downloaded.getWebTeamID() + " server team name " + downloaded.getTeamShortName() + " tmp player count " + downloaded.getNumOfTempPlayers());
           BaseBallTeam existing = BaseBallGameController.getInstance().getDbHelper().getTeam(-1,downloaded.getWebTeamID());
           
           if(existing==null){
               // just insert all players for this team
               // insert team here and put this as a task
               downloaded.setTeamID(-1);
               
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setMessage("This game includes a new Team '" +  downloaded.getTeamShortName() + "' which is not present in your device. Automatically create this new team and its players in your device ?")
                      .setCancelable(false)
                      .setTitle("Download New Team")
                      .setPositiveButton("Yes, proceed.",new TeamSaveConfirmListener(this, downloaded))
                      .setNegativeButton("No, cancel game download.", new CancelDownloadClickListener(this));
               builder.create().show();
               
           }else{
               // now check if any temp players for downloadded exist inlocal as well
                if (existing.getNumOfTempPlayers() < downloaded.getNumOfTempPlayers()){
                    // insert the difference
                    BaseBallGameController.getInstance().getDbHelper().addTempPlayers(existing,existing.getNumOfTempPlayers(),downloaded.getNumOfTempPlayers());
                    // reload existing team here now
                    existing = BaseBallGameController.getInstance().getDbHelper().getTeam(-1,downloaded.getWebTeamID());
                }
                
                
               // When the local team had fewer temp players than the download, the missing ones
               // were added and the team reloaded; for example 3 local and 5 downloaded calls
               // addTempPlayers with 3 and 5. The downloaded team then takes the local team id,
               // and the queue head picks team1Players or team2Players for the mapping.
               downloaded.setTeamID(existing.getTeamID());
               if(this.taskQueue.get(0).equals("PROCESSTEAM1")){
                   this.mapTeamPlayers(downloaded, existing,this.team1Players);
               }else{
                   this.mapTeamPlayers(downloaded, existing,this.team2Players);    
               }
           }
    }
    
    /**
     * Inserts every downloaded member into the team whose id the downloaded team now carries and
     * records server id to inserted player in playerTable. The old id is read before insertPlayer,
     * so the key stays the server id.
     */
    final void addTeamPlayers(BaseBallTeam downloaded,HashMap<Integer, BaseBallPlayer> playerTable){
        Hashtable<Integer, BaseBallPlayer> existingSvrPlayers = downloaded.getTeamMembers();
        
        Enumeration<BaseBallPlayer> enumeration = existingSvrPlayers.elements();
        while (enumeration.hasMoreElements()) {
            BaseBallPlayer dPlayer = enumeration.nextElement();
            int oldPlayerID = dPlayer.getPlayerID();
                
            dPlayer.setTeamID(downloaded.getTeamID());
            
            // temp players without a batting position take it from their last name
            if(dPlayer.getPlayerType().equals("T")){
                // Temp players of type T with batting position 0 get batting and fielding
                // positions parsed from their last name, so a last name of 4 gives 4; a
                // non-numeric last name throws NumberFormatException.
                if(dPlayer.getBattingPosition()==0){
                    dPlayer.setBattingPosition(Integer.valueOf(dPlayer.getLastName()));
                    dPlayer.setFieldingPosition(Integer.valueOf(dPlayer.getLastName()));
                }
                
            }
            // insert res player
            BaseBallGameController.getInstance().getDbHelper().insertPlayer(dPlayer);
            // map old plid to new dpleyer id
            playerTable.put(oldPlayerID, dPlayer);
        }
        
    }
    
    /**
     * Auto-matches each downloaded player with findMatchingPlayer. Matches go straight into
     * playerTable, and unmatched server ids are collected in lookupPlayers with null values. If
     * the local team has no real players, the unmatched ones are inserted as new players and the
     * queue advances; otherwise the mapping dialog opens and saveMappedPlayers advances the queue
     * later. With nothing unmatched, the queue advances at once.
     */
    private void mapTeamPlayers(BaseBallTeam downloaded, BaseBallTeam existingTeam,HashMap<Integer, BaseBallPlayer> playerTable){
        // get downloaded team players
        Hashtable<Integer, BaseBallPlayer> existingSvrPlayers = downloaded.getTeamMembers();
        // check which of the players are already in local db not auto mapped
        Enumeration<BaseBallPlayer> enumeration = existingSvrPlayers.elements();
        
        HashMap<Integer, BaseBallPlayer> lookupPlayers = new HashMap<Integer, BaseBallPlayer>();
        
        while (enumeration.hasMoreElements()) {
            BaseBallPlayer dPlayer = enumeration.nextElement();
            BaseBallPlayer existingPlayer = findMatchingPlayer(existingTeam, dPlayer);
            if(existingPlayer!=null){
                playerTable.put(dPlayer.getPlayerID(), existingPlayer);
            }else{
                lookupPlayers.put(dPlayer.getPlayerID(), existingPlayer);
            }
        }
        
        if(lookupPlayers.size() > 0){
            if(existingTeam.getNumOfRealPlayers() <= 0){
                // just add the players
                Set<Integer> set = lookupPlayers.keySet();
                for (Integer pid : set) {
                    // The inserted object is the downloaded player itself, moved to the local
                    // team, with its server id kept as the map key.
                    BaseBallPlayer dPlayer = existingSvrPlayers.get(pid);
                    int oldPlayerID = dPlayer.getPlayerID();
                    
                    dPlayer.setTeamID(existingTeam.getTeamID());
                    // insert res player
                    BaseBallGameController.getInstance().getDbHelper().insertPlayer(dPlayer);
                    // map old plid to new dpleyer id
                    playerTable.put(oldPlayerID, dPlayer);                    
                }
                
                // now we are done processing this team
                this.taskQueue.remove(0);
                this.processNextTask();
            }else{
                this.showPlayerMappingDialog(existingSvrPlayers,lookupPlayers,existingTeam.getRealPlayers(),playerTable,downloaded);
            }
        }else{
            // ALL PLAYERS WERE AUTO MATCHED, PROCESS THE NEXT TASK
            int tmSize = playerTable.size();
            this.taskQueue.remove(0);
            this.processNextTask();
        }
    }
    
    /**
     * Returns the first local member, in enumeration order, that matches, or null. A temp player
     * matches a local temp player with the same batting position; any other player matches a
     * non-temp player whose jersey number, first name and last name are equal after toUpperCase. A
     * null jersey or name on either side throws. Example: 7a, sam, lee matches local 7A, Sam, Lee.
     */
    private BaseBallPlayer findMatchingPlayer(BaseBallTeam team, BaseBallPlayer player){
        BaseBallPlayer matchedPlayer = null;
        Enumeration<BaseBallPlayer> enumeration = team.getTeamMembers().elements();
        while (enumeration.hasMoreElements()){
            BaseBallPlayer tPlayer = enumeration.nextElement();
            if(player.isTempPlayer()){
                if (tPlayer.isTempPlayer() && tPlayer.getBattingPosition() == player.getBattingPosition()){
                    matchedPlayer = tPlayer;
                    break;
                }    
            }else{
                if(!tPlayer.isTempPlayer() 
                        && tPlayer.getJerseyNumber().toUpperCase().equals(player.getJerseyNumber().toUpperCase())
                        && tPlayer.getFirstName().toUpperCase().equals(player.getFirstName().toUpperCase())
                        && tPlayer.getLastName().toUpperCase().equals(player.getLastName().toUpperCase())                       
                        ){
                    matchedPlayer = tPlayer;
                    break;
                }
            }
        }//end while
        return matchedPlayer;
    }
    
    /**
     * Opens the list in which the user picks, for each unmatched server player, whether to add it
     * or merge it into one of the local real players. The caller's per-team player table is passed
     * to the adapter as mergeMap. Save goes to ConfirmDownloadClickListener and Cancel to
     * DialogCancelClickListener, each given the dialog. Any exception is only printed, and then no
     * dialog appears.
     */
    public void showPlayerMappingDialog(Hashtable<Integer, BaseBallPlayer> svrTable, HashMap<Integer, BaseBallPlayer> unmappedMap,
            ArrayList<BaseBallPlayer> locPlayers, HashMap<Integer, BaseBallPlayer> mergeMap, BaseBallTeam svrTeam) {
        try {
            PlayerMergeAdapter adapter = new PlayerMergeAdapter(this, svrTable, unmappedMap, locPlayers,mergeMap);
                      
            LayoutInflater factory = LayoutInflater.from(this);
            View alertDialogContent = factory.inflate(
                    R.layout.downloadplayerlistdialog, null);
            // Kept in the field so validateActions and saveMappedPlayers can reach the adapter
            // after this method returns.
            playerListView = (ListView) alertDialogContent.findViewById(R.id.list);
            
            playerListView.setAdapter(adapter);
                      
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                      
            /* Sets the dialog window view to the custom view */
            builder.setView(alertDialogContent);
                        
            /* Set the dialog window title */
            String team = "Map Players for " + svrTeam.getTeamShortName();   
            builder.setTitle(team);
                        
            /* Creates the dialog */
            
            final AlertDialog downloadPlayersAlert = builder.create();
            
            // Row taps go to EmptyItemClickListener; the choices are made inside the rows.
            EmptyItemClickListener listener = new EmptyItemClickListener(this);
            playerListView.setOnItemClickListener(listener);
            
            Button save = (Button) alertDialogContent.findViewById(R.id.saveplayers);
            save.setOnClickListener(new ConfirmDownloadClickListener(this,downloadPlayersAlert));
        
            Button cancel = (Button) alertDialogContent.findViewById(R.id.cancel);
            cancel.setOnClickListener(new DialogCancelClickListener(this,downloadPlayersAlert));
            
            
                      
            /* Show the built dialog window */
            downloadPlayersAlert.show();
       } catch (Exception e) {
         e.printStackTrace();
       }   
        
    }
    
    /**
     * Writes the string, encoded with the platform default charset, to downloadjson.txt in the
     * export directory, replacing any earlier file. Errors are printed and not shown to the user.
     */
    final void saveJsonToFile(String data){
        try {

            FileOutputStream fos = new FileOutputStream(AppUtils.getExportDirectory(this) + "/downloadjson.txt");
            fos.write(data.getBytes());
            fos.close();

        } catch (FileNotFoundException e) {
           
          e.printStackTrace();
        } catch (IOException e) {
            
          e.printStackTrace();
        }
     }
    
    /**
     * Only games whose role is A may be deleted; other games get a toast. Yes goes to
     * DeleteGameConfirmListener with the game id, No to CancelPromptClickListener. Missing details
     * or any other error is logged, and no dialog is shown.
     */
    final void confirmDeleteGame(int pos, final long gmId) {
        
        try{
            int gameId = (int) gmId;
            GameDetails gd = this.gameDetailsById.get(gameId);
            if (!gd.getRole().equals("A")) {
                this.showToast("You are not the admin of this game");
            } else {
                 
                SimpleDateFormat dtFmt = new SimpleDateFormat("MM/dd/yy");
                String dateStr = "";
                try{
                     dateStr = dtFmt.format(gd.getGmDt());
                }catch(Exception ex){
                    
                }
                
                
                 AlertDialog.Builder builder = new AlertDialog.Builder(this);
                 builder.setMessage("Do you want to delete this game from scorefinger server (this action is irreversible) ?" +
                         "\n\nUser Game Nr : " + gd.getUsrGmNr() + "\nServer Game Nr : " + gameId +
                         "\nTeams : " + gd.getTm1ShrtNm() + " , " + gd.getTm2ShrtNm() + 
                         "\nGame Date : " + dateStr)
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DeleteGameConfirmListener(this,gameId))
                        .setNegativeButton("No", new CancelPromptClickListener(this));
                 builder.create().show();
            }
        }catch(Exception ex){
             Log.e("scorefinger", "Error in game list item  long clicked, error: " + ex.getMessage());
        }
         
    }
    
    /**
     * Long toast, used by confirmDeleteGame for the admin check.
     */
    final void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
