/*
 * Shows play-by-play messages in an expandable list, built from a list of lists that is passed in.
 * Each group is headed by the half inning of its first message, and its children are that group's
 * messages. Drawing a header also expands it through the score activity's list view. Together with
 * the group click listener, this keeps every group open. getChild, getGroup and the id methods
 * return placeholders, so only the counts and views carry data.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class MessageExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	ArrayList<ArrayList<BaseBallMessage>> messageGroups;
	
	final BaseBallTrackerScore score;
	
    /**
     * The list is stored as given, not copied, and every group must hold at least one message,
     * because getGroupView reads element 0.
     */
    public MessageExpandableAdapter(BaseBallTrackerScore score, Context context, ArrayList messageGroups) {
    	
    	this.score = score;
		this.context = context;
		this.messageGroups = messageGroups;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    }
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		BaseBallMessage message  = messageGroups.get(groupPosition).get(childPosition);
		
		TextView mainMessage;
		TextView subMessage;
		
		// Both branches look up the two TextViews again, so a recycled row must come from the same
		// layout.
		if (convertView == null) 
        {
			convertView = inflater.inflate(R.layout.scorecard_pbp_list_item, null);
			
			mainMessage = (TextView) convertView.findViewById(R.id.scorecard_pbp_maintrans);
			
			subMessage  = (TextView) convertView.findViewById(R.id.scorecard_pbp_transdet);
			
        }else {
        	
        	mainMessage = (TextView) convertView.findViewById(R.id.scorecard_pbp_maintrans);
			
			subMessage  = (TextView) convertView.findViewById(R.id.scorecard_pbp_transdet);
			
        }
		
		mainMessage.setText(message.getMessage());
		
		subMessage.setText(message.getSubMessage());
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return messageGroups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return null;
	}

	@Override
	public int getGroupCount() {
		
		return messageGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.scorecard_pbpexplistitem_group, null);
		}
		
        TextView inning=(TextView)convertView.findViewById(R.id.scorecard_pbpexplisitem_group_innings);
        
        // The header uses the group's first message, so an empty group cannot be shown.
        BaseBallMessage inningMessage = messageGroups.get(groupPosition).get(0);
     
        // innHalfNr 1 reads as Top of and any other value as Bottom of; half 2 of inning 5 gives
        // Bottom of 5.
        inning.setText((inningMessage.getInnHalfNr()==1? "Top of ":"Bottom of ")+inningMessage.getInnNr());
        
        // Expanding inside getGroupView keeps each group open as soon as it is drawn.
        score.eListView.expandGroup(groupPosition);
        
     	return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
 
}
