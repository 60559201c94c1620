/*
 * Adds a new player or edits an existing one for a team, and handles deleting, disabling,
 * re-enabling and the player's photo. onCreate reads the team id, co-rec flag, optional player id
 * and optional "corr1ID" from the intent; with a player id it loads that player and fills the
 * form, otherwise the form starts empty. Save checks the input, inserts or updates the player and
 * returns its player, corr1 and team ids to the caller. Delete asks for confirmation when the
 * player has no games and otherwise offers disabling; the dialog listeners lead to deletePlayer
 * and disablePlayer. The photo is picked with a content chooser and stored as a file named after
 * the player id, which refreshPhoto decodes for display.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.io.FileOutputStream;
import java.io.IOException;

public class BaseBallPlayerMgmtActivity extends Activity{
	
	/**
	 * Visible only for co-rec teams; checked means "M" and unchecked means "F".
	 */
	ToggleButton genderToggle;
    EditText firstNameField;
    EditText lastNameField;
    EditText jerseyField;
    ImageView photoView;
    
    int teamId;
    /**
     * Null while adding a new player; save and the other actions work on this object.
     */
    BaseBallPlayer player = null;
    /**
     * Set to true when a button click starts and back to false when it ends and on each onResume.
     */
    boolean saving = false;
    /**
     * Defaults to -1 and is returned unchanged as "CORR1ID" in the save result unless the intent
     * supplies "corr1ID".
     */
    int corr1Id = -1;
	boolean coRecTeam = false;
	private LabeledValue settings = new LabeledValue("PORTRAITNORMAL","PHONISH");
    private Uri pictureUri;
    private String picturePath;
    
    /** Called when the activity is first created. */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settings = AppUtils.getDisplaySetting(this);
        // Both branches use the same layout; only the locked orientation differs.
        if (settings.getLabel().equals("LAND2PANE")){
        	   setContentView(R.layout.playermanagement);
        	   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	   setContentView(R.layout.playermanagement);	   
        	   this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        genderToggle = (ToggleButton)findViewById(R.id.gender);
        firstNameField = (EditText)findViewById(R.id.playermanagement_txtFirstName);
        firstNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        lastNameField = (EditText)findViewById(R.id.playermanagement_txtLastName);
        lastNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        jerseyField = (EditText)findViewById(R.id.playermanagement_txtJerseyNumber);
        photoView = (ImageView)findViewById(R.id.playerPic);

        saving = false;
        
        String id = getIntent().getStringExtra("playerID");
        String correct = getIntent().getStringExtra("coRecTeam");
        
        if ((correct!=null) && correct.equals("Y")){
      	  coRecTeam = true;
      	  genderToggle.setVisibility(View.VISIBLE);
        }else{
      	  coRecTeam = false;
      	  genderToggle.setVisibility(View.GONE);
        }

        String corr1stId = getIntent().getStringExtra("corr1ID");
        if (corr1stId != null)
        	corr1Id = Integer.valueOf(corr1stId);
        
        if (id!=null){
            // The existing player is read through the controller's calculator, and its fields,
            // status, favourite flag and photo drive the initial form.
            player = BaseBallGameController.getInstance().calculator.getPlayer(Integer.valueOf(id));
            firstNameField.setText(player.getFirstName());
    		lastNameField.setText(player.getLastName());
    		jerseyField.setText(player.getJerseyNumber());
    		if (coRecTeam){
    			// Any value other than "M", including "F" or blank, leaves the toggle unchecked.
    			if (!player.getSx().equals("M")){
            		genderToggle.setChecked(false);
            	}else{
            		genderToggle.setChecked(true);
            	}
    		}
    	   // Status "I" swaps the delete button for the enable button, so an inactive player can
    	   // only be re-enabled here.
    	   if (player.getSt().equals("I")){
    		   ((Button)findViewById(R.id.playermanagement_buttonDelete)).setVisibility(View.GONE);
    		   ((Button)findViewById(R.id.playermanagement_buttonEnable)).setVisibility(View.VISIBLE);
    	   }
    	   if (player.getFv().equals("Y")){
    		   ((CheckBox)findViewById(R.id.favPlayer)).setChecked(true);
    	   }
    	   refreshPhoto();
        }else{
    	   ((Button)findViewById(R.id.playermanagement_buttonDelete)).setVisibility(View.INVISIBLE);
        }

        // Read after the player is loaded; Integer.valueOf throws if the "teamID" extra is missing
        // or not numeric.
        teamId = Integer.valueOf(getIntent().getStringExtra("teamID"));
    }
    
    public void playermanagementButtonClicked(View v) {
    	saving = true;
    try{
    	switch(v.getId()){
            case R.id.playermanagement_buttonSave:
                 String firstName = firstNameField.getText().toString();
                 String lastName = lastNameField.getText().toString();
                 String jersey= jerseyField.getText().toString().trim();
                 // Only an entirely blank form is rejected: first name " ", empty last name and
                 // empty jersey give the toast. First and last names are stored as typed and only
                 // the jersey is trimmed.
                 if (firstName.trim().equals("") && lastName.trim().equals("")&& jersey.trim().equals("")){
              	   Toast.makeText(getApplicationContext(), "Enter atleast one of first/last name or Jersey number", Toast.LENGTH_SHORT).show();
 	             	   return;
                 }
                 
                if (jersey.length()>0){
                    BaseBallPlayer tempPlayer = BaseBallGameController.getInstance().getDbHelper().getTeam(teamId).
                            getPlayerForJersey(jersey);
                    // A jersey clash blocks a new player if anyone holds it, and blocks an edit
                    // only if the holder has a different id, so keeping your own jersey passes.
                    if ((tempPlayer!=null && player==null) ||
                            (tempPlayer!=null && player!=null && tempPlayer.getPlayerID()!=player.getPlayerID())){
                   	   Toast.makeText(getApplicationContext(), "Another player "+tempPlayer.getFullDisplName()+" already exists with the Jersey Number "+jersey, Toast.LENGTH_SHORT).show();
  	             	   return;
                 
                    } 
                }

                boolean favV = ((CheckBox)findViewById(R.id.favPlayer)).isChecked();

                if (player==null){
                	player =  new BaseBallPlayer(firstName,lastName,jersey,-1,0,teamId);
                	// The sex comes from the toggle even when the toggle is hidden for a team that
                	// is not co-rec.
                	if (genderToggle.isChecked())
                		player.setSx("M");
                    else
                    	player.setSx("F");
                	
                	if (favV)
                		player.setFv("Y");
                     else
                    	player.setFv("N");

                	int val = (int)BaseBallGameController.getInstance().calculator.insertPlayer(player);
                	
                }else{
                	player.setFirstName(firstName);
                	player.setLastName(lastName);
                	player.setJerseyNumber(jersey);
                	
               	if (genderToggle.isChecked())
               		player.setSx("M");
                else
                	player.setSx("F");
               	
               if (favV)
            		player.setFv("Y");
             	else
               		player.setFv("N");


                	int val = BaseBallGameController.getInstance().calculator.updatePlayer(player);
                }
                //sending the saved player data back to the caller
                Bundle bundle = new Bundle();     
                // The caller receives the player id as the player object holds it after the insert
                // or update, plus the corr1 and team ids.
                bundle.putInt("PLAYERID", player.getPlayerID());
                bundle.putInt("CORR1ID", corr1Id);
                bundle.putInt("TEAMID", player.getTeamID());

                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);

                setResult(RESULT_OK, mIntent);
                finish();
                break;
               
            case R.id.playermanagement_buttonDelete:
                // With zero recorded games the player can be deleted; otherwise the dialog only
                // offers to disable the player.
                int count = BaseBallGameController.getInstance().calculator.getGameCountForPlayer(player.getPlayerID());

                if (count==0){
                	
                	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	builder.setMessage("Are you sure you want to delete this player?")
                	       .setCancelable(false)
                	       .setPositiveButton("Yes",new MgmtDeleteListener(this))
                	       .setNegativeButton("No",new MgmtCancelListener2(this));
                	AlertDialog alert = builder.create();
                	alert.show();
                }else{
                	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	builder.setMessage("Player has played in some games, cannot delete, would you like to disable the player ?")
                	       .setCancelable(false)
                	       .setPositiveButton("Yes",new MgmtRefreshListener2(this))
                	       .setNegativeButton("No",new MgmtDismissListener(this));
                	AlertDialog alert = builder.create();
                	alert.show();             	
                }
                // The activity stays open behind the dialog; deletePlayer and disablePlayer call
                // finish themselves once the user confirms.
                setResult(RESULT_OK, null);
                break;

            case R.id.playermanagement_buttonEnable:
            	enablePlayer();
            	setResult(RESULT_OK, null);
            	break;

            case R.id.playermanagement_buttonCancel:
                setResult(RESULT_CANCELED, null);
                finish();
                break;
                
            case R.id.playerPic:
            	
            	Toast.makeText(this, "Please select a picture from the device, external cloud photo storages are not currently supported", Toast.LENGTH_LONG).show();
            	Toast.makeText(this, "Please select a picture from the device, external cloud photo storages are not currently supported", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                // Request code 1 is the one onActivityResult matches to handle the chosen picture.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            	break;

        	}
    	}catch(Exception e){
            // Any exception in the handler is only logged. The early returns for blank or
            // duplicate input skip the reset below, so saving stays true until the next onResume.
            Log.e("scorefinger", "Error in playermgmt button clicked, error: "+e.getMessage());
    	}
    	saving = false;
    }
    
    /**
     * Removes the player by id through the database helper and closes the screen; on failure it
     * shows and logs the error and stays open.
     */
    final void deletePlayer(){
    	try{
    		BaseBallGameController.init(this).getDbHelper().deletePlayer(player.getPlayerID());
    		Toast.makeText(getApplicationContext(), "Player Deleted!", Toast.LENGTH_SHORT).show();
    		finish();
    	}catch(Exception e){
    		Toast.makeText(getApplicationContext(), "Error in deleting the player! "+e.getMessage(), Toast.LENGTH_SHORT).show();
    		Log.e("scorefinger", "Error in deleting player: "+player.getPlayerID()+" error: "+e.getMessage());
    	}
    }

    /**
     * Marks the player inactive ("I") and saves it, keeping the game history that prevented
     * deletion.
     */
    final void disablePlayer(){
    	try{
    		player.setSt("I");
    		BaseBallGameController.init(this).getDbHelper().updatePlayer(player);
    		Toast.makeText(getApplicationContext(), "Player Disabled!", Toast.LENGTH_SHORT).show();
    		finish();
    	}catch(Exception e){
    		Toast.makeText(getApplicationContext(), "Error in disabling the player! "+e.getMessage(), Toast.LENGTH_SHORT).show();
    		Log.e("scorefinger", "Error in disabling player: "+player.getPlayerID()+" error: "+e.getMessage());
    	}
    }

    /**
     * Sets status "A" and saves it, undoing disablePlayer, then closes the screen.
     */
    private void enablePlayer(){
    	try{
    		player.setSt("A");
    		BaseBallGameController.init(this).getDbHelper().updatePlayer(player);
    		Toast.makeText(getApplicationContext(), "Player Enabled!", Toast.LENGTH_SHORT).show();
    		finish();
    	}catch(Exception e){
    		Toast.makeText(getApplicationContext(), "Error in enabling the player! "+e.getMessage(), Toast.LENGTH_SHORT).show();	
    		Log.e("scorefinger", "Error in enabling player: "+player.getPlayerID()+" error: "+e.getMessage());
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
    	    if (requestCode == 1) {
    
    	        // The picture is first copied from its file path into the player photo directory;
    	        // a null path, a copy result that is neither null nor "SUCCESS", or an exception
    	        // switches to decoding the URI as a bitmap instead.
    	        pictureUri = data.getData();
    	        picturePath = getPathFromUri(pictureUri);
    	        FileOutputStream outputStream;
    	        String result = "";
    	        boolean errorHappened=false;
    	        if (picturePath!=null){
    	        	try{
						result = AppUtils.copyFile(picturePath, AppUtils.getPlayerPicsDirectory(this)+"/"+player.getPlayerID(),this);
						if (result!=null && !result.equals("SUCCESS"))
							errorHappened = true;
					} catch (Exception e) {
						// fall back to decoding the picture as a bitmap
						errorHappened = true;
					}
    	        }else{
    	        	errorHappened = true;
    	        }
    	        if (errorHappened){
    	        	try{
    	        		Bitmap cameraImage = loadBitmap(pictureUri);
	    	        	// The photo file is named only by the player id, with no extension, and is
	    	        	// written as JPEG at quality 100, replacing any earlier photo.
	    	        	outputStream = new FileOutputStream(AppUtils.getPlayerPicsDirectory(this)+"/"+player.getPlayerID());
	    	        	cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    	        	}catch(Exception e){
    	        		Toast.makeText(getApplicationContext(), "Error - "+e.getMessage(), Toast.LENGTH_SHORT).show();
    	        	}
    	        	
    	        }
    	        // The view is refreshed whichever path was taken; a failed write leaves the
    	        // previous photo, if any, shown.
    	        refreshPhoto();
    	    }
    	}
     }
 
    /**
     * Asks the content resolver for the MediaStore data column of the URI. A null cursor falls
     * back to the URI's own path, and a null URI gives null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;

        if (uri != null) {
        	
        	Cursor cursor = managedQuery(uri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);

        if (cursor != null) {
        	
            startManagingCursor(cursor);

            int index = cursor.getColumnIndex(
            android.provider.MediaStore.Images.ImageColumns.DATA);

            // Without the data column or a row the path stays null.
            if (index >= 0 && cursor.moveToFirst())
                path = cursor.getString(index);
        }

        else {
            path = uri.getPath();
        }
       
        }
        return path;
    }
    
    /**
     * Opens the content read-only and decodes it through its file descriptor, which works without
     * a file path; decoding can return null for content it cannot read.
     */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(uri, "r");

        Bitmap bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());

        fd.close();
        return bm;
    }

    @Override
    public void onResume() {
        super.onResume();
        saving = false;
    }

     /**
      * Decodes the photo file named by the player id; when it is missing the decode returns null
      * and the current image stays, and any exception is ignored.
      */
     private void refreshPhoto(){
  	   try{
             
             Bitmap srcBitmap;

             srcBitmap = BitmapFactory.decodeFile(AppUtils.getPlayerPicsDirectory(this)+"/"+player.getPlayerID());        
             if(srcBitmap != null) {
           	  photoView.setImageBitmap(srcBitmap);
             }
  	   }catch(Exception e){
  		   
  	   }
     }
     
}
