/*
 * Gson type token capturing ArrayList<BaseBallTeam> so a JSON array parses into that list; keeps
 * the WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;
import com.brivenix.scorefinger.BaseBallTeam;

import java.util.ArrayList;

class TeamListToken extends TypeToken<ArrayList<BaseBallTeam>> {

	final WebApiClient webSession;
	
	 TeamListToken(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
