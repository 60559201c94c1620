package com.brivenix.scorefinger.calberel;

import android.webkit.JavascriptInterface;

/**
 * The "quickprint" object of the checkout page: passes the page's requests to the screen's
 * handler (200 title, 201 buttons, 202 close, 1111 error).
 */
class PicHolder {

	final BaseBallPrintPic activity;

	PicHolder(BaseBallPrintPic printPic) {
		activity = printPic;
	}

	/**
	 * The page calls these on a background thread of the web view, so each request is posted to
	 * the handler instead of touching views here.
	 */
	@JavascriptInterface
	public void setTitle(String title) {
		activity.handler.obtainMessage(200, title).sendToTarget();
	}

	@JavascriptInterface
	public void showButtons(String show) {
		activity.handler.obtainMessage(201, show).sendToTarget();
	}

	@JavascriptInterface
	public void close() {
		activity.handler.sendEmptyMessage(202);
	}

	@JavascriptInterface
	public void error() {
		activity.handler.sendEmptyMessage(1111);
	}
}
