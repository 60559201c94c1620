/*
 * Gson type token capturing ArrayList<GameDetails> so a JSON array parses into that list; keeps
 * the given WebApiClient.
 */
package com.brivenix.scorefinger.web;

import com.google.gson.reflect.TypeToken;
import com.brivenix.scorefinger.GameDetails;

import java.util.ArrayList;

class GameDetailsListTokenOne extends TypeToken<ArrayList<GameDetails>> {

	final WebApiClient webSession;
	
	 GameDetailsListTokenOne(WebApiClient webSession) {
		this.webSession = webSession;
	}
}
