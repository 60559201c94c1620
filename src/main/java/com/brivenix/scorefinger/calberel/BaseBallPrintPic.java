/*
 * Uploads the one picture whose path arrives in the "picFile" intent extra, then shows the print
 * checkout page in a web view. ProgressUpdater and UploadStatusHandler work on this activity's
 * progressDialog and uploadedCount, and ProgressUpdater also sets progressBar and statusView. When
 * the upload completes, openCheckoutPage is called: it posts the cart, swaps the layout for a new
 * WebView and loads the checkout URL with the cart's cookies. CheckoutHandler turns message codes
 * into title, button and finish actions. The back key goes to the page's history or to its
 * nativeBackBtnClicked script.
 */
package com.brivenix.scorefinger.calberel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.calberel.quickprint.sdk.RemoteCart;
import com.calberel.quickprint.sdk.WagCheckoutContext;
import com.calberel.quickprint.sdk.WagCheckoutContextException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseBallPrintPic extends Activity {
    private boolean backPressed = false;
    private Button cancelButton = null;
    public LabeledValue deviceMode = new LabeledValue("PORTRAITNORMAL",
            "PHONISH");
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper;
     * CheckoutHandler acts on this activity according to message.what.
     */
    Handler handler = new CheckoutHandler(this);
    public static String LOG_TAG = "scorefinger";
    private Button nextButton = null;
    ProgressBar progressBar = null;
    ProgressDialog progressDialog = null;
    private String picFile;

    TextView statusView;
    WebView webView;
    TextView titleView;
    int messageCode = 0;
    ProgressDialog unusedDialog;

    /**
     * Counts the files that UploadStatusHandler reports as uploaded. ProgressUpdater shows this
     * count plus one as the current file and multiplies it by 100 for the bar offset; totalCount
     * is only read, so the text ends in "of 1".
     */
    int uploadedCount = 0;
    int totalCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html5checkoutcontainer);

        this.deviceMode = AppUtils.getDisplaySetting(this);
        // Requested orientation 0 is landscape and 1 is portrait in ActivityInfo's constants.
        if (this.deviceMode.getLabel().equals("LAND2PANE")) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }
        titleView = (TextView) findViewById( R.id.texttitle );
        webView = (WebView) findViewById(R.id.wvwebcontainer);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        nextButton = (Button) findViewById(R.id.btnNext);

        picFile = getIntent().getStringExtra("picFile");
        // With no path there is nothing to upload, so the activity is closed.
        if (picFile == null) {
            finish();
        }
        progressDialog = new ProgressDialog(this);

        new InitContextTask(this).execute((String[]) null);
    }

    final void showAlert( String title, String message ) {
        showDialog( this, title, message );
    }
    /**
     * Back cannot dismiss this alert; its only button, OK, carries a FinishOnClickListener bound
     * to this activity.
     */
    public void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable( false );

        builder.setPositiveButton("OK", new FinishOnClickListener(this));
        builder.show();
    }


    /**
     * Called with the text of CheckoutHandler's code 201. "true" in any case hides next but keeps
     * its space, and shows cancel; any other text removes both buttons.
     */
    void updateButtons(String paramString) {
        if (paramString.equalsIgnoreCase("true")) {
            this.nextButton.setVisibility(View.INVISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
        }
    }


    /**
     * Both listeners are set before the upload starts, so its first callbacks already reach this
     * activity; the list holds just the one picFile.
     */
    void uploadImages(WagCheckoutContext wagCheckoutContext) {
        UploadStatusHandler localUploadStatusHandler = new UploadStatusHandler(
                this, wagCheckoutContext);
        wagCheckoutContext.setUploadProgressListener(new UploadProgressHandler(
                this));
        wagCheckoutContext.setUploadStatusListener(localUploadStatusHandler);
        System.out.println("================= file name=" + picFile);
        File localFile = new File(picFile);
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localFile);
        wagCheckoutContext.uploadImages(localArrayList);
    }


    /**
     * Sends the local cart with postCart(null) and uses the returned checkout URL and cookie
     * strings. A WagCheckoutContextException from posting propagates to
     * UploadStatusHandler.onComplete, which only prints it.
     */
    final void openCheckoutPage(WagCheckoutContext wagCheckoutContext)
            throws WagCheckoutContextException {
        RemoteCart remoteCart = wagCheckoutContext.postCart(null);
        String webUrl = remoteCart.getCheckoutUrl();
        List cookies = remoteCart.getCookies();

        // Replaces the layout with a new web view. The field webView now refers to it, so back
        // handling and onDestroy act on the page that is shown.
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        webView.addJavascriptInterface(new PicHolder(this), "quickprint");
        webView.setWebViewClient(new PrintWebViewClient(this));
        // createInstance has to come before the CookieSyncManager.getInstance call used for the
        // sync below. Session cookies are cleared before the cart's own cookies are set.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        // Each cookie string is set for the checkout URL; when none remain, cookies are synced and
        // the page loads, so an empty list loads it at once.
        Iterator localIterator = cookies.iterator();
        while (true) {
            if (localIterator.hasNext())
                cookieManager.setCookie(webUrl,
                        (String) localIterator.next());
            else {
                CookieSyncManager.getInstance().sync();
                webView.loadUrl(webUrl);
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Moves back in the page history when there is one, otherwise lets the page's
     * nativeBackBtnClicked script decide; does nothing while webView is null.
     */
    public void onBackPressed() {

        System.out.println("scorefinger ============= back pressed in onbackpressed");

        if (this.webView != null) {
            if (this.webView.canGoBack()) {

                this.webView.goBack();

            } else {
                this.webView.loadUrl("javascript:nativeBackBtnClicked();");
            }

        }

    }


    /**
     * Consumes every back key press by returning true; other keys go to the default handling.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            System.out.println("scorefinger ============= back pressed in onkeydown");
            this.backPressed = bool;
            if (this.backPressed) {
                System.out.println("scorefinger ============= trying to go back");
                if (this.webView.canGoBack()) {
                    try {
                        System.out.println("scorefinger ============= trying to go back");
                        this.webView.goBack();
                    } catch (Exception localException2) {
                        System.out.println("scorefinger==== error in go back");
                    }
                } else {
                    // AlertDialog.show does not block, so the page script runs at once, before the
                    // user answers the alert.
                    showAlert( "Cancel", "Going back will remove the photo from your order. Do you wish to continue?");
                    this.webView.loadUrl( "javascript:nativeBackBtnClicked();" );
                }
            } else {
                bool = false;
            }
        } else {
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        }

        return bool;
    }



    public void onClick( View paramView ) {
        switch( paramView.getId() ) {
            case R.id.btnCancel:

                showAlert( "Cancel", "Would you like to go cancel?");
                break;

        }
    }

    /**
     * webView is whichever view is current, the layout's or the one from openCheckoutPage;
     * clearCache(true) also deletes disk cache files.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        this.webView.clearCache( true );
        this.webView.clearFormData();
        this.webView.clearHistory();
        this.webView.destroy();
    }
}
