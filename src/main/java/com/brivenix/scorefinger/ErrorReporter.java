/*
 * Turns an exception into a text report, resets the game controller, and offers the report and the
 * app database for sending by email. showErrorDialog asks the user first. Its Yes button hands the
 * exception and transaction details to ErrorDialogListener, and No cancels the dialog. reportError
 * writes the report, calls switchToLive, then passes both file paths to
 * AppUtils.shareFilesByEmail.
 */
package com.brivenix.scorefinger;

import android.app.AlertDialog;
import android.content.Context;

import com.brivenix.scorefinger.app.BaseBallApp;
import com.brivenix.scorefinger.schema.AppFiles;
import com.brivenix.scorefinger.errors.ErrorDialogListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ErrorReporter {
	
	/**
	 * The name is built from fixed integers, so every call gives the same path in the export
	 * directory, and createNewFile leaves an existing file as it is.
	 */
	private static File createErrorFile(Context context) throws IOException
	{
		new Date();
		
		String timeStamp = new Integer(2).toString() +"_"+ new Integer(5).toString() +"_"+ new Integer(1).toString();
	    File errorFile = new File(AppUtils.getExportDirectory(context), "ScoreFinger_Error_" 
	    		+ timeStamp);
	    errorFile.createNewFile();
	    
	    return errorFile;
	}
	/**
	 * Each section is written only when its source is non-null. The stream opens without append,
	 * so an earlier report at this path is replaced. IO failures are printed and swallowed, so the
	 * caller cannot tell a partial report from a full one.
	 */
	private static void writeReport(String fullErrorFile, String errorStack, BaseBallGameController ctrlr,
			String transaction, String transactionDebugString)
	{
		try {
			FileOutputStream fout = new FileOutputStream(fullErrorFile);
			
			if(transaction != null)
			{
				fout.write("\n\nTransaction : ".getBytes());
				fout.write(transaction.getBytes());
			}
			
			if(transactionDebugString != null)
			{
				fout.write("\n\nTransaction Debug String : \n\n".getBytes());
				fout.write(transactionDebugString.getBytes());
			}
			
			if(errorStack != null)
			{	
				fout.write("\n\nError Stack \n\n".getBytes());
				fout.write(errorStack.getBytes());
			}
			
			// Trailing report sections go in a fixed order; eventLog is a static on the
			// controller.
			if(BaseBallGameController.eventLog != null)
			{
				fout.write("\n\nLast Actions \n\n".getBytes());
				fout.write(BaseBallGameController.eventLog.toString().getBytes());
			}
			
			if(ctrlr != null)
			{
				fout.write("\n\nBBMGR Debug String \n\n".getBytes());
				fout.write(ctrlr.getDebugString().getBytes());
			}
			
			fout.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	//send an email to ScoreFinger technical team with the files attached
	public static void reportError(Exception e, Context context, BaseBallGameController ctrlr, 
			String transaction, String transactionDebugString) 
	{
		String errorStack = StreamUtils.getStackTrace(e);
		String fullErrorFile;
		
		try {
			fullErrorFile = createErrorFile(context).getAbsolutePath();

			writeReport(fullErrorFile, errorStack, ctrlr, transaction, transactionDebugString);
			// The reset runs after writeReport, so the report holds the debug string of the
			// controller that was active when the error happened.
			switchToLive(context);
			// Attach the files
			List<String> files = new ArrayList<String>();
			//Application database file
			files.add(AppUtils.getStorageDirectory(context) + "/scorefinger/" + 
					AppFiles.getDatabaseName());
			// Because the file name never changes, this second call returns the path of the report
			// just written.
			files.add(createErrorFile(context).getAbsolutePath()); // Error File

			AppUtils.shareFilesByEmail(context, "support@mail.example", "", 
					"Reporting an issue", "", files);
			
		} catch (IOException e1) {
			// An IOException from either createErrorFile call lands here, and no email is started.
			e1.printStackTrace();
		}
	}
	
	/**
	 * Sets the app-wide status to LIVE, releases the current controller singleton, then
	 * initialises it again from context and refreshes its database helper.
	 */
	public static void switchToLive(Context context)
	{
		//switch the model to live.
		BaseBallApp.gameStatus = "LIVE";
		BaseBallGameController ctrlr =BaseBallGameController.getInstance();
		ctrlr.release();
		ctrlr = BaseBallGameController.init(context);
		BaseBallGameController.init(context).getDbHelper().refresh();
	}
	
	/**
	 * Because the dialog is cancelable, back dismisses it like No; only Yes leads on to a report.
	 */
	public static void showErrorDialog(Context context, Exception e,  
			String transaction, String transactionDebugString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("ScoreFinger Error!!!");
		
		builder.setMessage("Error in completing the action. Would you like to report this issue to the ScoreFinger Team?\n\nApplication database and error details will be automatically attached to an email.")
		.setCancelable(true)
		.setPositiveButton("Yes", new ErrorDialogListener(
				context, e, transaction, transactionDebugString))
		.setNegativeButton("No", new CancelClickListener());

		AlertDialog alert = builder.create();
		alert.show();
	}
}
