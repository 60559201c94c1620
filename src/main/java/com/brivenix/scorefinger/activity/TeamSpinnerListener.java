/*
 * Team spinner handler on the scorer screen that shows the lineup of the team picked from the
 * current game, ignoring its first call.
 */
package com.brivenix.scorefinger.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallGameController;

class TeamSpinnerListener implements AdapterView.OnItemSelectedListener{
        boolean firstSelection;
        final BaseBallGameScorerActivity activity;
        TeamSpinnerListener(BaseBallGameScorerActivity activity){
        this.activity = activity;
        firstSelection = true;
        }
        public void onItemSelected(AdapterView<?> parent, //NO_UCD
          View view, int pos, long id) {
            // The first call only clears firstSelection. After that, position 0 shows team 1's
            // lineup and position 1 team 2's, and any other position does nothing.
            if(firstSelection)
            {
              firstSelection = false;
            }else if(pos == 0){
                activity.showLineupForTeam(BaseBallGameController.getInstance().getGame().getTeam1ID());
            }else if(pos == 1){
                activity.showLineupForTeam(BaseBallGameController.getInstance().getGame().getTeam2ID());
            }
        }

       public void onNothingSelected(AdapterView<?> parent) {
       }
    }
