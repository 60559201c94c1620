/*
 * Feeds a ListView with one row per BaseBallLeague in the given list, showing the league's name
 * and description. Rows are inflated once from leaguelistadapter_list_item, and their two
 * TextViews are cached in a LeagueViewHolder stored as the row's tag. Recycled rows only have
 * their text rebound. Row ids are the leagues' getLgID values.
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

public class LeagueListAdapter2 extends BaseAdapter {

	private Context context;

	BaseBallGameController manager = null;
	
	private ArrayList <BaseBallLeague> leagues;

	private LayoutInflater inflater;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so getCount and getItem always
	 * read its current contents.
	 */
	public LeagueListAdapter2(Context context,ArrayList <BaseBallLeague> leagues) {
		this.context = context;
		this.leagues = leagues;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.manager = BaseBallGameController.getInstance();

	}	

	public int getCount() {
		return this.leagues.size();
	}

	public Object getItem(int position) {
		return this.leagues.get(position);
	}

	public long getItemId(int position) {
		// Uses the league's own id as the row id, e.g. a league whose getLgID is 7 gets row id 7
		// whatever its position.
		return ((BaseBallLeague) getItem(position)).getLgID();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LeagueViewHolder holder;
		// A null convertView means no recycled row is available. A non-null one was built by this
		// branch earlier, so its tag is known to be a LeagueViewHolder.
		if (convertView == null) {
			/*
			 * Here we will generate the view layout for this row... 
			 */
			convertView = inflater.inflate(R.layout.leaguelistadapter_list_item, null);
			
			holder = new LeagueViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.leaguename);
			holder.descView = (TextView)convertView.findViewById(R.id.leaguedesc);
			
			/*
			 * get reference to each TextView and store it in the ViewHolder.
			 * the IDs here refer to the XML layouts for each row ... 
			 */

			convertView.setTag(holder);
		} else {
			holder = (LeagueViewHolder) convertView.getTag();
		}
		
		BaseBallLeague cachedLeague = (BaseBallLeague) getItem(position);
		
    	holder.nameView.setText(cachedLeague.getLgNm());
    	holder.descView.setText(cachedLeague.getLgDesc());
		
		return convertView;
	}	

	
}
