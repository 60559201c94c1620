/*
 * Dialog button handler that passes its stored original player and replacement to the owner's
 * substituteWith, which calls the controller's substitutePlayer for the owner's team and then
 * refreshes sprites, panel and lineup list.
 */
package com.brivenix.scorefinger.substitution;

import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallPlayer;

class SubSwapClickListener implements DialogInterface.OnClickListener {

  private final BaseBallPlayer player;
  private final BaseBallPlayer replacement;
  final PlayerSelectListener owner;

  SubSwapClickListener(PlayerSelectListener owner, BaseBallPlayer player, BaseBallPlayer replacement) {
    this.owner = owner;
    this.player = player;
    this.replacement = replacement;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.substituteWith(player, replacement);
  }
}
