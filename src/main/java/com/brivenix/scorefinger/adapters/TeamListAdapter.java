package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

/**
 * Plain one-to-one list of teams; row ids are team ids.
 */
public class TeamListAdapter extends BaseAdapter
{
	BaseBallGameController dataManager = null;
	
	// instance fields 
    private Context context;
    private LayoutInflater inflater;	// required to inflate for each "Item View"
    private ArrayList<BaseBallTeam> teams;
    
	/**
	 * The list is held by reference, not copied; callers must call notifyDataSetChanged after
	 * changing it.
	 */
	public TeamListAdapter(Context myContext, ArrayList<BaseBallTeam> inTeams) {
		// get a hook to the singleton instance and save data for nice easy reference
		context = myContext;
		teams = inTeams;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataManager = BaseBallGameController.getInstance();
	}
	
	@Override public int getCount() { return teams.size(); }	
	@Override public Object getItem(int position) { return teams.get(position); }
	@Override public long getItemId(int position) { return teams.get(position).getTeamID(); }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamListViewHolder viewHolder;
		
        // New rows are inflated once and their two text views are cached in the tag; recycled rows
        // reuse that holder.
        if(convertView == null){
        	// this is the first time that we will display this particular card, so we are generating the layout
        	convertView = inflater.inflate(R.layout.teamlistadapter_list_item, null);
            
            // setup the layout in particular with some extra convenience
            viewHolder = new TeamListViewHolder();
            viewHolder.shortNameView = (TextView)convertView.findViewById(R.id.teamlistadapter_listitem_item1);
            viewHolder.fullNameView = (TextView)convertView.findViewById(R.id.teamlistadapter_listitem_item2);
            convertView.setTag(viewHolder);
        }
        else{	// we are recycling from prev loop where we had created this object
            viewHolder = (TeamListViewHolder)convertView.getTag();     	        
        }
        
        // bind the data to the card view
        BaseBallTeam curTeam = (BaseBallTeam)getItem(position);
        // Both fields are set on every bind, so recycled rows show only the current team.
        viewHolder.fullNameView.setText(curTeam.getTeamFullName());
        viewHolder.shortNameView.setText(curTeam.getTeamShortName());

        return convertView;
	}	

}
