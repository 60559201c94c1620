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
 * Position 0 is an empty placeholder and position 1 is the create-new card; teams follow from
 * position 2.
 */
public class TeamPickerAdapter extends BaseAdapter
{
	BaseBallGameController dataManager = null;
    private Context context;
    private ArrayList<BaseBallTeam> teams;
    private LayoutInflater inflater;	// required to inflate for each "Item View"
	
	public TeamPickerAdapter(Context myContext, ArrayList<BaseBallTeam> inTeams) {
		// get a hook to the singleton instance and save data for nice easy reference
		context = myContext;
		teams = inTeams;		
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataManager = BaseBallGameController.getInstance();
	}
	
	/**
	 * The count of 2 extra rows matches the two fixed cards ahead of the teams.
	 */
	@Override public int getCount() { return teams.size() + 2; }
	
	@Override public Object getItem(int position) {
		if (position > 1) {
			return teams.get(position - 2);
		}
		else {
			if (position == 0) {
				// Sentinel ids -10 (empty card) and -100 (create card) are what getView checks
				// for. A real team with either id would be drawn as that card.
				return new BaseBallTeam("", "", -10);
			}
			else {
				return new BaseBallTeam("", "", -100);
			}
		}
	}

    // teams start at position 2, after the empty and create-new items; 0 when not found
    public int positionOfTeam(long teamId)   {
    	// c starts at 1 and is incremented before the compare, so the first team maps to position
    	// 2.
    	int c = 1;
    	for (BaseBallTeam team: teams) {
    		c++;
    		if (team.getTeamID() == teamId) {
				return c;
    		}
    	}
    	return 0;
    }

	@Override
	public long getItemId(int position) {
		if (position > 1) {
			return teams.get(position - 2).getTeamID();
		}
		else {
			if (position == 0) {
				return -10;
			}
			else {
				return -100;
			}
		}		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamPickerViewHolder viewHolder;
		
        if(convertView == null) {
        	// this is the first time that we will display this particular card, so we are generating the layout
        	convertView = inflater.inflate(R.layout.teamadapter_grid_item, null);
            
            // setup the layout in particular with some extra convenience
            viewHolder = new TeamPickerViewHolder();
            viewHolder.shortNameView = (TextView)convertView.findViewById(R.id.teamadapter_grid_item_item1);
            viewHolder.fullNameView = (TextView)convertView.findViewById(R.id.teamadapter_grid_item_item2);
            viewHolder.createLabel = (TextView)convertView.findViewById(R.id.teamadapter_grid_item_item4);
            viewHolder.placeholder = (TextView)convertView.findViewById(R.id.teamadapter_grid_item_item0);
            convertView.setTag(viewHolder);
        }
        else {	// we are recycling from prev pass where we had created this object
            viewHolder = (TeamPickerViewHolder)convertView.getTag();     	        
        }
        
                        
        // bind the data to the card view
        BaseBallTeam curTeam = (BaseBallTeam)getItem(position);
		// Every branch sets the visibility of all four views, because a recycled row may last have
		// shown a different kind of card.
		if (curTeam.getTeamID() == -100) {	// is this the create new card ?
	        viewHolder.fullNameView.setVisibility(View.GONE);
	        viewHolder.shortNameView.setVisibility(View.GONE);
	        viewHolder.createLabel.setVisibility(View.VISIBLE);
	        viewHolder.placeholder.setVisibility(View.GONE);
	        viewHolder.createLabel.setText("Create New Team");
		}
		else {
			if (curTeam.getTeamID() == -10) {	// is this the empty card ?
		        viewHolder.fullNameView.setVisibility(View.GONE);
		        viewHolder.shortNameView.setVisibility(View.GONE);
		        viewHolder.createLabel.setVisibility(View.GONE);
		        viewHolder.placeholder.setVisibility(View.VISIBLE);
			}
			else {
		        viewHolder.createLabel.setVisibility(View.GONE);
		        viewHolder.placeholder.setVisibility(View.GONE);

				viewHolder.fullNameView.setVisibility(View.VISIBLE);
		        viewHolder.shortNameView.setVisibility(View.VISIBLE);
		        viewHolder.fullNameView.setText(curTeam.getTeamFullName());
		        viewHolder.shortNameView.setText(curTeam.getTeamShortName());
			}
		}
		
		return convertView;		
		
	}
	

}
