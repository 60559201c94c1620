/*
 * Dialog button handler that, when pressed, asks the owning PlayerSelectListener's panel to open
 * its new-player dialog for the stored player's team and ID, with flag true and mode text CR.
 */
package com.brivenix.scorefinger.substitution;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class CourtesyRunnerClickListener implements DialogInterface.OnClickListener {

  private final BaseBallPlayer player;
  final PlayerSelectListener owner;

  CourtesyRunnerClickListener(PlayerSelectListener owner, BaseBallPlayer player) {
    this.owner = owner;
    this.player = player;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.owner.showNewPlayerDialog(player.getTeamID(), player.getPlayerID(), true, "CR");
  }
}
