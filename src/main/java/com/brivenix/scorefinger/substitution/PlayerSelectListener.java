/*
 * Handles a tap in a roster list during a substitution: it takes the tapped player from the
 * adapter, compares it with the original player found by playerId in team teamId of the
 * controller's game, and then opens the panel's new-player dialog, shows a two-button choice
 * dialog, or substitutes directly. Button listeners in this package call back into its
 * package-level methods or its owner panel. Each route ends by refreshing sprites, panel, offense
 * dialog and lineup list.
 */
package com.brivenix.scorefinger.substitution;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.adapters.CustomRosterAdapter;
import com.brivenix.scorefinger.animpanel.AnimPanel;

public class PlayerSelectListener implements AdapterView.OnItemClickListener {

  /**
   * Fixed by the constructor: owner is the panel every action goes through, playerId is the player
   * being replaced, and slot 0 or a temp original skips the choice dialog.
   */
  AnimPanel owner = null;
  int playerId = -1;
  int slot = -1;
  CustomRosterAdapter playerAdapter = null;
  int teamId = -1;
  boolean courtesy = false;

  public PlayerSelectListener(AnimPanel owner, CustomRosterAdapter playerAdapter, int playerId, int teamId, boolean courtesy, int slot) {
    this.owner = owner;
    this.playerAdapter = playerAdapter;
    this.playerId = playerId;
    this.teamId = teamId;
    this.courtesy = courtesy;
    this.slot = slot;
  }

  /**
   * Tapped ID equal to playerId only shows a toast. ID -100 opens the new-player dialog: mode CRR
   * with courtesy, else directly for a temp original or slot 0, otherwise via
   * showSubstituteDialog. Any other player goes to courtesySwap when courtesy is set, else to
   * substituteWith or showSubSwapDialog.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
    BaseBallPlayer tempPlayer = (BaseBallPlayer) playerAdapter.getItem(index);
    if (tempPlayer.getPlayerID() == playerId) {
      Toast.makeText(owner.getContext(), "Cannot select the same player!", Toast.LENGTH_LONG).show();
    } else {
      BaseBallPlayer origPlayer = BaseBallGameController.getInstance().getGame().getTeam(teamId).getPlayerForID(playerId);

      // -100 marks the entry for adding a new player
      if (tempPlayer.getPlayerID() == -100) {
        if (courtesy) {
          owner.showNewPlayerDialog(origPlayer.getTeamID(), origPlayer.getPlayerID(), true, "CRR");
        } else {
          if (origPlayer.isTempPlayer() || slot == 0) {
            owner.showNewPlayerDialog(origPlayer.getTeamID(), origPlayer.getPlayerID(), true, "");
          } else {
            showSubstituteDialog(origPlayer);
          }
        }
      } else {
        // With courtesy true, || skips canSubstitute; when it returns false nothing happens and no
        // message appears.
        if (courtesy || owner.canSubstitute(tempPlayer)) {
          if (!courtesy) {
            if (origPlayer.isTempPlayer() || slot == 0) {
              substituteWith(origPlayer, tempPlayer);
            } else {
              showSubSwapDialog(origPlayer, tempPlayer);
            }
          } else {
            courtesySwap(origPlayer, tempPlayer);
          }
        }
      }
    }
  }

  /**
   * Both buttons open the new-player dialog for the original player: Substitute with empty mode
   * text, Courtesy Runner with mode CR.
   */
  private void showSubstituteDialog(BaseBallPlayer origPlayer) {

    AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

    builder.setCancelable(true)
            .setTitle("Select Type")
            .setMessage("Press Substitute button to substitute with the selected player.\n\nCourtesy Runner button will set the selected player just as a runner "
            + "and will not be added to the lineup.\n\n"
            + "For a pinch runner who will replace the original player in the lineup, use the Substitute option.")
            .setPositiveButton("Substitute", new SubstituteClickListener(this, origPlayer))
            .setNegativeButton("Courtesy Runner", new CourtesyRunnerClickListener(this, origPlayer));
    AlertDialog alert = builder.create();
    alert.show();

  }

  /**
   * Positive button calls substituteWith, negative calls subAndSwap, both with the original and
   * tapped player.
   */
  private void showSubSwapDialog(BaseBallPlayer origPlayer, BaseBallPlayer tempPlayer) {
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

    builder.setCancelable(true)
            .setTitle("Select Type")
            .setMessage("Press Sub/Swap button to substitute or swap with the selected player.\n\nCourtesy Runner button will set the selected player as a runner "
            + "and will not be added to the lineup.\n\n"
            + "For a pinch runner who will replace the original player in the lineup, use the Sub/Swap option.")
            .setPositiveButton("Sub / Swap", new SubSwapClickListener(this, origPlayer, tempPlayer))
            .setNegativeButton("Courtesy Runner", new CourtesySwapClickListener(this, origPlayer, tempPlayer));
    AlertDialog alert = builder.create();
    alert.show();

  }

  /**
   * Package-visible so SubSwapClickListener can call it. After substitutePlayer, offense sprites
   * reload only when teamId is the offense team; offenseDialog is dismissed unconditionally, while
   * lineupList may be null.
   */
  final void substituteWith(BaseBallPlayer origPlayer, BaseBallPlayer tempPlayer) {

    BaseBallGameController.getInstance().substitutePlayer(origPlayer, tempPlayer, teamId);
    if (BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID() == teamId) {
      owner.loadOffenseSprites();
    }
    owner.redraw(null);
    owner.offenseDialog.dismiss();
    if (owner.lineupList != null) {
      owner.lineupList.invalidateViews();
    }

  }

  /**
   * Same refresh sequence as substituteWith, but the change is made by substituteRunner.
   */
  final void subAndSwap(BaseBallPlayer origPlayer, BaseBallPlayer tempPlayer) {

    BaseBallGameController.getInstance().substituteRunner(origPlayer, tempPlayer, teamId);
    if (BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID() == teamId) {
      owner.loadOffenseSprites();
    }
    owner.redraw(null);
    owner.offenseDialog.dismiss();
    if (owner.lineupList != null) {
      owner.lineupList.invalidateViews();
    }
  }

  /**
   * Reached only from the courtesy route of onItemClick; same refresh steps around correctRunner.
   */
  private void courtesySwap(BaseBallPlayer origPlayer, BaseBallPlayer tempPlayer) {
    BaseBallGameController.getInstance().correctRunner(origPlayer, tempPlayer, teamId);
    if (BaseBallGameController.getInstance().getOffenseFieldFor(null).getOffenseTeamID() == teamId) {
      owner.loadOffenseSprites();
    }
    owner.redraw(null);
    owner.offenseDialog.dismiss();
    if (owner.lineupList != null) {
      owner.lineupList.invalidateViews();
    }
  }
}
