/*
 * Static helpers shared across the app: finding and creating the folders for exports, database
 * backups, player pictures, PDF scorebooks and rosters, copying files, sending them as email
 * attachments, sizing the screen, reading stored display and scoring preferences, and showing
 * toasts and dialogs. Every folder method starts from getStorageDirectory. That method tries
 * primary external storage first, then the writable mounts that findExternalStorageMounts returns,
 * then the app's private data directory. getExportDirectory builds on that root, and the subfolder
 * methods build on getExportDirectory. No state is kept between calls, so storage is probed again
 * on each call.
 */
package com.brivenix.scorefinger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * utility functions that are used generally by various classes
 */
public class AppUtils {

	/***
	 * Share files by email.
	 * Pass in the string filenames for all attachments and the TO and CC addresses.
	 * Subject and email body are not used.
	 */
	public static void shareFilesByEmail(Context ctx,String to,String cc, String subj, 
			String emailBody, List<String> fileNames) {
		
		// ACTION_SEND_MULTIPLE is used because all attachments travel in one EXTRA_STREAM list;
		// plain ACTION_SEND would carry a single stream.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		// EXTRA_EMAIL and EXTRA_CC take arrays, so each address is wrapped in a one-element array;
		// a null address is passed on as an array holding null.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				   new String[] {to});   
		emailIntent.putExtra(android.content.Intent.EXTRA_CC,
				new String[] {cc});

		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String share: fileNames) {
			// Uri.fromFile builds file URIs from the raw names, so each entry must be a usable
			// file path.
			uris.add(Uri.fromFile(new File(share)));
		}
		
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		
		// The chooser lets the user pick the mail app on every share; its title is empty.
		ctx.startActivity(Intent.createChooser(emailIntent, ""));
	}//shareFilesByEmail
	
	
	/**
	 * Find out how much free space we have
	 */
 	public static float getFreeSpaceMb(Context act) {
 		float freeSpaceMb;
 		// Measures the partition that holds Environment.getDataDirectory, not the storage that
 		// getStorageDirectory picks for exports.
 		File path = Environment.getDataDirectory();
 		StatFs stat = new StatFs(path.getPath());
 		long blockSize = stat.getBlockSize();
 		long availableBlocks = stat.getAvailableBlocks();
 		// Worked example: 4096-byte blocks × 262144 free blocks = 1073741824 bytes, and / 1048576
 		// that is 1024.0 MB. The product is taken in long before conversion, so large partitions
 		// don't overflow int.
 		freeSpaceMb = ((float) (blockSize * availableBlocks)) / (float) (1024 * 1024);
 		return freeSpaceMb;			
 				
 	}//getFreeSpaceMb
 	
 	
 	/**
 	 * Get directory to which we back up files, creating it if needed.
 	 */
 	public static File  getExportDirectory(Context ctx) {

 		File exportDir;
 		String exportDirStr=null;
 		
 	    // The storage root is resolved again on each call, so the result can change when media is
 	    // mounted or removed.
 	    exportDirStr= getStorageDirectory(ctx) + "/" + StreamUtils.EXPORT_DIR_NAME ; 
 		exportDir= new File(exportDirStr	, "");
		Log.d("scorefinger", "scorefinger exportdirstr " + exportDir);
	   if (!exportDir.exists())
      {
	       	Log.d("scorefinger", "scorefinger does not exist");
		    // The mkdirs result is only logged; if creation fails, the returned File names a
		    // folder that does not exist, so callers must check before writing.
		    boolean resultflag = exportDir.mkdirs();
		    Log.d("scorefinger", "scorefinger directory result " + resultflag);
      } else {
	       	Log.d("scorefinger", "scorefinger exists");
      }
	    return exportDir;
 	}

 	
 	/**
 	 * Get directory to which we back db up files.
 	 * It lies inside the export directory, so this forces the creation of that folder too
 	 */
 	public static File  getDbBackupDirectory(Context ctx) {

 		File exportDir;
 		String exportDirStr=null;
	    // The path is built from the storage root rather than from getExportDirectory; mkdirs also
	    // creates the export folder as a parent.
	    exportDirStr= getStorageDirectory(ctx) + "/" + StreamUtils.EXPORT_DIR_NAME + "/" + StreamUtils.DB_BACKUP_DIR_NAME ; 
 		exportDir= new File(exportDirStr	, "");
		Log.d("scorefinger", "scorefinger db backup exportdirstr " + exportDir);
	   if (!exportDir.exists())
      {
	       	Log.d("scorefinger", "scorefinger does not exist");
		    // As in getExportDirectory, a failed mkdirs is only logged.
		    boolean resultflag = exportDir.mkdirs();
		    Log.d("scorefinger", "scorefinger directory result " + resultflag);
      } else {
	       	Log.d("scorefinger", "scorefinger exists");
      }
	    return exportDir;
 	}

 	
	/**
	 * Always returns a non-null set, which by definition is the set of all writable external storage addresses
	 * (SD cards, etc.)
	 * e.g. "/storage/extSdCard"
	 */
	public static HashSet<String> findExternalStorageMounts() {
		
		HashSet <String> extMounts= new HashSet<String>();
		String mounts="";
		Process process=null;
		
		try {
		     // Because stderr is merged into stdout, an error text from mount is parsed like mount
		     // lines and simply fails to match.
		     ProcessBuilder pb = new ProcessBuilder().command("mount").redirectErrorStream(true);
		     process = pb.start();
		     // Waits for mount to exit before its output is read.
		     process.waitFor();
		     InputStream in = process.getInputStream();
		     byte[] re = new byte[1024];
		     int count;
		     while((count = in.read(re)) != -1){
		    	 // Each chunk is decoded with the platform charset and appended to the text.
		    	 mounts=mounts+new String(re, 0, count);
		     }
		     in.close();		     
		}
		catch(Exception ex){
		    // On any failure mounts stays empty; splitting "" gives one empty line that matches
		    // nothing, so an empty set is returned.
		    ex.printStackTrace();
		}
		
		 String[] lines = mounts.split("\n");
		    for (String line : lines) {
		        if (!line.toLowerCase(Locale.US).contains("asec")) {
		            // Case-insensitive. The line must contain vold, then one of the listed
		            // filesystem types, then rw, in that order.
		            if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")){

		                String[] parts = line.split(" ");
		                for (String part : parts) {
		                    if (part.startsWith("/")) {
		                    	// Example: in the line "/dev/block/vold/179:33 /storage/extSdCard
		                    	// vfat rw", the first path token is dropped here because it
		                    	// contains vold, and /storage/extSdCard is kept if it is an
		                    	// existing writable directory.
		                    	if (!part.toLowerCase(Locale.US).contains("vold"))  {
		                    		    Log.d("scorefinger","scorefinger checking external " + part);
		                    		    File tempFile = new File(part,"");
		                    	        // If can't write or its not a directory, ignore it
		                    	        if (tempFile != null && tempFile.exists() && tempFile.isDirectory() && tempFile.canWrite()) {
		                                    extMounts.add(part);
			                    		    Log.d("scorefinger","scorefinger External added to list " + part);

		                    	        }
		                    	}
		                    }
		                }
		            }
		        }
		    }
		
		// A HashSet has no order, so a caller that takes the first element gets an arbitrary mount
		// when there are several.
		return extMounts;
	}//findExternalStorageMounts
	
	/**
	 * 
	 * @return a File object which is a writable location to write scorefinger files
	 * If the default storage (e.g. sdcard) is writable, return that
	 * Otherwise, try to find another writable storageLocation using findexternalstoragemounts
	 */
	public static File getStorageDirectory(Context ctx) {

		// Three tiers, each tried only when the previous result is null, missing, not a directory
		// or not writable.
		File storageLocation= Environment.getExternalStorageDirectory(); 
		
		if (storageLocation == null || !storageLocation.canWrite() || !storageLocation.exists() || !storageLocation.isDirectory() ) {
			//no dice, go find
			Set<String> sets = AppUtils.findExternalStorageMounts();
			if (sets != null && sets.size()>0) {
				// With several candidates, whichever one the set's iterator yields first is used.
				String externalDirStr = sets.iterator().next();
				Log.d("scorefinger", "******************* External directory  " + externalDirStr);
				storageLocation= new File(externalDirStr, "");
			}
		}
		
		if (storageLocation == null || !storageLocation.canWrite() || !storageLocation.exists() || !storageLocation.isDirectory() ) {
			//no dice, still, go default to /data area.
			String detailedInfo;
			// Last resort is the app's private data directory, returned without further checks.
			detailedInfo = ctx.getApplicationInfo().dataDir ;
			storageLocation= new File(detailedInfo	, ""); 
		}
		return storageLocation;

	}//getStorageDirectory


	/**
	 * Copy file from a to b
	 */
    public static  String copyFile(String from, String to, Context ctx) {    
        // Every path assigns errMsg; only an exception without a message leaves it null.
        String errMsg=null;
        try {
            File sd = getExportDirectory(ctx);
            // The gate is whether the export folder is writable; the destination's own folder is
            // not tested here.
            if (sd.canWrite()) {
            	Log.e("scorefinger", "SD Card is writatble!!!!!!!!!!!!!!!!!!");
                File source = new File(from);
                File destination = new File(to);
                if(source.exists()) {
                	Log.e("scorefinger", "Source file exists!!!!!!!!!!!!!!!!!!");
                    FileChannel src = new FileInputStream(source).getChannel();
                    // FileOutputStream creates the destination or truncates it.
                    FileChannel dst = new FileOutputStream(destination).getChannel();
                    // Copies the whole source, from position 0 for src.size() bytes, in one
                    // transferFrom call.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();                
                    errMsg="SUCCESS";
                }
                else {
                	Log.e("scorefinger", "Source file doesnt exist!!!!!!!!!!!!!!!!!!" + source.getAbsolutePath());
                	errMsg="Source file doesnt exist " + source.getAbsolutePath();
                }
            }
            else {
            	errMsg="Export directory is not writable " + sd.getAbsolutePath();
            }
            // "SUCCESS" is returned only when the file was copied. Otherwise, or on an
            // exception, a message is returned instead.
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.e("scorefinger", e.getMessage());
            errMsg=e.getMessage();
        }
        return errMsg;
    }
	
    
    public static void detectDisplayType(Activity act, StringBuilder displayType, StringBuilder screenType) {
     try {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
        // squared screen diagonal in inches decides between phone, 7" and 10" tablet
    	boolean isTablet , isTenInch;
    	// Each side in inches is pixels over dpi on that axis. Adding the two squares gives the
    	// squared diagonal without a square root.
    	float xSqSum = (metrics.widthPixels/metrics.xdpi )*(metrics.widthPixels/metrics.xdpi ) ;
    	float ySqSum = (metrics.heightPixels/metrics.ydpi)*(metrics.heightPixels/metrics.ydpi) ;
    	// 6.5 squared is 42.25, and 86.0 is about a 9.3-inch diagonal squared. Example: 1080x1920
    	// at 440 dpi gives 6.02 + 19.04 = 25.06, so PORTRAITNORMAL and PHONISH. 1200x1920 at 213
    	// dpi gives 31.74 + 81.25 = 112.99, so LAND2PANE and 10INCH.
    	isTablet = ((xSqSum +  ySqSum)>=((6.5*6.5)));
    	isTenInch = ((xSqSum +  ySqSum)>=86.0);
    	Log.d("scorefinger", "******** sizein inches squared =" + (double)(xSqSum +  ySqSum));
	    
	    if (isTablet) {
	    	// Text is appended to the caller's builders rather than replacing their contents, so
	    	// they should be empty when passed in.
	    	displayType.append("LAND2PANE");
	    } else {
	    	displayType.append("PORTRAITNORMAL");
	    }
	    if (isTenInch) {
	    	screenType.append("10INCH");
	    } else if (isTablet) {
	    	screenType.append("7INCH");
	    } else {
	    	screenType.append("PHONISH");
	    }
     } catch (Exception e) {
    	 // An exception thrown before the appends leaves both builders unchanged.
    	 Log.e("scorefinger", "Error setting display type " + e.getMessage());
    	 
     }
    }//detectdisplaytype  
    
    
    public static LabeledValue getDisplaySetting(Activity act) {
        // These defaults stand when nothing is stored: label PORTRAITNORMAL and value PHONISH.
        LabeledValue nameDiv = new LabeledValue("PORTRAITNORMAL","PHONISH");
        try {
                // Reads the DISPLAYSETTING preference file in mode 0. Missing or empty stored
                // strings keep the defaults.
                SharedPreferences settings = act.getSharedPreferences("DISPLAYSETTING", 0);
                String displayType = settings.getString("DISPLAYTYPE", "");
                String screenType= settings.getString("SCREENTYPE", "");
                if (displayType != null && !displayType.equals("")) nameDiv.setLabel(displayType);
                if (screenType != null && !screenType.equals("")) nameDiv.setValue(screenType);
                // The count slot carries the current Configuration orientation constant.
                nameDiv.setCount(act.getResources().getConfiguration().orientation);

        } catch (Exception e) {
        	Log.e("scorefinger", "Error trying to get or set display/screen type in mainactivity");
        	e.printStackTrace();
        }
        return nameDiv;
    }//getDisplaySetting

    
    
    /**
     * Convert dp to px in a device
     * @param dp
     * @return
     */
    public static int dpToPx(int dp, Context ctx)
    {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // The cast truncates toward zero: 15 dp at density 1.5 is 22.5, returned as 22.
        int px = (int)(dp * (displayMetrics.density));       
        return px;
    }
    
    
    public static File getPlayerPicsDirectory(Context ctx) {
    	// The path comes from the File's string form. Folder creation is tried only when the
    	// folder is missing, and its result is ignored, as in the two methods below.
    	File dir = new File(getExportDirectory(ctx) + "/playerpics","");
    	if (!dir.exists()) {
    		dir.mkdirs();
    	}
    	return dir;
    }
    
    public static File getScorebookPdfDirectory(Context ctx) {
    	File dir = new File(getExportDirectory(ctx).getAbsolutePath() + "/scorebookpdfs","");
    	if (!dir.exists()) {
    		dir.mkdirs();
    	}
    	return dir;
    }
    
    public static File getRosterDirectory(Context ctx) {
    	File dir = new File(getExportDirectory(ctx).getAbsolutePath() + "/roster","");
    	if (!dir.exists()) {
    		dir.mkdirs();
    	}
    	return dir;
    }
    


    /**********************  toasts ***************************/
    
    public static void showShortToast(Context ctx, String s) {
    	// Both wrappers only choose the duration.
    	showCustomToast(ctx,s,false);
    }

    public static void showLongToast(Context ctx, String s) {
    	showCustomToast(ctx,s,true);
    }

    public static void showCustomToast(Context ctx, String toastFormattedText, boolean longDuration){
      try {
    	  Toast toast;
    	  if (longDuration) {
    		 toast = Toast.makeText(ctx, toastFormattedText, Toast.LENGTH_LONG);
    	  } else {
    		  toast = Toast.makeText(ctx, toastFormattedText, Toast.LENGTH_SHORT);
      	  }
    	     
    	  // The casts assume the toast's default view is a LinearLayout whose first child is the
    	  // message TextView. If that fails, the exception is logged and the toast is never shown.
    	  LinearLayout linearLayout = (LinearLayout) toast.getView();
    	  linearLayout.setBackgroundColor(Color.BLACK);
          View child = linearLayout.getChildAt(0);
    	  TextView messageTextView = (TextView) child;
    	  // setTextSize(float) takes scaled pixels, so 18 means 18 sp.
    	  messageTextView.setTextSize(18);
    	  messageTextView.setTextColor(Color.YELLOW);
    	  toast.show();
      } catch (Exception e) {
    	  Log.e("scorefinger", "Error in custom toast " + e.getMessage());
    	  e.printStackTrace();
      }
    }
    
    
    /** Load up Scoring setting pref changes. switches etc. **/
    public static GameSettings loadScoringPrefs(Context  ctx) {
    	// Flags come from the default preference file. Each falls back to false when its key is
    	// absent, except visible, which defaults to true.
    	GameSettings gSet = new GameSettings();
    	
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        gSet.setSoundEnabled(prefs.getBoolean("gamedet_usergamenr", false));
        gSet.setVibrationEnabled(prefs.getBoolean("gamedet_umpirename", false));
        gSet.setNotificationEnabled(prefs.getBoolean("kickball_setting", false));
        gSet.setVisible(prefs.getBoolean("scoring_autotimesaverprompt", true));
    	
      return gSet;
    }//loadscoringprefs
    
    public static  boolean isInstalledFromPlayStore(PackageManager pm, String strPackageName)
    {
        // getInstallerPackageName gives null when no installer is recorded, and the method then
        // returns false.
        final String strAppStorePackage = pm.getInstallerPackageName(strPackageName);
        return ( strAppStorePackage != null  &&
            strAppStorePackage.startsWith("com.android.vending"));
    }
    
    
    public static void showMessageDialog(String message, Context ctx) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message);
		// The OK button's listener does nothing; the dialog still closes because alert dialog
		// buttons dismiss it.
		builder.setNeutralButton("OK", new NoOpClickListener());
		builder.create().show();
    	

    }//showmessagedialog

    /** Pitching fields of BaseBallPitcherStats in column order; IP, FIP and PIP are innings pitched, whole and partial. */
    public static final List<String> pitcherStatKeys = Arrays.asList("IP", "FIP", "PIP", "bf", "pc", "hits",
    		"runs", "er", "bb", "so", "hr", "hbp", "blk", "wp", "sc", "bc", "fpsc", "era", "whip", "so2bb", "sc2bc");

    /** Column titles of the pitching fields written in this format. */
    public static Hashtable<String, String> getHeaders(String format) {
    	// Keys and titles are paired by index, so titles[i] labels pitcherStatKeys.get(i) and both
    	// lists must keep the same order. The loop runs over titles, so titles must not outnumber
    	// keys; both have 21.
    	Hashtable<String, String> headers = new Hashtable<String, String>();
    	String[] titles = { "IP", "Full Innings", "Partial Innings", "BF", "PC", "H", "R", "ER", "BB", "SO", "HR",
    			"HBP", "BK", "WP", "Strikes", "Balls", "FPS", "ERA", "WHIP", "SO/BB", "S/B" };
    	for (int i = 0; i < titles.length; i++) {
    		headers.put(pitcherStatKeys.get(i), titles[i]);
    	}
    	return headers;
    }

    /** The English ordinal suffix of a number: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st. */
    public static String getOrdinalSuffix(int number) {
    	// 112 gives lastTwo 12, so "th". 23 reaches the switch with 3 and gives "rd". Zero and
    	// negative numbers give zero or negative remainders and always end with "th".
    	int lastTwo = number % 100;
    	if (lastTwo >= 11 && lastTwo <= 13) {
    		return "th";
    	}
    	switch (number % 10) {
    	case 1: return "st";
    	case 2: return "nd";
    	case 3: return "rd";
    	default: return "th";
    	}
    }
}
