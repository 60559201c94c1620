/*
 * Shows where the app's database backup file lives and lets the user take a local backup, share it
 * externally, or restore from it. buttonClicked routes each button to takeLocalBackup,
 * confirmExternalBackup or confirmRestore. A local backup first checks database integrity, then
 * keeps a copy of any existing backup under the previous-backup name, and then asks the database
 * helper to write a fresh backup. The external option runs a local backup before offering to share
 * the file by email. A restore releases the controller, keeps a pre-restore copy of the live
 * database, overwrites the live file with the backup and re-initialises the controller; one
 * progressDialog field is shared by showProgress and dismissProgress.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseBallBackupMgmtActivity extends Activity {
	
	
	 /**
	  * Created in onCreate, and created again by showProgress if it is null, so one dialog is
	  * reused for every backup.
	  */
	 ProgressDialog progressDialog;
	
	 /**
	  * Set true while buttonClicked runs; it is cleared at the end of that method and again in
	  * onResume.
	  */
	 boolean busy = false;
     int restoreOrientation = -1;
    
	 /**
	  * Replaced in onCreate by the value from AppUtils.getDisplaySetting, so this initial pair
	  * only holds before that call.
	  */
	 private    LabeledValue screenSettings = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	
	

   @Override
   public void onCreate(Bundle savedInstanceState) {

       super.onCreate(savedInstanceState);
       
       screenSettings = AppUtils.getDisplaySetting(this);
       // Both branches inflate the same layout; only the label "LAND2PANE" locks landscape, and
       // every other label locks portrait.
       if (screenSettings.getLabel().equals("LAND2PANE")) {
           this.setContentView(R.layout.backupmgmt);
       	
       	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       } else {
       	this.setContentView(R.layout.backupmgmt);
       	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }
       
       progressDialog = new ProgressDialog(this);
       	// Must run after setContentView, because showBackupInfo looks up its text fields in the
       	// inflated layout.
       	showBackupInfo();
       	
       	busy = false;

   }
   
   
   /**
    * Fills three fields: the backup directory path, the fixed backup file name, and the file's
    * last-modified time, or "No backup found!" when the file is absent. takeLocalBackup calls it
    * again after a successful backup so the date is refreshed.
    */
   private   void showBackupInfo() {
	   
	   File dir = AppUtils.getDbBackupDirectory(this);
	   
	   
	   EditText loc = (EditText)findViewById(R.id.backuplocation);
	   EditText dt = (EditText)findViewById(R.id.backupdate);
	   EditText fl = (EditText)findViewById(R.id.backupfile);
	   
	   loc.setText(dir.getAbsolutePath());
	   fl.setText(StreamUtils.BACKUP_FILE_NAME);
	   
	   File file = new File(dir.getAbsolutePath(), StreamUtils.BACKUP_FILE_NAME);
	   
	   if (file.exists()) {
	  
	     // Any exception while reading or formatting the date is swallowed, which leaves the date
	     // field unchanged.
	     try {
	       
	       Date d = new Date(file.lastModified());
	       Log.d("scorefinger", "Backup file date :" + d.toString());
	        dt.setText(d.toLocaleString());
	       
	     } catch (Exception e) {
	       
	     }
	   } else {
	     dt.setText("No backup found!");
	   }
	   
	 }

   
   /**
    * Dispatches on the clicked view's id; any exception is logged and swallowed, so a failing
    * action does not propagate out of the click, and busy is reset afterwards.
    */
   public void buttonClicked(View sel) {
	   busy = true;
        try {

            int id = sel.getId();
       

            switch (id) {
                
	            case R.id.extbackupbutton:
	            	confirmExternalBackup();
	                break;
	            case R.id.localbackupbutton:
	            	// takeLocalBackup also shows its own progress dialog, so this toast and that
	            	// dialog appear together.
	            	Toast.makeText(this, "Taking local backup, please wait..", Toast.LENGTH_SHORT).show();
	            	takeLocalBackup();	            	
	            	break;
	            case R.id.restorebutton:
	            	confirmRestore();
	            	break;
                default:
                    break;

            }
        } catch (Exception e) {
            Log.e("scorefinger", "Error in backup mgmt button clicked, error: " + e.getMessage());
        }
        busy = false;
        
    }
   
   @Override
	public void onResume() {
		super.onResume();
		
	    busy = false;
		
		
	}
   
   
   private void confirmExternalBackup() {
	   
	    // The share dialog is built only after takeLocalBackup returns, whatever that backup's
	    // outcome was.
	    Toast.makeText(this, "Taking local backup first, please wait..", Toast.LENGTH_SHORT).show();
	    takeLocalBackup();
	    
	    String message = "This is to take an external backup of your scorefinger app database as an email or to any data storage services like Google Drive etc. \n\nAfter backup is completed, please verify if the file has been uploaded to the storage service (or email) you had selected.";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage(message)
		       .setCancelable(false)
		       
		       .setPositiveButton("Take Backup", new BackupMgmtClickListener(this))
		       .setNegativeButton("Cancel", new BackupDialogCancelListener(this));
		       
		   AlertDialog alert = builder.create();		   
		   alert.show();
	}
   
   
   
   
   /**
    * Package-private, so other classes in this package can start the share; the path is the backup
    * directory joined with the fixed file name.
    */
   final void shareBackupFile() {
	   
	   String backupPath = AppUtils.getDbBackupDirectory(this) + File.separator + StreamUtils.BACKUP_FILE_NAME;
	   shareFile(backupPath);
	   
   }
   
   
   
   /**
    * The steps run in a fixed order: integrity check, copy of the old backup, controller release
    * and re-init, then the new backup. The order ensures the old file is saved before
    * backupDatabase overwrites it.
    */
   private void takeLocalBackup() {
	   
	   this.showProgress("Taking local backup, please wait...");
	   BaseBallApp.gameStatus = "LIVE";
	   
	   try {
		   
			// An exception from the integrity check returns before the old backup is copied or a
			// new one is written, so the existing backup file is left as it was.
			BaseBallGameController.init(this).getDbHelper().checkIntegrity(0);
	   } catch (Exception e) {
		   // The progress dialog that was shown above is dismissed before this early return.
		   this.dismissProgress();
		   showMessage("Local Backup Failed","Current database is corrupted. Not taking the backup!\n\nError Details :\n"+e.getMessage());
		   return;   
	   }
	   
	   // Keeps one earlier generation: the current backup is copied to the previous-backup name
	   // before being replaced.
	   this.copyPreviousBackup();
	   // The controller is released and initialised again before the backup; the init call on the
	   // next line returns the controller whose helper writes the file.
	   BaseBallGameController.getInstance().release();
	   BaseBallGameController.init(this);
	 boolean success = BaseBallGameController.init(this).getDbHelper().backupDatabase(AppUtils.getDbBackupDirectory(this), StreamUtils.BACKUP_FILE_NAME);
	 
	 
	 if (success) {
		 
		 // Pauses the calling thread for 500 ms before the dialog is dismissed.
		 try {Thread.sleep(500);} catch (InterruptedException ie) {ie.printStackTrace();}
		 this.dismissProgress();
	   
	   
	   Toast.makeText(this, "Local Data backup completed", Toast.LENGTH_SHORT).show();
	   showBackupInfo();
	 } else {
		 this.dismissProgress();
		 Toast.makeText(this, "Local Data backup failed!!!", Toast.LENGTH_SHORT).show();
	 }
	 
	 
	 
	 
   }
   
   /**
    * Does nothing when no backup exists yet. IO errors are only logged, so the new backup still
    * goes ahead without a previous copy.
    */
   private void copyPreviousBackup() {
	   File dir = AppUtils.getDbBackupDirectory(this);
	   File file = new File(dir.getAbsolutePath(), StreamUtils.BACKUP_FILE_NAME);
	   
	   if (file.exists()) {
	     File newbackup = new File(dir.getAbsolutePath(), StreamUtils.PREV_BACKUP_FILE_NAME);
	     
	     try {
	       newbackup.createNewFile();
	       StreamUtils.copyFile(file, newbackup);
	       System.out.println("=============== Backed up backup file");
	     } catch (IOException ie) {
	     	ie.printStackTrace();
	       Log.d("scorefinger", "Error copying backup file to prev backup " + ie.getMessage());
	     }
	   }
	 }
   
   
   private void dismissProgress() {
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    	}
        	
        }
        
       /**
        * Creates the dialog if needed, then updates its message and makes it non-cancelable before
        * showing it, so it stays up until dismissProgress is called.
        */
       private void showProgress(String message) {
        	if (progressDialog == null) {
        		progressDialog = new ProgressDialog(this);
        	}
        	
        	progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        
        }
        
        
        
        
	/**
	 * Non-cancelable, so the user must press OK to close it.
	 */
	private void showMessage(String title, String msg) {
   	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(msg)
    	       .setCancelable(false).setTitle(title)
    	       
    	       .setPositiveButton("OK", new BackupMgmtNoOpClickListener(this));
    	       
    	AlertDialog alert = builder.create();		   
    	alert.show();
	}
	
	/**
	 * Checks that the backup exists before asking for confirmation. The message names the file and
	 * directory where a backup must be placed for a restore.
	 */
	private void confirmRestore() {
		File dir = AppUtils.getDbBackupDirectory(this);
		File file = new File(dir.getAbsolutePath(), StreamUtils.BACKUP_FILE_NAME);
		
		if (!file.exists()) {
			showMessage("No Backup","No backup file found to restore.\n\nTo restore from backup, a backup file '" + StreamUtils.BACKUP_FILE_NAME + "' need to be available at " + dir.getAbsolutePath());
			return;
			
		}
		
		Date lastModified = new Date(file.lastModified());
		
		
		// This field is handed to the confirm listener together with the backup file, so the typed
		// phrase is available when Yes is pressed.
		final EditText confirmPhraseText = new EditText(this);
		
		
		String message = "Would you like to restore from the backup taken on " + lastModified.toLocaleString() + " ?\n\nPlease note all your current data will be lost.\n\nTo confirm that you are not accidentally pressing this option, please enter the phrase 'restore' in lower case in the box below and press the 'Yes' button to start restoring data.";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage(message)
		       .setCancelable(false).setView(confirmPhraseText)
		       .setPositiveButton("Yes", new RestoreConfirmListener(this, confirmPhraseText, file))
		       .setNegativeButton("No", new BackupDialogCancelListener2(this));
		       
		   AlertDialog alert = builder.create();		   
		   alert.show();					  
	}
	
	/**
	 * Static, package-level access to the private restore routine.
	 */
	static void restoreFromFileFor(BaseBallBackupMgmtActivity activity, File file) {
		activity.restoreFromFile(file);
	}
	
	/**
	 * The pre-restore copy of the live database is written to the backup directory before the live
	 * file is overwritten.
	 */
	private void restoreFromFile(File file) {
		// The database is closed while its file is copied and replaced, and opened again after.
		BaseBallGameController.init(this).release();
		File dir = AppUtils.getDbBackupDirectory(this);
		File file2 = new File(dir.getAbsolutePath(), StreamUtils.PRE_RESTORE_FILE_NAME);
		File liveFile = new File(this.getDatabasePath(AppFiles.getDatabaseName()).getAbsolutePath());
			
		try {
		  // A failure to write the pre-restore copy is only logged; the restore still continues.
		  file2.createNewFile();
		  StreamUtils.copyFile(liveFile, file2);
		  System.out.println("=============== Backed up original restore file");
		} catch (IOException ie) {
				ie.printStackTrace();
			Log.d("scorefinger", "Error copying backup of original file to backup dir " + ie.getMessage());
		}
			  
		   // restoreFile shows its own success or failure message, and the controller is
		   // re-initialised in both cases.
		   restoreFile(file, liveFile);
		   BaseBallGameController.init(this);
		   
		 
	 }
	
	/**
	 * Copies the backup over the live database file; any exception is logged and shown to the user
	 * with its message.
	 */
	private void restoreFile(File backup, File live) {
		 try {
		   StreamUtils.copyFile(backup, live);
		   
		   showMessage("Restore Succesfull","Data restored from backup.");
		   System.out.println("=============== backup file restored as original");
		 } catch (Exception ie) {
																ie.printStackTrace();
			 Log.d("scorefinger", "Error restoring backup file to live file " + ie.getMessage());
		   showMessage("Restore Failed","Restore failed with this error :\n\n" + ie.getMessage());
		 }
		
		 
		 
	}
	
	
	 
	 /**
	  * Wraps the single path in a list for AppUtils.shareFilesByEmail, passing fixed text only for
	  * the subject argument.
	  */
	 public void shareFile(String path) {
			   List<String> files = new ArrayList<String>();
			   files.add(path);
			   AppUtils.shareFilesByEmail(this, "", "", "ScoreFinger Backup", "", files);
	}

 
 
}
