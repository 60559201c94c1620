/*
 * Gson type token capturing Map<String, String> so a JSON object parses into that map; keeps the
 * WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTokenTwentyOne extends TypeToken<Map<String, String>> {

	final WebApiClient webSession;
	
	 StringMapTokenTwentyOne(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
