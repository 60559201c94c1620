/*
 * Turns message codes into actions on the activity. 1111 shows the checkout error string in a
 * dialog, 200 sets the title from the HTML text in obj, 201 passes obj's text to updateButtons,
 * and 202 removes the web view client and finishes. Any other code is only recorded in
 * messageCode.
 */
package com.brivenix.scorefinger.calberel;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.brivenix.scorefinger.R;

class CheckoutHandler
        extends Handler
{
    final BaseBallPrintPic activity;

    CheckoutHandler(BaseBallPrintPic paramBaseBallPrintPic)
    {
        this.activity = paramBaseBallPrintPic;
    }

    public void handleMessage(Message paramMessage)
    {
        this.activity.messageCode = paramMessage.what;
        if (this.activity.messageCode == 1111) {
            this.activity.showDialog(this.activity, null, this.activity.getString(R.string.quick_print_checkout_err_mesg));
        }
        else if (this.activity.messageCode == 200)
        {
            this.activity.titleView.setText(Html.fromHtml(paramMessage.obj.toString()));
        }
        else if (this.activity.messageCode == 201)
        {
            this.activity.updateButtons(paramMessage.obj.toString());
        }
        else if (202 == this.activity.messageCode)
        {
            this.activity.webView.setWebViewClient(null);
            this.activity.finish();
        }
    }
}
