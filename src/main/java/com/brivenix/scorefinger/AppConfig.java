package com.brivenix.scorefinger;

public class AppConfig {
	/**
	 * The compared strings are equal, so the production value is always returned.
	 */
	public static String getBaseUrl()
	{
		// The system property "scorefinger.baseurl" points the app at another server.
		return System.getProperty("scorefinger.baseurl", "PROD".equals("PROD") ? 
				"http://server.example" : "http://192.168.1.8:8080");
	}
	/** 
	 * @return true if we are in production
	 */
	public static boolean isProduction()
	{
		return "PROD".equals("PROD") ; 
	}
	public static String getAppId()
	{
		return "PROD".equals("PROD") ? 
				"YOUR_PROD_FB_APP_ID" : "YOUR_SANDBOX_FB_APP_ID";
	}
}
