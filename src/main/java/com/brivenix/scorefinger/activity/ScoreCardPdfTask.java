/*
 * Produces a scorecard PDF for one team of a game on a background thread, then opens it, emails it
 * or leaves it on disk. doInBackground loads the team's batters and pitchers, the game and its
 * inning scores from BaseBallGameController. It copies each player's aggregate stats onto the
 * matching player of the game's team, adds the card's diamond data, and streams the PDF from
 * WebAppClient to the card's PDF path. showResult runs on the UI thread. An empty errorMessage
 * means success: "OPENPDF" opens a viewer chooser, "JUSTGENERATE" only keeps the file, and any
 * other action emails it.
 */
package com.brivenix.scorefinger.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallDiamondsData;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.BaseBallTeam;
import com.brivenix.scorefinger.web.WebAppClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

class ScoreCardPdfTask extends AsyncTask<String, Void, Void> {

	final BaseBallPaperScoreCard card;
	/**
	 * Left empty on success; showResult uses it to choose between the PDF and a toast.
	 */
	private String errorMessage = "";
	String action = "";

	public ScoreCardPdfTask(BaseBallPaperScoreCard activ, String a) {
		card = activ;
		action = a;
	}

	protected void onPreExecute() {
		card.showProgress("Generating PDF from Scorefinger server..");

	}

	protected Void doInBackground(String... strargs) {

		System.out.println("-------------- on do in background-----------");

		// Send request to the server
		WebAppClient client = new WebAppClient();

		try {
		ArrayList<BaseBallPlayer> batters = BaseBallGameController
				.getInstance().getDbHelper()
				.getBatters(card.gameID,card.teamID);

		ArrayList<BaseBallPlayer> pitchers = BaseBallGameController
				.getInstance().getDbHelper()
				.getPitchers(card.gameID,card.teamID);

		BaseBallGame game = BaseBallGameController.getInstance()
				.calculator.getGame(card.gameID);

		Hashtable<Integer, BaseBallFullInningScore> inningScores = BaseBallGameController
				.getInstance().calculator.getInningScores(card.gameID);
		
		BaseBallScoreSummary score = new BaseBallScoreSummary(
				game.getTeam1ID(), game.getTeam2ID(),
				card.gameID, inningScores);
		score.setTm1Nm(game.getTeam1().getTeamShortName());
		score.setTm2Nm(game.getTeam2().getTeamShortName());
		score.setGmDt(game.getGameDate());
		score.setUmp(game.getUmp());
		score.setUsrGmNr(game.getUsrGmNr());
		score.setNote(game.getNote());
		
		BaseBallTeam tmp = game.getTeam(card.teamID);

		// calcAvgs runs before copying, so the team object tmp sent to fetchDiamondsPdf carries
		// computed averages. The copy goes onto the game's roster because tmp, not the aggregate
		// list, is what the server receives.
		for (BaseBallPlayer aggregatePlayer : batters) {
			aggregatePlayer.getBatterStats().calcAvgs();

			// Relies on every batter returned for this game and team being in tmp's roster, since
			// the result is used without a null check.
			BaseBallPlayer currentPlayer = tmp.getPlayerForID(aggregatePlayer
					.getPlayerID());

			currentPlayer.setBatterStats(aggregatePlayer
					.getBatterStats());
		}
		
		for (BaseBallPlayer aggregatePlayer : pitchers) {
			aggregatePlayer.getPitcherStats().calcAvgs();

			// The same roster lookup holds for pitchers, whose pitching stats replace those on
			// tmp's player.
			BaseBallPlayer currentPlayer = tmp.getPlayerForID(aggregatePlayer
					.getPlayerID());

			currentPlayer.setPitcherStats(aggregatePlayer
					.getPitcherStats());
		}
		
		// Per-inning actions, batting order, substitutes, fielding positions and innings counts
		// are read from the card's fields as they stand when the task runs.
		BaseBallDiamondsData diamondsData = new BaseBallDiamondsData(
				card.actionsByPlayerAndInning, card.battingOrderPlayers, card.substitutesByPlayer,
				card.fieldingPositions, card.inningsCountByNr, card.currentInningsNr);
		
		InputStream in = client.fetchDiamondsPdf(score, diamondsData, tmp);
			// A null stream means the server gave no PDF, which is reported with the same message
			// as an IOException.
			if (in != null) {
				OutputStream out = new FileOutputStream(card.buildPdfPath());

				// Copies in 1024-byte chunks until read returns -1, writing only len bytes per
				// read so a short final chunk is not padded.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} else
				errorMessage = "Not able to connect to scorefinger server, please try later";

		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = "Not able to connect to scorefinger server, please try later";

		}

		// Reached after both the success path and a caught IOException, so the client is closed in
		// either case.
		client.close();

		return null;

	}

	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result) {
		card.dismissProgress();

		if (errorMessage.equals("")) {
			File pdf = new File(card.buildPdfPath());

			if (action.equals("OPENPDF")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(Uri.fromFile(pdf), "application/pdf");

				// FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the history stack after the
				// user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				Intent newIntent = Intent.createChooser(intent, "Open File");
				// If no activity can take the chooser intent, the exception is caught and the card
				// shows its no-viewer notice.
				try {
					card.startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					card.showNoPdfViewer();
				}
			}
			else if (!action.equals("JUSTGENERATE")) {
				card.emailPdf(pdf);
			}

		} else
			card.showToast(errorMessage);

	}

}
