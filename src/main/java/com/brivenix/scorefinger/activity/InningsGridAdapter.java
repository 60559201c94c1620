/*
 * Feeds a grid of innings scores laid out as three rows of totInningsToDisplay cells: innings
 * numbers, then top-half runs, then bottom-half runs. The grid's column count must equal
 * totInningsToDisplay for the rows to line up, and RefreshScoreTask sets it before attaching a new
 * adapter. Cell values are read live from the score activity's inningsScore map, keyed by innings
 * number. A missing inning or half shows a dash.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.R;

public class InningsGridAdapter extends BaseAdapter {

    private Context context;
    
	final BaseBallTrackerScore score;
    
        public InningsGridAdapter(BaseBallTrackerScore score, Context c) {
         this.score = score;
         this.context = c;
        }

        @Override
        public int getCount() {
        	
        	// Three cells per displayed inning, so 9 innings gives 27 cells.
        	int totalItems = score.totInningsToDisplay*3;
        	
            return totalItems;
        }

        @Override
        public Object getItem(int position) {
        
            // Item and id lookups return placeholders; getView reads the score activity directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // three rows: innings numbers, top-half runs, bottom-half runs
        @Override
        public  View getView(int position, View convertView, ViewGroup parent) {
            View inningsDView;
            TextView textView;

            // A new cell is inflated, but only its inner TextView is returned, so a recycled
            // convertView is that TextView and is cast directly.
            if (convertView == null) {
                
            	LayoutInflater inflater = score.getLayoutInflater();
                
            	inningsDView = inflater.inflate(R.layout.scorecard_scoresum_grid_item, null);
                
            	textView = (TextView) inningsDView.findViewById(R.id.scorecard_scoresum_grid_item_item1);
            	
            	textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
            			AbsListView.LayoutParams.MATCH_PARENT));
            			
                
            } else {
            	
                	textView = (TextView) convertView;
            }
            
            // Reset to the plain cell background on every bind, since a recycled view may still
            // carry the header look.
            textView.setBackgroundDrawable(score.colShape);

            // Positions 0 to n-1 form the header row; with n = 9, position 4 shows 5.
            if(position <= score.totInningsToDisplay-1)
            {
            	textView.setText(Integer.toString(position+1)); /* innings no row */
            	
            	textView.setBackgroundColor(12433259);
            	
            	textView.setBackgroundDrawable(score.colTitleShape);
            	
            	textView.setTextColor(Color.WHITE);
            	
            }else if(position <= (score.totInningsToDisplay*2)-1){  /* runs scored top of innings */
            	
            	String value;
            	
            	// Maps positions n to 2n-1 onto innings 1 to n: with n = 9, position 9 gives 1 and
            	// position 17 gives 9.
            	int index=(position+1)-score.totInningsToDisplay;
            	
            	// Hashtable get returns null for an inning not yet received, which the check below
            	// turns into a dash.
            	BaseBallFullInningScore temp = score.inningsScore.get(index);
            	
            	BaseBallHalfInningScore halfInnScore;
            	
            	// Half 1 is the top of the inning; a null inning or a null half shows a dash.
            	if(temp != null && (halfInnScore = temp.getHalfInningScore(1)) != null)
            		value = String.valueOf(halfInnScore.getRuns());
            	else
            		value="-";
            	
            	// Text colour is set on every bind because a recycled header cell was white.
            	textView.setTextColor(Color.BLACK);
            	
            	textView.setText(value);
            	
            }else{  /* runs scored bottom of innings */
            	    String value;
	            	// Maps positions 2n to 3n-1 onto innings 1 to n; with n = 9, position 18 gives
	            	// 1.
	            	int index=(position+1)-(score.totInningsToDisplay*2);
	            	BaseBallFullInningScore temp = score.inningsScore.get(index);
	   
		        	BaseBallHalfInningScore halfInnScore;
		        	if(temp != null && (halfInnScore = temp.getHalfInningScore(2)) != null)
	            		value = String.valueOf(halfInnScore.getRuns());
	            	else
	            		value="-";
		        	
		        	textView.setTextColor(Color.BLACK);
	            	
		        	textView.setText(value);
            }
	        
	        
	        return textView;
        }

    }
