/*
 * Posts score data as JSON form fields to a document-generation servlet and hands back the
 * generated PDF as a stream. One HTTP client and one cookie-carrying context are built in the
 * constructor and used by every request, so cookies set by one response go out with later ones.
 * Each fetch method serializes its inputs with the slash-date Gson, posts them with a REQUESTTYPE
 * naming the document, and returns the response body; close releases the client when the caller is
 * done.
 */
package com.brivenix.scorefinger.web;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivenix.scorefinger.BaseBallDiamondsData;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class WebAppClient {
	
	/**
	 * All three servlet URLs are built from AppConfig.getBaseUrl in the constructor; the requests
	 * here post only to genDocUrl.
	 */
	String updateUrl="";
	String getDataUrl="";
	String genDocUrl = "";
	HttpContext httpContext = null;
	CookieStore cookieStore = null;
	AndroidHttpClient httpClient;
	private String cachedValue=null;
	/**
	 * Writes dates as month/day/year with slashes; every request payload built here uses it.
	 */
	Gson slashDateGson;
	/**
	 * Writes dates as the short month name followed by the day and year.
	 */
	Gson longDateGson;
	
	
	public WebAppClient(){
		updateUrl=AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/updatedata";
		getDataUrl=AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/getdata";
		genDocUrl=AppConfig.getBaseUrl()+"/BaseBallScorerWebApp/servlet/gendoc";
		httpClient = AndroidHttpClient.newInstance("");
		slashDateGson = new GsonBuilder()
		   .setDateFormat("MM/dd/yyyy")
		   .create();
		longDateGson = new GsonBuilder()
		   .setDateFormat("MMM dd, yyyy")
		   .create();
		httpContext = new BasicHttpContext();
	    cookieStore = new BasicCookieStore();
	    // Registering the store in the context makes cookies from any response available to later
	    // requests that pass this same context.
	    httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
	}
	
	/**
	 * Serializes the summary, posts it as INNSUMDATA with REQUESTTYPE DETSCOREBOOKPDF, and returns
	 * the response body stream; the caller reads and closes that stream, and should do so before
	 * close() shuts the client down.
	 */
	public InputStream fetchScoreBookPdf(BaseBallScoreSummary summ){
		InputStream inputStream = null;
		

		HttpPost postreq = new HttpPost(genDocUrl);
		String jsondata = slashDateGson.toJson(summ); 
		
		// prepare HTTP post
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("INNSUMDATA",jsondata));
        nameValuePairs.add(new BasicNameValuePair("REQUESTTYPE","DETSCOREBOOKPDF"));
        try {
        	// An encoding failure is rethrown unchecked via sneakyThrow, so the method declares no
        	// checked exceptions.
        	postreq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException ex) {
        	throw WebAppClient.<RuntimeException>sneakyThrow(ex);
        }
		
        
        try  {
        	// Executed with the shared context so stored cookies are sent along.
        	HttpResponse result  = httpClient.execute(postreq,httpContext);
			int status = result.getStatusLine().getStatusCode();
			// On any status other than 200 the body is consumed to release the connection, then an
			// IOException is thrown and rethrown by the catch below.
			if (status != HttpStatus.SC_OK) {
				if (result.getEntity() != null)
					result.getEntity().consumeContent();
				throw new IOException("gendoc returned HTTP status " + status);
			}
			inputStream = result.getEntity().getContent();
			
			}catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("********** Error in get score book pdf "+ex.getMessage());
				
				// The original IOException escapes undeclared, so a caller has to catch Exception
				// or Throwable to handle it.
				throw WebAppClient.<RuntimeException>sneakyThrow(ex);
				
			}catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("********** Error in get score book pdf  "+ex.getMessage());
			}
		return inputStream;

	}
	
	/**
	 * Same flow as fetchScoreBookPdf, adding the team as TEAMDATA and asking for GMTEAMSTATPDF.
	 */
	public InputStream fetchTeamStatsPdf(BaseBallScoreSummary summ,BaseBallTeam team){
		InputStream inputStream = null;
		

		HttpPost postreq = new HttpPost(genDocUrl);

		String summarydata = slashDateGson.toJson(summ); 
		String teamdata = slashDateGson.toJson(team);
		
		// prepare HTTP post
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("INNSUMDATA",summarydata));
        nameValuePairs.add(new BasicNameValuePair("TEAMDATA",teamdata));
        nameValuePairs.add(new BasicNameValuePair("REQUESTTYPE","GMTEAMSTATPDF"));
        try {
        	postreq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException ex) {
        	throw WebAppClient.<RuntimeException>sneakyThrow(ex);
        }
		
        
        try  {
        	HttpResponse result  = httpClient.execute(postreq,httpContext);
			int status = result.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				if (result.getEntity() != null)
					result.getEntity().consumeContent();
				throw new IOException("gendoc returned HTTP status " + status);
			}
			inputStream = result.getEntity().getContent();
			
			}catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("********** Error in get score book pdf "+ex.getMessage());
				
				throw WebAppClient.<RuntimeException>sneakyThrow(ex);
				
			}catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("********** Error in get score book pdf  "+ex.getMessage());
			}
		return inputStream;

	}

	/**
	 * Same flow again with three JSON fields (summary, diamonds data and team) and REQUESTTYPE
	 * DIAMONDSPDF.
	 */
	public InputStream fetchDiamondsPdf(BaseBallScoreSummary summ,BaseBallDiamondsData summaryData,BaseBallTeam team) {
		InputStream inputStream = null;
		

		HttpPost postreq = new HttpPost(genDocUrl);
		String jsondata = slashDateGson.toJson(summ); 
		String jsonDiamondsData = slashDateGson.toJson(summaryData);
		String jsonTeamData = slashDateGson.toJson(team);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

        nameValuePairs.add(new BasicNameValuePair("INNSUMDATA",jsondata));
        nameValuePairs.add(new BasicNameValuePair("DIAMONDDATA",jsonDiamondsData));
        nameValuePairs.add(new BasicNameValuePair("TEAMDATA",jsonTeamData));

        nameValuePairs.add(new BasicNameValuePair("REQUESTTYPE","DIAMONDSPDF"));
        try {
        	postreq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException ex) {
        	throw WebAppClient.<RuntimeException>sneakyThrow(ex);
        }
		
        
        try  {
        	HttpResponse result  = httpClient.execute(postreq,httpContext);
			int status = result.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				if (result.getEntity() != null)
					result.getEntity().consumeContent();
				throw new IOException("gendoc returned HTTP status " + status);
			}
			inputStream = result.getEntity().getContent();
			
			}catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("********** Error in get score book pdf "+ex.getMessage());
				
				throw WebAppClient.<RuntimeException>sneakyThrow(ex);
				
			}catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("********** Error in get score book pdf  "+ex.getMessage());
			}
		return inputStream;

	}
	

	
	/**
	 * Closes the shared client; a failure while closing is logged and not thrown.
	 */
	public void close(){
		
		try {
			if (httpClient != null)
				httpClient.close();
		} catch (Exception e) {
			Log.e("scorefinger", "Error in closing httpclient in syncmanager:"+e.getMessage());
		}
		
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception object is thrown as is,
		// with its own type and stack trace; the RuntimeException return type only lets callers
		// write throw in front of the call.
		throw (T) thrown;
	}

}
