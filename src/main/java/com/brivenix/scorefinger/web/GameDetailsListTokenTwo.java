/*
 * Gson type token for ArrayList<GameDetails>, letting Gson parse a JSON array into that generic
 * list type.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;
import com.brivenix.scorefinger.GameDetails;

import java.util.ArrayList;

class GameDetailsListTokenTwo extends TypeToken<ArrayList<GameDetails>> {

	final WebApiClient webSession;
	
	 GameDetailsListTokenTwo(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
