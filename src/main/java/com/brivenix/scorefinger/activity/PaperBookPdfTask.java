/*
 * Builds a score summary for the paper-book activity's game and asks the server, through
 * WebAppClient, for a PDF of it. The PDF bytes are written to the activity's PDF path on a
 * background thread. onPreExecute shows a progress indicator, and showResult hides it on the UI
 * thread once the download ends. An empty errorMessage signals success: the file is then opened
 * through a chooser when action is "OPENPDF", or passed to emailStats for any other action.
 * Otherwise the message is shown as a toast.
 */
package com.brivenix.scorefinger.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallMessage;
import com.brivenix.scorefinger.BaseBallScoreSummary;
import com.brivenix.scorefinger.web.WebAppClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

class PaperBookPdfTask extends AsyncTask<String, Void, Void> {

	final BaseBallPaperBookActivity activity;
	/**
	 * Stays empty unless the download fails; showResult uses it as the success flag.
	 */
	private String errorMessage = "";
	String action = "";

	public PaperBookPdfTask(BaseBallPaperBookActivity activ, String action) {
		activity = activ;
		this.action = action;
	}

	protected void onPreExecute() {
		activity.showProgress("Generating PDF from Scorefinger server..");

	}

	protected Void doInBackground(String... strargs) {

		System.out.println("-------------- on do in background-----------");

		// Send request to the server
		WebAppClient client = new WebAppClient();

		// The summary carries the game's messages, team short names, date, umpire, user game
		// number and note alongside the inning scores.
		ArrayList<BaseBallMessage> msgList = BaseBallGameController
				.getInstance().getMessagesForGame(activity.gameId);

		BaseBallScoreSummary score = new BaseBallScoreSummary(
				activity.game.getTeam1ID(), activity.game.getTeam2ID(),
				activity.gameId, activity.inningScores);
		score.setTm1Nm(activity.game.getTeam1().getTeamShortName());
		score.setTm2Nm(activity.game.getTeam2().getTeamShortName());
		score.setGmDt(activity.game.getGameDate());
		score.setUmp(activity.game.getUmp());
		score.setUsrGmNr(activity.game.getUsrGmNr());
		score.setNote(activity.game.getNote());
		score.setMessageList(msgList);

		InputStream in = null;
		OutputStream out = null;
		try {
			in = client.fetchScoreBookPdf(score);
			// A null stream and an IOException both set the same connection message, so the user
			// sees one text for either.
			if (in != null) {
				out = new FileOutputStream(activity.getPdfPath());

				// Copies in 1024-byte chunks until read returns -1. Only len bytes of each read
				// are written, so a short last read of, say, 300 bytes is written as 300.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} else
				errorMessage = "Not able to connect to scorefinger server, please try later";

		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = "Not able to connect to scorefinger server, please try later";

		} finally {
			// Each stream is closed in its own try, so a failure closing out still lets in be
			// closed.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		client.close();

		return null;

	}

	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result) {
		activity.dismissProgress();

		if (errorMessage.equals("")) {
			File pdf = new File(activity.getPdfPath());

			if (action.equals("OPENPDF")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(Uri.fromFile(pdf), "application/pdf");

				// FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the history stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				Intent newIntent = Intent.createChooser(intent, "Open File");
				// If no activity can take the chooser intent, the exception is caught and the
				// activity shows its own notice.
				try {
					activity.startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					activity.showNoPdfViewerToast();
				}
			} else
				activity.emailStats(true, pdf);

		} else
			activity.showToast(errorMessage);

	}

}
