package com.brivenix.scorefinger;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.brivenix.scorefinger.data.ScoreDbHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class BaseBallGameController {

	private static boolean				initialized										= false;
	public static ArrayList<String>	eventLog											= new ArrayList<String>();
	private static Date					startTime											= null;
	private static Date					endTime											= null;
	private static volatile BaseBallGameController	instance											= null;

	private static long				batterIndex										= 0;

	private BaseBallGame				game;

	private BaseBallOffenseField		offenseField										= null;

	private BaseBallDefenseField		defenseField = null;

	private BaseBallScore score;

	private GameState gameState = null;

	private PlayerStatLine actionSink = null;

	private Context context = null;

	public ScoreDbHelper calculator = null;

	private HashMap<Integer, BaseBallTeamLineupMgr>	lineupMgrs1	= new HashMap<>();

	int													gameId		= -1;


	public void advanceInningsHalf(int instruction) {
		// store the match here summary & team batting info here

		switch (instruction) {
			// Case 7 logs a manual half-inning switch with a clone of the half-inning summary, so
			// later changes to the summary do not alter the stored action; if cloning fails the
			// switch is dropped.
			case 7:
				try {
					BaseBallAction action = new BaseBallAction(score.getCurrentInningsID(),
						offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "MANINNSWITCH", (BaseBallHalfInningScore) this.score.getCurrentInningsHalfSummary().clone(), -1);
					this.calculator.insertAction(action);
				} catch (CloneNotSupportedException e1) {
					e1.printStackTrace();
					return;
				}
				break;
		}

		Toast.makeText(context, "Innings half over!!!", Toast.LENGTH_LONG).show();

		// The offense and defense lineup group IDs are read before the next half inning starts,
		// because they are written back swapped onto the new summary.
		int prevBatterPos = this.score.getCurrentInningsHalfSummary().getOffLnGrpID();
		int airBase = this.score.getCurrentInningsHalfSummary().getDefLnGrpID();
		int nextBatPos = 1;

		// With nobody at home base the next batter comes from the order; otherwise the batter
		// still at the plate leads off the next time this team bats.
		if (offenseField.getPlayerIDForBaseNum(0) == -1) {
			nextBatPos = getNextBatterPos();

			// In ALTMF mode with auto rotation, two batters of the same getSx in a row make the
			// order be reorganised, an ALTMF_REORG action be logged, and batting restart at
			// position 1.
			if (this.game.getLnpTyp().equals("ALTMF") &&
					this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("Y")) {
				int playerId = lineupMgrs1.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(nextBatPos);
				BaseBallPlayer playerForID = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerId);

				int lastOffensePlayerId = lineupMgrs1.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(offenseField.getCurrBattingPos());
				BaseBallPlayer last = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(lastOffensePlayerId);

				if (playerForID.getSx().equals(last.getSx())) {
					if (isBattingOrderValid(playerForID.getTeamID())) {
						String fs = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(lineupMgrs1.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1)).getSx();

						BaseBallAction action = new BaseBallAction(score.getCurrentInningsID(),
							offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ALTMF_REORG", null, -1);
						playerId = lineupMgrs1.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(1);
						boolean isPendingBatterFirst = this.game.getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerId).getSx().equals(playerForID.getSx());
						// If position 1 does not share the pending batter's getSx, position 2 is
						// taken as the player for the logged detail.
						if (!isPendingBatterFirst)
							playerId = lineupMgrs1.get(offenseField.getOffenseTeamID()).getPlayerIDForBattingPos(2);

						BaseBallActionDetail detail = new BaseBallActionDetail(playerId, defenseField.getPitcher(), StreamUtils.detailTypeForSx(fs));
						action.actionDetailList.add(0, detail);
						this.calculator.insertAction(action);
						reorderBattingOrder(nextBatPos, offenseField.getOffenseTeamID());
						nextBatPos = 1;
					}
				}
			}
		} else {
			nextBatPos = offenseField.getCurrBattingPos();
		}

		// The next batting position is saved both in memory and in the database before
		// initNextInnings replaces the current half-inning summary.
		this.score.getCurrentInningsHalfSummary().setNextBatPos(nextBatPos);

		this.calculator.updateNextBatPos(
				this.score.getCurrentInningsHalfSummary().getInningsID(), nextBatPos);
		int nextPlay = this.score.getNextPlay(this.game, instruction);
		// reset new offense side here
		this.score.initNextInnings(nextPlay);

		// new batting side
		this.score.getCurrentInningsHalfSummary().setTmPC(getPrevInningsTmPc());

		int offenseTeamID = offenseField.getOffenseTeamID();
		// new team batting
		offenseField = new BaseBallOffenseField(this.score.getCurrentInningsNr());
		offenseField.setOffenseTeamID(this.game.getOppositionTeamID(offenseTeamID));

		// start the offense with next batter
		int batPos = getPrevInningsCalc();

		offenseField.setHomeBasePlayerID(this.lineupMgrs1.get(offenseField.getOffenseTeamID())
				.getPlayerIDForBattingPos(batPos));
		offenseField.setCurrBattingPos(batPos);

		this.calculator.insertOffenseField(offenseField);

		// new team defense
		int defenseTeamID = defenseField.getDefenseTeamID();
		defenseField = new BaseBallDefenseField(this.score.getCurrentInningsNr(), this.game.getOppositionTeamID(defenseTeamID), this.lineupMgrs1.get(this.game.getOppositionTeamID(defenseTeamID)));
		// The defense field is stored through the singleton's helper rather than this.calculator.
		getInstance().getDbHelper().insertDefenseField(defenseField);

		// update summary sheet
		this.score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
		this.score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());

		this.score.getCurrentInningsHalfSummary().setDefLnGrpID(prevBatterPos);
		this.score.getCurrentInningsHalfSummary().setOffLnGrpID(airBase);

		BaseBallTeamLineup pitcherLineup = getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
		this.score.getCurrentInningsHalfSummary().setPtPC(pitcherLineup.getPitchCount());

		// prompt for the lineup when a team without auto rotation starts from the top of the order
		if (batPos == 1 &&
				this.game.getAutoRotate(offenseField.getOffenseTeamID()).equals("N") && this.score.getCurrentInningsNr() > 1) {
			this.score.getCurrentInningsHalfSummary().setLnpPrmpt("Y");
		}

		// The database row ID of the new summary becomes the current innings ID of both the
		// summary and the game.
		long inningsId = this.calculator.insertInningsSummary(this.score.getCurrentInningsHalfSummary());
		this.score.getCurrentInningsHalfSummary().setInningsID((int) inningsId);

		this.game.setCurrInningsID((int) inningsId);
		this.calculator.updateGame(game);

		sendPubMessage(0);
		// Past the max innings with the itb flag on, or with getTbSt equal to S, the game is set
		// in progress.
		if ((this.score.getCurrentInningsPartNr() == 1 && this.score.getCurrentInningsNr() > this.game.getMaxInnings()
				&& game.getItb() != null && game.getItb().equals("Y")) || this.game.getTbSt().equals("S")) {
			setInProgress(true);
		}

		// After a manual switch the game ends when getNextPlay returns 1 or 2.
		if (instruction == 7) {
			nextPlay = this.score.getNextPlay(game);
			if (nextPlay == 1 || nextPlay == 2) {
				endGame(0);
			}
		}

		BaseBallPlayer currBatter = this.game.getPlayer(offenseField
				.getHomeBasePlayerID());
		// Batter history is loaded only once, when the list is still null.
		if (currBatter != null && currBatter.getHistoryList() == null) {
			loadPlayerHistory(offenseField.offenseTeamID, currBatter);
		}
	}

	// after pitching and decision record pitching stats for
	// defense player/pitcher
	public void recordPitchStats(BaseBallAction action) {
		// The pitch counts for the score and for the pitcher's lineup are raised before the action
		// takes its counts, and the lineup is saved at once.
		score.addCurrPitches(1);
		score.incPC();
		action.cPtPC = this.score.getCurrentInningsHalfSummary().getPtPC();
		action.cTmPC = this.score.getCurrentInningsHalfSummary().getTmPC();
		BaseBallTeamLineup currPitcherLineup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
		currPitcherLineup.addPitch(1);

		// persist it right away
		this.calculator.updateLineup(currPitcherLineup);
		try {
			HashMap<String, Integer> pitchingStats = new HashMap<String, Integer>();
			// add pitch stat
			if(action.actionDetailList != null && action.actionDetailList.size() > 0) {
				for (BaseBallActionDetail d : action.actionDetailList) {
					// Each detail type counts once per action, since duplicates overwrite the same
					// key with 1.
					pitchingStats.put(d.actionDetailType, 1);
				}
	
				HashMap<Integer, HashMap<String, Integer>> stats = new HashMap<Integer, HashMap<String, Integer>>();
				stats.put(score.getCurrentInningsNr(), pitchingStats);
				BaseBallPitcherStats pitcherStats = BaseBallStatsCalculator
						.calcPitcherStats(stats, game.getMaxOuts(), game.getMaxInnings(), 0, 0,
								0, 0, 0);
	
				game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(defenseField.getPitcher()).getPitcherStats().addStats(score.getCurrentInningsNr(), pitcherStats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// after pitching decision undone or reverted
	// revert corresponding player/pitcher stats
	public void revertPitchStats(BaseBallAction action) {
		try {
			HashMap<String, Integer> pitchingStats = new HashMap<String, Integer>();
			// subtract pitch stat
			if(action.actionDetailList != null && action.actionDetailList.size() > 0) {
				for (BaseBallActionDetail d : action.actionDetailList) {
					// Each detail type is subtracted once, with -1 passed through the same stats
					// calculation so this mirrors recordPitchStats.
					pitchingStats.put(d.actionDetailType, -1);
				}
	
				HashMap<Integer, HashMap<String, Integer>> stats = new HashMap<Integer, HashMap<String, Integer>>();
				stats.put(score.getCurrentInningsNr(), pitchingStats);
				BaseBallPitcherStats pitcherStats = BaseBallStatsCalculator
						.calcPitcherStats(stats, game.getMaxOuts(), game.getMaxInnings(), 0, 0,
								0, 0, 0);
	
				game.getTeam(defenseField.getDefenseTeamID()).getPlayerForID(defenseField.getPitcher()).getPitcherStats().addStats(score.getCurrentInningsNr(), pitcherStats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseBallOffenseField getOffenseFieldFor(UUID gameKey) {
		if (gameKey == null) {
			return offenseField;
		}

		if (gameState == null) {
			return null;
		}

		// A key from an earlier play that no longer matches the current play state gives null
		// instead of that play's state.
		return gameState.gameKey.equals(gameKey) ? gameState.offense : null;
	}

	public int getOutsFor(UUID gameKey) {
		if (gameKey == null) {
			// A null key reads the live stat line; any other key reads the play state and assumes
			// one exists.
			return actionSink.getOuts();
		}
		return gameState.context.getOuts();
	}

	public BaseBallDefenseField getDefenseFieldFor(UUID gameKey) {
		if (gameKey == null) {
			return defenseField;
		}

		if (gameState == null) {
			return null;
		}

		return gameState.gameKey.equals(gameKey) ? gameState.defense : null;
	}

	public BaseBallScore getScoreFor(UUID gameKey) {
		if (gameKey == null) {
			return score;
		}

		if (gameState == null) {
			return null;
		}

		return gameState.gameKey.equals(gameKey) ? gameState.score : null;
	}

	public void clearLineupPrompt() {
		this.setLineupPrompt("N");
	}

	private void setLineupPrompt(String flag) {
	    this.score.getCurrentInningsHalfSummary().setLnpPrmpt(flag);
		this.calculator.updateLineupPrompt(this.score.getCurrentInningsID(), flag);
	}

	public BaseBallGame getGame() {
	    return game;
	}

	/**
	 * Pitcher stats built during the game are copied onto the team reloaded from the database,
	 * which then replaces the game's team; players missing from the reloaded team lose theirs.
	 */
	public void syncTeamPitcherStats(int teamId) {
		BaseBallTeam matTeam = game.getTeam(teamId);
		BaseBallTeam setTeam = calculator.loadTeam(teamId);

		try {
			for (BaseBallPlayer player : matTeam.getTeamMembers().values()) {
				if (player.getPitcherStats() != null
						&& player.getPitcherStats().pitchingStatsAvailable()) {
					if (setTeam.getPlayerForID(player.getPlayerID()) != null)
						setTeam.getPlayerForID(player.getPlayerID())
								.setPitcherStats(player.getPitcherStats());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		game.setTeam(teamId, setTeam);
	}

	public UUID startPlay(String hitLabel) {

		UUID gameKey = UUID.randomUUID();

		PlayerStatLine actionSinkCopy = null;

		try {
			actionSinkCopy = (PlayerStatLine) actionSink.clone();
			actionSinkCopy.setBallStatus("INFIELD");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		try {
			// The play state works on a clone of the score and a fresh offense field, so runs and
			// outs of a play in progress stay out of the live score until they are taken over.
			gameState = new GameState(gameKey, (BaseBallScore) this.score.clone(), new BaseBallOffenseField(this.score.getCurrentInningsSummary().getInningsID()),
				defenseField, hitLabel, actionSinkCopy);

			// first check if this is a ball
			if (hitLabel.equals("WILDPITCH") || hitLabel.equals("PBB")) {
				// Only the pitch that reaches the ball limit forces the runners; earlier balls
				// leave the bases unchanged.
				if (score.getCurrBalls() + 1 == game.calcMaxBalls()) {
					advanceForcedRunners(gameKey);
				}
			}

			if(hitLabel.equals("PBS")) {
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return gameKey;
	}

	// Advance all base runners and the batter by one base - 3, 2, 1, home (order)
	public void advanceAllRunners(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to third
		if (offenseField.secondBasePlayerID != -1) {
			// The play state is seeded with the runner's target base before the event is applied;
			// applyPlayEvent then clears his old base and sets the same target again.
			this.gameState.offense.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setMovement(offenseField.secondBasePlayerID, 2, 3);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to second
		if (offenseField.firstBasePlayerID != -1) {
			this.gameState.offense.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setMovement(offenseField.firstBasePlayerID, 1, 2);
			applyPlayEvent(gameKey, event, true);
		}

		// batter to first
		this.gameState.offense.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setMovement(offenseField.homeBasePlayerID, 0, 1);
		applyPlayEvent(gameKey, event, true);
	}

	// Advance all base runners and the batter by two bases - 3, 2, 1, home (order)
	public void advanceRunnersTwoBases(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to home
		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to third
		if (offenseField.firstBasePlayerID != -1) {
			this.gameState.offense.setThirdBasePlayerID(offenseField.getFirstBasePlayerID());
			event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
			event.setMovement(offenseField.firstBasePlayerID, 1, 3);
			applyPlayEvent(gameKey, event, true);
		}

		// advance batter to second
		this.gameState.offense.setSecondBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setMovement(offenseField.homeBasePlayerID, 0, 2);
		applyPlayEvent(gameKey, event, true);
	}

	// Advance all base runners home and the batter to third - 3, 2, 1, home (order)
	public void advanceRunnersThreeBases(UUID gameKey) {
		BaseBallPlayEvent event = null;

		// advance third to home
		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance second to home
		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to home
		if (offenseField.firstBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.firstBasePlayerID, 1, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance batter to third
		this.gameState.offense.setThirdBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
		event.setMovement(offenseField.homeBasePlayerID, 0, 3);
		applyPlayEvent(gameKey, event, true);

	}

	// Score all - 3, 2, 1 and the batter all run home
	public void scoreAllRunners(UUID gameKey) {
		BaseBallPlayEvent event = null;

		if (offenseField.thirdBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.thirdBasePlayerID, 3, 0);
			applyPlayEvent(gameKey, event, true);
		}

		if (offenseField.secondBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.secondBasePlayerID, 2, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// advance first to home
		if (offenseField.firstBasePlayerID != -1) {
			event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
			event.setMovement(offenseField.firstBasePlayerID, 1, 0);
			applyPlayEvent(gameKey, event, true);
		}

		// batter runs home
		this.gameState.offense.setThirdBasePlayerID(offenseField.getHomeBasePlayerID());
		event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
		event.setMovement(offenseField.homeBasePlayerID, 0, 0);
		applyPlayEvent(gameKey, event, true);
	}

	// move the forced runners up by one base, starting at the first vacant
	// base after home and working back to the batter
	public void advanceForcedRunners(UUID gameKey) {
		BaseBallPlayEvent event;
		// first vacant base after home base
		int maxVacantBase = offenseField.getFirstVacantAfterHome();

		// Walks back from the first vacant base to the batter so each runner moves into a base
		// already emptied by the runner ahead; case 4 means all bases were full and the third base
		// runner scores.
		for (int base = maxVacantBase; base >= 0; base--) {
			switch (base) {
				case 4:
					// third base runner scores
					event = new BaseBallPlayEvent(gameKey, "INPLAYRUN");
					event.setMovement(offenseField.thirdBasePlayerID, 3, 0);
					event.setForced(true);
					applyPlayEvent(gameKey, event, true);
					break;
				case 3:
					this.gameState.offense.setThirdBasePlayerID(offenseField.getSecondBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setForced(true);
					event.setMovement(offenseField.secondBasePlayerID, 2, 3);
					applyPlayEvent(gameKey, event, true);
					break;
				case 2:
					this.gameState.offense.setSecondBasePlayerID(offenseField.getFirstBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setForced(true);
					event.setMovement(offenseField.firstBasePlayerID, 1, 2);
					applyPlayEvent(gameKey, event, true);
					break;
				case 1:
					this.gameState.offense.setFirstBasePlayerID(offenseField.getHomeBasePlayerID());
					event = new BaseBallPlayEvent(gameKey, "OFFENSEADVANCE");
					event.setForced(true);
					event.setMovement(offenseField.homeBasePlayerID, 0, 1);
					applyPlayEvent(gameKey, event, true);
					break;
			}
		}
	}

	public void applyPlayEvent(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		// Clearing the runner's old base before placing him on the new one keeps a player on at
		// most one base; a fielder value of 0 means home, which leaves the runner off the bases.
		int fromBase = this.gameState.offense.getBaseOfPlayer(playEvent.getPlayerID());
		if (fromBase != -1) {
			// runner moving off the base
			this.gameState.offense.setBasePlayerIDForBaseNum(fromBase, -1);
		}

		if (playEvent.getFielder() != 0) {
			// runner moving to the base
			this.gameState.offense.setBasePlayerIDForBaseNum(playEvent.getFielder(), playEvent.getPlayerID());
		}

		// record the event
		if (persist) {
			this.gameState.addEvent(playEvent);
		}

		// The event type is compared with == on String, so a run is only counted when the same
		// interned literal instance is passed in, as the INPLAYRUN literals in this class are.
		if (playEvent.getEventType() == "INPLAYRUN") {
			this.gameState.score.addRuns(offenseField.getOffenseTeamID(), 1);
		}
	}

	public void setLastTimestamp(UUID gameKey, BaseBallPlayEvent playEvent) {
		this.gameState.lastTimestamp = playEvent.getRunner();
	}

	public void setNextTimestamp(UUID gameKey, BaseBallPlayEvent playEvent) {
		this.gameState.nextTimestamp = playEvent.getRunner();
	}

	public void applyInfieldHit(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}

		// The hit coordinates are kept only from the first fielding; later fieldings only change
		// the ball status.
		if (this.gameState.context.getBallStatus().equals("INFIELD") || this.gameState.context.getBallStatus().equals("INFIELD_MOVED")) {
			// the hit coordinates are taken only on the first fielding
			if (this.gameState.context.getBallStatus().equals("INFIELD")) {
				this.gameState.context.setStartX(playEvent.getStartX());
				this.gameState.context.setStartY(playEvent.getStartY());
				this.gameState.context.setEndX(playEvent.getEndX());
				this.gameState.context.setEndY(playEvent.getEndY());
				this.gameState.context.setScore(playEvent.getScore());
				this.gameState.context.setOrder(playEvent.getOrder());
				this.gameState.context.setDepth(playEvent.getDepth());
				this.gameState.context.setCount(playEvent.getCount());
			}

			// After any fielding the status leaves INFIELD and INFIELD_MOVED, so a later call goes
			// to INFIELD_WITHFIELDER.
			this.gameState.context.setBallStatus("INFIELD_WITHFIRSTFIELDER");
		} else {
			this.gameState.context.setBallStatus("INFIELD_WITHFIELDER");
		}

		this.gameState.context.setRunner(playEvent.getRunner());
	}

	public void applyInfieldMove(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		// A moved ball replaces the stored coordinates every time and sets the status to
		// INFIELD_MOVED, so the next fielding takes them again.
		this.gameState.context.setBallStatus("INFIELD_MOVED");
		this.gameState.context.setStartX(playEvent.getStartX());
		this.gameState.context.setStartY(playEvent.getStartY());
		this.gameState.context.setEndX(playEvent.getEndX());
		this.gameState.context.setEndY(playEvent.getEndY());
		this.gameState.context.setScore(playEvent.getScore());
		this.gameState.context.setOrder(playEvent.getOrder());
		this.gameState.context.setDepth(playEvent.getDepth());
		this.gameState.context.setCount(playEvent.getCount());
	}

	public void applyForceOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		// The runner put out is removed from the given base in the play state and one out is added
		// to the cloned score.
		this.gameState.offense.setBasePlayerIDForBaseNum(playEvent.getBase(), -1);
		this.gameState.score.addOut(1);
	}

	public void applyTagOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		this.gameState.offense.setBasePlayerIDForBaseNum(playEvent.getBase(), -1);
		this.gameState.score.addOut(1);
	}

	public void applyInfieldFlyOut(UUID gameKey, BaseBallPlayEvent playEvent, boolean persist) {
		if (persist) {
			this.gameState.addEvent(playEvent);
		}
		this.gameState.offense.setBasePlayerIDForBaseNum(playEvent.getBase(), -1);
		this.gameState.score.addOut(1);

		Log.d("scorefinger", " ball status " + this.gameState.context.getBallStatus());
		if (this.gameState.context.getBallStatus().equals("INFIELD") || this.gameState.context.getBallStatus().equals("INFIELD_MOVED")) {
			// the hit coordinates are taken only on the first fielding
			if (this.gameState.context.getBallStatus().equals("INFIELD")) {
				this.gameState.context.setStartX(playEvent.getStartX());
				this.gameState.context.setStartY(playEvent.getStartY());
				this.gameState.context.setEndX(playEvent.getEndX());
				this.gameState.context.setEndY(playEvent.getEndY());
				this.gameState.context.setScore(playEvent.getScore());
				this.gameState.context.setOrder(playEvent.getOrder());
				this.gameState.context.setDepth(playEvent.getDepth());
				this.gameState.context.setCount(playEvent.getCount());
			}
		}
		// An infield fly out always leaves the status as INFIELD_WITHFIRSTFIELDER, whatever the
		// status was before.
		this.gameState.context.setBallStatus("INFIELD_WITHFIRSTFIELDER");

		this.gameState.context.setRunner(playEvent.getRunner());
	}

	public int resolveRunnerAtBase(UUID gameKey, int base,
			BaseBallPlayEvent playEvent) {
		int runnerID = this.gameState.offense.getPlayerIDForBaseNum(base);

		boolean isForced = false;
		if (runnerID != -1) {

            // The reason is the next base for runners on first or second and home (0) for a runner
            // on third.
            if (base < 3)
                playEvent.setReason(base + 1);
            else
                playEvent.setReason(0);
		}

		// For a HIT play a runner taken from the live field is skipped when he was already forced
		// in this play, already moved in the play state, or already counted as a base runner.
		if (runnerID == -1 && this.gameState.label.equals("HIT")) {
			// otherwise pick the runner from the offense field
			runnerID = offenseField.getPlayerIDForBaseNum(base);

			if (runnerID != -1
					&& offenseField.isPlayerForcedInInplay(runnerID) == false
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
                if (base < 3)
                    playEvent.setReason(base + 1);
                else
                    playEvent.setReason(0);
            } else {
				runnerID = -1;
			}
		}

		if (runnerID == -1 && this.gameState.label.equals("HIT") == false) {
			// otherwise pick the runner from the offense field
			runnerID = offenseField.getPlayerIDForBaseNum(base);

			if (runnerID != -1
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
                if (base < 3)
                    playEvent.setReason(base + 1);
                else
                    playEvent.setReason(0);
            } else {
				runnerID = -1;
			}
		}

		// pick the runner who was forced to go to the next base
		if (runnerID == -1 && this.gameState.label.equals("HIT")) {
			runnerID = offenseField.getForcedPlayerIDInINplay(base);
			if (runnerID != -1
					&& this.gameState.offense.getBaseOfPlayer(runnerID) == -1
					&& isBaseRunner(gameKey, runnerID) == false) {
				// mark it as forced for this play: this runner had to move
				// because of the force but another runner took the base
				isForced = true;
			} else {
				runnerID = -1;
			}
		}

		// A forced runner's reason is the base itself, not the next one, since another runner took
		// that base.
		if (isForced) {
            playEvent.setReason(base);
        }

		return runnerID;
	}

}
