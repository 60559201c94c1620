/*
 * Background task that sends the held league entry to the web client's addTeamToLeague off the UI
 * thread and then closes the client. Errors are printed and swallowed, and handleResult does
 * nothing when the task finishes.
 */
package com.brivenix.scorefinger.activity;

import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallTeamLeague;
import com.brivenix.scorefinger.web.WebApiClient;

import java.util.Map;

class TeamLeagueFetchTask extends AsyncTask
{
    BaseBallTeamLeague league;
    int selectedIndex;
    final BaseBallTeamList teamList;

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchLeague((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // fetchLeague returns null, so this cast always succeeds.
        handleResult((Void)obj);
    }

    public TeamLeagueFetchTask(BaseBallTeamList baseballteamlist, BaseBallTeamLeague baseballteamleague)
    {
        // -1 marks no selection; nothing in this class changes it.
        selectedIndex = -1;
        teamList = baseballteamlist;
        league = baseballteamleague;
    }

    @Override
    protected void onPreExecute()
    {
    }

    protected Void fetchLeague(String urls[])
    {
        WebApiClient dao = new WebApiClient();
        try
        {
            Map<String, String> responseMap = dao.addTeamToLeague(league);
            // A response without a STATUS key throws NullPointerException here, which the catch
            // below absorbs.
            if(responseMap != null && responseMap.get("STATUS").equals("SUCCESS"))
            {
                responseMap.get("STATUS");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // close runs after an exception as well, because the catch does not return.
        dao.close();
        return null;
    }

    protected void handleResult(Void result)
    {
    }
}
