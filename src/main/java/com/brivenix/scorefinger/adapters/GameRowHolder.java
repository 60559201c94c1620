package com.brivenix.scorefinger.adapters;

import android.widget.TextView;

/**
 * Text views of one game row in GameListAdapter2, kept in the row's tag; the names, game number
 * and notes are only found in the tablet layout.
 */
public class GameRowHolder {
	/**
	 * team1NameText to notesText stay null with the phone layout, which lacks them; test for null
	 * before setting their text.
	 */
	public TextView team1NameText;
	public TextView team2NameText;
	public TextView userGameNrText;
	public TextView notesText;
	public TextView team1ShortText;
	public TextView team1ScoreText;
	public TextView team2ShortText;
	public TextView team2ScoreText;
	public TextView dateText;
	public TextView timeText;
}
