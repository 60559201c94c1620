/*
 * Handles a pick from a dialog list of shortcut plays (6-4-3, 5-4-3, 4-6-3, 4-3, 6-3, 6-4, 6-5,
 * 5-2, 5-3, 2-3, 1-3). It closes the dialog and refuses with an alert if the game state already
 * holds events other than a single BALLMOVED. Otherwise it asks
 * BaseBallGameController.resolveRunnerAtBase whether each base the play needs gives a positive
 * result. When every base does, it stores the play's digits in InplayPanel.lastPlayInfo; when one
 * does not, it shows an alert naming that base. The list position picks the play, so the list
 * order and the switch cases must stay in step.
 */
package com.brivenix.scorefinger.animpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayEvent;

class ShortcutListener implements AdapterView.OnItemClickListener {
    /**
     * Chooser dialog this listener serves; it is closed at the start of every item click.
     */
    private final AlertDialog dialog;
    private final Context context;
    /**
     * Panel that supplies gameId for the base lookups and receives lastPlayInfo when a shortcut is
     * accepted.
     */
    final InplayPanel handler;
    /**
     * Keeps references only; context is still used after the chooser is dismissed, to build the
     * alert dialogs.
     */
    ShortcutListener(InplayPanel h, AlertDialog dialog, Context context){
        handler = h;
        this.dialog = dialog;
        this.context = context;
    }
    /**
     * Only position chooses the play. The outcome is either a new value in handler.lastPlayInfo or
     * exactly one alert dialog, never both.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Closing the chooser first means that a blocked or failed shortcut leaves only the alert
        // on screen.
        dialog.dismiss();
        BaseBallGameController ctrl = BaseBallGameController.getInstance();
        // Same guard as the auto-advance button: && binds tighter than ||, so this reads size >= 2
        // or (size == 1 and the peeked event is not BALLMOVED). With events holding one BALLMOVED
        // it falls to the switch; with any two events it shows this alert and no shortcut is
        // tried.
        if (ctrl.getGameState().events.size() >= 2 || ctrl.getGameState().events.size() == 1 && !(ctrl.getGameState().events.peek().getEventType().equals("BALLMOVED"))){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);

            alertDialogBuilder.setMessage("There has been already " +
                    "actions in this inplay, cannot do short cuts now.\n" +
                    "If you would like to use short cuts " +
                    "please undo all actions " +
                    "except moving the ball")
                    .setCancelable(true)
                    .setPositiveButton("Ok",new ShortcutBlockedOkListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
        else {
            // base numbers: 0 = home, 1 = first, 2 = second, 3 = third
            switch (position) {
                // 6-4-3 needs a positive result at second base and then at first. For example,
                // second 0 shows the 2nd-base alert without checking first, while second positive
                // and first 0 shows the 1st-base alert.
                case 0:
                    // A fresh event for this game's id on each click; the same object is handed to
                    // both base lookups of this play.
                    BaseBallPlayEvent shortCutEvent643_1 = new BaseBallPlayEvent(handler.gameId,"");
                    // resolveRunnerAtBase gets the game id, a base index and the event; only
                    // whether its result is above zero is used here.
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 2,shortCutEvent643_1) > 0){
                            // Reached only after second base resolved positively, so a failure
                            // here always produces the 1st-base alert.
                            if(BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId,1,shortCutEvent643_1) > 0)
                                handler.lastPlayInfo = "643";
                            else{
                                // Each failure alert gets its own Ok listener built from this
                                // listener, and setCancelable(true) lets back also close it.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        context);

                                // set dialog message
                                alertDialogBuilder
                                        .setMessage("There is no play at 1st base, cannot do a 6-4-3")
                                        .setCancelable(true)
                                        .setPositiveButton("Ok",new NoOpClickListenerThree(this));

                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();
                            }
                    }
                    else{
                        // When neither base resolves, only this 2nd-base alert appears, because
                        // first base is never checked.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 2nd base, cannot do a 6-4-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerTwo(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    // Without this break, control would fall into case 1, run its lookups and
                    // could overwrite lastPlayInfo with 543.
                    break;
                // 5-4-3 uses the same two-step check as case 0, second base then first, and
                // records 543.
                case 1:
                    BaseBallPlayEvent shortCutEvent543_1 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 2,shortCutEvent543_1) > 0){
                        if(BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId,1,shortCutEvent543_1) > 0)
                            handler.lastPlayInfo = "543";
                        else{
                            // Second base resolved but first did not; this alert mirrors the
                            // 1st-base failure of case 0.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("There is no play at 1st base, cannot do a 5-4-3")
                                    .setCancelable(true)
                                    .setPositiveButton("Ok",new NoOpClickListenerFive(this));

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();
                        }
                    }
                    else{
                        // Second base failed, so first is skipped, as in case 0.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 2nd base, cannot do a 5-4-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerFour(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 4-6-3 uses the same order of checks and records 463; only the stored digits, the
                // alert texts and the Ok listeners differ from cases 0 and 1.
                case 2:
                    BaseBallPlayEvent shortCutEvent463_1 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 2,shortCutEvent463_1) > 0){
                        if(BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId,1,shortCutEvent463_1) > 0)
                            handler.lastPlayInfo = "463";
                        else{
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("There is no play at 1st base, cannot do a 4-6-3")
                                    .setCancelable(true)
                                    .setPositiveButton("Ok",new NoOpClickListenerSeven(this));

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();
                        }
                    }
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 2nd base, cannot do a 4-6-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerSix(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // Single-base plays start here: 4-3 checks only first base, so an empty second
                // base does not block it.
                case 3:
                    BaseBallPlayEvent shortCutEvent43_1 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 1,shortCutEvent43_1) > 0)
                        handler.lastPlayInfo = "43";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 1st base, cannot do a 4-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerEight(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 6-3 makes one lookup at first base and records 63 when it is positive.
                case 4:
                    BaseBallPlayEvent shortCutEvent63 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 1,shortCutEvent63) > 0)
                        handler.lastPlayInfo = "63";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 1st base, cannot do a 6-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerNine(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 6-4 makes one lookup at second base; first base is not consulted.
                case 5:
                    BaseBallPlayEvent shortCutEvent64 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 2,shortCutEvent64) > 0)
                        handler.lastPlayInfo = "64";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 2nd base, cannot do a 6-4")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new SixFourOkListener(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 6-5 is the only case that looks at third base (index 3); a result of zero or
                // less shows the 3rd-base alert.
                case 6:
                    BaseBallPlayEvent shortCutEvent65 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 3,shortCutEvent65) > 0)
                        handler.lastPlayInfo = "65";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 3rd base, cannot do a 6-5")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new SixFiveOkListener(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 5-2 is the only case that checks home (index 0).
                case 7:
                    BaseBallPlayEvent shortCutEvent52 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 0,shortCutEvent52) > 0)
                        handler.lastPlayInfo = "52";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at home base, cannot do a 5-2")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new FiveTwoOkListener(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 5-3 makes a first-base lookup and records 53.
                case 8:
                    BaseBallPlayEvent shortCutEvent53 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 1,shortCutEvent53) > 0)
                        handler.lastPlayInfo = "53";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 1st base, cannot do a 5-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new FiveThreeOkListener(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 2-3 makes a first-base lookup and records 23.
                case 9:
                    BaseBallPlayEvent shortCutEvent23 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 1,shortCutEvent23) > 0)
                        handler.lastPlayInfo = "23";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 1st base, cannot do a 2-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new TwoThreeOkListener(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
                // 1-3 is the last listed play and records 13 after a first-base lookup. A position
                // below 0 or above 10 matches no case, so past the guard nothing happens beyond
                // the dismissed chooser.
                case 10:
                    BaseBallPlayEvent shortCutEvent13 = new BaseBallPlayEvent(handler.gameId,"");
                    if (BaseBallGameController.getInstance().resolveRunnerAtBase(handler.gameId, 1,shortCutEvent13) > 0)
                        handler.lastPlayInfo = "13";
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                context);

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("There is no play at 1st base, cannot do a 1-3")
                                .setCancelable(true)
                                .setPositiveButton("Ok",new NoOpClickListenerOne(this));

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                    break;
            }
        }
    }
}
