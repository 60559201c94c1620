/*
 * Gson type token capturing ArrayList<BaseBallLeagueUser> so a JSON array parses into that list;
 * keeps the given WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;
import com.brivenix.scorefinger.BaseBallLeagueUser;

import java.util.ArrayList;

class LeagueUserListToken extends TypeToken<ArrayList<BaseBallLeagueUser>> {

	final WebApiClient webSession;
	
	 LeagueUserListToken(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
