/*
 * Feeds a league spinner with the caller's leagues plus placeholder entries marked by -10 and
 * -100, which getItem builds on demand and getView tells apart by league ID. With showHeader set,
 * position 0 is a "[ Select a League ]" prompt, the leagues follow, and the last position is
 * "Create New League". Without it, position 0 reads "All Leagues" and there is no create entry.
 * indexOfLeague maps a league ID back to its spinner position.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeague;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class LeagueSpinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	BaseBallGameController manager=null;
	boolean showHeader=true;
 
	private ArrayList<BaseBallLeague> leagues;
	public LeagueSpinnerAdapter(Context _context,ArrayList<BaseBallLeague> _leagues, boolean _showHeader)
	{
		super();
		context=_context;
		leagues=_leagues;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager=BaseBallGameController.getInstance();
		showHeader=_showHeader;
	}
	
	@Override
	public int getCount() {
        // Example: 3 leagues give 5 positions with the header (prompt, 3 leagues, create entry)
        // and 4 without it.
        if (showHeader==true)
        {
            return leagues.size()+2;
        }
        else
        {
            return leagues.size()+1;
        }
	}
 
	@Override
	public Object getItem(int location) {
		if (showHeader==true)
        {
            // Positions 1 to size map to leagues.get(position - 1). Position 0 gives the -10
            // prompt, and any later position gives the -100 create entry. A new placeholder object
            // is built on each call.
            return location>0 & location<=leagues.size()?leagues.get(location-1):location==0?new BaseBallLeague("","","","",-10,-10,""):new BaseBallLeague("","","","",-100,-100,"");
        }
        else
        {
            return location>0?leagues.get(location-1):new BaseBallLeague("","","","",-10,-10,"");
        }
	}
	
	/**
	 * Counts from 1 because position 0 is always a placeholder, so a match on the third league
	 * returns 3. No match returns 0, the placeholder's position.
	 */
	public int indexOfLeague (long lgID) {
        int i=0;
        for ( BaseBallLeague league : leagues){
        	i++;
            if(league.getLgID()==(lgID)){
                return i;
            }
        }
        return 0;
    }
 
	@Override
	public long getItemId(int location) {
		if (showHeader==true)
        {
            // Same layout as getItem: league IDs for positions 1 to size, -10 for position 0 and
            // -100 past the end.
            return location<=leagues.size() & location>0?leagues.get(location-1).getLgID():location==0?-10:-100;
        }
        else
        {
            return location>0?leagues.get(location-1).getLgID():-10;
        }
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeagueSpinnerViewHolder holder;  
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.leagueadapter_spinner_item, null);  
            holder = new LeagueSpinnerViewHolder();  

            holder.leagueName = (TextView) convertView.findViewById(R.id.leagueadapter_leaguename);
            
            holder.createLeague = (TextView) convertView.findViewById(R.id.leagueadapter_createleague);

            holder.selectLeague = (TextView) convertView.findViewById(R.id.leagueadapter_selectleague);
            
            convertView.setTag(holder);  
        } else {  
            holder = (LeagueSpinnerViewHolder) convertView.getTag();  
        }  
        
        BaseBallLeague league=(BaseBallLeague) getItem(position);
        // Every branch sets all three visibilities, because a recycled row may have shown a
        // different kind of entry.
        if(league.getLgID()==-100)
        {
            holder.leagueName.setVisibility(View.GONE);
            holder.createLeague.setVisibility(View.VISIBLE);
            holder.selectLeague.setVisibility(View.GONE);

            holder.createLeague.setText("Create New League");
        }
        else if(league.getLgID()==-10)
        {
            holder.leagueName.setVisibility(View.GONE);
            holder.createLeague.setVisibility(View.GONE);
            holder.selectLeague.setVisibility(View.VISIBLE);

            if (showHeader==true)
            {
                holder.selectLeague.setText("[ Select a League ]");
            }
            else
            {
                holder.selectLeague.setText("All Leagues");
            }
        }
        else
        {
            holder.createLeague.setVisibility(View.GONE);
            holder.selectLeague.setVisibility(View.GONE);
            holder.leagueName.setVisibility(View.VISIBLE);
            
            holder.leagueName.setText(league.getLgNm());
        }
        
        return convertView;
	}
    
}
