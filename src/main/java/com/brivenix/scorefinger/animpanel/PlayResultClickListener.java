/*
 * Records the result a user picks for a ball handled by a given fielder. Each option builds a
 * BaseBallPlayEvent from the fielder's position number, range and location, the ball's location,
 * home plate's coordinates and the stored depth and count. It hands the event to the game
 * controller, refreshes the panel and notifies its action listener. Options 0 and 4 go through
 * applyInfieldHit. Options 1, 2, 3 and 5 are outs that also set the base runner, go through
 * applyInfieldFlyOut and refresh the batters.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayEvent;

class PlayResultClickListener implements
		DialogInterface.OnClickListener {
	final InplayPanel panel;
    private final FielderSprite fielder;
    private final int depth;
    private final int count;
    private final int base;
	 
  /**
   * depth, count and base are fixed when the dialog is built and copied into whichever event the
   * choice creates.
   */
  PlayResultClickListener (InplayPanel panel_i, FielderSprite fielder_i, int depth_i, int count_i, int base_i) {
		panel = panel_i;
		fielder = fielder_i;
		depth = depth_i;
		count = count_i;
		base = base_i;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, whatever the choice, including unknown indexes.
        dialog.dismiss();

        switch (which) {

        // Plain fielded ball: an INPLAYFIELDEDBALL event with no description.
        case 0:
        	BaseBallPlayEvent trans = new BaseBallPlayEvent(panel.gameId, "INPLAYFIELDEDBALL");
        	// The event starts at the fielder's spot and ends at the ball's; home's x goes into
        	// setScore and home's y into setOrder.
        	trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
        	
        	trans.setStart(fielder.getX(), fielder.getY());
        	trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);
           
            BaseBallGameController.getInstance().applyInfieldHit(
					panel.gameId, trans, true);  
                	
            // Refreshing after the controller call lets the redraw show the state the event
            // produced.
            panel.refreshFielders();
            panel.refreshBall();
            panel.redraw(null);

            panel.actionListener.onAction();
            break;

        case 1:
            // in range
            String playType = "HITFLYOUT";
            // A short-range fielder turns the catch into "HPO"; otherwise it stays "HITFLYOUT".
            boolean inrange = fielder.isShortRange();
            if (inrange)
                playType = "HPO";
            // trans and playType were declared under cases 0 and 1; a switch body shares one
            // scope, so later cases reuse them by assignment.
            trans = new BaseBallPlayEvent(panel.gameId,
                    "OUT");
            trans.setDescription(playType);
		  	// Out events also pair the base with the fielder's position number through
		  	// setBaseRunner, which the hit options skip.
		  	trans.setBaseRunner(base, fielder.getPositionNumber());
		  	trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
			
            trans.setStart(fielder.getX(), fielder.getY());
            trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);

            BaseBallGameController.getInstance().applyInfieldFlyOut(
					panel.gameId, trans, true);
		
            panel.refreshFielders();
            panel.refreshBall();
            // Outs refresh the batters as well; options 0 and 4 do not.
            panel.refreshBatters();
            panel.redraw(null);

            panel.actionListener.onAction();
            break;
        case 2:
            // Option 2 always uses the description "HLO", regardless of the fielder's range.
            String disp = "HLO";
            trans = new BaseBallPlayEvent(panel.gameId,
                    "OUT");
            trans.setDescription(disp);
            trans.setBaseRunner(base, fielder
                    .getPositionNumber());
            trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());

            trans.setStart(fielder.getX(), fielder.getY());
            trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);

            BaseBallGameController.getInstance().applyInfieldFlyOut(
					panel.gameId, trans, true);

            panel.refreshFielders();
            panel.refreshBall();
            panel.refreshBatters();
            panel.redraw(null);

            panel.actionListener.onAction();
            break;
        case 3:
            // hit and sacrifice fly
            String result = "HITSACFLYOUT";
            trans = new BaseBallPlayEvent(panel.gameId,
                    "OUT");
            trans.setDescription(result);
            trans.setBaseRunner(base, fielder
                    .getPositionNumber());
            trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
          
            trans.setStart(fielder.getX(), fielder.getY());
            trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);
			 BaseBallGameController.getInstance().applyInfieldFlyOut(
					panel.gameId, trans, true);

            panel.refreshFielders();
            panel.refreshBall();
            panel.refreshBatters();
            panel.redraw(null);

            panel.actionListener.onAction();
            break;
        case 4:
            // Option 4 is a fielded-ball event like option 0 but described as "INPFLDBSH", so it
            // also goes through applyInfieldHit.
            playType = "INPFLDBSH";       	
           
            trans = new BaseBallPlayEvent(panel.gameId, "INPLAYFIELDEDBALL");
            trans.setDescription(playType);            
            trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
        	
        	trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
        	
        	trans.setStart(fielder.getX(), fielder.getY());
        	trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);
           
            BaseBallGameController.getInstance().applyInfieldHit(
					panel.gameId, trans, true);
           
            panel.refreshFielders();
            panel.refreshBall();
            panel.redraw(null);

            panel.actionListener.onAction();
        	
            break;
        case 5:
   
            // Option 5 records "HITINFFLY" as an out, built the same way as options 2 and 3.
            String hitType = "HITINFFLY";
            trans = new BaseBallPlayEvent(panel.gameId,
                    "OUT");
            trans.setDescription(hitType);
            trans.setBaseRunner(base, fielder
                    .getPositionNumber());
            trans.setRunnerTarget(fielder.getPositionNumber(), fielder.getFieldingRange());
            
            trans.setStart(fielder.getX(), fielder.getY());
            trans.setEnd(panel.ball.getX(), panel.ball.getY());
            trans.setScore(panel.playField.getHome().x);
            trans.setOrder(panel.playField.getHome().y);
            trans.setDepth(depth);
            trans.setCount(count);

            BaseBallGameController.getInstance().applyInfieldFlyOut(
					panel.gameId, trans, true);
            
            panel.refreshFielders();
            panel.refreshBall();
            panel.refreshBatters();
            panel.redraw(null);

            panel.actionListener.onAction();         
            break;

        // Any other index does nothing beyond the earlier dismissal.
        default:
            break;
        }

    }

}
