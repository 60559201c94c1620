/*
 * Dialog button handler holding an original player and a chosen replacement; pressing it calls the
 * owner's subAndSwap with both, which runs the controller's substituteRunner and refreshes the
 * panel.
 */
package com.brivenix.scorefinger.substitution;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class CourtesySwapClickListener implements DialogInterface.OnClickListener {

  private final BaseBallPlayer player;
  private final BaseBallPlayer replacement;
  final PlayerSelectListener owner;

  CourtesySwapClickListener(PlayerSelectListener owner, BaseBallPlayer player, BaseBallPlayer replacement) {
    this.owner = owner;
    this.player = player;
    this.replacement = replacement;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.subAndSwap(player, replacement);
  }
}
