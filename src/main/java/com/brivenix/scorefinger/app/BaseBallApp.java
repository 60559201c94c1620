/*
 * Application subclass whose lifecycle callbacks only log, while app-wide state lives in public
 * static fields that any code can read or write and that last as long as the process. Session
 * checks combine ready, sessionToken and active, and gameStatus decides whether the game counts as
 * live.
 */
package com.brivenix.scorefinger.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;

public class BaseBallApp extends Application {
    public static String sessionToken =null;
    public static String gcmDeviceToken =null;
    public static boolean debugMode = false;
    private static boolean initialized=false;
    public static boolean active= false;
    public static ArrayList<String> messages = new ArrayList<String>();
    public static boolean ready;
    public static String serverUrl;
    public static String currentDate;
    public static String gameStatus="LIVE";
    /**
     * Boxed so it can stay null, a third state apart from true and false.
     */
    public static Boolean connected=null;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("scorefinger","on create of BaseBallApp");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("scorefinger","on low memory of BaseBallApp");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("scorefinger","on terminate of BaseBallApp");
    }

    public static boolean isEnabled() {
        return ready;
    }
   
    public static boolean hasActiveSession() {
        // True only when all three hold: ready is set, a session token exists and active is true.
        return ready&&(sessionToken!=null)&&active;
    }
    public static boolean isNotLive() {
        // A null status counts as not live, and the comparison is case-sensitive, so "live" is
        // also treated as not live.
        return (gameStatus==null)||(!gameStatus.equals("LIVE"));
    }
}
