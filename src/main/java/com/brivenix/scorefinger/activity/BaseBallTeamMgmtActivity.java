/*
 * Edits one team or creates a new one. onCreate reads an optional "teamID" string extra: when it
 * is present, the team is loaded through the controller's calculator and fills the form; when it
 * is absent, the form starts empty and the buttons that need an existing team are hidden. One
 * click handler dispatches on view id. Save validates the form and either inserts the team,
 * returning TEAMID and TRANSTYPE NEW to the caller, or updates it in place. Delete first checks
 * for the team's games and then asks for confirmation. The remaining buttons open the player list
 * or the default lineup for this team.
 */
package com.brivenix.scorefinger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.app.BaseBallApp;

public class BaseBallTeamMgmtActivity extends Activity {

    EditText shortNameField;
    EditText fullNameField;
    EditText stateField;
    EditText cityField;
    CheckBox coRecCheckBox;
    ProgressDialog progressDialog;
    /**
     * Null means create mode; a non-null value means edit mode. Save sets it after an insert, so
     * the same object also carries the new id.
     */
    BaseBallTeam team = null;
    /**
     * Set true on entry to the click handler and false at its end; a blank-name return leaves it
     * true until onResume clears it.
     */
    boolean busy = false;
    public AlertDialog dialog = null;
    private LabeledValue screenConfig = new LabeledValue (
            "PORTRAITNORMAL", "PHONISH");

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenConfig = AppUtils.getDisplaySetting(this);
        if(screenConfig.getLabel().equals("LAND2PANE"))
        {
            setContentView(R.layout.teammanagement);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setContentView(R.layout.teammanagement);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        busy = false;

        this.shortNameField =(EditText)findViewById(R.id.teammanagement_txtShortName);
        // The input type is set to the text class with a cap flag; the value
        // is also upper-cased on save regardless.
        shortNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.fullNameField =(EditText)findViewById(R.id.teammanagement_txtFullName);
        fullNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        this.stateField =(EditText)findViewById(R.id.teammanagement_txtState);
        this.cityField =(EditText)findViewById(R.id.teammanagement_txtCity);
        cityField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        this.coRecCheckBox = (CheckBox)findViewById(R.id.coRecTeam);

        // The extra is a decimal id string; null selects create mode.
        String testString = getIntent().getStringExtra("teamID");
        progressDialog = new ProgressDialog(this);

        try {
            // The returned instance is discarded; the call only serves to see whether getInstance
            // throws.
            BaseBallGameController.getInstance();
        } catch(Exception e) { // controller not available, initialize and reload it
            BaseBallGameController.init(this).reload();
        }

        if(testString != null) {
            // Integer.valueOf requires a plain int string, such as the list item id that
            // BaseBallTeamList sends.
            team = BaseBallGameController.getInstance().calculator.getTeam(
                    Integer.valueOf(testString));

            shortNameField.setText(team.getTeamShortName());
            fullNameField.setText(team.getTeamFullName());
            stateField.setText(team.getState());
            cityField.setText(team.getCity());
            if(team.isCoRecTeam()) {
                this.coRecCheckBox.setChecked(true);
            }
            else {
                this.coRecCheckBox.setChecked(false);
            }
            // Keeps the keyboard hidden when an existing team is opened, since the fields are
            // already filled in.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        else {
            this.coRecCheckBox.setChecked(false);
            // These three buttons all act on an existing team, which is null in create mode, so
            // they are hidden. INVISIBLE keeps the layout space they take up.
            Button playerListButton =
                    (Button) findViewById(R.id.teammanagement_buttonPlayerList);
            playerListButton.setVisibility(View.INVISIBLE);
            Button deleteButton =
                    (Button) findViewById(R.id.teammanagement_buttonDelete);
            deleteButton.setVisibility(View.INVISIBLE);
            Button defaultLineupButton =
                    (Button) findViewById(R.id.teammanagement_buttonDefaultLineup);
            defaultLineupButton.setVisibility(View.INVISIBLE);
        }


    }

    public void teammanagementButtonClicked (View v) {

        busy = true;
        try {
            Intent intent;
            String shortTeamName;
            String fullTeamName;
            String stateName;
            String cityName;

            switch (v.getId()) {
                case R.id.teammanagement_buttonSave:
                    // The short name, state and city are upper-cased, while the full name is
                    // stored as typed; for example, "ny" is saved as "NY".
                    shortTeamName = shortNameField.getText().toString().toUpperCase();
                    fullTeamName = fullNameField.getText().toString();
                    stateName = stateField.getText().toString().toUpperCase();
                    cityName = cityField.getText().toString().toUpperCase();

                    // The blank check trims the text, but the stored value does not; " abc "
                    // passes and is saved as " ABC ".
                    if(shortTeamName.trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Short name cannot be blank",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(fullTeamName.trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Full name cannot be blank",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(team == null) {
                        // The TEAMID put in the result is read from this object after insertTeam,
                        // not from the form.
                        team = new BaseBallTeam(fullTeamName, shortTeamName, -1);
                        team.setState(stateName);
                        team.setCity(cityName);
                        team.setCoRecTeam(this.coRecCheckBox.isChecked());

                        BaseBallGameController.getInstance().calculator.insertTeam(team);
                        // A web id sync runs only when BaseBallApp.ready is true; the local insert
                        // happens either way.
                        if (BaseBallApp.ready) {
                            new TeamWebIdSyncTask(this,team).execute((String[]) null);
                        }

                        // BaseBallTeamList.onActivityResult reads these two keys to decide whether
                        // to link the new team to its selected league.
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("TEAMID", team.getTeamID());
                        bundle2.putString("TRANSTYPE", "NEW");

                        Intent mIntent = new Intent();
                        mIntent.putExtras(bundle2);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    else {
                        team.setTeamShortName(shortTeamName);
                        team.setTeamFullName(fullTeamName);
                        team.setState(stateName);
                        team.setCity(cityName);
                        team.setCoRecTeam(this.coRecCheckBox.isChecked());
                        BaseBallGameController.getInstance().calculator.updateTeam(team);
                    }
                    // Both branches reach this line. An edit calls finish without setResult, so
                    // the caller receives RESULT_CANCELED.
                    finish();
                    break;
                case R.id.teammanagement_buttonDelete:
                    // Any game involving this team blocks deletion and shows an info dialog; only
                    // a team with no games gets the Yes/No confirmation.
                    if(BaseBallGameController.getInstance().calculator.getGames(
                            null, null, team.getTeamID(), 0, "ASC").size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Games exist for this team, please delete the games of this team before deleting the team.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new TeamMgmtNoopListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Are you sure you want to delete this Team?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new TeamMgmtDeleteListener(this))
                                .setNegativeButton("No",new TeamMgmtCancelListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    break;
                case R.id.teammanagement_buttonPlayerList:
                    intent = new Intent(this, BaseBallPlayerList.class);
                    // The player list receives the team id as a string, while the default lineup
                    // below receives it as an int; each receiver has to read the matching type.
                    // The co-rec flag is sent as "Y" or "N".
                    intent.putExtra("teamID", this.team.getTeamID()+"");
                    intent.putExtra("coRecTeam",team.isCoRecTeam()?"Y":"N");
                    System.out.println("*****************Before starting player list activity");
                    startActivity(intent);
                    break;
                case R.id.teammanagement_buttonDefaultLineup:
                    intent = new Intent(this, BaseBallDefaultLineupActivity.class);
                    intent.putExtra("teamID", team.getTeamID());
                    intent.putExtra("coRecTeam",team.isCoRecTeam()?"Y":"N");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
        catch( Exception ex ){
            Log.e("scorefinger","Error in teammgmt button clicked, error: "+ex.getMessage());
        }

        busy = false;
    }

    /**
     * Deletes through the database helper from init(this) rather than the calculator. On success
     * it shows a toast and closes the screen; on failure it shows the error text and logs the team
     * id, and the screen stays open.
     */
    final void deleteTeam() {
        try{
            BaseBallGameController
                    .init(this)
                    .getDbHelper()
                    .deleteTeam(team.getTeamID());
            Toast.makeText(getApplicationContext(), "Team Deleted!", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in deleting the team! "+e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("scorefinger","Error in deleting team: "+team.getTeamID()+" error: "+e.getMessage());
        }
    }

    public void onResume () {
        super.onResume();
        // Clears a busy flag left set by an early return in the click handler.
        this.busy = false;
    }
}
