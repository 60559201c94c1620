/*
 * Dialog button handler that opens the panel's new-player dialog, reached through the owner's
 * owner field, for the stored player's team and ID with flag true and empty mode text.
 */
package com.brivenix.scorefinger.substitution;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class SubstituteClickListener implements DialogInterface.OnClickListener {

  private final BaseBallPlayer player;
  final PlayerSelectListener owner;

  SubstituteClickListener(PlayerSelectListener owner, BaseBallPlayer player) {
    this.owner = owner;
    this.player = player;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.owner.showNewPlayerDialog(player.getTeamID(), player.getPlayerID(), true, "");
  }
}
