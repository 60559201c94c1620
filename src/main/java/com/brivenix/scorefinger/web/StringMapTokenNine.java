/*
 * Gson type token capturing Map<String, String> for parsing a JSON object; keeps the given
 * WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTokenNine extends TypeToken<Map<String, String>> {

	final WebApiClient webSession;
	
	 StringMapTokenNine(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
