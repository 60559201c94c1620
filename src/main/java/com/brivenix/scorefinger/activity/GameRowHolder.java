package com.brivenix.scorefinger.activity;

import android.widget.TextView;

/**
 * Caches the cells of one game's batting line for PlayerGamesStatAdapter; it is stored as the row's
 * tag.
 */
class GameRowHolder {

	/**
	 * The holder looks up no views itself; every field starts null and must be set from the
	 * inflated row before the adapter reads it.
	 */
	GameRowHolder(PlayerGamesStatAdapter adapter) {
	}

	public TextView dateView;
	public TextView teamView;
	public TextView atBatView;
	public TextView hitsView;
	public TextView walksView;
	public TextView strikeoutsView;
	public TextView battingAvgView;
	public TextView onBasePctView;
	public TextView sluggingView;
	public TextView sacFlyView;
	public TextView hitByPitchView;
	public TextView totalBasesView;
	public TextView rbiView;
	public TextView runsView;
	public TextView homeRunsView;
	public TextView singlesView;
	public TextView doublesView;
	public TextView triplesView;
}
