package com.brivenix.scorefinger;

import com.brivenix.scorefinger.schema.AppFiles;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

public class GameManager {
    private static boolean initialized = false;
    public static ArrayList<String> eventLog = new ArrayList<String>();
    private static Date startTime = null;

    private volatile static GameManager instance = null;
    int gameId = -1;

    private BaseBallGame game;
    private BaseBallScore score;
    private BaseBallOffenseField offenseField = null;
    private BaseBallDefenseField defenseField = null;
    private GameState gameState = null;
    public AppFiles calculator = null;

    /**
     * Returns an empty list when stateKey is null, there is no working state, or the key does not
     * match it.
     */
    public ArrayList<BaseBallPlayer> getForcedPlayers(UUID stateKey) {
        ArrayList<BaseBallPlayer> forcedPlayers = new ArrayList<BaseBallPlayer>();


        // we are in a state where batter is out
        // don't return any forced players
        int batterID = offenseField.getPlayerIDForBaseNum(0);
        // When the batter is already recorded out in the working state, no runner is forced, so an
        // empty list is returned before the base scan.
        if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey) && gameState.hasOutAt(batterID)) {
            return forcedPlayers;
        }
        if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey)) {
            // Scans base numbers 0 through 3 of the field as it stood before the play; slot 0
            // holds the batter.
            for (int baseNum=0; baseNum <= 3; baseNum++) {
                int playerID = offenseField.getPlayerIDForBaseNum(baseNum);
                int baseOfRunner = gameState.offense.getBaseOfPlayer(playerID);
                // A slot counts as forced only if its runner is not yet placed in the working
                // state and is not already a base runner there, so the same player is never listed
                // twice.
                if (playerID != -1 && baseOfRunner == -1 && !instance.isBaseRunner(stateKey, playerID)) {
                    if (offenseField.isPlayerForcedInInplay(playerID)) {
                        forcedPlayers.add(instance.getGame().getTeam(offenseField.getOffenseTeamID()).getPlayerForID(playerID));
                    }
                }
            }
        }

        return forcedPlayers;
    }

    /**
     * Works only when stateKey matches the key of the current working state; any other key yields
     * -1.
     */
    public int getRunnerForBase(UUID stateKey, int base) {
        if (stateKey != null && gameState != null && gameState.gameKey.equals(stateKey)) {
            int originalRunnerID = offenseField.getPlayerIDForBaseNum(base);
            int nextRunnerID = gameState.offense.getPlayerIDForBaseNum(base);

            // A runner already placed on this base in the working state takes precedence over the
            // runner who started there.
            if (nextRunnerID != -1) {
                return nextRunnerID;
            } else if ( originalRunnerID != -1 &&
                !instance.isBaseRunner(stateKey, originalRunnerID) &&
                gameState.offense.getBaseOfPlayer(originalRunnerID) == -1 &&
                !offenseField.isPlayerForcedInInplay(originalRunnerID)
                    ) {
                // The starting runner is returned only while he is still unplaced in the working
                // state and not forced, since a forced runner must move and cannot hold the base.
                return originalRunnerID;
            }
        }
        // Returns -1 when the key does not match the working state or the base has no eligible
        // runner.
        return -1;
    }

    /**
     * Rebuilds the whole order from position 1 by alternating sexes, with the opposite sex of the
     * player at battingPos batting first.
     */
    public void reorderBattingOrder(int battingPos, int teamId) {
        int offset = 1;
        BaseBallTeamLineup playerLineup = getLineupMgr(teamId).getLineupForPos(battingPos);
        String sex = game.getTeam(teamId).getPlayerForID(playerLineup.getPlayerID()).getSx();

        ArrayList<Integer> oppositeListIds = new ArrayList<Integer>();
        ArrayList<Integer> orderListIds = new ArrayList<Integer>();

        // Batting order positions are read as 1-based keys, from 1 to the size of the order
        // inclusive.
        for (int i=1; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (!p.getSx().equals(sex)) {
                oppositeListIds.add(p.getPlayerID());
            }
        }

        // Same-sex players are collected starting at battingPos and wrapping to the top, so the
        // player at battingPos ends up first among them.
        for (int i=battingPos; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (p.getSx().equals(sex)) {
                orderListIds.add(p.getPlayerID());
            }
        }

        for (int i=1; i < battingPos; i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (p.getSx().equals(sex)) {
                orderListIds.add(p.getPlayerID());
            }
        }

        Iterator<Integer> oppositeIterator = oppositeListIds.iterator();
        // Each same-sex player is preceded by the next opposite-sex player, giving opposite, same,
        // opposite, same from position 1. Example: with 3 same-sex and 2 opposite, positions 1 to
        // 5 alternate and the last same-sex player takes 5.
        for (Integer i : orderListIds) {

            if (oppositeIterator.hasNext()) {
                // place opposite order first
                Integer oppositeId = oppositeIterator.next();
                BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
                BaseBallPlayer player = game.getTeam(teamId).getPlayerForID(oppositeId);
                // Opposite-sex players beyond the count of same-sex players are never reassigned
                // and keep their old positions.
                assignBattingPos(lineup, player, offset);
                offset++;
            }

            BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
            BaseBallPlayer player = game.getTeam(teamId).getPlayerForID(i);
            assignBattingPos(lineup, player, offset);
            offset++;

        }
    }

    /**
     * Rebuilds the batting order to alternate sexes starting from the player named in the action's
     * first detail, then deletes that action.
     */
    public void alternateSexBattingOrder(BaseBallAction a) {
        int initialCheckMF = 0;
        int playerId = a.actionDetailList.get(0).offensePlayerID;
        BaseBallPlayer player = game.getPlayer(playerId);
        int teamId = player.getTeamID();

        // The player leads the order only when his sex matches the requested first sex, M for
        // ALTMF_MFIRST or F for ALTMF_FFIRST; otherwise the opposite sex leads.
        if (player.getSx().equals("M") && a.actionDetailList.get(0).actionDetailType.equals("ALTMF_MFIRST")) {
            initialCheckMF = 1;
        } else if (player.getSx().equals("F") && a.actionDetailList.get(0).actionDetailType.equals("ALTMF_FFIRST")) {
            initialCheckMF = 1;
        }
        String sex = player.getSx();

        ArrayList<Integer> oppositeListIds = new ArrayList<Integer>();
        ArrayList<Integer> orderListIds = new ArrayList<Integer>();

        for (int i=1; i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (!p.getSx().equals(sex)) {
                oppositeListIds.add(p.getPlayerID());
            }
        }

        // Same-sex players are taken from this player's batting position onward and then wrapped
        // around from position 1, so he is first among them.
        for (int i=getLineupMgr(teamId).getLineupForPlayer(playerId).getBattingPos(); i <= getLineupMgr(teamId).getBattingOrder().size(); i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (p.getSx().equals(sex)) {
                orderListIds.add(p.getPlayerID());
            }
        }

        for (int i=1; i < getLineupMgr(teamId).getLineupForPlayer(playerId).getBattingPos(); i++) {
            BaseBallPlayer p = game.getTeam(teamId).getPlayerForID(getLineupMgr(teamId).getBattingOrder().get(i));
            if (p.getSx().equals(sex)) {
                orderListIds.add(p.getPlayerID());
            }
        }

        Iterator<Integer> oppositeIterator = oppositeListIds.iterator();
        int offset = 1;
        for (Integer i : orderListIds) {
            // Player first, then opposite; the else branch places opposite first. Example: 4
            // same-sex and 4 opposite with the player leading fills 1 to 8 starting with him.
            if (initialCheckMF != 0) {
                BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
                BaseBallPlayer currentPlayer = game.getTeam(teamId).getPlayerForID(i);
                assignBattingPos(lineup, currentPlayer, offset);
                offset++;
                if (oppositeIterator.hasNext()) {
                    Integer oppositeId = oppositeIterator.next();
                    BaseBallTeamLineup oppositeLineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
                    BaseBallPlayer oppositePlayer = game.getTeam(teamId).getPlayerForID(oppositeId);
                    assignBattingPos(oppositeLineup, oppositePlayer, offset);
                    offset++;
                }
            } else {
                if (oppositeIterator.hasNext()) {
                    // place opposite order first
                    Integer oppositeId = oppositeIterator.next();
                    BaseBallTeamLineup oppositeLineup = getLineupMgr(teamId).getLineupForPlayer(oppositeId);
                    BaseBallPlayer oppositePlayer = game.getTeam(teamId).getPlayerForID(oppositeId);
                    assignBattingPos(oppositeLineup, oppositePlayer, offset);
                    offset++;
                }
                BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(i);
                BaseBallPlayer currentPlayer = game.getTeam(teamId).getPlayerForID(i);
                assignBattingPos(lineup, currentPlayer, offset);
                offset++;
            }
        }
        // The triggering action is removed only after the order is rewritten.
        calculator.deleteAction(a.actionID);
    }

    public void substituteRunner(BaseBallPlayer outgoingRunner, BaseBallPlayer incomingRunner, int teamId) {
        BaseBallAction a = null;
        try {
            a = new BaseBallAction(score.getCurrentInningsID(),
                    offenseField.getOffenseFieldID(),
                    defenseField.getDefenseFieldID(),
                    defenseField.getPitcher(),
                    "CR",
                    (BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
            BaseBallActionDetail aDetail = new BaseBallActionDetail(outgoingRunner.getPlayerID(), -1, "CR");
            aDetail.setSubstID(incomingRunner.getPlayerID());
            a.actionDetailList.add(aDetail);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        BaseBallTeamLineup lineup = getLineupMgr(teamId).getLineupForPlayer(outgoingRunner.getPlayerID());
        // The lineup entry of the outgoing runner keeps his batting slot and records the incoming
        // player as its runner.
        lineup.setRunnerID(incomingRunner.getPlayerID());
        calculator.updateLineup(lineup);
        // The base is only rewritten when the substituted team is batting, and the half-inning
        // score then points at the saved field.
        if (offenseField.getOffenseTeamID() == teamId) {
            offenseField.setBasePlayerIDForBaseNum(offenseField.getBaseOfPlayer(outgoingRunner.getPlayerID()), incomingRunner.getPlayerID());
            calculator.saveOffenseField(offenseField);
            score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
            calculator.updateHalfInningScore(score.getCurrentInningsHalfSummary());
        }
        calculator.insertAction(a);
    }

    public void correctRunner(BaseBallPlayer playerAtBase, BaseBallPlayer correctRunner, int teamId) {
        // Runner corrections apply only to the batting team.
        if (offenseField.getOffenseTeamID() != teamId) return;

        BaseBallAction a = null;
        try {
            a = new BaseBallAction(score.getCurrentInningsID(),
                    offenseField.getOffenseFieldID(),
                    defenseField.getDefenseFieldID(),
                    defenseField.getPitcher(),
                    "CRR",
                    (BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
            BaseBallActionDetail aDetail = new BaseBallActionDetail(playerAtBase.getPlayerID(), -1, "CRR");
            aDetail.setSubstID(correctRunner.getPlayerID());
            a.actionDetailList.add(aDetail);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        BaseBallTeamLineup lineup = null;
        // bases is good even if running for self, if running for previous runners,
        // bases needs to be adjusted
        int baseArrived = -1;
        int originalRunner = -1;
        baseArrived = offenseField.getBaseOfPlayer(playerAtBase.getPlayerID());
        // The player originally credited with this base decides whose lineup entry records the
        // runner.
        originalRunner = offenseField.getOrigIDForBaseNum(baseArrived);
        offenseField.setBasePlayerIDForBaseNum(baseArrived, correctRunner.getPlayerID());

        // if the runner is running for self, affects both swap/sub and runner
        // if runner is running for other player, runner swap/sub for self
        lineup = getLineupMgr(teamId).getLineupForPlayer(originalRunner);
        // If the correct runner is the original player himself, the runner link is cleared with
        // -1, since he runs for himself.
        if (correctRunner.getPlayerID() != originalRunner) {
            lineup.setRunnerID(correctRunner.getPlayerID());
        } else {
            lineup.setRunnerID(-1);
        }
        calculator.updateLineup(lineup);
        calculator.insertAction(a);
        calculator.saveOffenseField(offenseField);
        score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
        calculator.updateHalfInningScore(score.getCurrentInningsHalfSummary());
    }

    /**
     * Reverses a stored substitution or swap: restores batting positions, moves field references
     * back to the field the action recorded, resets the substitution index, logs and deletes the
     * action, then reloads the score and current field.
     */
    public void undoOffenseSubstitution(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, BaseBallAction a, int teamId) {
        // set out batter lineup entry to null batting pos - or remove if no assigned fielding pos
        // add new batter lineup entry or set batting pos to original if lineup entry if existing
        // set off players and bases to previous state
        BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
        BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
        int betterBattingPos = betterLineup.getBattingPos();
        // swap condition
        boolean swapCheck = false;
        int worseBattingPos = -1;
        // A swap happened when the other player still holds a batting position; otherwise it was a
        // plain replacement.
        if (worseLineup != null && worseLineup.getBattingPos() != -1) {
            swapCheck = true;
            worseBattingPos = worseLineup.getBattingPos();
        }
        BaseBallOffenseField prevOffenseField = calculator.getOffenseField(a.offenseFieldID);
        // Field references are moved back only when the action's field belongs to this team; the
        // latest field up to the action's sequence is repointed to that earlier field.
        if (prevOffenseField != null && prevOffenseField.getOffenseTeamID() == teamId) {
            // most recent field so just before we incremented it
            BaseBallOffenseField maxField = calculator.getLatestOffenseField(teamId, a.sqNr, gameId, a.inningsID);
            calculator.replaceOffenseFieldRef(gameId, maxField.getOffenseFieldID(), prevOffenseField.getOffenseFieldID());
            calculator.replaceActionOffenseField(gameId, maxField.getOffenseFieldID(), prevOffenseField.getOffenseFieldID(), a.sqNr);
        }
        // undo index change
        if (outPlayer.isTempPlayer()) {
            calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck);
        } else {
            calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck);
        }

        int targetOffenseField = -1;
        // The current field id is passed only when this team is batting; -1 otherwise.
        if (offenseField.offenseTeamID == teamId) {
            targetOffenseField = offenseField.offenseFieldID;
        }

        if (outPlayer.isTempPlayer()) {
            calculator.updateSubstitutionIndexForField(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck, targetOffenseField);
        } else {
            calculator.updateSubstitutionIndexForField(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck, targetOffenseField);
        }

        if (!swapCheck) {
            // remove old batter - assign new batter batting order
            if (betterLineup.getFieldingPos() == -1) {
                getLineupMgr(teamId).removeLineupForPlayer(matchPlayer.getPlayerID());
                calculator.deleteLineup(betterLineup.getLineupID());
            } else {
                betterLineup.setBattingPos(-1);
                getLineupMgr(teamId).addLineup(betterLineup);
                calculator.updateLineup(betterLineup);
            }

            // With no existing entry, a new one is inserted for the returning player at the
            // vacated batting position.
            if (worseLineup == null) {
                BaseBallTeamLineup lineup = new BaseBallTeamLineup(teamId, getGame().getGameID(), outPlayer.getPlayerID(), betterBattingPos, -1, -1, "N");
                getLineupMgr(teamId).addLineup(lineup);
                calculator.insertLineup(lineup);
            } else {
                worseLineup.setBattingPos(betterBattingPos);
                getLineupMgr(teamId).addLineup(worseLineup);
                calculator.updateLineup(worseLineup);
            }

        } else {
            // swapped positions back
            betterLineup.setBattingPos(worseBattingPos);
            getLineupMgr(teamId).addLineup(betterLineup);
            calculator.updateLineup(betterLineup);
            worseLineup.setBattingPos(betterBattingPos);
            getLineupMgr(teamId).addLineup(worseLineup);
            calculator.updateLineup(worseLineup);
        }

        try {
            // A logging failure is printed and does not stop the deletion.
            calculator.logAction(a, "DEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        calculator.deleteAction(a.actionID);
        // The score and current field are reloaded because the stored fields and actions changed
        // beneath them.
        score.setInningsSummary(calculator.loadInningsSummary(gameId), game.getCurrInningsID());
        offenseField = calculator.getOffenseField(score.getCurrentInningsHalfSummary().getOffenseFieldID());

    }

    /**
     * Applies a substitution or swap to a stored action: clones its field with the two players
     * exchanged on bases, repoints references to the clone, updates indexes and lineups, and
     * inserts an annotation action just before it.
     */
    public void applyOffenseSubstitution(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, BaseBallAction a, int teamId) {
        // set out batter lineup entry to null batting pos - or remove if no assigned fielding pos
        // add new batter lineup entry or set batting pos to original if lineup entry if existing
        // set off players and bases to new state
        BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
        BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
        int betterBattingPos = betterLineup.getBattingPos();
        // swap condition
        boolean swapCheck = false;
        int worseBattingPos = -1;
        if (worseLineup != null && worseLineup.getBattingPos() != -1) {
            swapCheck = true;
            worseBattingPos = worseLineup.getBattingPos();
        }

        BaseBallOffenseField offense = calculator.getOffenseField(a.offenseFieldID);
        BaseBallOffenseField newOffense = null;
        try {
            // If cloning fails, newOffense stays null and any base exchange below would fail.
            newOffense = (BaseBallOffenseField) offense.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (offense.getOffenseTeamID() == teamId) {

            int offenseFieldId = offense.getOffenseFieldID();
            int firstRunner = offense.getBaseOfPlayer(matchPlayer.getPlayerID());
            int secondRunner = offense.getBaseOfPlayer(outPlayer.getPlayerID());
            if (firstRunner != -1) {
                // Both the current and original player ids on each base are exchanged so later
                // scoring credits the new player.
                newOffense.setBasePlayerIDForBaseNum(firstRunner, outPlayer.getPlayerID());
                newOffense.setBaseOrigIDForBaseNum(firstRunner, outPlayer.getPlayerID());
            }
            if (secondRunner != -1) {
                newOffense.setBasePlayerIDForBaseNum(secondRunner, matchPlayer.getPlayerID());
                newOffense.setBaseOrigIDForBaseNum(secondRunner, matchPlayer.getPlayerID());
            }
            calculator.saveOffenseField(newOffense);
            calculator.replaceOffenseFieldRef(gameId, offense.getOffenseFieldID(), newOffense.getOffenseFieldID());
            // Only actions from the action's sequence number onward are repointed to the new
            // field.
            calculator.replaceActionOffenseField(gameId, offenseFieldId, newOffense.getOffenseFieldID(), a.sqNr);
        }

        // update index info
        if (matchPlayer.isTempPlayer()) {
            calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck);
        } else {
            calculator.updateSubstitutionIndex(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck);
        }

        int targetOffenseField = -1;
        if (offenseField.offenseTeamID == teamId) {
            targetOffenseField = offenseField.offenseFieldID;
        }
        // update to current state as well
        if (matchPlayer.isTempPlayer()) {
            calculator.updateSubstitutionIndexForField(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, 0L, -1L, swapCheck, targetOffenseField);
        } else {
            calculator.updateSubstitutionIndexForField(gameId, matchPlayer.getPlayerID(), outPlayer.getPlayerID(), teamId, a.sqNr, -1L, swapCheck, targetOffenseField);
        }

        if (!swapCheck) {
            // remove old batter - assign new batter batting order
            if (betterLineup.getFieldingPos() == -1) {
                getLineupMgr(teamId).removeLineupForPlayer(matchPlayer.getPlayerID());
                calculator.deleteLineup(betterLineup.getLineupID());
            } else {
                betterLineup.setBattingPos(-1);
                getLineupMgr(teamId).addLineup(betterLineup);
                calculator.updateLineup(betterLineup);
            }

            if (worseLineup == null) {
                BaseBallTeamLineup lineup = new BaseBallTeamLineup(teamId, getGame().getGameID(), outPlayer.getPlayerID(), betterBattingPos, -1, -1, "N");
                getLineupMgr(teamId).addLineup(lineup);
                calculator.insertLineup(lineup);
            } else {
                worseLineup.setBattingPos(betterBattingPos);
                getLineupMgr(teamId).addLineup(worseLineup);
                calculator.updateLineup(worseLineup);
            }

        } else {
            betterLineup.setBattingPos(worseBattingPos);
            getLineupMgr(teamId).addLineup(betterLineup);
            calculator.updateLineup(betterLineup);
            worseLineup.setBattingPos(betterBattingPos);
            getLineupMgr(teamId).addLineup(worseLineup);
            calculator.updateLineup(worseLineup);
        }


        try {
            BaseBallAction newAction = new BaseBallAction(a.inningsID, a.offenseFieldID, a.defenseFieldID, a.pitcherID, "OFFENSESUBST", (BaseBallHalfInningScore) a.bbHalfInnings.clone()  ,-1);
            // The annotation is placed one sequence number before the action, but never below 1.
            if (a.sqNr > 1) {
                newAction.sqNr = a.sqNr - 1;
            } else {
                newAction.sqNr = 1;
            }

            BaseBallActionDetail annotation = new BaseBallActionDetail(matchPlayer.getPlayerID(), -1, "OFFENSESUBST");
            if (swapCheck) {
                annotation.actionDetailType = "OFFENSESWAP";
            }
            annotation.setSubstID(outPlayer.getPlayerID());
            newAction.actionDetailList.add(annotation);

            // The temporary-player type overrides the swap and substitution types when the
            // incoming player is of type T.
            if (matchPlayer.getPlayerType().equals("T")) {
                annotation.actionDetailType = "OFFENSETMPSUBST";
            }
            calculator.insertAction(newAction);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        score.setInningsSummary(calculator.loadInningsSummary(gameId), game.getCurrInningsID());
        offenseField = calculator.getOffenseField(score.getCurrentInningsHalfSummary().getOffenseFieldID());
    }

    public void substitutePlayer(BaseBallPlayer matchPlayer, BaseBallPlayer outPlayer, int teamId) {
        // The outgoing player's history is loaded when missing so it is present before lineup
        // changes.
        BaseBallPlayer reloadPlayer = getGame().getPlayer(outPlayer.getPlayerID());
        if (reloadPlayer != null) {
            if (reloadPlayer.getHistoryList() == null) {
                loadPlayerHistory(teamId, reloadPlayer);
            }
        }

        BaseBallTeamLineup betterLineup = getLineupMgr(teamId).getLineupForPlayer(matchPlayer.getPlayerID());
        BaseBallTeamLineup worseLineup = getLineupMgr(teamId).getLineupForPlayer(outPlayer.getPlayerID());
        // If the outgoing player has no batting position he replaces the batter; otherwise the two
        // swap positions, with a separate path when either is a temporary player.
        if (worseLineup == null || worseLineup.getBattingPos() == -1) {
            replaceBatter(betterLineup, worseLineup, matchPlayer, outPlayer, teamId);
        } else {
            if (matchPlayer.getPlayerType().equals("T") || outPlayer.getPlayerType().equals("T")) {
              swapTempBattingPositions(betterLineup, worseLineup, teamId, false);
            } else {
              swapBattingPositions(betterLineup, worseLineup, teamId, false);
            }
        }


        // The field is saved and linked to the half-inning only when this team is batting; the
        // half-inning score is saved either way.
        if (offenseField.getOffenseTeamID() == teamId) {
            calculator.saveOffenseField(offenseField);
            score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
        }
        calculator.updateHalfInningScore(score.getCurrentInningsHalfSummary());
    }

    public void swapBattingPositions(BaseBallTeamLineup lineup1, BaseBallTeamLineup lineup2, int teamId, boolean undo) {
        int player1BattingPos = lineup1.getBattingPos();
        int player2BattingPos = lineup2.getBattingPos();

        int player1ID = lineup1.getPlayerID();
        int player2ID = lineup2.getPlayerID();

        int offenseBase1 = offenseField.getBaseOfPlayer(player1ID);
        int offenseBase2 = offenseField.getBaseOfPlayer(player2ID);
        // Original ids are read before anything is changed, so each base carries the other
        // player's original credit after the swap.
        int origOffenseBase1 = offenseField.getOrigIDForBaseNum(offenseBase1);
        int origOffenseBase2 = offenseField.getOrigIDForBaseNum(offenseBase2);

        lineup1.setBattingPos(player2BattingPos);
        lineup2.setBattingPos(player1BattingPos);
        calculator.updateLineup(lineup2);
        getLineupMgr(teamId).addLineup(lineup2);

        calculator.updateLineup(lineup1);
        getLineupMgr(teamId).addLineup(lineup1);

        // An undo only swaps batting positions; bases stay as they are and no action is recorded.
        if (!undo) {
            // A base is rewritten only for a player actually on base; -1 means not on base.
            if (offenseBase1 != -1) {
                offenseField.setBasePlayerIDForBaseNum(offenseBase1, player2ID);
                offenseField.setBaseOrigIDForBaseNum(offenseBase1, origOffenseBase2);
            }
            if (offenseBase2 != -1) {
                offenseField.setBasePlayerIDForBaseNum(offenseBase2, player1ID);
                offenseField.setBaseOrigIDForBaseNum(offenseBase2, origOffenseBase1);
            }

            BaseBallAction a = null;
            try {
                a = new BaseBallAction(score.getCurrentInningsID(),
                        offenseField.getOffenseFieldID(),
                        defenseField.getDefenseFieldID(),
                        defenseField.getPitcher(),
                        "OFFENSESWAP",
                        (BaseBallHalfInningScore) score.getCurrentInningsHalfSummary().clone(), -1);
                BaseBallActionDetail aDetail = new BaseBallActionDetail(player1ID, -1, "OFFENSESWAP");
                aDetail.setSubstID(player2ID);
                a.actionDetailList.add(aDetail);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
            }

            calculator.insertAction(a);
        }
    }

}
