package com.calberel.quickprint.sdk.html5;

import java.util.List;

/**
 * Holds the raw body and headers of a CartPoster reply; both fields are final and set only in the
 * constructor.
 */
public class HTML5CheckOutServiceImpl$CartPosterResponse {
	
	/* Contains Response body */
	final String mResponseBody;
	
	//List of headers associated with response
	final List<String> mHeaders;
	
	public HTML5CheckOutServiceImpl$CartPosterResponse(String responseBody, List<String> headers) {
		this.mResponseBody = responseBody;
		// The header list is stored as given, so later changes by the caller are visible here.
		this.mHeaders = headers;
	}
	
	public String getResponseBody() {
		return mResponseBody;
	}
	
	public List<String> getHeaders() {
		return mHeaders;
	}
}
