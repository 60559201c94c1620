/*
 * Substitutes the player at one defensive field position when a roster entry is tapped. The tapped
 * entry is compared with the player now at fieldPosition on the defending team. Picking the same
 * player is refused, the entry whose id is -100 opens the owner's new player dialog, and any other
 * player goes to the game controller's changeDefender. After a substitution attempt the owner
 * reloads the defense sprites, redraws and dismisses its dialog.
 */
package com.brivenix.scorefinger.animpanel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallDefenseField;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.activity.BaseBallPlayerMgmtActivity;
import com.brivenix.scorefinger.adapters.DefenseRosterAdapter;

class DefenseSubstitutionListener implements AdapterView.OnItemClickListener
{
	final AnimPanel owner;
	
	private final DefenseRosterAdapter adapter;
	private final BaseBallDefenseField field;
	private final int fieldPosition;
	
	DefenseSubstitutionListener(AnimPanel owner, final DefenseRosterAdapter ad, final BaseBallDefenseField f, final int p ) {
		this.owner = owner;
		adapter = ad;
		field = f;
		fieldPosition = p;		
	}
	
	public void onItemClick(AdapterView<?> parent, final View view, int position,
            long id) {
		
		BaseBallPlayer selectedPlayer = (BaseBallPlayer) adapter.getItem(position);
		// The player now at this field position, looked up on the field's defending team.
		BaseBallPlayer origPlayer = BaseBallGameController.getInstance().getGame().getTeam(field.getDefenseTeamID()).getPlayerForID(field.getPlayerIDByFieldPos(fieldPosition));
						
		if (selectedPlayer.getPlayerID() == field.getPlayerIDByFieldPos(fieldPosition)) {
			Toast.makeText(owner.getContext(), "Cannot select the same player!", Toast.LENGTH_SHORT).show();
		} else if (selectedPlayer.getPlayerID() == -100) {
							
			BaseBallTeam team = BaseBallGameController.getInstance().getGame().getTeam(origPlayer.getTeamID());
			Intent intent =  new Intent(owner.getContext(), BaseBallPlayerMgmtActivity.class);
			intent.putExtra("teamID",  (new StringBuilder()).append( origPlayer.getTeamID() ).toString());
			intent.putExtra("coRecTeam", team.isCoRecTeam() ? "Y" : "N");
			// Stored on the owner before the dialog opens, so the owner still has the field
			// position after this listener returns.
			owner.swapFielderPos = fieldPosition;
			owner.showNewPlayerDialog(team.getTeamID(), origPlayer.getPlayerID(), false, "");
		} else {							 			       		    																										
			try {
			         // Failures are logged and shown as a toast; the sprite reload, redraw and
			         // dismiss below still run either way.
			         BaseBallGameController.getInstance().changeDefender(fieldPosition, origPlayer, selectedPlayer);	        
			} catch(Exception e) {
				Log.e("scorefinger", "Error during defense substitution " +  e.getMessage());
				Toast.makeText(owner.getContext(), "Error in defense substitution " +  e.getMessage(),Toast.LENGTH_SHORT).show();
		        e.printStackTrace();
			 }         		 
			 owner.loadDefenseSprites();	 
			 owner.redraw(null);	
			 owner.offenseDialog.dismiss(); 			        		        		    	        	 						 			    					        											 								
        }       																							 		    		    	              
    }
	
}
