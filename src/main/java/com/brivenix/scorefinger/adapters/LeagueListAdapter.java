/*
 * Backs a list of league details: each row shows the league name above the scorer's first and last
 * name, with the row's two text views cached in a LeagueListViewHolder kept in the row's tag. The
 * list passed in is kept by reference, and the one position set through setSelectedItem is painted
 * light grey.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeagueDetail;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class LeagueListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	BaseBallGameController manager=null;

	private ArrayList<BaseBallLeagueDetail> details;
	/** Position of the tapped row, shown highlighted; -1 for none. */
	private int selectedItem = -1;
	/**
	 * Only stores the position, so the highlight appears when getView next runs; -1 clears it.
	 */
	public void setSelectedItem(int position) {
		selectedItem = position;
	}
	public LeagueListAdapter(Context _context,ArrayList<BaseBallLeagueDetail> _details)
	{
		super();
		context=_context;
		details=_details;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager=BaseBallGameController.getInstance();
	}
	
	@Override
	public int getCount() {
		return details.size();
	}
 
	@Override
	public Object getItem(int location) {
		return details.get(location);
	}
 
	@Override
	public long getItemId(int location) {
		// The row id is the league's web ID, not the row position.
		return details.get(location).getLeague().getWebLgID();
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeagueListViewHolder holder;  
        // New rows inflate the item layout once; recycled rows reuse the cached views.
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.leaguelistadapter_list_item, null);  
            holder = new LeagueListViewHolder();  

            holder.nameView = (TextView) convertView.findViewById(R.id.leaguename);
            
            holder.descView = (TextView) convertView.findViewById(R.id.leaguedesc);
            
            convertView.setTag(holder);  
        } else {  
            holder = (LeagueListViewHolder) convertView.getTag();  
        }  
        
        BaseBallLeagueDetail detail=(BaseBallLeagueDetail) getItem(position);
        holder.nameView.setText(detail.getLeague().getLgNm());
        
        holder.descView.setText(detail.getScorerFN()+" "+detail.getScorerLN());
        // The transparent case is needed because a recycled row may still carry the grey from
        // another position.
        convertView.setBackgroundColor(position == selectedItem ? Color.LTGRAY : Color.TRANSPARENT);
        
        return convertView;
	}
    
}
