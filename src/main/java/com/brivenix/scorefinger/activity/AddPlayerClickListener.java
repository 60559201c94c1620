package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;

// Click listener for adding a player to the team roster
// when the user clicks the Add button in the Add player dialog.
class AddPlayerClickListener implements View.OnClickListener
{
    final BaseBallDefaultLineupActivity lineupActivity;
    private final TextView jerseyField;
    private final TextView firstNameField;
    private final TextView lastNameField;
    private final Context context;
    private final BaseBallTeam team;
    private final int teamNumber;
    private final ToggleButton maleToggle;
    private final AlertDialog dialog;

    AddPlayerClickListener(BaseBallDefaultLineupActivity lineupActivity, TextView jerseyFld, TextView firstNameFld, TextView lastNameFld, Context context, BaseBallTeam team, int teamNumber, ToggleButton maleSexTB, AlertDialog addPlayerDiag) {
        this.lineupActivity = lineupActivity;
        this.jerseyField = jerseyFld;
        this.firstNameField = firstNameFld;
        this.lastNameField = lastNameFld;
        this.context = context;
        this.team = team;
        this.teamNumber = teamNumber;
        this.maleToggle = maleSexTB;
        this.dialog = addPlayerDiag;
    }

    @Override
    public void onClick(View v) {
        String jersey = jerseyField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String jerseyPrint;

        jerseyPrint = jersey.trim();
        // Every field is trimmed before the test, so input made only of spaces counts as empty and
        // the dialog stays open with a prompt.
        if(firstName.trim().equals("") && lastName.trim().equals("")
                && jerseyPrint.trim().equals("")) {
            Toast.makeText(context, "Enter atleast one of first/last name or Jersey number", Toast.LENGTH_SHORT).show();
        } else {
            // A non-empty trimmed jersey number is looked up with getPlayerForJersey, and a match
            // stops the add with a toast while the dialog stays open.
            if(jerseyPrint.length() > 0) {
                BaseBallPlayer existingPlayer = team.getPlayerForJersey(jerseyPrint);
                if (existingPlayer != null) {
                    Toast.makeText(context, "Another player " + existingPlayer.getFullDisplName() + " already exists with the Jersey Number " + jerseyPrint, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The player starts with id -1 and 0 as the next argument; a working id is assigned on
            // the next step.
            BaseBallPlayer player = new BaseBallPlayer(firstName, lastName, jerseyPrint, -1, 0, teamNumber);
            // The sex toggle is two-state, so every new player is set to either "M" or "F".
            if(maleToggle.isChecked())
            {
                player.setSx("M");
            }
            else
            {
                player.setSx("F");
            }

            // The player gets an id from the shared controller before the lineup dialog opens, so
            // that dialog already has an identified player.
            BaseBallGameController.getInstance().calculator.insertPlayer(player);
            // The add dialog is closed before the position dialog opens, so only one of them is
            // showing. The final argument true marks the player as newly added.
            dialog.dismiss();
            lineupActivity.showLineupPositionDialog(player, true);
        }
    }
}
