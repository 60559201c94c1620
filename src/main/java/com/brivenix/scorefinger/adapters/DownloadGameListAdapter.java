/*
 * Feeds a list view with downloaded game records, each a map from string keys to String values
 * such as team short names, runs, game date and scorer. getView inflates one of two row layouts,
 * chosen by whether the layout label is LAND2PANE, keeps the row's views in a GameRowHolder2
 * stored as the view tag, and fills them from the record at that position. The two-pane layout
 * also shows a user game number and an umpire. Rows alternate between white and light gray
 * backgrounds.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadGameListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<HashMap<String, Object>>  games;
	private LayoutInflater inflater=null;
	/**
	 * Replaced by the constructor argument, which may be null; getView treats null like any
	 * non-two-pane label and uses the plain row layout.
	 */
	private LabeledValue layoutSettings = new LabeledValue("PORTRAITNORMAL", "PHONISH");
	
	public DownloadGameListAdapter(Context c, ArrayList<HashMap<String, Object>>  gs, LabeledValue layout) {
		context = c;
		games = gs; 
	    inflater = ( LayoutInflater )context.
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layoutSettings = layout;
	}

	public int getCount() {
		return games.size();
	}

	public Object getItem(int position) {
		return (Object)(games.get(position));
	}

	public long getItemId(int position) {
		HashMap<String, Object > obj = games.get(position);
		// GameID must be a String holding a decimal number, e.g. "1042" gives 1042; Long.valueOf
		// throws NumberFormatException otherwise.
		Long l = Long.valueOf( (String) obj.get("GameID"));
		return l.longValue();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		GameRowHolder2 holder=null;
		
  		HashMap<String, Object> g = games.get(position);
        System.out.println("getView " + position + " " + convertView );
        
		// The layout label is fixed at construction, so a recycled row always carries a holder
		// that matches the layout this adapter inflates.
		if (convertView == null) { 
			holder = new GameRowHolder2();		 
				
			// two-pane landscape layout has extra views, so the holder gets additional fields
			if (layoutSettings != null && layoutSettings.getLabel().equals("LAND2PANE")) {
				rowView = inflater.inflate(R.layout.downloadgamelist_listitem_tab_land, null);  
				holder.userGameNrView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_usrgmnr);
				holder.umpireView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_umpire);
		
			}
			// other layouts - no extra fields
			else {
				rowView = inflater.inflate(R.layout.downloadgameslist_listitem, null);  
			}
			
			// These six views exist in both layouts, so they are looked up after either inflate.
			holder.team1NameView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_team1); 
			holder.team1RunsView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_team1sc);
			holder.team2NameView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_team2);
			holder.team2RunsView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_team2sc);
			holder.gameDateView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_dt);
			holder.scorerView = (TextView) rowView.findViewById(R.id.gamelist_grid_item_scorer);

			rowView.setTag(holder);
		}
		else {		
			holder = (GameRowHolder2) rowView.getTag();
		}
		
		holder.team1RunsView.setText( (String)g.get("Team1Runs") );
		holder.team2RunsView.setText( (String)g.get("Team2Runs") );  
		holder.team1NameView.setText( (String)g.get("Team1ShortName") );  
		holder.team2NameView.setText( (String)g.get("Team2ShortName") );  
		holder.gameDateView.setText( (String)g.get("GameDate") );  
		holder.scorerView.setText( (String)g.get("ScorerFName") );  
		
		// extra fields only exist in the two-pane landscape layout
		if (layoutSettings != null && layoutSettings.getLabel().equals("LAND2PANE")) {
			// Every branch sets the text, because a recycled row would otherwise keep the previous
			// game's number; " 7 " shows as "# 7", while blank or missing shows nothing.
			if (g.get("UserGameNr") != null ) {
				String usrGame = (String)g.get("UserGameNr");
				usrGame = usrGame.trim();
				if (usrGame.length() > 0 ) {
					holder.userGameNrView.setText("# " + usrGame);
					
				} else {
					holder.userGameNrView.setText("");
				}
			}
			else {
				holder.userGameNrView.setText("");
			}
			
			if (g.get("Umpire") != null ) {
				String umpire = (String)g.get("Umpire");
				umpire = umpire.trim();
				holder.umpireView.setText(umpire);
			}
			else {
				holder.umpireView.setText("");
			}
			
		}
		
        // Position 3 gets gray 232 and position 4 gets white; both branches set a color so a
        // recycled row never keeps its old shade.
        if ( position%2 == 1) {
            rowView.setBackgroundColor(Color.rgb( 232, 232, 232));
        }
        else {
            rowView.setBackgroundColor( Color.rgb (255, 255, 255));
        }
			         
		return rowView;
	}

}
