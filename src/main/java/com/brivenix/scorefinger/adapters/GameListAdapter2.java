/*
 * Binds a list of games, each a map of string values under keys such as "GameDate", "GameID" and
 * "GameStatus", to list rows, caching looked-up views in a GameRowHolder stored in each row's tag.
 * The constructor formats today's date once as "MM/dd/yy". getView compares each game's date
 * string with that text to tint its date and time cells cyan, and findTodayIndex uses it to pick a
 * position. The wider layout with full team names, user game number and notes is used only when
 * the screen label is "LAND2PANE" and highlighting is on; rows at odd positions can be striped
 * grey.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GameListAdapter2 extends BaseAdapter {
	private ArrayList<HashMap<String,Object>> games;
	private Context context;
	private LayoutInflater inflater;
	private LabeledValue screenConfig=new LabeledValue("PORTRAITNORMAL","PHONISH");
	private boolean stripeRows=true;
	/**
	 * Computed once in the constructor, so it holds the day the adapter was built; empty if
	 * formatting fails, which makes the equality checks below never match.
	 */
	String todayDate="";
	private boolean highlightToday=true;
	public GameListAdapter2(Context context, ArrayList<HashMap<String,Object>> games, boolean highlightToday, LabeledValue screenConfig, boolean stripeRows) {
		this.context=context;
		this.games=games;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Date today = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
		try {
			todayDate=df.format(today);	
		} catch (Exception e){
			todayDate="";
		}
		this.highlightToday=highlightToday;
		this.screenConfig=screenConfig;
		this.stripeRows=stripeRows;
	}
	
	@Override
	public int getCount() {
		return games.size();
	}
	/**
	 * Returns the index of the first game whose date text equals today's. Failing that, it returns
	 * the index of the last game dated after today, because each later game overwrites the value,
	 * and -1 if there is none. Example: today 05/02/24 with games 05/01/24, 05/03/24 and 05/05/24
	 * sets 1 and then 2 and returns 2. A null or unparsable date ends the scan, and the index
	 * found so far is returned; an empty todayDate fails to parse and gives -1.
	 */
	public int findTodayIndex() {
		int todayIndex=-1;
		int itemindex=0;
		try {
			String dateFormat="MM/dd/yy";
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			Date todayDte=formatter.parse(todayDate);
			
			for (HashMap<String, Object> game: games) {
				String gameDate = (String) game.get("GameDate");
				Date gameDte=formatter.parse(gameDate);
				
				// The pattern has no time part, so this compares whole days only.
				if (gameDte.after(todayDte)) {
					//game after today: remember its index, but keep looking for a game on today
					 todayIndex=itemindex;
				}
				if (gameDate.equals(todayDate)) {
					todayIndex=itemindex;
					break;
				}
				itemindex++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayIndex;
	}
	
	
	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// GameID is stored as text and parsed here; Long.valueOf throws NumberFormatException if
		// it is null or not a number.
		return Long.valueOf( (String) games.get(position).get("GameID"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameRowHolder holder;
		HashMap<String,Object> game=games.get(position);
		if (convertView==null) {
			holder=new GameRowHolder();
			
			// The four tablet-only holder fields are assigned only in this branch, and the block
			// further down that fills them tests the same condition. screenConfig and
			// highlightToday are fixed per adapter, so a recycled row always has the layout this
			// check expects.
			if (screenConfig!=null && screenConfig.getLabel().equals("LAND2PANE") && this.highlightToday) {
				convertView=inflater.inflate(R.layout.gamelist_grid_item_tablet_land,null);
				holder.team1NameText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team1_fn);
				holder.team2NameText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team2_fn);
				holder.userGameNrText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_usergmnr);
				holder.notesText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_notes);
			}
			else {
				convertView=inflater.inflate(R.layout.gamelist_grid_item,null);
			}
			holder.team1ShortText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team1);
			holder.team1ScoreText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team1sc);
			holder.team2ShortText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team2);
			holder.team2ScoreText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_team2sc);
			holder.dateText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_dt);	
			holder.timeText=(TextView) convertView.findViewById(R.id.gamelist_grid_item_time);	
			convertView.setTag(holder);
		} else {
			holder=(GameRowHolder) convertView.getTag();
		}
		// GameStatus "0" shows blank scores; any other status shows the stored runs. Both cases
		// set the text so a recycled row never keeps another game's score.
		if (!((String)game.get("GameStatus")).equals("0")) {
			holder.team1ScoreText.setText((String)game.get("Team1Runs"));
			holder.team2ScoreText.setText((String)game.get("Team2Runs"));	
		}
		else {
			holder.team1ScoreText.setText("");
			holder.team2ScoreText.setText("");
		}
		// Plain string equality, so game dates must use the same "MM/dd/yy" form as todayDate for
		// the highlight to appear.
		if (((String)game.get("GameDate")).equals(todayDate) && this.highlightToday) {
			holder.dateText.setBackgroundColor(Color.CYAN);
			holder.timeText.setBackgroundColor(Color.CYAN);
		} else {

			holder.dateText.setBackgroundColor(Color.TRANSPARENT);
			holder.timeText.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.team1ShortText.setText((String)game.get("Team1ShortName"));
		holder.team2ShortText.setText((String)game.get("Team2ShortName"));	
		holder.dateText.setText((String)game.get("GameDate"));	
		holder.timeText.setText((String)game.get("GameTime"));	
		//conditionally displayed fields
		if ((screenConfig!=null &&  screenConfig.getLabel().equals("LAND2PANE")) 
				&& this.highlightToday )	{
			holder.team1NameText.setText((String)game.get("Team1Name"));	
			holder.team2NameText.setText((String)game.get("Team2Name"));	
			//user game number
			String userGameNr=game.get("UserGameNr")==null ? "" : ((String)game.get("UserGameNr")).trim();
			
			if (userGameNr.length()>0) {
				holder.userGameNrText.setText("# " + userGameNr);	
			}
			else {
				holder.userGameNrText.setText("");	
			}
			
			//game notes
			if ( (game.get("GameNote")) == null || ((String)game.get("GameNote")).trim().length()==0) {
				holder.notesText.setText("");
				holder.notesText.setLines(1);
			}
			else {
				String gameNote=((String)game.get("GameNote"));
				holder.notesText.setText(gameNote);
				holder.notesText.setLines(3);
			}

		}
		//conditionally set background with striping
		if (position%2==1 && stripeRows) 	convertView.setBackgroundColor(Color.rgb(232,232,232));
		else convertView.setBackgroundColor(Color.rgb(255,255,255));

		return convertView;
	}
}
