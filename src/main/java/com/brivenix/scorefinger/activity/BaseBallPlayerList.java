/*
 * Shows one team's players in a list and is the entry point for adding, editing and bulk-importing
 * them. onCreate reads the team id and co-rec flag from the launching intent, locks the
 * orientation and fills the list through loadPlayers. Tapping a row or the add button opens
 * BaseBallPlayerMgmtActivity with the same team id and co-rec flag; a row tap also passes the
 * row's id as the player id. The import button shows instructions whose confirm listener leads to
 * importRosterFile, which parses and validates a CSV roster and shows a preview dialog holding the
 * parsed players. savePlayers writes such a list, updating players whose jersey already exists on
 * the team and inserting the rest.
 */
package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.adapters.PlayerListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BaseBallPlayerList extends ListActivity{
	   
	/**
	 * Parsed from the "teamID" string extra; every intent started from this screen passes it back
	 * on as a string.
	 */
	int teamId;
	/**
	 * True only until the first onResume, which follows onCreate, so the list that onCreate just
	 * loaded is not queried twice; later resumes, such as returning from the management screen,
	 * reload it.
	 */
	boolean reloadOnResume = true;
	/**
	 * Set from the "coRecTeam" extra; only the exact string "Y" makes it true, and it is forwarded
	 * as "Y" or "N".
	 */
	boolean coRecTeam = false;
	private LabeledValue settings = new LabeledValue("PORTRAITNORMAL","PHONISH");
	PlayerListAdapter adapter;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Both branches load the same layout; the display setting only decides whether the
        // orientation is locked to landscape ("LAND2PANE") or portrait (any other label).
        settings = AppUtils.getDisplaySetting(this);
        if (settings.getLabel().equals("LAND2PANE")){
     	   setContentView(R.layout.playerlist);
     	   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
     	   setContentView(R.layout.playerlist);	   
     	   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric, so
        // callers must always supply it.
        teamId = Integer.valueOf(getIntent().getStringExtra("teamID"));
        String correct = getIntent().getStringExtra("coRecTeam");
        
        if ((correct!=null) && correct.equals("Y")){
      	  coRecTeam = true;
        }else{
      	  coRecTeam = false;
        }  
   	   loadPlayers();
       getListView().setTextFilterEnabled(true);
    }
        
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
        String itemText = l.getItemAtPosition(position).toString();
        // The adapter's id for the row is sent as the player id, which tells the management screen
        // to edit that player.
        long itemId = getListView().getItemIdAtPosition(position);
        Intent intent = new Intent(BaseBallPlayerList.this, BaseBallPlayerMgmtActivity.class);
    	intent.putExtra("teamID",String.valueOf(teamId));
    	intent.putExtra("playerID",String.valueOf(itemId));
    	String t1= "N";
    	if (coRecTeam){
    		t1 = "Y";
    	}
    	intent.putExtra("coRecTeam",t1);
    	startActivity(intent);
      }
  
    public void loadPlayers(){
        // Queries the team's players through the controller's database helper with the "R"
        // argument and replaces the adapter each time, so a reload shows the current database
        // state.
        ArrayList<BaseBallPlayer> playerList = BaseBallGameController.init(this).getDbHelper().getPlayers(teamId,"R");
        adapter =  new PlayerListAdapter(this, playerList);

        setListAdapter(adapter);
        
    }

 
    public void playerlistButtonClicked(View v) {
    	switch(v.getId()){
	        case R.id.playerlist_add:
	             // No "playerID" extra is added, which makes the management screen create a new
	             // player.
	             Intent intent = new Intent(BaseBallPlayerList.this, BaseBallPlayerMgmtActivity.class);
	         	 intent.putExtra("teamID",String.valueOf(teamId));
	             String t1= "N";
	         	 if (coRecTeam){
	         		t1 = "Y";
	         	 }
	         	 intent.putExtra("coRecTeam",t1);
	         	 startActivity(intent);
	             break;
	        case R.id.playerlist_importroster:
	        	showImportDialog();
	            break;
        }		
	}

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume)
        	reloadOnResume = false;
        else
        	loadPlayers();
    } 
 
    private void showImportDialog(){
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	builder.setTitle("Import Roster");
    	builder.setMessage("You can import a comma , seperated roster file for a team into " +
    			"scorefinger. If you have already stored the roster in your device as per the " +
    			"instructions you can press the 'Import Now' button below.\n\n"+
    			"Instructions\n\n"+
    			"1. Roster Name : TeamShortName.csv \n"+ 
    			"example COT.csv\n\n"+
    			"2. Location to store : 'scorefinger/roster' on your external or internal SD card\n"+
    			"Location on your Device: '"+AppUtils.getRosterDirectory(this)+"'\n\n"+ 
    			"Roster Format: Jersey, FName, LName,Sex(M/F), Pitches(L/R/B), Bats(L/R/B)\n\n"+
    			"Sample Entry:12,Cat,Tail,M,L,R\n\n")
    		.setCancelable(true)
            .setPositiveButton("Import Now",new PlayerListConfirmListener(this))
    		.setNegativeButton("Cancel", new PlayerListCancelListener(this));
    	AlertDialog dialog = builder.create();
    	dialog.show();

    }

    /**
     * Reads "<team short name>.csv" from the roster directory line by line, with blank lines
     * skipped and all others checked. The first line that fails a check shows an alert and ends
     * the import with nothing saved, including lines that were already valid. If every line
     * passes, a preview dialog lists each parsed player as an update or a new entry, with Import
     * and Cancel buttons.
     */
    final void importRosterFile(){
    	
    	boolean error = false;
		String line = "";
		ArrayList<BaseBallPlayer> playerList= new ArrayList<BaseBallPlayer>();
	    
    	BaseBallTeam team = BaseBallGameController.init(this).getDbHelper().getTeam(teamId);
    	String filename = team.getTeamShortName().trim()+".csv";
    	
    	//See whether such a file exists
        File file = new File(AppUtils.getRosterDirectory(this).getAbsolutePath(),filename);		
    	if (!file.exists()){
    		showAlert("Roster file not found","Cannot find roster file. Please upload the roster file "+filename+"\n"+
    				"to the directory '"+AppUtils.getRosterDirectory(this).getAbsolutePath() +
    				"' on your device.\n\n"+
    				"Typically you can see the directory scorefinger/roster in "+
    				"your external or internal SD card");
    	}
    	
    	// IOExceptions from reading or closing the stream are caught here and only printed; a
    	// missing file makes inputStream stay null, so nothing is parsed.
    	try{
	    	FileInputStream inputStream;
	    	inputStream = null;
	    	try{
	    		inputStream = new FileInputStream(AppUtils.getRosterDirectory(this).getAbsolutePath()+"/"+filename);
	    	} catch (FileNotFoundException e) {
	    	}
	    	
	    	if ( inputStream != null ) {
	    		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	    		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	    		
	    		while (( line = bufferedReader.readLine()) != null ) {
	    			line = line.trim();
	    			
	    			// Lines are trimmed first, so a line of only spaces counts as empty and is
	    			// skipped.
	    			if (line.length()==0)
	    				continue;
	    			
	    			// The -1 limit keeps trailing empty fields: "12,Cat,Tail,M,L," splits into 6
	    			// fields with an empty last one, which the batting check then rejects, whereas
	    			// the default split would drop it and leave 5 fields.
	    			String[] flds = line.split("\\,",-1);
	    			if (flds.length!=6){
	    				showAlert("Invalid Entry","All lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
	    				error = true;
	    				break;
	    			}
	    			
	    			String jersey = flds[0].trim();
	    			String fname = flds[1].trim();
	    			String lname = flds[2].trim();
	    			String sx = flds[3].trim();
	    			String pHand = flds[4].trim();
	    			String bHand = flds[5].trim();

	    			//Do a bunch of validations
	    			if (jersey.equals("")){
	    				showAlert("Invalid Entry","Jersey Number cannot be blank. All " +
	    						"lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
	    				error = true;
	    				break;
	    			}
	    			// Sex may be left blank; otherwise it must be exactly "M" or "F", so a
	    			// lowercase "m" is rejected.
	    			if (!sx.equals("M")&& !sx.equals("F")&& !sx.equals("")){
	    				showAlert("Invalid Entry","Sex has to be either M or F.\n\n" +
	    						"All lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
	    				error = true;
	    				break;
	    			}
	    			// Pitching and batting values must each be exactly one of "L", "R" or "B";
	    			// unlike sex they cannot be blank.
	    			if (!pHand.equals("L")&& !pHand.equals("R")&& !pHand.equals("B")){
	    				showAlert("Invalid Entry","Pitching style has to be either R , L or B.\n\n" +
	    						"All lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
	    				error = true;
	    				break;
	    			}
	    			if (!bHand.equals("L")&& !bHand.equals("R")&& !bHand.equals("B")){
	    				showAlert("Invalid Entry","Batting style has to be either R , L or B.\n\n" +
	    						"All lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
	    				error = true;
	    				break;
	    			}
	    			BaseBallPlayer p = new BaseBallPlayer(fname,lname,jersey,-1,0,teamId);
	    			p.setSx(sx);
	    			p.setPtSt(pHand);
	    			p.setBtSt(bHand);
	    			playerList.add(p);

	    		}
	    		inputStream.close();
	    	
	    		// The break on a bad line still reaches the close above, and this return then
	    		// stops the import after that line's alert.
	    		if (error)
	    			return;
	
	    		// A file holding only blank lines ends here.
	    		if (playerList.size()==0){
    				showAlert("No Valid Entries","No valid entries found in the file.\n\n" +
	    						"All lines should have 6 values in the " +
	    						"format Jersey,FirstName,LastName,Sex(M/F),Pitches(L/R/B)," +
	    						"Bats(L/R/B)\n\n"+
	    						"Sample Entry:12,Cat,Tail,M,L,R\n\n"+
	    						" Verify this line in the file "+line);
    				return;
	    		}

	    		//Mark each entry as an update of an existing jersey or as a new player
	    		CharSequence[] items = new CharSequence[playerList.size()];
	            int index = 0;
	    		for (final Object item : playerList) {
	                final BaseBallPlayer p1 = (BaseBallPlayer)item;

	                // Update or New is decided from the team loaded at the start of the import and
	                // is used for the preview labels only; savePlayers checks each jersey against
	                // the team again.
	                if (team.getPlayerForJersey(p1.getJerseyNumber())!=null){
	                	items[index] = "(Update) # "+p1.getJerseyNumber()+" "+p1.getFirstName()+" "+p1.getLastName();
	                	index++;
	                }else{
	                	items[index] = "(New) # "+p1.getJerseyNumber()+" "+p1.getFirstName()+" "+p1.getLastName();
	                	index++;
	                }
	              
	            }
	    		//Show the preview dialog here, with list of entries and update and new differenitated properly
	    		AlertDialog.Builder previewDialogBuilder = new AlertDialog.Builder(this);
	    		previewDialogBuilder.setTitle("Import Roster for "+team.getTeamShortName());
	    		// The parsed list and the team are handed to the Import button's listener, so the
	    		// dialog keeps them until the user confirms or cancels.
	    		previewDialogBuilder.setItems(items, new RosterItemClickListener(this));
	    		previewDialogBuilder.setPositiveButton("Import", new RosterImportListener(this,playerList,team));
	    		previewDialogBuilder.setNegativeButton("Cancel", new RosterPreviewCancelListener(this));
	    		AlertDialog previewDlg = previewDialogBuilder.create();
	    		previewDlg.show();
	    	}
    	}catch(IOException io){
    		io.printStackTrace();
    	}	
    }

    /**
     * The alert cannot be dismissed with Back; only its OK button closes it.
     */
    private void showAlert(String title, String message){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(message)
    	       .setCancelable(false)
    	       .setTitle(title)
    	       .setPositiveButton("OK",new PlayerListDialogNoopListener(this));
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    /**
     * For each player, a jersey already on the team makes the parsed player take that player's id
     * and be updated in place; otherwise it is inserted. In both cases the team id is set from the
     * team object. For example, if the team already has #12, a roster line with 12 overwrites that
     * player's names, sex and hands.
     */
    void savePlayers(ArrayList<BaseBallPlayer> playerList,BaseBallTeam team){
    	BaseBallGameController controller = BaseBallGameController.init(this);

    	for (final Object item : playerList) {
            final BaseBallPlayer p = (BaseBallPlayer)item;
            BaseBallPlayer tmpPlayer = team.getPlayerForJersey(p.getJerseyNumber());
            if (tmpPlayer!=null){
            	p.setPlayerID(tmpPlayer.getPlayerID());
            	p.setTeamID(team.getTeamID());
            	controller.getDbHelper().updatePlayer(p);
            }else{
            	p.setTeamID(team.getTeamID());
               	controller.getDbHelper().insertPlayer(p);
            }
        }      	
    	
    }
}
