/*
 * Supplies the cells of an inning score grid for the game info screen in three bands of maxInnings
 * cells: inning numbers, then runs in the first half of each inning, then runs in the second half.
 * Each position is mapped to a band and a 1-based inning by subtracting multiples of maxInnings.
 * Scores are read from the info screen's inningScores on every getView call, so changes appear
 * once the grid redraws.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallHalfInningScore;
import com.brivenix.scorefinger.R;

public class ScoreGridAdapter extends BaseAdapter {

    final BaseBallGameInfo info;
    private Context context;

    public ScoreGridAdapter(BaseBallGameInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    public int getCount() {
        // With 9 innings this gives 27 cells: positions 0 to 8 are headers, 9 to 17 first halves,
        // 18 to 26 second halves.
        return info.maxInnings * 3;
    }

    public Object getItem(int position) {
        // Items carry no data; every cell is built from its position alone.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        // getView returns the TextView itself, so a recycled convertView is that TextView and is
        // cast back directly.
        if (convertView == null) {
            LayoutInflater inflater =
                    info.getLayoutInflater();
            convertView = inflater.inflate(R.layout.scorecard_scoresum_grid_item,
                    null);
            textView = (TextView) convertView.findViewById(R.id.scorecard_scoresum_grid_item_item1);
            textView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.FILL_PARENT, GridView.LayoutParams.FILL_PARENT));
        } else {
            textView = (TextView) convertView;
        }
        // Every cell starts on the dark red rectangle; header cells replace it with the gradient
        // below.
        textView.setBackgroundDrawable(info.darkRedRectangle);
        if (position <= info.maxInnings - 1) {
            // header row: inning numbers
            textView.setText(Integer.toString(position + 1));
            textView.setBackgroundColor(0xbdb76b);
            textView.setBackgroundDrawable(info.darkRedGradient);
            textView.setTextColor(0xFFFFFFFF);
        } else if (position <= (info.maxInnings) * 2 - 1) {
            // second row: runs in the top half of each inning
            String scoreName = "-";
            // With 9 innings, position 9 gives 9 + 1 - 9 = 1 and position 17 gives inning 9.
            int idx = position + 1 - info.maxInnings;
            BaseBallFullInningScore ifs = info.inningScores.get(idx);
            // A missing inning or half leaves the dash in place.
            if (ifs != null) {
                BaseBallHalfInningScore top = ifs.getHalfInningScore(1);
                if (top != null) {
                    scoreName = String.valueOf(top.getRuns());
                }
            }
            textView.setTextColor(0xFF000000);
            textView.setText(scoreName);
        } else {
            // third row: runs in the bottom half of each inning
            String scoreName = "-";
            // With 9 innings, position 18 gives 18 + 1 - 18 = 1 and position 26 gives inning 9.
            int idx = position + 1 - info.maxInnings * 2;
            BaseBallFullInningScore ifs = info.inningScores.get(idx);
            if (ifs != null) {
                // Half 2 is read here, where the band above reads half 1.
                BaseBallHalfInningScore bottom = ifs.getHalfInningScore(2);
                if (bottom != null) {
                    scoreName = String.valueOf(bottom.getRuns());
                }
            }
            textView.setTextColor(0xFF000000);
            textView.setText(scoreName);
        }
        return textView;
    }
}
