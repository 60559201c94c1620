/*
 * Turns one player's pitching or batting statistics into rows of a caption and a value for an
 * Android list or grid. The constructor does all the work: it asks the chosen stats object to
 * compute its averages, then appends each statistic's caption and text form to two parallel lists
 * at matching indexes. getCount, getItem and getView only read those lists. The rows are therefore
 * fixed when the adapter is built, and later changes to the player's stats appear only in a new
 * adapter.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallBatterStats;
import com.brivenix.scorefinger.BaseBallPitcherStats;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class PlayerStatsAdapter extends BaseAdapter
{
    private Context context;
    private BaseBallPlayer player = null;
    /**
     * Parallel lists: values.get(i) is the text shown beside labels.get(i), so every add to one
     * needs a matching add to the other or all later rows shift out of step.
     */
    ArrayList<String> labels, values;
    private LayoutInflater inflater;	// required to inflate for each "Item View"
	
	public PlayerStatsAdapter(Context myContext, BaseBallPlayer inPlayer, String pitchOrBat) {
		// save data for nice easy reference
		context = myContext;
		player = inPlayer;		
		
		// prepare the core data that we will use to bind into the "Item View" (on getView())
		labels = new ArrayList<String>();
		values = new ArrayList<String>();
		// Only the exact string "P" selects pitching; null or any other value falls through to the
		// batting branch below.
		if (pitchOrBat != null && pitchOrBat.equals("P")) {
			BaseBallPitcherStats pitcherStats = player.getPitcherStats();	
			// calcAvgs is called before any field is read, so whatever it computes is in place
			// when the fields are turned into text below.
			pitcherStats.calcAvgs();
			// The pitching group and the fielding group each depend on their own availability
			// check; when both checks fail the lists stay empty and getCount returns 0.
			if (pitcherStats.pitchingStatsAvailable() == true) {		
				labels.add("W/L  Win-Loss");
				values.add(pitcherStats.wn + "-" + pitcherStats.ls);
				
				labels.add("IP  Innings Pitched");
				// The value is built from a whole part and a fraction: whole 5 with 2/3 gives "5
				// 2/3", whole 0 with 1/3 gives "1/3", whole 5 with numerator 0 gives "5 " with a
				// trailing space, and both zero give an empty string.
				String inningsPitchedSrc = "";
				if (pitcherStats.innPitched.getComplexWholeNumber() > 0) {
					inningsPitchedSrc += pitcherStats.innPitched.getComplexWholeNumber() + " ";
				}
				if (pitcherStats.innPitched.getComplexNumerator() > 0) {
					inningsPitchedSrc += pitcherStats.innPitched.getComplexNumerator() + "/" + pitcherStats.innPitched.getComplexDenominator();
				}
				values.add(inningsPitchedSrc);				
				
				labels.add("ER  Earned Run");
				values.add("" + pitcherStats.er);
				
				labels.add("ERA  Earned Run Average");
				values.add("" + pitcherStats.era);
				
	 			labels.add("WHIP  Walks + Hits / IP");
				values.add("" + (pitcherStats.whip));
				
				labels.add("SO  Strike Out");
				values.add("" + pitcherStats.so);
				
				labels.add("BB  Base on Balls");
				values.add("" + pitcherStats.bb);
				
				labels.add("R  Runs");
				values.add("" + pitcherStats.runs);
				
				labels.add("HR  Home Runs");
				values.add("" + pitcherStats.hr);
				
				labels.add("H  Hits");
				values.add("" + pitcherStats.hits);
				
				labels.add("PC  Pitch Count");
				values.add("" + pitcherStats.pc);
				
				labels.add("SC  Strike Count");
				values.add("" + pitcherStats.sc);
				
				labels.add("FPSC  First Pitch Strike Count");
				values.add("" + pitcherStats.fpsc);
				
				labels.add("BC  Ball Count");
				values.add("" + pitcherStats.bc);
				
				labels.add("HBP  Hit by Pitch");
				values.add("" + pitcherStats.hbp);
				
				labels.add("BF  Batters Faced");
				values.add("" + pitcherStats.bf);
				
				labels.add("SO2BB Strike Out to Walk");
				values.add("" + pitcherStats.so2bb);		
				
				labels.add("SC2BC Strike to Ball");
				values.add("" + pitcherStats.sc2bc);					

				labels.add("1b Singles Against");
				values.add("" + pitcherStats.b1);
				
				labels.add("2b Doubles Against");
				values.add("" + pitcherStats.b2);
				
				labels.add("3b Triples Against");
				values.add("" + pitcherStats.b3);
				
				labels.add("Bk Balk");
				values.add("" + pitcherStats.blk);
				
				labels.add("GP Games Pitched");
				values.add("" + pitcherStats.gamesPitched);
			}
			
			// Fielding rows follow the pitching rows, or make up the whole list when the pitching
			// check failed.
			if (pitcherStats.fieldingStatsAvailable() == true) {	
				labels.add("Put Outs");
				values.add("" + pitcherStats.po);		
				
				labels.add("Assists");
				values.add("" + pitcherStats.ast);
                
                labels.add("Errors");
				values.add("" + pitcherStats.err);

				labels.add("Caught Stealing");
				values.add("" + pitcherStats.cs);	
				
				labels.add("Pick Offs");
				values.add("" + pitcherStats.pik);					
				
				labels.add("Fly");
				values.add("" + pitcherStats.cf);					
				
				labels.add("Passed Ball");
				values.add("" + pitcherStats.pb);
					
				labels.add("Catchers Interference");
				values.add("" + pitcherStats.ci);				
			}
			
		}
		else {	// batting stats
			// This branch has no availability check, so it always adds the same eighteen rows,
			// from OBP down to ISO.
			BaseBallBatterStats batterStats = player.getBatterStats();
			batterStats.calcAvgs();
			labels.add("OBP On-base percentage");
			values.add("" + batterStats.obp);
			
			labels.add("BA  Batting Average");
			values.add("" + (batterStats.ba));
			
			labels.add("SLG Slugging");
			values.add("" + batterStats.slg);
			
			labels.add("OPS OBP + SLG");
			values.add("" + (batterStats.ops));
			
			labels.add("H   Hits");
			values.add("" + batterStats.hits);
			
			labels.add("RBI   Runs Batted In");
			values.add("" + batterStats.rbi);
			
			labels.add("SB   Stolen Bases");
			values.add("" + batterStats.sb);
			
			labels.add("BB  Base on balls");
			values.add("" + batterStats.bb);			

			labels.add("SO  Strike Outs");
			values.add("" + batterStats.so);

			labels.add("AB  At bat");
			values.add("" + batterStats.atBat);
			
			labels.add("SF  Sacrifice Fly");
			values.add("" + batterStats.sf);
			
			labels.add("HBP Hit by pitch");
			values.add("" + batterStats.hbp);
			
			labels.add("PF   Pitches Faced");
			values.add("" + batterStats.pf);
			
			labels.add("PA  Plate Appearance");
			values.add("" + batterStats.pa);
			
			labels.add("TB  Total Bases");
			values.add("" + batterStats.tb);
			
			labels.add("R  Runs Scored");
			values.add("" + batterStats.rn);
			
			labels.add("BABIP  BA on Balls Inplay");
			values.add("" + (batterStats.babip));
			
			labels.add("ISO Isolated Power(SLG-BA)");
			values.add("" + (batterStats.iso));			
		}
		
        // getView inflates every new row through this inflater, so it must be set before the list
        // first asks for a view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
	}
	
	@Override public int getCount() { return labels.size(); }

	/**
	 * Returns the caption only; the matching value is reached through the same index in values.
	 */
	@Override public Object getItem(int position) {		
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no identity beyond their place in the fixed lists, so the position doubles as
		// the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerStatsViewHolder holder = null;
		
        // A null convertView means no row is available for reuse: inflate one and keep its two
        // text views in a holder stored as the tag; otherwise the tag already holds the holder
        // made when that view was inflated.
        if(convertView == null) {
        	// this is the first time that we will display this particular card, so we are generating the layout
        	convertView = inflater.inflate(R.layout.playerstatall_grid_item, null);
            
            // setup the layout in particular with some extra convenience
            holder = new PlayerStatsViewHolder();
            holder.statDesc = (TextView)convertView.findViewById(R.id.playerstatall_grid_item_statdesc);
            holder.statValue = (TextView)convertView.findViewById(R.id.playerstatall_grid_item_statval);             
            convertView.setTag(holder);
        }
        else {	// we are recycling from prev pass where we had created this object
            holder = (PlayerStatsViewHolder)convertView.getTag();     	        
        }
                
        // bind the data to the card view
        holder.statDesc.setText(labels.get(position));
        // Both texts are set on every call because a reused view still shows the label and value
        // of the row it last displayed; the black background is likewise applied on each call.
        holder.statValue.setText(values.get(position));
        
		// set basic color of card
		convertView.setBackgroundColor(android.graphics.Color.BLACK);

		return convertView;		
		
	}	

}
