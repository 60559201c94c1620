/*
 * Gson type token capturing ArrayList<BaseBallLeagueDetail> so a JSON array parses into that list;
 * keeps the given WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;
import com.brivenix.scorefinger.BaseBallLeagueDetail;

import java.util.ArrayList;

class LeagueDetailListToken extends TypeToken<ArrayList<BaseBallLeagueDetail>> {

	final WebApiClient webSession;
	
	 LeagueDetailListToken(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
