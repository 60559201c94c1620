package com.brivenix.scorefinger.calberel;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the checkout's pages in the print screen's web view; a page that fails to load shows the
 * checkout error.
 */
class PrintWebViewClient extends WebViewClient {

	final BaseBallPrintPic activity;

	PrintWebViewClient(BaseBallPrintPic printPic) {
		activity = printPic;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true keeps every link inside this web view rather
		// than an outside browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// This uses the same code as the page's own error call, so both end in one error path.
		activity.handler.sendEmptyMessage(1111);
	}
}
