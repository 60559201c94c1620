/*
 * Creates and initialises the shared checkout context for a CheckoutManager owner. In VISUAL mode,
 * onPreExecute shows a connecting dialog on the UI thread. doInBackground creates the context from
 * the Application, destroys it, then calls init with the chosen environment and the owner's
 * version name. Failures are caught and stored in status and errorMessage instead of being thrown.
 * finishInit then closes the dialog, shows the error in VISUAL mode and reports to the owner's
 * listener.
 */
package com.brivenix.scorefinger.calberel;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.brivenix.scorefinger.AppConfig;
import com.calberel.quickprint.sdk.WagCheckoutContext;
import com.calberel.quickprint.sdk.WagCheckoutContextException;
import com.calberel.quickprint.sdk.WagCheckoutContextFactory;

/******************************************************************************************
 * This asynctask is responsible for the initialization of the WAG quickprint sdk
 ******************************************************************************************/

class InitCheckoutTask extends AsyncTask<String, String, String> {
    private final CheckoutManager owner;
    /**
     * Empty on success and "ERROR" after any caught exception; finishInit compares it with equals.
     */
    String status = "";
    String errorMessage = "";
    /**
     * Only "VISUAL" turns on the dialogs; any other value runs without UI.
     */
    String mode = "";

    public InitCheckoutTask(CheckoutManager checkoutManager, String appmode) {
        this.owner = checkoutManager;
        this.mode = appmode;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // run on ui thread
        // start and show a modal dialog
        if (mode.equals("VISUAL")) {
            owner.progressDialog = ProgressDialog.show(owner.activity, "Connecting to Calberel", "Please wait...");
        }//if
    }

    /**
     * Always returns null; the outcome is carried by status and errorMessage. Both catch blocks
     * build the same message: an exception with message "timeout" gives the fixed apology text,
     * two line breaks, then "Error=timeout".
     */
    protected String initCheckout(String ... values) {
        try {
            // create a checkout context using the factory. Pass the application
            System.out.println("================== activity " + owner.activity);
            System.out.println("================== activity " + owner.activity.getApplication());
            // The context is kept in a static field of CheckoutManager, so later code reaches it
            // through the class.
            CheckoutManager.context = WagCheckoutContextFactory.createContext(owner.activity.getApplication());

            // Any failure from destroy is printed and ignored, so init still runs on the context.
            try {
                System.out.println("-------- scorefinger before destroy ");
                CheckoutManager.context.destroy();
                System.out.println("-------- scorefinger after destroy");
            } catch (WagCheckoutContextException e) {
                e.printStackTrace();
                System.out.println("============ error in destroy = " + e.getMessage());
            }  catch (Exception e) {
                System.out.println("-------- scorefinger after exception");            }
            System.out.println("-------- scorefinger after destroy");

            WagCheckoutContext.EnvironmentType environment;
            if( AppConfig.isProduction() ) {
                environment = WagCheckoutContext.EnvironmentType.PRODUCTION;
            }else {
                environment =  WagCheckoutContext.EnvironmentType.DEVELOPMENT;
            }

            CheckoutManager.context.init("YOUR_AFFILIATE_ID",
                    "YOUR_API_KEY",
                    null,
                    "YOUR_PUBLISHER_ID",
                    null,
                    environment,
                    owner.getVersionName()
            );

            // finishInit checks isShowing before dismissing, so it skips a second dismiss after
            // this one.
            if (mode.equals("VISUAL")) {
                // stop modal dialog
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
            }//if
            System.out.println("calberel=========== init successfull");
        } catch (WagCheckoutContextException e) {
            e.printStackTrace();
            System.out.println("============ error in upload = " + e.getMessage());
            // Any failure during init sets status to ERROR and fills in the message.
            status = "ERROR";
            errorMessage = "We are unable to process your request at this time.\n\nError=" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();

            System.out.println("============ generic error in upload " + e.getMessage());
            status = "ERROR";
            errorMessage = "We are unable to process your request at this time.\n\nError=" + e.getMessage();
        }
        return null;
    }

    /*
     * Runs on a background thread.
     */
    protected String doInBackground( String... params ) {
        return initCheckout(params);
    }


    protected void onProgressUpdate( String... progress )
    {
        updateProgress(progress);
    }

    /**
     * Empty, so progress published to this task has no visible effect.
     */
    protected void updateProgress( String... progress )
    {
        // nothing yet
    }





    protected void onPostExecute(String result) {
        finishInit( result );
    }

    /**
     * Runs on the UI thread after initCheckout. The listener's onSuccess is called on failure too,
     * with status "ERROR" and the message, so the listener must check status. With no listener the
     * error is only shown in VISUAL mode, or dropped otherwise.
     */
    protected void finishInit( String result )
    {
        // stop modal dialog
        if (mode.equals("VISUAL")) {
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }//if

        // if error, advise user
        if (status.equals("ERROR") && mode.equals("VISUAL")) {
            owner.showMessage("Error", errorMessage);
        }//if

        if (owner.listener != null) {
            owner.listener.onSuccess(status, errorMessage);
        }
    }

}
