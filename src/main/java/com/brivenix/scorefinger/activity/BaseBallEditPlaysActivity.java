/*
 * Shows the recorded plays of one baseball game and lets the user correct plays and substitutions.
 * onCreate resolves the game id from the intent or the saved bundle. It then loads inning scores,
 * the game and grouped actions through the controller's calculator, sums runs into the header and
 * fills an expandable list filtered by an integer index. editPlay opens an edit dialog for the
 * batter's detail of one action, or falls back to a read-only view dialog. The substitution flows
 * open on-field and roster pickers and then non-cancelable confirmation dialogs; listener objects
 * built with this activity handle their clicks. After changes, refreshPlays re-reads the action
 * groups and rebuilds the list with the selector's current filter.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.BaseBallMessageFactory;
import com.brivenix.scorefinger.BaseBallOffenseField;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.ErrorReporter;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;
import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;
import com.brivenix.scorefinger.adapters.OnFieldPlayersAdapter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class BaseBallEditPlaysActivity extends Activity{
	

	/**
	 * Grouped actions exactly as the calculator returns them. populatePlaysList never changes this
	 * list; it shows a filtered copy. refreshPlays replaces it.
	 */
	ArrayList<ArrayList<BaseBallAction>> actionGroups;
	ExpandableListView playsList;
    
    /**
     * Read only by sumInningRuns. It must be loaded before that call.
     */
    Hashtable<Integer, BaseBallFullInningScore> inningScores = null;
    /**
     * Stays -1 until onCreate resolves it. Any value <= 0 after resolution makes the activity
     * finish.
     */
    int gameId = -1;
    Resources resources=null;
    BaseBallGame game=null;
    /**
     * Totals start at zero and sumInningRuns adds to them without resetting, so they are correct
     * after its single call in onCreate.
     */
    int awayRuns=0;
    int homeRuns=0;
    boolean initialized = true;
    /**
     * Set by editPlay to the detail of the batter at home base. The edit dialog's play spinner is
     * seeded from it and from allowedPlayTypes.
     */
    BaseBallActionDetail selectedDetail = null;
    ArrayList<String> allowedPlayTypes = null;
    
    /**
     * Placeholder label/value until onCreate replaces it with the device display setting. It is
     * passed on to OnFieldPlayersAdapter.
     */
    private LabeledValue screenMode = new LabeledValue("PORTRAITNORMAL","PHONISH");
    /**
     * playerDialog holds the most recently shown roster picker. substDialog holds the on-field
     * players dialog from showEditSubstDialog.
     */
    AlertDialog playerDialog=null;
    AlertDialog substDialog = null;
      
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Both branches inflate the same layout. Only the forced orientation differs:
            // LAND2PANE locks landscape, and every other label locks portrait.
            screenMode = AppUtils.getDisplaySetting(this);
            if(screenMode.getLabel().equals("LAND2PANE")){
            	setContentView(R.layout.editplays);
            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
            	setContentView(R.layout.editplays);
            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }       
            
            // The intent extra wins when it is positive. Otherwise the id comes from the saved
            // bundle. With no bundle, or a bundle id <= 0, the activity finishes and returns so
            // nothing below runs with an invalid id.
            gameId = this.getIntent().getIntExtra("gameID", -1);
            if(gameId <=0){
            	if (savedInstanceState != null) {
            		gameId=savedInstanceState.getInt("gameID");
            		Log.d("scorefinger", "socrecardactivity recovering from savedinstancestate, gameid:"+gameId);
            		if(gameId <=0){
            			finish();
            			return;
            		}else{
                		// On recovery the controller is initialised with this context and reloaded
                		// before any game lookup below uses it.
                		BaseBallGameController.init(this).reload();
                		Log.d("scorefinger", "scorecardactivity recovered and reset bbgmgr from savedinstancestate, gameid:"+gameId);
                		
            		}
            	}else{
            		finish();
            		return;
            	}
            }
            // init(this) is called here as well, so the calculator is reached through an
            // initialised controller even when the id came from the intent. The getInstance call
            // on the next line relies on that.
            inningScores = BaseBallGameController.init(this).calculator.getInningScores(gameId);
            game =  BaseBallGameController.getInstance().calculator.getGame(gameId);
            // Must run after inningScores is loaded and before the header run texts are set,
            // because it fills awayRuns and homeRuns.
            sumInningRuns();
            
            resources=getResources();
            
            TextView toptm1 = (TextView)findViewById(R.id.editplays_pbptm1name);
            TextView toptm2 = (TextView)findViewById(R.id.editplays_pbptm2name);
            
            // Team 1 is paired with awayRuns (top halves) and team 2 with homeRuns (bottom halves)
            // in the header rows.
            toptm1.setText(game.getTeam(game.getTeam1ID()).getTeamShortName());
            toptm2.setText(game.getTeam(game.getTeam2ID()).getTeamShortName());
            
            TextView toprhe = (TextView)findViewById(R.id.editplays_pbptm1run);
            // Concatenating with an empty string passes a String. setText(int) would treat the
            // number as a resource id.
            toprhe.setText(""+awayRuns);
            toprhe =(TextView)findViewById(R.id.editplays_pbptm2run);
            toprhe.setText(""+homeRuns);
           	
            // The first fill uses filter index 0, the substitutions view. refreshPlays later
            // reuses the selector's current position.
            actionGroups =BaseBallGameController.getInstance().calculator.getActionGroups(gameId);
            playsList = (ExpandableListView) findViewById(R.id.editplays_pbpexplist);            
            populatePlaysList(0);
            playsList.setOnChildClickListener(new EditPlaysChildClickListener(this));           
            
            Spinner selector = (Spinner)findViewById(R.id.editplays_playselector);
            
            selector.setOnItemSelectedListener(new PlaySelectorItemSelectedListener(this));           	
          
            
	}
	
	/**
	 * rowid and colid are the list coordinates of the tapped entry, and actionId is the stored
	 * action's id. The batter is taken as the home-base player of the action's offense field, and
	 * selectedDetail becomes that player's detail. The choices offered depend on the detail type.
	 * An in-play out type offers the full in-play out list, so an out can only be changed to
	 * another out. Any other type offers StreamUtils.getTypesFor. With no detail or no choices,
	 * the read-only view dialog is shown instead.
	 */
	void editPlay(int rowid, int colid, long actionId){
		  // Narrowing the long id to int keeps only the low 32 bits, so ids above
		  // Integer.MAX_VALUE would not round-trip.
		  int intActionId = new Long(actionId).intValue();
		  BaseBallGameController cntrl = BaseBallGameController.getInstance();
		  BaseBallAction action = cntrl.getDbHelper().getAction(intActionId);
		  int topOffWithBase = -1;           	
          topOffWithBase = cntrl.getDbHelper().getOffenseField(action.offenseFieldID).getHomeBasePlayerID();
		  
		  selectedDetail = null;  
          // The loop does not break, so if several details belong to the batter, the last one
          // wins.
          for(BaseBallActionDetail detail: action.actionDetailList){              	
          	if(detail.offensePlayerID==topOffWithBase){
          		selectedDetail = detail;
          	}
          }
		  
          if(selectedDetail!=null && StreamUtils.inPlayOutTypes.contains(selectedDetail.actionDetailType)){
          	Log.d("scorefinger", "it is an inplay out transaction ");
          	allowedPlayTypes = StreamUtils.inPlayOutTypes;
          }else if(selectedDetail!=null){
        	  allowedPlayTypes = StreamUtils.getTypesFor(selectedDetail.actionDetailType);     
          }	  	        	               
          
		 // Actions with no detail for the batter, such as substitutions, end here and can only be
		 // viewed.
		 if(selectedDetail==null ||  allowedPlayTypes==null  || allowedPlayTypes.size() == 0){
			 showViewPlayDialog(action, rowid, colid);
			 return;
		 }
  	
		 
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dialogWidth = metrics.widthPixels;        
        int dialogHeight = metrics.heightPixels;		 
        LayoutInflater li = LayoutInflater.from(this);
		 final View dlgView = li.inflate(R.layout.editplayactiondialog, null);
		  
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setTitle("Edit Play");
		 alertDialog.setView(dlgView);

        // create alert dialog
        AlertDialog alertDialog_fin = alertDialog.create();

        // show it
        alertDialog_fin.show();
		  
        
        // Applied after show() so it overrides the window size the dialog sets when shown. With
        // integer math, a 1080 px wide screen gives 1080*6/7 = 925 px.
        alertDialog_fin.getWindow().setLayout(dialogWidth * 6/7, LayoutParams.WRAP_CONTENT);
        
        Spinner dlgPlaySpinner = (Spinner)alertDialog_fin.findViewById(R.id.playspinner);
        Spinner dlgHitterSpinner = (Spinner)alertDialog_fin.findViewById(R.id.spinnerhitter);
        
        int topOffPlayer =topOffWithBase;
        
        String[] allowedPlayTypesAry = StreamUtils.toArray(allowedPlayTypes);
        // The hitter spinner holds a single entry, the batter's shortened name, and is disabled
        // below, so only the play type can change.
        String[] allowedHittersAry = {cntrl.getDbHelper().getPlayer(topOffPlayer).getShortenedDisplName()};
        
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
		    android.R.layout.simple_spinner_item, allowedPlayTypesAry);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
		dlgPlaySpinner.setPrompt("Select Play");
        dlgPlaySpinner.setAdapter(spinnerArrayAdapter);
        // Preselects the current detail type's position within allowedPlayTypes. Passing false
        // turns off the selection animation.
        dlgPlaySpinner.setSelection(allowedPlayTypes.indexOf(selectedDetail.actionDetailType),false);
 
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_item, allowedHittersAry);
		spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
		dlgHitterSpinner.setPrompt("Select Hitter");
		dlgHitterSpinner.setAdapter(spinnerArrayAdapter2);
		dlgHitterSpinner.setEnabled(false);		
		
		Button editSubstBtn = (Button)alertDialog_fin.findViewById(R.id.editplayactionsubstbtn);
		// Each button listener receives the action, the row/column and the dialog itself, so it
		// can act on the edited play and the open dialog.
		editSubstBtn.setOnClickListener(new SubstitutionDialogConfirmClickListener(this,action,rowid,colid,alertDialog_fin));
		
		Button updateAction = (Button)alertDialog_fin.findViewById(R.id.editplayactionsavebtn);
        updateAction.setOnClickListener(new PlaySelectorApplyClickListener(this,dlgPlaySpinner,cntrl,action,rowid,colid,alertDialog_fin));
        
        Button cancelBtn = (Button)alertDialog_fin.findViewById(R.id.editplayactioncancelbtn);
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, alertDialog_fin));
       
  	}
	
	/**
	 * Builds a filtered copy of actionGroups for display. Every mode skips SWAPHOMEAWAY actions
	 * and actions with a null or empty detail list. Groups left empty are dropped, so displayed
	 * group positions can differ from actionGroups positions. An index outside 0..9 matches
	 * nothing and yields an empty list. Example: with index 7, a group holding a HOMERUN and a HIT
	 * shows only the HOMERUN.
	 */
	void populatePlaysList(int index){
  		  ArrayList<BaseBallAction> actions =null;
		  ArrayList<ArrayList<BaseBallAction>> sliced = new ArrayList<ArrayList<BaseBallAction>>();
		  
		  for(ArrayList<BaseBallAction> row:actionGroups ){
			  actions = new ArrayList<BaseBallAction>();
			  for(BaseBallAction action:row){      			 
				  if(action.actionType.equals("SWAPHOMEAWAY")||action.actionDetailList==null||action.actionDetailList.size()==0){
  						continue;
  					}
				  switch(index){
				  case 0: // all subs           			  
      				// Substitutions involving a temporary player are hidden here and in "all
      				// plays" (case 1), but shown by case 2.
      				if(StreamUtils.substitutionTypes.contains(action.actionType) &&!hasTempPlayer(action)){
      					actions.add(action);
      				}
      				break;
				  case 1: //all plays
					  if(!hasTempPlayer(action))
					      actions.add(action);
					  break;
				  case 2: // all
					  actions.add(action);
					  break;
				  case 3: //all hits
					  if(action.actionType.equals("HIT"))
						  actions.add(action);
					  break;
				  case 4: // hits with one of the listed hit detail types
					  // The inner break adds an action once even when several of its details have
					  // a listed hit type.
					  if(action.actionType.equals("HIT")){
						  for(BaseBallActionDetail det:action.actionDetailList){
							  if(det.actionDetailType!=null && StreamUtils.hitTypes.contains(det.actionDetailType)){
								  actions.add(action);
								  break;
							  }
						  }						  
					  }
					  break;
				  case 5: // all strike outs
					  // STRIKEOUT, KL and KS are all grouped under this filter.
					  if(action.actionType.equals("STRIKEOUT") || action.actionType.equals("KL")||  action.actionType.equals("KS"))
						  actions.add(action);
					  break;                  				  	      				  
				  case 6: //bbas
					  if(action.actionType.equals("BBA"))
					      actions.add(action);
					  break;
				  case 7: //homers
					  if(action.actionType.equals("HOMERUN"))
					      actions.add(action);
					  break;
				  case 8: //defense
					  if(StreamUtils.defenseActionTypes.contains(action.actionType))
					      actions.add(action);
					  break;
				  case 9: //offense
					  if(StreamUtils.offenseActionTypes.contains(action.actionType))
					      actions.add(action);
					  break;
				  }
				            				 
			  }          			
			  // Only groups with at least one surviving action become list groups.
			  if(actions.size()>0)
				  sliced.add(actions);
		 }
		  // A new adapter is built on every call, so a filter change or refresh replaces the whole
		  // list content.
		  PlayByPlayAdapter odAdapter = new PlayByPlayAdapter(this,this, sliced);
		  playsList = (ExpandableListView) findViewById(R.id.editplays_pbpexplist);
		  playsList.setAdapter(odAdapter);
	}
    
      @Override
      public void onSaveInstanceState(Bundle saveBundle){
              super.onSaveInstanceState(saveBundle);
              Log.d("scorefinger", "on save instance of scorecentralsubtab");
              // Saved under the same "gameID" key that onCreate reads from the bundle when the
              // intent gives no usable id.
              saveBundle.putInt("gameID", gameId);
      }

	
    @Override
    public void onResume() {
		super.onResume();
    }
    
    /**
     * Walks every inning and adds the top-half runs to awayRuns and the bottom-half runs to
     * homeRuns. A null half or a runs value of -1 is skipped. Example: top halves of 2, -1 and 3
     * give awayRuns = 5. Table enumeration order does not matter because only sums are kept.
     */
    public void sumInningRuns() {
		Enumeration<BaseBallFullInningScore> enumr = inningScores.elements();
		BaseBallFullInningScore inningscore = null;
		while(enumr.hasMoreElements()){
			inningscore = enumr.nextElement();
			if(inningscore!=null){
				if(inningscore.getTopHalfScore() !=null && inningscore.getTopHalfScore().getRuns()!=-1)
				awayRuns += inningscore.getTopHalfScore().getRuns();
				if(inningscore.getBottomHalfScore() !=null && inningscore.getBottomHalfScore().getRuns()!=-1)
				homeRuns += inningscore.getBottomHalfScore().getRuns();
			}
		}
	}
    
	
	/**
	 * Only DEFENSESUBST and OFFENSESUBST actions can count. The player is looked up from the first
	 * detail's offensePlayerID. Any exception during lookup or logging is caught and printed. If
	 * player stays null, the action counts as not temporary. Every other action type returns
	 * false.
	 */
	private boolean hasTempPlayer(BaseBallAction action){
		boolean yesTempPlayer = false;
		 BaseBallPlayer player = null;
		 if(action.actionType.equals("DEFENSESUBST")){
			 try{
				 player =  game.getPlayer(action.actionDetailList.get(0).offensePlayerID);
				 System.out.println("=== player id " + action.actionDetailList.get(0).offensePlayerID + " player type is " + player.getPlayerType() + " player name " + player.getShortenedDisplName());
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 yesTempPlayer = (player!=null) && player.isTempPlayer();			 
		 }else if(action.actionType.equals("OFFENSESUBST")){
			 try{
				 player =  game.getPlayer(action.actionDetailList.get(0).offensePlayerID);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 yesTempPlayer = (player!=null) && player.isTempPlayer();			 
		 }
		
		return yesTempPlayer;
		
	}
	
    /**
     * Read-only view of one action. The texts come from the message built by
     * BaseBallMessageFactory for this action and game. Window width follows the same 6/7 rule as
     * the edit dialog.
     */
    private void showViewPlayDialog(BaseBallAction action, int rowid, int colid){
    	
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dialogWidth = metrics.widthPixels;        
        int dialogHeight = metrics.heightPixels;		 
        
        BaseBallMessage msg = BaseBallMessageFactory.buildMessage(action, game);
        
        LayoutInflater li = LayoutInflater.from(this);
		 final View dlgView = li.inflate(R.layout.viewplayactiondialog, null);
		  
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setTitle("View Play");
		 alertDialog.setView(dlgView);

        // create alert dialog
        AlertDialog alertDialog_fin = alertDialog.create();

        // show it
        alertDialog_fin.show();
		  
        
        alertDialog_fin.getWindow().setLayout(dialogWidth * 6/7, LayoutParams.WRAP_CONTENT);

        TextView mainTxt = (TextView)alertDialog_fin.findViewById(R.id.maintxt);
        TextView subTxt  = (TextView)alertDialog_fin.findViewById(R.id.subtxt);
        TextView pctxt  = (TextView)alertDialog_fin.findViewById(R.id.pitchcounttxt);
       
        mainTxt.setText(msg.getMessage());
        subTxt.setText(msg.getSubMessage());
        pctxt.setText("Pitch Number : " + msg.getTmPC());
        
		Button editBtn = (Button)alertDialog_fin.findViewById(R.id.viewplayactiondeletebtn);
		// The button wired here is only kept for offense or defense action types. For any other
		// type it is removed from the layout with GONE.
		if(StreamUtils.offenseActionTypes.contains(action.actionType) || StreamUtils.defenseActionTypes.contains(action.actionType)){			
			editBtn.setOnClickListener(new EditPlayClickListener(this,action,rowid,colid,alertDialog_fin));
		}else{
			editBtn.setVisibility(Button.GONE);
		}

		Button editSubstBtn = (Button)alertDialog_fin.findViewById(R.id.viewplayactionsubstbtn);
		// The substitution button is wired for every action type, unlike the button above.
		editSubstBtn.setOnClickListener(new EditActionClickListener(this,action,rowid,colid,alertDialog_fin));

		
		Button cancelBtn = (Button)alertDialog_fin.findViewById(R.id.viewplayactioncancelbtn);
		cancelBtn.setOnClickListener(new DismissDialogClickListener3(this,alertDialog_fin));
        
    }
    
    /**
     * The first detail holds the replaced player (offensePlayerID) and the incoming player
     * (substID). Deletion is refused, with an explanatory alert, if either player has a defense
     * substitution with a higher sequence number than this action. Otherwise a non-cancelable
     * Yes/No dialog appears, and the Yes listener receives the defensive team id, both players and
     * the action.
     */
    public void deleteDefenseSubst(BaseBallAction action,int rowid, int colid){

    	System.out.println("========== detaillist=" + action.actionDetailList);
    	System.out.println("========== detaillist size=" + action.actionDetailList.size());
		BaseBallPlayer oldPl = BaseBallGameController.getInstance().getGame().getPlayer(action.actionDetailList.get(0).offensePlayerID);
		BaseBallPlayer newPl =BaseBallGameController.getInstance().getGame().getPlayer(action.actionDetailList.get(0).substID);

		BaseBallDefenseField defField = BaseBallGameController.getInstance().getDbHelper().getDefenseField(action.defenseFieldID);
		
		// The team is derived from the replaced player, not from the defense field fetched above.
		int defTeamID = BaseBallGameController.getInstance().getGame().getTeamIDForPlayer(oldPl.getPlayerID());
		String substExistsOldPlayer = checkLaterDefenseSubst(oldPl,action, true);
		// forward=true makes the check strict: only substitutions with a sequence number above
		// this action's block deletion, so the action itself never counts.
		if(substExistsOldPlayer.equals("SUBSTEXISTS")){
			showAlert("Cannot Delete Substitution", "There are further defense substitutions present in the game for " + oldPl.getFullDisplName() +
					" after this pitch.\n\nCannot delete a substitution when there are other defense substitutions present for the same player later in the game after this pitch. Please delete those substitutions before deleting this substitution. You can locate those substitutions by using the selections available on the top of the current summary screen.\n\nYou can re-add those substitutions again if required.");
			return;
		}
		String substExistsNewPlayer = checkLaterDefenseSubst(newPl,action, true);
		if(substExistsNewPlayer.equals("SUBSTEXISTS")){
			showAlert("Cannot Delete Substitution", "There are further defense substitutions present in the game for " + newPl.getFullDisplName() +
					" after this pitch.\n\nCannot delete a substitution when there are other defense substitutions present for the same player later in the game after this pitch. Please delete those substitutions before deleting this substitution. You can locate those substitutions by using the selections available on the top of the current summary screen.\n\nYou can re-add those substitutions again if required.");
			return;
		}

		// setCancelable(false) means back or outside taps cannot close the dialog; the user must
		// answer Yes or No.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("We strongly recommend you to take a backup of the application data from the home screen before you edit any substitutions in a game since this is a complex action.\n\nAre you sure you want to delete this defense substitution?")
		.setCancelable(false)
		.setTitle("Delete Defense Substitution")
		.setPositiveButton("Yes", new DeleteSubstitutionClickListener(this, defTeamID, newPl,oldPl,action))
	   .setNegativeButton("No", new EditPlaysNoOpClickListener(this));
		
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
    }

 
    /**
     * Offense counterpart of deleteDefenseSubst. It uses the same first-detail player roles and
     * the same strict later-substitution checks for both players. It then asks for confirmation in
     * a non-cancelable dialog, passing the offensive team id taken from the replaced player.
     */
    public void deleteOffenseSubst(BaseBallAction action,int rowid, int colid){
		BaseBallPlayer oldPl = BaseBallGameController.getInstance().getGame().getPlayer(action.actionDetailList.get(0).offensePlayerID);
		BaseBallPlayer newPl =BaseBallGameController.getInstance().getGame().getPlayer(action.actionDetailList.get(0).substID);

		int offenseTeamID = BaseBallGameController.getInstance().getGame().getTeamIDForPlayer(oldPl.getPlayerID());
		
		String substExistsOldPlayer = checkLaterOffenseSubst(oldPl,action, true);
		if(substExistsOldPlayer.equals("SUBSTEXISTS")){
			showAlert("Cannot Delete Substitution", "There are further offense substitutions present in the game for " + oldPl.getFullDisplName() +
					" after this pitch.\n\nCannot delete a substitution when there are other offense substitutions present for the same player later in the game after this pitch. Please delete those substitutions before deleting this substitution. You can locate those substitutions by using the selections available on the top of the current summary screen.\n\nYou can re-insert those substitutions again if required.");
			return;
		}
		String substExistsNewPlayer = checkLaterOffenseSubst(newPl,action, true);
		if(substExistsNewPlayer.equals("SUBSTEXISTS")){
			showAlert("Cannot Delete Substitution", "There are further offense substitutions present in the game for " + newPl.getFullDisplName() +
					" after this pitch.\n\nCannot delete a substitution when there are other offense substitutions present for the same player later in the game after this pitch. Please delete those substitutions before deleting this substitution. You can locate those substitutions by using the selections available on the top of the current summary screen.\n\nYou can re-insert those substitutions again if required.");
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("We strongly recommend you to take a backup of the application data from the home screen before you edit any substitutions in a game since this is a complex action.\n\nAre you sure you want to delete this offense substitution?")
		.setCancelable(false)
		.setTitle("Delete Offense Substitution")
		.setPositiveButton("Yes", new DeleteSubstitutionConfirmListener(this, newPl, oldPl, action, offenseTeamID))
	   .setNegativeButton("No", new EditPlaysNoOpDialogListener(this));
		
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
    }

	/**
	 * Lists who was on the field at this action, using the action's own offense and defense
	 * fields. Group 0 holds runners and the batter from bases 0..3. Group 1 holds fielders from
	 * positions 1..10. The same players list goes to the adapter and to the child click listener,
	 * so their group order must stay offense then defense. Any exception is printed and reported
	 * with the EDITSUBST code.
	 */
	public void showEditSubstDialog(BaseBallAction action,int rowid, int colid) {
		 try{
			 BaseBallGameController bcntrl = BaseBallGameController.getInstance();
			 
	            BaseBallOffenseField offenseField = bcntrl.getDbHelper().getOffenseField(action.offenseFieldID);
	            BaseBallDefenseField defenseField = bcntrl.getDbHelper().getDefenseField(action.defenseFieldID);
	            
	            ArrayList<BaseBallPlayer> offensePlayers = new ArrayList<BaseBallPlayer>();
	            ArrayList<BaseBallPlayer> defensePlayers = new ArrayList<BaseBallPlayer>();

	            // bases 0..3; -1 marks an empty base
	            for (int positionNr = 0 ; positionNr < 4; positionNr++) {
	             	if (offenseField.getPlayerIDForBaseNum(positionNr) != -1){
	             		offensePlayers.add(BaseBallGameController.getInstance().getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(offenseField.getPlayerIDForBaseNum(positionNr)));
	             	}
	             }
	            // field positions 1..10; -1 marks an empty position
	            for (int positionNr = 1 ; positionNr <= 10; positionNr++) {
	            	if (defenseField.getPlayerIDByFieldPos(positionNr) != -1){
	            		defensePlayers.add(BaseBallGameController.getInstance().getGame().getTeam(defenseField.getDefenseTeamID()).getPlayerForID(defenseField.getPlayerIDByFieldPos(positionNr)));
	            	}
	            }
	                 
	            ArrayList<ArrayList<BaseBallPlayer>> players = new ArrayList<ArrayList<BaseBallPlayer>>();
	            players.add(offensePlayers);
	            players.add(defensePlayers);
	            LayoutInflater li = LayoutInflater.from(this);
	            View promptsView = null;
	                 
	                 promptsView = li.inflate(R.layout.editsubstdialog, null);
	                 OnFieldPlayersAdapter onFieldPlayersAdap =new OnFieldPlayersAdapter(this,players,screenMode,offenseField,defenseField);
	                 
	                 AlertDialog.Builder popUpsBuilder = new AlertDialog.Builder(this);
	                 ExpandableListView onFieldPlayerlist = (ExpandableListView) promptsView.findViewById(R.id.substplayerslist);      
	                 onFieldPlayerlist.setAdapter(onFieldPlayersAdap);
	                 onFieldPlayerlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	                 onFieldPlayerlist.setGroupIndicator(null);
	                 onFieldPlayerlist.setOnChildClickListener( new SubstitutionPlayerClickListener(this,players,action,offenseField,rowid,colid,defenseField));	                 
	                 popUpsBuilder.setView(promptsView);
	                 // Kept in substDialog so other code in this activity can reach the open
	                 // dialog. Its dismiss listener also receives this activity.
	                 substDialog = popUpsBuilder.create();	 
	                 substDialog.setOnDismissListener(new EditPlaysDismissListener(this));
	                 substDialog.show();		
	 }catch(Exception e){
			e.printStackTrace();
			ErrorReporter.showErrorDialog(this, e,"EDITSUBST","");
		}
	}

	/**
	 * Scans every substitution group of the player in this game for an action past chkAct by
	 * sequence number. forward=true needs a strictly greater sqNr; false also accepts an equal
	 * one. Example: with chkAct.sqNr 40 and substitutions at 12 and 40, forward=true returns NOSUB
	 * while false returns SUBSTEXISTS. The break only leaves the inner group, and callers only
	 * compare against the two returned strings.
	 */
	public String checkLaterOffenseSubst(BaseBallPlayer oldPl, BaseBallAction chkAct, boolean forward) {
		BaseBallGameController gamController = BaseBallGameController.getInstance();
   	 
		List<ArrayList<BaseBallAction>> substValues = gamController.getDbHelper().getSubstitutionsForPlayer(this.game.getGameID(), oldPl.getPlayerID());
		BaseBallAction laterAct = null;
		for(ArrayList<BaseBallAction> subGr:substValues){
			for(BaseBallAction act:subGr){
				if(!forward){if(act.sqNr>=chkAct.sqNr){laterAct = act;break;}
				}else{if(act.sqNr>chkAct.sqNr){laterAct = act;break;}}
			}			
		}
		if(laterAct!=null){
			return "SUBSTEXISTS";
		}else{
			return "NOSUB";
		}

	}

	
	/**
	 * Defense version of checkLaterOffenseSubst, with the same comparison rules.
	 */
	public String checkLaterDefenseSubst(BaseBallPlayer oldPl, BaseBallAction chkAct, boolean forward) {
		BaseBallGameController gamController = BaseBallGameController.getInstance();
   	 
   	 	ArrayList<ArrayList<BaseBallAction>> substValues = gamController.getDbHelper().getSubstitutionsForPlayer(this.game.getGameID(), oldPl.getPlayerID());
   	    Log.d("scorefinger", " =================== size of list of susbt list =" + substValues.size());
		BaseBallAction laterAct = null;
		for(ArrayList<BaseBallAction> subGr:substValues){
			for(BaseBallAction act:subGr){
				if(!forward){if(act.sqNr>=chkAct.sqNr){laterAct = act;break;}
				}else{if(act.sqNr>chkAct.sqNr){laterAct = act;break;}}
			}			
		}
		String existValue = null;
		if(laterAct!=null){
			existValue = "SUBSTEXISTS";
		}else{
			existValue = "NOSUB";
		}
		Log.d("scorefinger", " =================== susbt exist value =" + existValue);
		return existValue;				
		
	}
	/**
	 * Header text is "#jersey , full name", or only the full name when the jersey is empty. The
	 * position line uses the controller's current offense field, not the action's field. A base
	 * index >= 0 adds the base name before the batting position; otherwise only the batting
	 * position is shown. The roster list and search box share one adapter. Exceptions are printed
	 * and reported with the EDIPLAYOFFENSESUBST code.
	 */
	public void showOffensePlayerPicker(final BaseBallAction act, final BaseBallPlayer oldPl, final int rowid, final int colid) {
		 try{

		 	BaseBallGameController gamController = BaseBallGameController.getInstance();

	        BaseBallOffenseField offField = gamController.getDbHelper().getOffenseField(act.offenseFieldID);
	        
                 int teamId=offField.getOffenseTeamID();
                 
                 LayoutInflater li = LayoutInflater.from(this);
    	         View promptsView = null;
    	         promptsView = li.inflate(R.layout.offenselayoutdialog, null);
    	         
                 final TextView draweeMsg = (TextView)promptsView.findViewById(R.id.offenselodg_playerdetails);
                 String finalMsg="";
                 BaseBallPlayer rplay = oldPl;
                 if(rplay!=null){
                     String fullname = rplay.getFirstName()+" "+rplay.getLastName();
                     finalMsg += rplay.getJerseyNumber().equals("")?fullname:"#"+rplay.getJerseyNumber()+ " , "+fullname;
                 }
                 draweeMsg.setText(finalMsg);
                 
                 TextView subBatPosVal = (TextView)promptsView.findViewById(R.id.offenselodg_battingposval);
                 
	     		TextView helptext = (TextView)promptsView.findViewById(R.id.offenselodg_helptext);
	     		helptext.setText("Select a player from the list below to replace " + oldPl.getFullDisplName() + 
	     				" All offense actions of " + oldPl.getFullDisplName() + " in the game starting from this action onwards will be transferred to the newly selected player.");

	     		LinearLayout hdrlayout = (LinearLayout)promptsView.findViewById(R.id.offenselodg_topheader);
		        hdrlayout.setVisibility(LinearLayout.GONE);          

		        
                 // The cast to UUID selects the UUID overload of getOffenseFieldFor when passing
                 // null.
                 BaseBallOffenseField currOffenseField   = gamController.getOffenseFieldFor((UUID) null);	
                 int basePos = currOffenseField.getBaseOfPlayer(oldPl.getPlayerID());
                 if(basePos>=0)
                     subBatPosVal.setText("At "+StreamUtils.getBaseName(basePos)+" , Bats at "+gamController.getLineupMgr(teamId).getLineupForPlayer(oldPl.getPlayerID()).getBattingPos());
                 else
                	 subBatPosVal.setText("Bats at "+gamController.getLineupMgr(teamId).getLineupForPlayer(oldPl.getPlayerID()).getBattingPos());

                 
             // Team Roster : System
                 ArrayList<BaseBallPlayer> sysList = gamController.getDbHelper().getPlayers(teamId, "R","A");

                CustomRosterAdapter orRosterAdapter = new CustomRosterAdapter(this,sysList,true);

                ListView reglist = (ListView) promptsView.findViewById(R.id.list);      
                reglist.setAdapter(orRosterAdapter);

                reglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // The item listener gets the adapter, the replaced player, the action's offense
                // field, team id and list coordinates, so a pick can lead on to the confirmation
                // step.
                reglist.setOnItemClickListener(new OffenseSubstitutionItemClickListener(
                        this,
                        orRosterAdapter,
                        oldPl,
                        offField,
                        act,
                        gamController,
                        teamId,
                        rowid,
                        colid
                ));
                final EditText searchedit = (EditText)promptsView.findViewById(R.id.offenselodg_searchplayer);
                // Search runs on an editor action (such as the keyboard's done key) and works
                // through the same adapter the list displays.
                searchedit.setOnEditorActionListener(new OffensePlayerSearchEditorListener(this, searchedit,this, orRosterAdapter, reglist));
 
                 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                 alertDialog.setTitle("Offense Player Assignment "); 
                 alertDialog.setView(promptsView);

                 // show() both builds and displays the dialog, and the result is kept in
                 // playerDialog.
                 playerDialog = alertDialog.show();

         } catch (Exception e) {
                 e.printStackTrace();
        		ErrorReporter.showErrorDialog(this, e,"EDIPLAYOFFENSESUBST","");
         }
		
	}

	/**
	 * Defense counterpart of the offense picker. nplay is the player being replaced at field
	 * position fldpos, whose display name comes from StreamUtils.positionNames. The roster query
	 * is keyed by the action's defense field team. The adapter also receives that field.
	 * Exceptions are reported with the EDITDEFENSESUBST code without a stack trace print.
	 */
	public void showDefensePlayerPicker(final BaseBallAction act, final BaseBallPlayer nplay, final int fldpos, final int rowid, final int colid) {
        
        try{

        	BaseBallGameController gamController = BaseBallGameController.getInstance();
     	 
     	 
             BaseBallDefenseField defField = gamController.getDbHelper().getDefenseField(act.defenseFieldID);
                 
                 LayoutInflater li = LayoutInflater.from(this);
    	         View promptsView = null;

    	         promptsView = li.inflate(R.layout.defenselayoutdialog, null);

                 final TextView draweeMsg = (TextView)promptsView.findViewById(R.id.defenselodg_playerdetails);
                 String finalMsg="";
                 BaseBallPlayer rplay = nplay;
                 if(rplay!=null){
                     String fullname = rplay.getFirstName()+" "+rplay.getLastName();
                     // Same header format as the offense picker, except there is no space before
                     // the comma after the jersey number.
                     finalMsg +=	   rplay.getJerseyNumber().equals("")?fullname:"#"+rplay.getJerseyNumber()+", "+fullname; 
                 }
                 draweeMsg.setText(finalMsg);   
                 
                 TextView subEnterAt = (TextView)promptsView.findViewById(R.id.defenselodg_playerfldpos);
                 String ampos =StreamUtils.positionNames.get(fldpos);
                 subEnterAt.setText(ampos);
                 
	     		TextView helptext = (TextView)promptsView.findViewById(R.id.defenselodg_helptext);
	     		helptext.setText("Select a player from the list below to replace " + nplay.getFullDisplName() + 
	     				". All defense actions of " + nplay.getFullDisplName() + " in the game starting from this action onwards will be transferred to the newly selected player.");

                 ArrayList<BaseBallPlayer> sysList = gamController.getDbHelper().getPlayers(defField.getDefenseTeamID(), "R","A");

                 DefenseRosterAdapter rosterAdap = new DefenseRosterAdapter(this,sysList,defField);
                 
                 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                 alertDialog.setTitle("Defense Player Assignment");

                 ListView reglist = (ListView) promptsView.findViewById(R.id.defenselodg_list);
                 reglist.setAdapter(rosterAdap);
                 reglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                 reglist.setOnItemClickListener(new DefenseSubstitutionItemClickListener(
                         this, 
                         rosterAdap, 
                         nplay, 
                         act, 
                         defField,
                         fldpos,
                         rowid,
                         colid
                 ));
                 
                 final EditText searchedit = (EditText)promptsView.findViewById(R.id.defenselodg_searchplayer);
                 searchedit.setOnEditorActionListener(new DefensePlayerSearchEditorListener(this, searchedit,this,rosterAdap,reglist));

                 alertDialog.setView(promptsView);

                 playerDialog = alertDialog.show();

         } catch (Exception e) {
                 ErrorReporter.showErrorDialog(this, e,"EDITDEFENSESUBST","");
         } 

		
	}

	
	/**
	 * Final non-cancelable confirmation before an offense substitution edit. The message notes
	 * that later actions move to the new player, or are swapped if the new player is already in
	 * the lineup. The Yes listener carries both players, the action, fldpos and list coordinates.
	 */
	public void confirmOffenseSwap(final BaseBallAction action, final BaseBallPlayer oldPlayer, final BaseBallPlayer newPlayer, final int rowid, final int colid, final int fldpos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("We strongly recommend you to take a backup of the application data from the home screen before you edit any substitutions in a game since this is a complex action.\n\nPlease confirm if you want to substitute "+oldPlayer.getFullDisplName()+
				" with "+newPlayer.getFullDisplName()+" in the batting lineup right before the selected play.\n\nAll further offense actions of the player will be transferred to the new player. If the new player already exist in the batting lineup then all further actions  in the current game will be swapped between the two players.")
		.setCancelable(false)
		.setPositiveButton("Yes", new CompleteSubstitutionConfirmListener(this,oldPlayer,newPlayer,action,fldpos, rowid, colid))
		.setNegativeButton("No", new EditPlaysCancelAlertListener(this));
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
    }

	/**
	 * Defense version of the final confirmation, also non-cancelable. The Yes listener carries
	 * bat, both players, the action and list coordinates.
	 */
	public void confirmDefenseSwap(int bat, final BaseBallPlayer oldPlayer, final BaseBallPlayer newPlayer, final BaseBallAction action, final int rowid, final int colid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("We strongly recommend you to take a backup of the application data from the home screen before you edit any substitutions in a game since this is a complex action.\n\nPlease confirm if you want to substitute "+oldPlayer.getFullDisplName()+
				" with "+newPlayer.getFullDisplName()+" in the batting lineup right before the selected play.\n\nAll further defense actions of the player will be transferred to the new player. If the new player already exist in the defenselineup then all further defense actions  in the current game will be swapped between the two players.")
		.setCancelable(false)
		.setPositiveButton("Yes", new ConfirmPlayerSubstitutionListener(this, bat, oldPlayer,newPlayer,action,rowid, colid))
		.setNegativeButton("No", new EditPlaysNoOpAlertListener(this));
		
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}
	
	/**
	 * Shows text as a long-duration toast tied to this activity.
	 */
	void showToast(String text){
	    Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
	    toast.show();	
	}
	

	/**
	 * Re-reads the action groups from the calculator and rebuilds the list with the selector's
	 * current position, so the active filter survives edits. When rowid >= 0, it selects that
	 * child and expands its group. The coordinates refer to the filtered list, and any failure
	 * there is logged, not thrown.
	 */
	void refreshPlays(int rowid, int colid){
        Spinner selector = (Spinner)findViewById(R.id.editplays_playselector);
		
		BaseBallGameController gamcntroller = BaseBallGameController.getInstance();
        actionGroups=gamcntroller.calculator.getActionGroups(gameId);
		populatePlaysList(selector.getSelectedItemPosition());	        	

        if(rowid>=0){
        	try{
        		playsList.setSelectedChild(rowid, colid, true);
        		playsList.expandGroup(rowid);
         	}catch(Exception e){
           		Log.e("scorefinger",e.getMessage());
           	}
        }			
	}
	

	/**
	 * Non-cancelable message dialog with a single OK button, used for the deletion refusals above.
	 */
	void showAlert(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage(message)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton("OK", new EditPlaysCancelDialogListener(this));
        
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
	}
	
}
