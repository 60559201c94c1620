package com.brivenix.scorefinger;

import android.content.Context;
import android.widget.Toast;
import com.brivenix.scorefinger.schema.AppFiles;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class BaseBallGameController {

	/* Singleton stuff */
	// this is implemented as a singleton
	private static boolean initialized = false;

	public static ArrayList<String> logEntries = new ArrayList<String>();
	private static Date firstDate = null;
	private static Date lastDate = null;

	private static volatile BaseBallGameController instance = null;

	private BaseBallScore score;
	private BaseBallGame game;
	private BaseBallOffenseField offenseField = null;
	private BaseBallDefenseField defenseField = null;
	private GameState gameState = null;
	private PlayerStatLine actionSink = null;

	private Context context = null;
	public AppFiles calculator = null;
	private HashMap<Integer, BaseBallTeamLineupMgr> lineupMgrs = new HashMap<Integer, BaseBallTeamLineupMgr>();
	int gameId = -1;

	/*******************************************************
	 * 
	 * BEGIN PLAY RELATED CODE
	 * 
	 ******************************************************/

	/**
	 * Records an out on the given offense player.
	 * 
	 * @param role1
	 * @param role3
	 * @param actionTypeCode
	 */
	public void recordPlayOut(int role1, int role3, String actionTypeCode) {
		addLogEntry(ActionLabels.labels.get(actionTypeCode));

		int offBasePos = offenseField.getBaseOfPlayer(role1);
		int origPlayer = offenseField.getOrigIDForBaseNum(offBasePos);

		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), actionTypeCode,
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		BaseBallActionDetail detail = new BaseBallActionDetail(role1, role3,
				actionTypeCode, offBasePos);

		action.actionDetailList.add(detail);
		// The player at the base differs from the original player when a runner substitutes. The
		// original player is then kept as the subst ID on the detail.
		if (role1 != origPlayer) {
			detail.setSubstID(origPlayer);
		}

		// Pickoff and caught-stealing outs record two supports. The first credits the catcher or
		// pitcher under the action code, and the second credits the role3 fielder with the putout
		// code.
		if (actionTypeCode.equals("CAUGHTSTEALINGOUT")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getCatcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("CSPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		} else if (actionTypeCode.equals("POO")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getPitcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("POPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		} else if (actionTypeCode.equals("POCO")) {
			BaseBallActionSupport support = new BaseBallActionSupport(
					actionTypeCode, String.valueOf(defenseField.getCatcher()));
			BaseBallActionSupport support2 = new BaseBallActionSupport("POPO",
					String.valueOf(role3));
			detail.actionSupportList.add(support);
			detail.actionSupportList.add(support2);
		}
		score.addOut(1);

		// The count is reset only when the batter is out. Outs on runners leave the current balls
		// and strikes standing.
		if (offBasePos == 0) {
			resetBallStrikeCount();
		}

		Toast.makeText(
				context,
				instance.getGame().getTeam(offenseField.getOffenseTeamID())
						.getPlayerForID(role1).getDisplName()
						+ " "
						+ ActionLabels.labels.get(actionTypeCode),
				Toast.LENGTH_LONG).show();

		// A next play of 5 leads to the full end-of-play bookkeeping below. Any other value saves
		// the action and half inning, clears the base, and lets advanceByNextPlay decide what
		// follows.
		if (score.getNextPlay(game) != 5) {
			calculator.saveAction(action);
			calculator.saveHalfInning(score.getCurrentInningsHalfSummary());
			// Only the player ID is cleared on this path. The orig ID of the base is left as it
			// is, unlike the other branch, which clears both.
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			advanceByNextPlay();
		} else {
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			offenseField.setBaseOrigIDForBaseNum(offBasePos, -1);
			// An out at base 0 is an out on the batter. So the batter is moved on, and any ALTMF
			// split action is saved right after the main action.
			if (offBasePos == 0) {
				advanceBatter(action);
				BaseBallAction altAction = splitAltMfAction(action);
				calculator.saveAction(action);
				if (altAction != null) {
					calculator.saveAction(altAction);
				}
			} else {
				calculator.saveAction(action);
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(
					offenseField.getOffenseFieldID());
			calculator.saveHalfInning(score.getCurrentInningsHalfSummary());
			sendPubMessage(action.actionID);
		}

	}

	private void resetBallStrikeCount() {
		// With a tiebreaker state of "S", a new batter starts at the game's configured strike and
		// ball counts instead of zero. A null or any other state starts from 0 and 0.
		if (game.getTbSt() != null) {
			if (game.getTbSt().equals("S")) {
				score.setCurrStrikes(game.getTs());
				score.setCurrBalls(game.getTb());
			} else {
				score.setCurrStrikes(0);
				score.setCurrBalls(0);
			}
		} else {
			score.setCurrStrikes(0);
			score.setCurrBalls(0);
		}
		score.setCurrKBFoul(0);
	}

	/**
	 * 
	 * @param role1
	 * @param actionTypeCode
	 */
	public void recordMiscOut(int role1, String actionTypeCode) {
		addLogEntry("Out");
		int offBasePos = offenseField.getBaseOfPlayer(role1);
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "MISCOUT",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		BaseBallActionDetail detail = new BaseBallActionDetail(role1,
				defenseField.getPitcher(), actionTypeCode);

		action.actionDetailList.add(detail);

		score.addOut(1);

		if (offBasePos == 0) {
			resetBallStrikeCount();
		}

		if (score.getNextPlay(game) != 5) {
			calculator.saveAction(action);
			calculator.saveHalfInning(score.getCurrentInningsHalfSummary());
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			advanceByNextPlay();
		} else {
			offenseField.setBasePlayerIDForBaseNum(offBasePos, -1);
			offenseField.setBaseOrigIDForBaseNum(offBasePos, -1);
			if (offBasePos == 0) {
				advanceBatter(action);
				BaseBallAction altAction = splitAltMfAction(action);
				calculator.saveAction(action);
				if (altAction != null) {
					calculator.saveAction(altAction);
				}
			} else {
				calculator.saveAction(action);
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(
					offenseField.getOffenseFieldID());
			calculator.saveHalfInning(score.getCurrentInningsHalfSummary());
			sendPubMessage(action.actionID);
		}
	}

	/**
	 * Undoes the latest recorded action.
	 * 
	 * The latest action is retrieved from the db and the score is rebuilt
	 * from the half innings state stored with it. When told to undo again
	 * the next action will be retrieved and its data used to rebuild the
	 * score again.
	 * 
	 * @throws Exception
	 */
	public void undoLastAction() throws Exception {
		// Each undo removes the newest stored action. Calling it again works back through the
		// history one action at a time.
		BaseBallAction actionChunk = calculator.getLastAction(gameId);

		if (actionChunk == null) {
			Toast.makeText(context,
					"No more actions to undo!!", Toast.LENGTH_LONG).show();
		} else if (actionChunk.actionType.equals("SWAPHOMEAWAY")) {
			Toast.makeText(
					context,
					"Cannot undo swap of home/away, but you can do the swap again ...",
					Toast.LENGTH_LONG).show();
		} else {

			if (game.isGameOver()) {
				reopenGame();
			}
			if (actionChunk.actionType.equals("ALTMF_REORG")) {
				alternateSexBattingOrder(actionChunk);
			}
			// Very special case for hits. Hits will add the hit
			// count to the actual player. In the case of undo we need
			// to handle that, hence deleting the hit from the player.
			actionChunk = calculator.getLastAction(gameId);
			if (actionChunk.actionType.equals("HIT")) {
				BaseBallPlayer btr = game.getPlayer(actionChunk.btrID);
				if (btr != null) {
					// The hit is taken off the player's history on a best-effort basis. Any
					// failure here is ignored so that the rest of the undo still runs.
					try {
						btr.removeHistoryAction(actionChunk.actionID);
					} catch (Exception e) {
					}
				}
			}

			// //////////////////////////////////
			// IF A NEW INNINGS HAS STARTED SINCE THE ACTION WE DROP IT
			if (score.getCurrentInningsID() > actionChunk.inningsID) {
				calculator.deleteInnings(score.getCurrentInningsID());

				// We will delete the current innings from the Score object
				score.deleteCurrInningsHalfSummary();

				// We will set the game to consider the revived innings as the
				// current one.
				game.setCurrInningsID(actionChunk.inningsID);
				calculator.saveGame(game);
			}

			// //////////////////////////////////
			// RESTORE THE HALF INNINGS STATE STORED WITH THE ACTION
			score.getCurrentInningsHalfSummary().balls = actionChunk.bbHalfInnings.balls;
			score.getCurrentInningsHalfSummary().runs = actionChunk.bbHalfInnings.runs;
			score.getCurrentInningsHalfSummary().outs = actionChunk.bbHalfInnings.outs;
			score.getCurrentInningsHalfSummary().strikes = actionChunk.bbHalfInnings.strikes;
			score.getCurrentInningsHalfSummary().kbf = actionChunk.bbHalfInnings.kbf;
			score.getCurrentInningsHalfSummary().errors = actionChunk.bbHalfInnings.errors;
			score.getCurrentInningsHalfSummary().hits = actionChunk.bbHalfInnings.hits;
			score.getCurrentInningsHalfSummary().fouls = actionChunk.bbHalfInnings.fouls;
			score.getCurrentInningsHalfSummary().defenseFieldID = actionChunk.defenseFieldID;
			score.getCurrentInningsHalfSummary().offenseFieldID = actionChunk.offenseFieldID;
			// The batter will be recalculated once we return here next time
			score.getCurrentInningsHalfSummary().nextBatPos = -1;
			score.getCurrentInningsHalfSummary().defLnGrpID = actionChunk.bbHalfInnings.defLnGrpID;
			score.getCurrentInningsHalfSummary().offLnGrpID = actionChunk.bbHalfInnings.offLnGrpID;
			score.getCurrentInningsHalfSummary().pitches = actionChunk.bbHalfInnings.pitches;
			score.getCurrentInningsHalfSummary().lnpPrmpt = "N";
			score.getCurrentInningsHalfSummary().tmPC = actionChunk.bbHalfInnings.tmPC;
			score.getCurrentInningsHalfSummary().ptPC = actionChunk.bbHalfInnings.ptPC;

			// Reset the tiebreaker state.
			if (actionChunk.actionType.equals("TBINIT")
					|| actionChunk.actionType.equals("TBCONT")) {
				score.getCurrentInningsHalfSummary().tbSt = "";
			}
			if (actionChunk.actionType.equals("TBINIT")) {
				game.setTbSt("");
				calculator.updateGame(game);
			}
			// //DONE SETTING THE SCORE

			// We will reconstitute the Score object
			BaseBallScore newScore = new BaseBallScore(gameId,
					game.getTeam1ID(), game.getTeam2ID());

			// Reviving the old score
			newScore.setInningsSummary(score.getInningsSummaryTable(),
					actionChunk.inningsID);
			// This step must come before the fields are reloaded. Those lookups read the offense
			// and defense field IDs from the new score's current half.
			score = newScore;
			calculator.saveHalfInning(score.getCurrentInningsHalfSummary());

			offenseField = calculator.getOffenseField(score
					.getCurrentInningsHalfSummary().getOffenseFieldID());
			defenseField = calculator.getDefenseField(score
					.getCurrentInningsHalfSummary().getDefenseFieldID());

			// //////////////////////////////////
			// UNDO FOR SPECIFIC ACTIONS

			// If we have substituted some defense player we need to undo that
			if (actionChunk.actionType.equals("DEFENSESUBST")
					|| actionChunk.actionType.equals("DEFENSESWAP")) {
				undoDefenseChange(actionChunk.actionDetailList.get(0)
						.getSubstID(), actionChunk.actionDetailList.get(0)
						.getOffensePlayerID(), actionChunk);
			}

			// If we have substituted some offense player we need to undo that
			if (actionChunk.actionType.equals("OFFENSESUBST")
					|| actionChunk.actionType.equals("OFFENSESWAP")) {
				undoOffenseChange(actionChunk.actionDetailList.get(0)
						.getSubstID(), actionChunk.actionDetailList.get(0)
						.getOffensePlayerID());
			}

			// If we have added a temporary batter we need to undo that
			if (actionChunk.actionType.equals("ADDTMPBATTER")) {
				removeLastBatter(offenseField.getOffenseTeamID());
				setLineupPrompt("Y");
			}
			// If we have added a new batter we need to undo that
			if (actionChunk.actionType.equals("ADDNEWBATTER")) {
				removeLastBatter(offenseField.getOffenseTeamID());
				setLineupPrompt("Y");
			}
			// We need to undo the correction of a runner
			if (actionChunk.actionType.equals("CR")) {
				undoCorrectRunner(
						actionChunk.actionDetailList.get(0).getOffensePlayerID(),
						actionChunk.actionDetailList.get(0).getSubstID());
			}
			// We need to undo the runner's scoring
			if (actionChunk.actionType.equals("CRR")) {
				undoCorrectRunnerRun(
						actionChunk.actionDetailList.get(0).getOffensePlayerID(),
						actionChunk.actionDetailList.get(0).getSubstID());
			}

			// Take the pitch back from the current pitcher's count
			if (actionChunk.bbHalfInnings != null) {
				// The pitcher's count before the action was stored in cPtPC, and the count after
				// it was stored in ptPC. If cPtPC is the larger of the two, one pitch is taken
				// back from the pitcher's lineup.
				if (actionChunk.cPtPC > actionChunk.bbHalfInnings.getPtPC()) {
					BaseBallTeamLineup lineup = getLineupMgr(
							defenseField.getDefenseTeamID())
							.getLineupForPlayer(defenseField.getPitcher());
					lineup.substractPitch(1);
					calculator.saveLineup(lineup);
				}
			}

			// Reset the skip batter if that was a skip
			if (actionChunk.actionType.equals("SKIPBATTER")) {
				BaseBallTeamLineup lineup = lineupMgrs.get(
						offenseField.getOffenseTeamID()).getLineupForPlayer(
						actionChunk.btrID);
				// A batting position of 0 or less is not a batting slot. The skip is toggled back
				// only when the slot is real and is still set to "Y".
				if (lineup != null && lineup.getBattingPos() > 0) {
					if (lineup.getSkipBatter().equals("Y")) {
						// this will toggle skip to be N again on that lineup
						// position!
						toggleSkipBatter(offenseField.getOffenseTeamID(),
								lineup.getBattingPos());
					}
				}
			}

			// ////////////////////
			// Revert the player statistics
			revertPitchStats(actionChunk);

			// delete the old chunk from the action table
			calculator.deleteAction(actionChunk.actionID);
			try {
				calculator.saveActionHistory(actionChunk, "UND");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives no player variables and no action codes since they are already
	 * defined by the calling user interface.
	 */
	public void recordWalk() {
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "B",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}
		
		BaseBallActionDetail detail = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(),
				defenseField.getPitcher(), "B");

		action.actionDetailList.add(detail);

		// Reaching the ball limit turns the pitch into a walk. The action type becomes "BBA"
		// before advanceRunners runs, so the batter and runners get the walk codes.
		if (score.addCurrBalls(1) == game.calcMaxBalls()) {
			Toast.makeText(
					context,
					instance.getGame()
							.getTeam(offenseField.getOffenseTeamID())
							.getPlayerForID(offenseField.getHomeBasePlayerID())
							.getDisplName() + " walks!", Toast.LENGTH_LONG).show();
			action.actionType = "BBA";
			advanceRunners(action);
			resetBallStrikeCount();
			getInstance().getDbHelper().saveGame(game);
		}

		recordPitchStats(action);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(
				offenseField.getOffenseFieldID());
		BaseBallAction altAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if (altAction != null) {
			calculator.saveAction(altAction);
		}
		calculator.saveHalfInning(score.getCurrentInningsHalfSummary());

		// The publish message is sent only for a walk, and only when play does not carry on
		// through advanceIfPlayContinues.
		if (!advanceIfPlayContinues() && action.actionType.equals("BBA")) {
			sendPubMessage(action.actionID);
		}
	}

	/**
	 * Receives no player variables and no action codes since they are already
	 * defined by the calling user interface.
	 */
	public void recordIllegalPitch() {
		BaseBallAction action;

		try {
			action = new BaseBallAction(score.getCurrentInningsID(),
					offenseField.getOffenseFieldID(),
					defenseField.getDefenseFieldID(),
					defenseField.getPitcher(), "IPITCH",
					(BaseBallHalfInningScore) score
							.getCurrentInningsHalfSummary().clone(),
					offenseField.homeBasePlayerID);
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return;
		}

		int balls = score.addCurrBalls(1);

		recordPitchStats(action);

		if (balls == game.calcMaxBalls()) {
			Toast.makeText(context, "Ball + Illegal pitch, "	
							+ instance.getGame()
									.getTeam(offenseField.getOffenseTeamID())
									.getPlayerForID(
											offenseField.getHomeBasePlayerID())
									.getDisplName() + " and runners walk!",
					Toast.LENGTH_LONG).show();
			action.actionType = "BBA";
			// On an illegal pitch the runners advance whether or not it is ball four. Only a
			// fourth ball also changes the type to "BBA" and walks the batter.
			advanceRunnersOnIllegalPitch(action);
		} else {
			Toast.makeText(context,
					"Illegal pitch, runners walk!", Toast.LENGTH_LONG).show();
			advanceRunnersOnIllegalPitch(action);
		}

		// The count is always reset after an illegal pitch, even when it was not ball four.
		resetBallStrikeCount();
		getInstance().getDbHelper().saveGame(game);
		
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		BaseBallAction altAction = splitAltMfAction(action);
		calculator.saveAction(action);
		if (altAction != null) {
			calculator.saveAction(altAction);
		}
		calculator.saveHalfInning(score.getCurrentInningsHalfSummary());

		if (!advanceIfPlayContinues() && action.actionType.equals("BBA")) {
			sendPubMessage(action.actionID);
		}
	}

	public boolean isPrimaryPlayNext(UUID gameKey) {
		boolean isPrimaryPlay = false;

		if (gameKey == null) {
			// Next play values 1 and 2 count as primary plays, and 3 and 4 count as secondary
			// plays. With a gameKey given, the answer is true only when it matches the stored
			// gameState's key.
			if (score.getNextPlay(game) == 1
					|| score.getNextPlay(game) == 2) {
				isPrimaryPlay = true;
			}
		} else {
			if (gameState != null) {
				if (gameState.gameKey.equals(gameKey)) {
					if (gameState.score.getNextPlay(game) == 1
							|| gameState.score.getNextPlay(game) == 2) {
						isPrimaryPlay = true;
					}
				}
			}
		}
		return isPrimaryPlay;
	}

	public boolean isSecondaryPlayNext(UUID gameKey) {
		boolean isSecondaryPlay = false;

		if (gameKey == null) {
			if (score.getNextPlay(game) == 3
					|| score.getNextPlay(game) == 4) {
				isSecondaryPlay = true;
			}
		} else {
			if (gameState != null) {
				if (gameState.gameKey.equals(gameKey)) {
					if (gameState.score.getNextPlay(game) == 3
							|| gameState.score.getNextPlay(game) == 4) {
						isSecondaryPlay = true;
					}
				}
			}
		}
		return isSecondaryPlay;
	}

	public void endGame(int endTypeCode) {
		endGameWithStatus(endTypeCode, -1, null);
	}

	public void setGameNote(String note) {
		game.setNote(note);
		getInstance().getDbHelper().saveGame(game);
	}

	public void endGameWithStatus(int endTypeCode, int status, String note) {
		switch (endTypeCode) {
		// End type 8 is a manual game over. It saves a MANGAMEOVER action and the given status and
		// note, then falls through on purpose into the default branch, which closes the game.
		case 8:
			BaseBallAction action;
			try {
				action = new BaseBallAction(score.getCurrentInningsID(),
						offenseField.getOffenseFieldID(),
						defenseField.getDefenseFieldID(),
						defenseField.getPitcher(), "MANGAMEOVER",
						(BaseBallHalfInningScore) score
								.getCurrentInningsHalfSummary().clone(),
						offenseField.homeBasePlayerID);
			} catch (CloneNotSupportedException e2) {
				e2.printStackTrace();
				break;
			}

			calculator.saveAction(action);

			game.setGmSt(status);
			if (note != null) {
				game.setNote(note);
			}
		default:
			game.setGameOver(true);
			game.setTeam1Runs(score.getRuns(game.team1ID));
			game.setTeam2Runs(score.getRuns(game.team2ID));
			// The winner is worked out only when endTypeCode is 0 or less. gmSt is set to 1 when
			// team1 leads, 2 when team2 leads, and 3 for a tie. Positive codes keep any status
			// already set.
			if (endTypeCode <= 0) {
				if (game.getTeam1Runs() > game.getTeam2Runs()) {
					game.setGmSt(1);
				} else if (game.getTeam2Runs() > game.getTeam1Runs()) {
					game.setGmSt(2);
				} else {
					game.setGmSt(3);
				}
			}
			getInstance().getDbHelper().saveGame(game);
			sendPubMessage(0);
		}

	}

	/**
	 * Reopening clears the stored runs and the stat flag. endGameWithStatus works out both again
	 * from the score when the game ends next.
	 */
	public void reopenGame() {
		game.setGameOver(false);
		game.setTeam1Runs(0);
		game.setTeam2Runs(0);
		game.setStatFlag(0);
		getInstance().getDbHelper().saveGame(game);
		sendPubMessage(-1);
	}

	public void advanceRunners(BaseBallAction advAction) {
		int destBase = offenseField.getFirstVacantAfterHome();
		String actionTypeOnBatter = "";
		String actionTypeOnRunner = "";
		String actionTypeOnRunnerRun = "";
		// Only these four action types map to specific batter, runner and run codes. Any other
		// type leaves all three codes as empty strings on the details.
		if (advAction.actionType.equals("HITBYPITCH")) {
			actionTypeOnBatter = "HITBYPITCHBATTERADVANCE";
			actionTypeOnRunner = "HITBYPITCHRUNNERADVANCE";
			actionTypeOnRunnerRun = "HITBYPITCHRUNNERADVANCERUN";
		} else if (advAction.actionType.equals("CI")) {
			actionTypeOnBatter = "CIBA";
			actionTypeOnRunner = "CIRA";
			actionTypeOnRunnerRun = "CIRR";
		} else if (advAction.actionType.equals("BBA")) {
			actionTypeOnBatter = "BBA";
			actionTypeOnRunner = "BRA";
			actionTypeOnRunnerRun = "BALLRUNNERADVANCERUN";
		} else if (advAction.actionType.equals("IBB")) {
			actionTypeOnBatter = "IBBBA";
			actionTypeOnRunner = "IBBRA";
			actionTypeOnRunnerRun = "IBBRR";
		}

		// Walks the bases from the first vacant base back down to 0, so each occupied base is
		// emptied before the runner behind moves onto it. Example: with first and second occupied
		// and third empty, destBase starts at 3. Second moves to third, then first moves to
		// second, then the batter moves to first, then case 0 runs advanceBatter.
		while (destBase >= 0) {
			switch (destBase) {
			case 0:
				advanceBatter(advAction);
				break;
			case 1:
				BaseBallActionDetail firstBaseDetail = new BaseBallActionDetail(
						offenseField.getHomeBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnBatter);
				firstBaseDetail.baseNr = 0;
				advAction.actionDetailList.add(firstBaseDetail);
				BaseBallTeamLineup runnerLineup = getLineupMgr(
						offenseField.getOffenseTeamID()).getLineupForPlayer(
						offenseField.getHomeBasePlayerID());
				// A lineup with a runnerID above 0 has a designated runner, who takes first base
				// in place of the batter. The batter's ID is still kept as the base's orig ID.
				if (runnerLineup.getRunnerID() > 0) {
					offenseField.setFirstBasePlayerID(runnerLineup
							.getRunnerID());
				} else {
					offenseField.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
				}
				offenseField.setFirstBaseOrigID(offenseField.getHomeBasePlayerID());
				offenseField.setHomeBasePlayerID(-1);
				break;
			case 2:
				BaseBallActionDetail secBaseDetail = new BaseBallActionDetail(
						offenseField.getFirstBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunner);
				secBaseDetail.baseNr = 1;
				advAction.actionDetailList.add(secBaseDetail);
				offenseField.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
				offenseField.setSecondBaseOrigID(offenseField.getFirstBaseOrigID());
				offenseField.setFirstBasePlayerID(-1);
				offenseField.setFirstBaseOrigID(-1);
				// The player ID and orig ID differ when a runner was substituted. In that case the
				// orig ID is recorded on the detail as the subst ID, so the stats can be traced
				// back.
				if (offenseField.getSecondBasePlayerID() != offenseField.getSecondBaseOrigID()) {
					secBaseDetail.setSubstID(offenseField.getSecondBaseOrigID());
				}
				break;
			case 3:
				BaseBallActionDetail thirdBaseDetail = new BaseBallActionDetail(
						offenseField.getSecondBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunner);
				thirdBaseDetail.baseNr = 2;
				advAction.actionDetailList.add(thirdBaseDetail);
				offenseField.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
				offenseField.setThirdBaseOrigID(offenseField.getSecondBaseOrigID());
				offenseField.setSecondBasePlayerID(-1);
				offenseField.setSecondBaseOrigID(-1);
				if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
					thirdBaseDetail.setSubstID(offenseField.getThirdBaseOrigID());
				}
				break;
			// destBase is 4 only when all three bases are occupied. The runner on third is forced
			// home, and one run is credited to the offense team.
			case 4:
				BaseBallActionDetail homeRunDetail = new BaseBallActionDetail(
						offenseField.getThirdBasePlayerID(), defenseField.getPitcher(),
						actionTypeOnRunnerRun);
				homeRunDetail.baseNr = 3;
				advAction.actionDetailList.add(homeRunDetail);
				score.addRuns(offenseField.getOffenseTeamID(), 1);
				if (offenseField.getThirdBasePlayerID() != offenseField.getThirdBaseOrigID()) {
					homeRunDetail.setSubstID(offenseField.getThirdBaseOrigID());
				}
				offenseField.setThirdBasePlayerID(-1);
				offenseField.setThirdBaseOrigID(-1);
				break;
			}

			destBase--;
		}
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
	}

}
