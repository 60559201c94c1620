/*
 * Sends form-encoded POST requests to a scoring web server and turns its JSON replies into app
 * objects or string maps. The constructor builds endpoint URLs from AppConfig, creates one HTTP
 * client and a context holding a cookie store, then logs in at once. The session cookies from that
 * login ride along on every later request made through the same context. Outgoing objects are
 * serialized with gson, while list, game and score replies are read with dateGson, which expects a
 * different date pattern; plain status replies are read as string maps. webLogin and getGameScore
 * record an outcome in lastStatus for getStatus and the is-checks, and close should come after the
 * last request.
 */
package com.brivenix.scorefinger.web;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brivenix.scorefinger.AppConfig;
import com.brivenix.scorefinger.BaseBallDownloadablesReq;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameTransferWrapper;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.BaseBallScoreSummaryBase;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.GameDetails;
import com.brivenix.scorefinger.GamePublishScoreSummary;
import com.brivenix.scorefinger.StreamUtils;
import com.brivenix.scorefinger.app.BaseBallApp;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class WebApiClient {
	/**
	 * Endpoint URLs, each formed in the constructor by appending a servlet path to
	 * AppConfig.getBaseUrl(); update-style calls post to updateUrl and read-style calls to
	 * getDataUrl.
	 */
	String updateUrl ="";
	String getDataUrl ="";
	String genDocUrl ="";
	String loginUrl ="";
	String registrationUrl ="";
	/**
	 * Passed to every execute call; it carries cookieStore, so cookies set by the login reply are
	 * sent back on every later request of this instance.
	 */
	HttpContext httpContext =null;
	CookieStore cookieStore =null;
	AndroidHttpClient httpClient = null;
	/**
	 * gson writes and reads with a numeric month/day/year date pattern and serves all outgoing
	 * JSON and status maps; dateGson uses an abbreviated-month-name pattern and reads list, game
	 * and score replies.
	 */
	Gson gson =null;
	Gson dateGson =null;
	/**
	 * Outcome code of the last webLogin, or an error code seen by getGameScore; the other request
	 * methods leave it untouched.
	 */
	private String lastStatus =null;
	
	public WebApiClient(){
		updateUrl = AppConfig.getBaseUrl() +"/BaseBallScorerWebApp/servlet/updatedata";
		getDataUrl = AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/getdata";
		genDocUrl = AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/gendoc";
		loginUrl = AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/mobilelogin";
		registrationUrl = AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/deviceregistration";
		
		httpClient = AndroidHttpClient.newInstance("");
		gson = new GsonBuilder().setDateFormat("MM/dd/yyyy").create();
		dateGson =  new GsonBuilder().setDateFormat("MMM dd, yyyy").create();
		httpContext = new BasicHttpContext();
		cookieStore = new BasicCookieStore();
        
		// Attaching the store before the login below is required: the session cookie from that
		// reply is kept only because the context already points at cookieStore.
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Construction performs a network login that requires a stored device code; the boolean
		// result is dropped and is only visible afterwards through getStatus, isSuccess or
		// isFbTokenExpired.
		webLoginRequireDevice();
	}
	
	public String getStatus() {
		return lastStatus;
	}
	
	/**
	 * True only for the exact text SUCCESS; null or any other code, such as DEVICENOTREGISTERED or
	 * WEBSERVERCONNERROR, gives false.
	 */
	public boolean isSuccess() {
		return lastStatus != null && lastStatus.equals("SUCCESS");
	}
	
	/**
	 * Set either by a login reply whose STATUS is FBTOKENEXPIRED or by getGameScore reading that
	 * ERRORCODE.
	 */
	public boolean isFbTokenExpired() {
		return lastStatus != null && lastStatus.equals("FBTOKENEXPIRED");
	}
	
	/**
	 * Login that refuses to run without a device code; registerDevice calls webLogin(false)
	 * instead, because it runs before a device code exists.
	 */
	public boolean webLoginRequireDevice() {
		return webLogin(true);
	}
	/**
	 * Returns true only when the server's STATUS is SUCCESS. On return lastStatus holds the
	 * server's STATUS, one of the local codes set below, or null when an unexpected exception or
	 * an empty reply stops parsing.
	 */
	public boolean webLogin(boolean requiredevice) {
		Map<String, String> respMap = new HashMap<String, String>();
		HttpResponse loginResponse = null;
		InputStream is =null;
		boolean success =false;
		String strResp =null;
		// Cleared first so a code from an earlier call can't survive a failure path that sets
		// none.
		lastStatus = null;
		// Both an active app session and a non-null session token are needed; otherwise no request
		// is sent and the method returns false.
		if(BaseBallApp.active &&BaseBallApp.sessionToken!=null){			
			Log.d("scorefinger"," ***** device cd ="+BaseBallApp.serverUrl);
			// With requiredevice set, a device code that is null, empty or "0" counts as
			// unregistered and the method returns before any network call.
			if(requiredevice && (BaseBallApp.serverUrl==null||BaseBallApp.serverUrl.equals("")|| BaseBallApp.serverUrl.equals("0"))){
				Log.e("scorefinger","Device not registered, loggedin="+BaseBallApp.active+" fbaccesstoken="+((BaseBallApp.sessionToken==null)?"null":"notnull"));
				lastStatus ="DEVICENOTREGISTERED";
				return false;
			}
			else{			
			// LinkedHashMap keeps insertion order, so LOGINDATA is serialized as
			// {"accesscode":...,"devicecode":...} with accesscode first.
			Map<String, String> dataMap = new LinkedHashMap<String, String>();
			dataMap.put("accesscode", BaseBallApp.sessionToken);
			dataMap.put("devicecode",BaseBallApp.serverUrl);
			String loginData = gson.toJson(dataMap);
			HttpPost httpost = new HttpPost(loginUrl);
			
			// UrlEncodedFormEntity encodes pairs in list order, so the body is
			// LOGINDATA=<url-encoded json>&REQUESTTYPE=LOGIN.
			ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
			paramList.add(new BasicNameValuePair("LOGINDATA", loginData));
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "LOGIN"));
			
			try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                // Passing httpContext is what stores and resends cookies; a call without it would
                // not use cookieStore.
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of web login json "+strResp); 
                // getType() gives Gson the generic Map<String, String> type, which a raw Map class
                // could not carry.
                Type stringStringMap = new StringMapTokenFive(this).getType(); 
    			// Gson returns null for an empty body; the log line that follows then throws
    			// NullPointerException, which the generic catch absorbs, leaving lastStatus null
    			// and the result false.
    			respMap = gson.fromJson(strResp, stringStringMap);
    			Log.d("scorefinger","what i need for weblogin"+respMap.get("STATUS"));
    			
    			// An empty map, for example from the reply {}, leaves lastStatus null and the
    			// result false.
    			if(respMap!=null && respMap.size()>0) {
    				lastStatus =respMap.get("STATUS");
    				if(lastStatus!=null && lastStatus.equals("SUCCESS"))
    					success = true;
    			}
            }catch(ConnectTimeoutException cte){
            	lastStatus ="WEBSERVERCONNERROR";
            } catch (HttpHostConnectException hce) {
            	lastStatus ="WEBSERVERCONNERROR";
            } catch(ConnectException ce){
            	lastStatus ="WEBSERVERCONNERROR";
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		  }//end of else devicenotregister
		}else{
			Log.e("scorefinger","FB not logged in or actk null, so cancelling weblogin, loggedin="+BaseBallApp.active+" fbaccesstoken="+((BaseBallApp.sessionToken==null)?"null":"notnull"));
			lastStatus ="FBNOTLOGGEDORACTKNULL";
		}
		return success;
	}
	
	/**
	 * Posts the league to updateUrl and returns the server's reply map; null when the request
	 * fails or the body can't be parsed.
	 */
	public Map<String, String> syncLeague(BaseBallLeague league){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		// Serialized with gson, so any Date fields go out in the numeric month/day/year pattern.
		String leagueData = gson.toJson(league);
		HttpPost httpost = new HttpPost(updateUrl);
		
		// Each update request carries its payload field plus REQUESTTYPE naming the operation; one
		// updateUrl serves all of them.
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("LEAGUEDATA", leagueData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "CREATELEAGUE"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of sync league json "+strResp); 
                Type stringStringMap = new StringMapTokenThirteen(this).getType();
    			// An empty body parses to null; the STATUS log line below then throws inside the
    			// try, the catch runs and null is returned. The other map-returning methods that
    			// log STATUS behave the same way.
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- status from respmap in syncleague"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  for syncleague "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Same request shape as syncLeague, sending the team-league link as TEAMLEAGUEDATA with
	 * REQUESTTYPE ADDTEAMTOLEAGUE; its log lines reuse the syncleague wording, so its output reads
	 * like a league sync.
	 */
	public Map<String, String> addTeamToLeague(BaseBallTeamLeague teamLeague){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String teamleagueData = gson.toJson(teamLeague);
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("TEAMLEAGUEDATA", teamleagueData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "ADDTEAMTOLEAGUE"));
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of sync league json "+strResp); 
                Type stringStringMap = new StringMapTokenTwenty(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- status from respmap in syncleague"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  for syncleague "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Sends TEAMDATA with REQUESTTYPE CREATETEAM and returns the parsed reply map, or null on any
	 * failure.
	 */
	public Map<String, String> syncTeam(BaseBallTeam team){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String teamData = gson.toJson(team);
		HttpPost httpost = new HttpPost(updateUrl);
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("TEAMDATA", teamData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "CREATETEAM"));
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of sync team json "+strResp);
                Type stringStringMap = new StringMapTokenTwentyOne(this).getType(); 
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Sends the game and its league in one CREATEGAME post, as GAMEDATA and LEAGUEDATA, both
	 * serialized with gson; returns the reply map or null on failure.
	 */
	public Map<String, String> createGame(BaseBallGame game, BaseBallLeague league){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String gameData = gson.toJson(game);
		String leagueData = gson.toJson(league);
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("GAMEDATA", gameData));
		paramList.add(new BasicNameValuePair("LEAGUEDATA", leagueData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "CREATEGAME"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of create game json "+strResp); 
                Type stringStringMap = new StringMapTokenOne(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			System.out.println("------------- what i need for game "+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Ids of zero or less are left out of the request, so with both at zero the server gets only
	 * DELETEGAME and perhaps DELUPLOAD. The method returns the server's STATUS, or null when the
	 * request or its parsing fails.
	 */
	public String deleteGame(int gameLocalId, int webGameId, boolean deleteUploadedGame){
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(3);
		// Example: gameLocalId 5, webGameId 0 and deleteUploadedGame true give the body
		// GAMEID=5&DELUPLOAD=YES&REQUESTTYPE=DELETEGAME.
		if(gameLocalId>0)
			paramList.add(new BasicNameValuePair("GAMEID", gameLocalId+""));

		if(webGameId>0)
			paramList.add(new BasicNameValuePair("WEBGAMEID", webGameId+""));
		
		if(deleteUploadedGame)
			paramList.add(new BasicNameValuePair("DELUPLOAD", "YES"));
		
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "DELETEGAME"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of get gamescore json "+strResp);
                try {
                	// The parsed status is logged and returned.
                	Map<String,String> respMap = gson.fromJson(strResp, new StringMapTokenTwo(this).getType());
        			if(respMap!=null) {
        				System.out.println("------------- what i need for  get gamescore "+respMap.get("STATUS"));
        				return respMap.get("STATUS");
        			}
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing delete game json "+e.getMessage());
                }
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in delete game request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * Posts a summary base object under INNSUMDATA with the same INNINGSSUMMARY request type that
	 * syncInningsSummary uses, so the two differ to the server only in the JSON content.
	 */
	public Map<String, String> syncInningsSummaryBase(BaseBallScoreSummaryBase inningsSummary){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String inningsSummaryData = gson.toJson(inningsSummary);
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("INNSUMDATA", inningsSummaryData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "INNINGSSUMMARY"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                System.out.println("** response of sync inningssummary "+strResp); 
                Type stringStringMap = new StringMapTokenThree(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Same request as syncInningsSummaryBase, carrying a full BaseBallScoreSummary instead;
	 * returns the reply map or null.
	 */
	public Map<String, String> syncInningsSummary(BaseBallScoreSummary score){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String scoreSummaryData = gson.toJson(score);
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("INNSUMDATA", scoreSummaryData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "INNINGSSUMMARY"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                System.out.println("** response of sync inningssummary "+strResp); 
                Type stringStringMap = new StringMapTokenFour(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Sends league id, user id and role as WEBLEAGUEID, USERID and RL; for example ids 3 and 9
	 * become WEBLEAGUEID=3 and USERID=9. Unlike its neighbours it reads no STATUS after parsing,
	 * so an empty body returns null without passing through the catch.
	 */
	public Map<String, String> changeLeagueRole(int webleagueId, int userId, String role){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(updateUrl);
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("WEBLEAGUEID", webleagueId+""));
		paramList.add(new BasicNameValuePair("USERID", userId+""));
		paramList.add(new BasicNameValuePair("RL", role));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "CHANGELEAGUEROLE"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of change role of league user json "+strResp); 
                Type stringStringMap = new StringMapTokenSix(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request for change role league"+e.getMessage());
            	respMap = null;
            }
		return respMap;
	}
	
	/**
	 * Only TEAMID is sent with ADDTEAMTOFAV; no user field goes out, so the request carries just
	 * that id plus the context's cookies.
	 */
	public Map<String, String> addTeamToFavorites(int teamId){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("TEAMID", teamId+""));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "ADDTEAMTOFAV"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of add team to fav json "+strResp); 
                Type stringStringMap = new StringMapTokenSeven(this).getType(); 
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need for add team to fav "+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Mirror of addTeamToFavorites with REQUESTTYPE REMTEAMFROMFAV; returns the reply map or null.
	 */
	public Map<String, String> removeTeamFromFavorites(int teamId){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("TEAMID", teamId+""));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "REMTEAMFROMFAV"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is);
                
                System.out.println("** response of remove team from fav json "+strResp); 
                Type stringStringMap = new StringMapTokenEight(this).getType(); 
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need for remove team from fav "+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request  "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * List requests first parse the body with dateGson as a list. If that throws JsonSyntaxException, the body is
	 * parsed again as a status map. Every failure path returns null, so a null result doesn't say
	 * which failure happened.
	 */
	public ArrayList<GameDetails> getDownloadableGames(BaseBallDownloadablesReq downloadableReq){
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		// The request criteria travel as gson JSON under REQDATA, while the reply list is read
		// with dateGson's named-month date pattern.
		String req = gson.toJson(downloadableReq);
		
		HttpPost httpost = new HttpPost(getDataUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETDOWNLOADS"));
		paramList.add(new BasicNameValuePair("REQDATA", req));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of get downloadable games json "+strResp); 
                try {
                	// A successful list parse returns directly and skips the fallback; a JSON null
                	// reply yields a null list.
                	return dateGson.fromJson(strResp, new GameDetailsListTokenOne(this).getType());
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing getdownloadablegames json "+e.getMessage());
                	// This fallback parse can itself throw, or return null for an empty body so
                	// the get call throws; both end in the outer catch, which also returns null.
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenNine(this).getType());
        			System.out.println("------------- what i need for  get downloadeable game "+rMap.get("STATUS"));
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get games request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * Reads one game's transfer wrapper from getDataUrl. A reply that parses but carries no game
	 * data is reported as null, the same as a failed request.
	 */
	public BaseBallGameTransferWrapper downloadGame(int gameId){
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("GAMEID", gameId+""));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "DOWNLOADGAME"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                try {
                	BaseBallGameTransferWrapper wrapper = dateGson.fromJson(strResp,BaseBallGameTransferWrapper.class);
                	return wrapper.getGameData() != null ? wrapper : null;
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing download game json "+e.getMessage());
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenTen(this).getType());
        			System.out.println("------------- what i need for  download game "+rMap.get("STATUS"));
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get games request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * A positive gameId asks for that one game; zero or negative asks for the FBRECENT filter
	 * instead. Example: getGames(0) posts REQUESTTYPE=GETGAMES&GAMEFILTER=FBRECENT, getGames(12)
	 * posts REQUESTTYPE=GETGAMES&GAMEID=12; both return a list.
	 */
	public ArrayList<GameDetails> getGames(int gameId){
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		
		if(gameId>0){
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETGAMES"));
			paramList.add(new BasicNameValuePair("GAMEID", gameId+""));
		}
		else {
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETGAMES"));
			paramList.add(new BasicNameValuePair("GAMEFILTER", "FBRECENT"));
		}
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of get games json "+strResp);
                try {
                	return dateGson.fromJson(strResp, new GameDetailsListTokenTwo(this).getType());
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing getgames json "+e.getMessage());
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenEleven(this).getType());
        			System.out.println("------------- what i need for  get game game "+rMap.get("STATUS"));
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get games request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * A teamFilter of FAVTEAMS asks for favorite teams and ignores teamName; any other value
	 * searches by teamName with GETTEAMSBYNAME.
	 */
	public ArrayList<BaseBallTeam> getTeams(String teamFilter, String teamName) {
		ArrayList<BasicNameValuePair> paramList = null;
		
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		
		// This check runs before the try, so a null teamFilter throws NullPointerException to the
		// caller rather than returning null.
		if(teamFilter.equals("FAVTEAMS")) {
			paramList = new ArrayList<BasicNameValuePair>(1);
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETFAVTEAMS"));
		}
		else {
			paramList = new ArrayList<BasicNameValuePair>(2);
			paramList.add(new BasicNameValuePair("TEAMNAME", teamName));
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETTEAMSBYNAME"));
		}
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of get teams json "+strResp); 
                try {
                	return dateGson.fromJson(strResp, new TeamListToken(this).getType());
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing getgames json "+e.getMessage());
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenTwelve(this).getType());
        			System.out.println("------------- what i need for  get game game "+rMap.get("STATUS"));
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get games request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * Lists users of a league by its web id; every failure returns null, so an error status and a
	 * bad reply look the same to callers.
	 */
	public ArrayList<BaseBallLeagueUser> getLeagueUsers(int webLeagueId) {
		
		ArrayList<BasicNameValuePair> paramList = null;
		
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETLEAGUEUSERS"));
		paramList.add(new BasicNameValuePair("WEBLEAGUEID", webLeagueId+""));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of get league users json "+strResp); 
                try {
                	return dateGson.fromJson(strResp, new LeagueUserListToken(this).getType());
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing get teamusrs json "+e.getMessage());
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenFourteen(this).getType());
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get league users request  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * Searches leagues by name and reads the reply as a list of league details with dateGson; null
	 * on any failure.
	 */
	public ArrayList<BaseBallLeagueDetail> findLeagues(String leagueName) {
		
		ArrayList<BasicNameValuePair> paramList = null;
		
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "FINDLEAGUE"));
		// Concatenating with an empty string sends a null leagueName as the literal text null
		// instead of failing.
		paramList.add(new BasicNameValuePair("LEAGUENAME", leagueName+""));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                System.out.println("** response of get leagueSjson "+strResp); 
                try {
                	return dateGson.fromJson(strResp, new LeagueDetailListToken(this).getType());
                }catch(JsonSyntaxException e) {
                	System.out.println("********** Error in parsing get leagues json "+e.getMessage());
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenFifteen(this).getType());
        			if( rMap.get("STATUS") == "ERROR" || rMap.get("STATUS") == "NOTLOGGED")
        				return null;
        			else
        				return null;
                }
               
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in get leaguesrequest  "+e.getMessage());
            }
		return null;
	}
	
	/**
	 * Polls the score of a published game; for example gameIdWeb 42 and lastMessageId 0 give
	 * GAMEID=42&REQUESTTYPE=GETGAMESCORE&LASTMSGID=0. A summary is returned only when its web game
	 * id is non-zero; otherwise null, with lastStatus possibly set to NOTLOGGED, FBTOKENEXPIRED or
	 * WEBSERVERCONNERROR. lastStatus is not cleared at the start, so after a successful poll it
	 * still holds what an earlier call left.
	 */
	public GamePublishScoreSummary getGameScore(int gameIdWeb, int lastMessageId){
		GamePublishScoreSummary pubSummary =null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		
		HttpPost httpost = new HttpPost(getDataUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(3);
		paramList.add(new BasicNameValuePair("GAMEID", gameIdWeb+""));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "GETGAMESCORE"));
		paramList.add(new BasicNameValuePair("LASTMSGID", lastMessageId+""));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                
                Log.d("scorefinger","** response of get gamescore json "+strResp);
                try {
                	GamePublishScoreSummary scoreSummary = dateGson.fromJson(strResp,GamePublishScoreSummary.class);
                	// A parsed summary whose web game id is 0 is treated as an error reply; a null
                	// summary from an empty body throws here and reaches the generic catch.
                	if(scoreSummary.getWebGmID()!=0)
                		return scoreSummary;
                	else {
                		Log.d("scorefinger","Error in getting gamescore");
                		Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenSixteen(this).getType());
            			if(rMap!=null) {
            				// The error comes from ERRORCODE here, not STATUS as in the other
            				// calls; codes other than the two checked leave lastStatus unchanged.
            				String errorCode = rMap.get("ERRORCODE");
            				if(errorCode!=null && errorCode.equals("NOTLOGGED")){
            					lastStatus = "NOTLOGGED";
            				}
            				else if (errorCode!=null && errorCode.equals("FBTOKENEXPIRED")) {
            					lastStatus = "FBTOKENEXPIRED";
            				}
            			}
            			return null;
                	}
                }catch(JsonSyntaxException e) {
                	Log.d("scorefinger","Error in parsing getgamescore json "+e.getMessage());
                	// Same error-code handling for a body that doesn't fit the summary class;
                	// pubSummary is still null, so null is returned.
                	Map<String, String> rMap = gson.fromJson(strResp, new StringMapTokenSeventeen(this).getType());
            		if(rMap!=null) {
            			String errorCode = rMap.get("ERRORCODE");
            			if(errorCode!=null && errorCode.equals("NOTLOGGED")){
            				lastStatus = "NOTLOGGED";
            			}
            			else if (errorCode!=null && errorCode.equals("FBTOKENEXPIRED")) {
            				lastStatus = "FBTOKENEXPIRED";
            			}
            		}
        			return pubSummary;
                }
            }
            catch(ConnectTimeoutException cte){
            	lastStatus ="WEBSERVERCONNERROR";
            } catch (HttpHostConnectException hce) {
            	lastStatus ="WEBSERVERCONNERROR";
            	Log.e("scorefinger","********** Error in get gamescore request  "+hce.getMessage());
            } catch(ConnectException ce){
            	lastStatus ="WEBSERVERCONNERROR";
            	Log.e("scorefinger","********** Error in get gamescore request  "+ce.getMessage());
            }
            catch (Exception e) {
            	e.printStackTrace();
            	Log.e("scorefinger","********** Error in get gamescore request  "+e.getMessage());
            }
		return pubSummary;
	}
	
	/**
	 * Uploads a full game wrapper as UPLOADWRAPPER with REQUESTTYPE UPLOADGM. gson writes its
	 * dates in the numeric pattern, while downloadGame reads wrappers with dateGson's named-month
	 * pattern.
	 */
	public Map<String, String> uploadGame(BaseBallGameTransferWrapper wrapper){
		Map<String, String> respMap = null;
		HttpResponse loginResponse = null;
		InputStream is =null;
		String strResp =null;
		String wrapperData = gson.toJson(wrapper);
		HttpPost httpost = new HttpPost(updateUrl);
		
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(2);
		paramList.add(new BasicNameValuePair("UPLOADWRAPPER", wrapperData));
		paramList.add(new BasicNameValuePair("REQUESTTYPE", "UPLOADGM"));
		
		try {		
                httpost.setEntity(new UrlEncodedFormEntity(paramList));
                loginResponse = httpClient.execute(httpost,httpContext);
                is = loginResponse.getEntity().getContent();
                strResp = StreamUtils.readAsString(is); 
                System.out.println("** response of upload game "+strResp); 
                Type stringStringMap = new StringMapTokenEighteen(this).getType();
    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
    			
    			System.out.println("------------- what i need in upload game"+respMap.get("STATUS"));
            }
            catch (Exception e) {
            	e.printStackTrace();
            	System.out.println("********** Error in http request upload game "+e.getMessage());
            }
		return respMap;
	}
	
	/**
	 * Logs in without requiring a device code, then asks the registration servlet for one. The
	 * request carries only REQUESTTYPE, so it relies on the cookies that login put in the shared
	 * context. Returns DEVICECD as an int, for example "17" gives 17, or 0 when login fails,
	 * STATUS is ERROR, NOTLOGGED or anything else, or any exception occurs.
	 */
	public int registerDevice() {	
		boolean weblogin = false;		
		Map<String, String> respMap = null;
		int deviceId = 0;
		
		weblogin = webLogin(false);
		
		if(weblogin){		
			HttpPost httpost = new HttpPost(registrationUrl);
			ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(1);
			paramList.add(new BasicNameValuePair("REQUESTTYPE", "REGISTERSCORINGDEVICE"));
			
			try {			
	                httpost.setEntity(new UrlEncodedFormEntity(paramList));
	                HttpResponse loginResponse = httpClient.execute(httpost,httpContext);
	                InputStream is = loginResponse.getEntity().getContent();
	                String strResp = StreamUtils.readAsString(is); 
	                Type stringStringMap = new StringMapTokenNineteen(this).getType(); 
	    			respMap = (Map<String, String>) gson.fromJson(strResp, stringStringMap);
	    			// A missing STATUS makes equals throw NullPointerException, and a non-numeric
	    			// DEVICECD makes Integer.valueOf throw; both are caught and 0 is returned.
	    			if(respMap.get("STATUS").equals("ERROR") || respMap.get("STATUS").equals("NOTLOGGED"))
	    				return 0;
	    			else if (respMap.get("STATUS").equals("SUCCESS")) {
	    				deviceId = Integer.valueOf(respMap.get("DEVICECD"));
	    				return deviceId;
	    			}
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
	            	System.out.println("********** Error in register device request  "+e.getMessage());
	            }
			}
		return deviceId;
	}
	
	/**
	 * Releases the client's connections. The request methods all use httpClient, so call this only
	 * once the instance will make no more requests; errors while closing are logged and swallowed.
	 */
	public void close(){
		try {
            if (httpClient != null) {
                httpClient.close();
            }
		} catch (Exception e) {
			Log.e("scorefinger","Error in closing httpclient in syncmanager:"+e.getMessage());
		}
	}
}
