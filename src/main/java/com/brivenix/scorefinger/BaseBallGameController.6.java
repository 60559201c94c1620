package com.brivenix.scorefinger;

import com.brivenix.scorefinger.schema.AppFiles;
import java.util.ArrayList;
import java.util.Date;

public class BaseBallGameController {
    private static boolean initialized;
    public static ArrayList<String> eventLog;
    private static Date timestamp = null;
    private BaseBallScore score;
    private BaseBallGame game;
    private BaseBallOffenseField offenseField = null;
    private BaseBallDefenseField defenseField = null;
    private GameState gameState = null;
    public AppFiles calculator = null;
    int gameId = -1;

    /**
     * Exchanges two batters when either one is of type "T". When flag is true no action is
     * recorded, and swapTempBatter leaves the runners on base untouched; the undo path uses it
     * that way.
     */
    public void swapBatters(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final int teamID, final boolean flag) {
        final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(lineup.getPlayerID());
        final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(lineup2.getPlayerID());
        int substID;
        int playerID;
        // When both players are of type "T", both swaps run, and the IDs from the second swap
        // replace those from the first in the recorded detail.
        if (playerForID.getPlayerType().equals("T")) {
            playerID = this.swapTempBatter(lineup, lineup2, teamID, flag);
            substID = playerForID2.getPlayerID();
        }
        else {
            // -1 marks "no player" in the action detail if neither branch below assigns an ID.
            substID = -1;
            playerID = -1;
        }
        if (playerForID2.getPlayerType().equals("T")) {
            playerID = this.swapTempBatter(lineup2, lineup, teamID, flag);
            substID = playerForID.getPlayerID();
        }
        if (!flag) {
            BaseBallAction baseBallAction;
            try {
                // The half-inning summary is cloned so the stored action keeps a snapshot that
                // later score changes cannot alter. If cloning fails, nothing is recorded.
                baseBallAction = new BaseBallAction(this.score.getCurrentInningsID(), this.offenseField.getOffenseFieldID(), this.defenseField.getDefenseFieldID(), this.defenseField.getPitcher(), "OFFENSESWAP", (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), -1);
            }
            catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return;
            }
            final BaseBallActionDetail baseBallActionDetail = new BaseBallActionDetail(playerID, -1, "OFFENSETMPSWAP");
            baseBallActionDetail.setSubstID(substID);
            baseBallAction.actionDetailList.add(baseBallActionDetail);
            this.calculator.insertAction(baseBallAction);
        }
    }

    // Swaps the batting positions of the two lineups and moves runners on base accordingly;
    // returns the ID of the player who held the second lineup's batting position.
    public int swapTempBatter(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final int teamID, final boolean flag) {
        // Both batting positions and base numbers are read before any lineup is changed, because
        // the updates below overwrite them.
        final int battingPos = lineup.getBattingPos();
        final int battingPos2 = lineup2.getBattingPos();
        final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(lineup.getPlayerID());
        final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(lineup2.getPlayerID());
        final int baseOfPlayer = this.offenseField.getBaseOfPlayer(playerForID.getPlayerID());
        final int baseOfPlayer2 = this.offenseField.getBaseOfPlayer(playerForID2.getPlayerID());
        final int origIDForBaseNum = this.offenseField.getOrigIDForBaseNum(baseOfPlayer);
        final int origIDForBaseNum2 = this.offenseField.getOrigIDForBaseNum(baseOfPlayer2);
        // Read before the lineups change, so this is whoever held battingPos2 at the start. That
        // player's ID is also the return value.
        final BaseBallPlayer batter = this.calculator.getPlayerAtBattingPos(teamID, battingPos2);
        // The first lineup is cleared before the second takes its position, so the lineup manager
        // never holds two entries at the same batting position.
        this.clearLineupSlot(lineup, playerForID);
        this.setLineupBattingPos(lineup2, playerForID2, battingPos);
        if (!flag) {
            // -1 means the player is not on base. Each runner's base gets the other side's
            // original-player ID, so later undo logic can still trace who the runner stands in
            // for.
            if (baseOfPlayer != -1) {
                this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer, playerForID2.getPlayerID());
                this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer, origIDForBaseNum2);
            }
            if (baseOfPlayer2 != -1) {
                this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer2, batter.getPlayerID());
                this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer2, origIDForBaseNum);
            }
        }
        // The displaced batter keeps battingPos2. If that player has no lineup yet, a batting-only
        // one is created with fielding position -1.
        final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(batter.getPlayerID());
        if (lineupForPlayer == null) {
            final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), batter.getPlayerID(), battingPos2, -1, -1, "N");
            this.calculator.insertLineup(lineupObject);
            this.getLineupMgr(teamID).addLineup(lineupObject);
        }
        else {
            lineupForPlayer.setBattingPos(battingPos2);
            this.getLineupMgr(teamID).addLineup(lineupForPlayer);
            this.calculator.updateLineup(lineupForPlayer);
        }
        this.calculator.replacePlayerInGame(this.getGame().getGameID(), playerForID.getPlayerID(), playerForID2.getPlayerID());
        return batter.getPlayerID();
    }

    /**
     * A lineup with no fielding position exists only for batting, so it is deleted outright.
     * Otherwise the player keeps the lineup for defense and only leaves the batting order.
     */
    public void clearLineupSlot(final BaseBallTeamLineup lineup, final BaseBallPlayer baseBallPlayer) {
        if (lineup.getFieldingPos() == -1) {
            this.calculator.deleteLineup(lineup.getLineupID());
            this.getLineupMgr(baseBallPlayer.getTeamID()).removeLineupForPlayer(baseBallPlayer.getPlayerID());
        }
        else {
            this.getLineupMgr(baseBallPlayer.getTeamID()).removeFromBattingLineup(baseBallPlayer.getPlayerID());
            this.calculator.updateLineup(lineup);
        }
    }

    /**
     * The lineup object is changed in place before it is persisted and re-added, so the store and
     * the manager see the same batting position.
     */
    public void setLineupBattingPos(final BaseBallTeamLineup lineup, final BaseBallPlayer baseBallPlayer, final int battingPos) {
        lineup.setBattingPos(battingPos);
        this.calculator.updateLineup(lineup);
        this.getLineupMgr(baseBallPlayer.getTeamID()).addLineup(lineup);
    }

    /**
     * Puts a substitute batter or runner into lineup's batting position and records an
     * OFFENSESUBST action. lineup2 is the substitute's existing lineup, or null if there is none.
     */
    public void substituteOffense(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final int teamID) {
        // Captured first, because clearing the original lineup below may delete it.
        final int battingPos = lineup.getBattingPos();
        final int playerID = lineup.getPlayerID();
        BaseBallAction baseBallAction;
        try {
            // The action and its cloned half-inning snapshot are built before the lineups change,
            // so the snapshot shows the state before the substitution.
            baseBallAction = new BaseBallAction(this.score.getCurrentInningsID(), this.offenseField.getOffenseFieldID(), this.defenseField.getDefenseFieldID(), this.defenseField.getPitcher(), "OFFENSESUBST", (BaseBallHalfInningScore)this.score.getCurrentInningsHalfSummary().clone(), -1);
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return;
        }
        final BaseBallActionDetail baseBallActionDetail2 = new BaseBallActionDetail(playerID, -1, "OFFENSESUBST");
        baseBallActionDetail2.setSubstID(baseBallPlayer2.getPlayerID());
        baseBallAction.actionDetailList.add(baseBallActionDetail2);
        // This repeats clearLineupSlot: a batting-only lineup is deleted, and a fielding lineup is
        // kept but dropped from the batting order.
        if (lineup.fieldingPos == -1) {
            this.calculator.deleteLineup(lineup.getLineupID());
            this.getLineupMgr(teamID).removeLineupForPlayer(playerID);
        }
        else {
            this.getLineupMgr(teamID).removeFromBattingLineup(lineup.getPlayerID());
            this.calculator.updateLineup(lineup);
        }
        final BaseBallTeamLineup baseBallTeamLineup = lineup2;
        if (baseBallTeamLineup == null) {
            final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), battingPos, -1, -1, "N");
            this.getLineupMgr(teamID).addLineup(lineupObject);
            this.calculator.insertLineup(lineupObject);
        }
        else {
            baseBallTeamLineup.setBattingPos(battingPos);
            this.getLineupMgr(teamID).addLineup(baseBallTeamLineup);
            this.calculator.updateLineup(lineup2);
        }
        // If the replaced player is on base, the substitute takes the base both as current and as
        // original player, so the base no longer refers to the replaced player.
        final int baseOfPlayer = this.offenseField.getBaseOfPlayer(playerID);
        if (baseOfPlayer != -1) {
            this.offenseField.setBasePlayerIDForBaseNum(baseOfPlayer, baseBallPlayer2.getPlayerID());
            this.offenseField.setBaseOrigIDForBaseNum(baseOfPlayer, baseBallPlayer2.getPlayerID());
        }
        // The detail is already in the action's list, so changing its type here still affects what
        // insertAction stores. Substitutions of type "T" also rewrite the player in the game's
        // records.
        if (baseBallPlayer.getPlayerType().equals("T")) {
            baseBallActionDetail2.actionDetailType = "OFFENSETMPSUBST";
            this.calculator.replacePlayerInGame(this.getGame().getGameID(), playerID, baseBallPlayer2.getPlayerID());
            this.calculator.recordSubstitution(this.getGame().getGameID(), playerID, baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, false, -1);
        }
        // The action is inserted last, so it is stored only after the lineup and base changes have
        // been made.
        this.calculator.insertAction(baseBallAction);
    }

    /**
     * Reverses a runner substitution by resetting the original player's runnerID. The owning team
     * is found by looking the player up in each team's roster. An unknown player raises an
     * exception.
     */
    public void undoRunnerSubst(final int origPlayerID, final int subPlayerID) throws Exception {
        int teamID;
        if (this.game.getTeam1().getPlayerForID(origPlayerID) != null) {
            teamID = this.game.getTeam1ID();
        }
        else if (this.game.getTeam2().getPlayerForID(origPlayerID) != null) {
            teamID = this.game.getTeam2ID();
        }
        else {
            teamID = -1;
        }
        if (teamID == -1) {
            throw new Exception("Team ID is -1 in undocrsubst for origPlayerID " + origPlayerID);
        }
        final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(origPlayerID);
        // Reset first. A runner is restored only when the original player is not on base himself
        // but his original slot still occupies a base.
        lineupForPlayer.setRunnerID(-1);
        if (this.offenseField.getOffenseTeamID() == teamID && this.offenseField.getBaseOfPlayer(origPlayerID) < 0) {
            // Base numbers above 0 are bases. -1 from this lookup means no base holds the player's
            // slot.
            if (this.offenseField.getBaseOfOrigPlayer(origPlayerID) > 0) {
                lineupForPlayer.setRunnerID(this.offenseField.getPlayerIDForBaseNum(this.offenseField.getBaseOfOrigPlayer(origPlayerID)));
            }
        }
        this.calculator.updateLineup(lineupForPlayer);
    }

    public void undoRunnerReplace(final int prevRunnerID, final int subPlayerID) throws Exception {
        int teamID;
        if (this.game.getTeam1().getPlayerForID(prevRunnerID) != null) {
            teamID = this.game.getTeam1ID();
        }
        else if (this.game.getTeam2().getPlayerForID(prevRunnerID) != null) {
            teamID = this.game.getTeam2ID();
        }
        else {
            teamID = -1;
        }
        if (teamID == -1) {
            throw new Exception("Team ID is -1 in undocrreplace for prevRunnerID" + prevRunnerID);
        }
        // The runner's base identifies the original player of that slot, and that player's lineup
        // gets the runner back as runnerID.
        final int baseOfPlayer = this.offenseField.getBaseOfPlayer(prevRunnerID);
        final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(this.offenseField.getOrigIDForBaseNum(baseOfPlayer));
        lineupForPlayer.setRunnerID(prevRunnerID);
        this.calculator.updateLineup(lineupForPlayer);
    }

    /**
     * The team is found through the lineup managers, not the rosters, because only a player
     * currently in a lineup can be the subject of this undo.
     */
    public void undoOffenseSubstitutionById(final int currPlayerID, final int prevPlayerID) throws Exception {
        int teamID;
        if (this.getLineupMgr(this.game.getTeam1ID()).getLineupForPlayer(currPlayerID) != null) {
            teamID = this.game.getTeam1ID();
        }
        else if (this.getLineupMgr(this.game.getTeam2ID()).getLineupForPlayer(currPlayerID) != null) {
            teamID = this.game.getTeam2ID();
        }
        else {
            teamID = -1;
        }
        if (teamID == -1) {
            throw new Exception("Team ID is -1 in undooffensesubst for currPlayerID " + currPlayerID);
        }
        final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(teamID).getLineupForPlayer(currPlayerID);
        final BaseBallTeamLineup lineupForPlayer3 = this.getLineupMgr(teamID).getLineupForPlayer(prevPlayerID);
        final BaseBallPlayer playerForID = this.game.getTeam(teamID).getPlayerForID(currPlayerID);
        final BaseBallPlayer playerForID2 = this.game.getTeam(teamID).getPlayerForID(prevPlayerID);
        // If the previous player has no batting position, this was a substitution from the bench,
        // so the lineups are rebuilt. Otherwise both players were in the order, which makes it a
        // swap: a "T" player needs the temp swap, and flag=true suppresses recording a new action.
        if (lineupForPlayer3 == null || lineupForPlayer3.battingPos == -1) {
            this.restoreOffenseLineups(lineupForPlayer2, lineupForPlayer3, playerForID, playerForID2, teamID);
        }
        else if (playerForID.getPlayerType().equals("T") || playerForID2.getPlayerType().equals("T")) {
            this.swapBatters(lineupForPlayer2, lineupForPlayer3, teamID, true);
        }
        else {
            this.swapBattingPositions(lineupForPlayer2, lineupForPlayer3, teamID, true);
        }
    }

    /**
     * Mirrors substituteOffense without recording an action: the previous player gets back
     * lineup's batting position.
     */
    public void restoreOffenseLineups(final BaseBallTeamLineup lineup, final BaseBallTeamLineup lineup2, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final int teamID) {
        // Captured before lineup may be deleted below.
        final int battingPos = lineup.getBattingPos();
        if (baseBallPlayer2.getPlayerType().equals("T")) {
            this.calculator.replacePlayerInGame(this.getGame().getGameID(), baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID());
            this.calculator.recordSubstitution(this.getGame().getGameID(), baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, false, -1);
        }
        if (lineup.fieldingPos == -1) {
            this.calculator.deleteLineup(lineup.getLineupID());
            this.getLineupMgr(teamID).removeLineupForPlayer(lineup.getPlayerID());
        }
        else {
            this.getLineupMgr(teamID).removeFromBattingLineup(lineup.getPlayerID());
            this.calculator.updateLineup(lineup);
        }
        final BaseBallTeamLineup baseBallTeamLineup = lineup2;
        if (baseBallTeamLineup == null) {
            final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), battingPos, -1, -1, "N");
            this.getLineupMgr(teamID).addLineup(lineupObject);
            this.calculator.insertLineup(lineupObject);
        }
        else {
            baseBallTeamLineup.setBattingPos(battingPos);
            this.getLineupMgr(teamID).addLineup(baseBallTeamLineup);
            this.calculator.updateLineup(lineup2);
        }
    }

    /**
     * Undoes a defensive change by reversing the stored action and then deleting it. secondPos is
     * true when the second player already had a fielding position, which means the two players
     * swapped positions rather than one replacing the other.
     */
    public void swapDefensePositions(final int teamID, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final BaseBallAction baseBallAction) {
        final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(teamID).getLineupForPlayer(baseBallPlayer.getPlayerID());
        final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(teamID).getLineupForPlayer(baseBallPlayer2.getPlayerID());
        boolean secondPos = false;
        final int fieldingPos = lineupForPlayer.getFieldingPos();
        int fieldingPos2 = -1;
        if (lineupForPlayer2 != null && lineupForPlayer2.getFieldingPos() != -1) {
            fieldingPos2 = lineupForPlayer2.getFieldingPos();
            secondPos = true;
        }
        // If the action's defense field belongs to this team, references to the field in force at
        // that sequence number are pointed back at the action's field, from the game and from
        // later actions.
        final BaseBallDefenseField defenseFieldByID = this.calculator.getDefenseField(baseBallAction.defenseFieldID);
        if (defenseFieldByID != null && defenseFieldByID.getDefenseTeamID() == teamID) {
            final BaseBallDefenseField defenseField = this.calculator.findDefenseField(teamID, baseBallAction.sqNr, this.gameId, baseBallAction.inningsID);
            this.calculator.replaceDefenseFieldID(this.gameId, defenseField.getDefenseFieldID(), defenseFieldByID.getDefenseFieldID());
            this.calculator.replaceActionDefenseFieldID(this.gameId, defenseField.getDefenseFieldID(), defenseFieldByID.getDefenseFieldID(), baseBallAction.sqNr);
        }
        // Fielding position 1 carries the pitch count. The pitches thrown since the change (cPtPC)
        // go back into the current half-inning total, but only while this team is still defending.
        if ((fieldingPos == 1 || fieldingPos2 == 1) && this.defenseField.getDefenseTeamID() == teamID) {
            this.score.getCurrentInningsHalfSummary().setPtPC(this.score.getCurrentInningsHalfSummary().getPtPC() + baseBallAction.cPtPC);
            this.calculator.updateHalfInningScore(this.score.getCurrentInningsHalfSummary());
        }
        if (baseBallPlayer2.isTempPlayer()) {
            // The counts are passed negated to reverse the original substitution. Temp players are
            // recorded with sequence number 0 instead of the action's sequence number.
            this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, secondPos, -baseBallAction.cPtPC, -baseBallAction.bbHalfInnings.ptPC);
        }
        else {
            this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, baseBallAction.sqNr, -1L, secondPos, -baseBallAction.cPtPC, -baseBallAction.bbHalfInnings.ptPC);
        }
        int defenseFieldID = -1;
        // -1 when this team is not defending at the moment, so the fielding change does not tie
        // itself to the other team's field.
        if (this.defenseField.getDefenseTeamID() == teamID) {
            defenseFieldID = this.defenseField.getDefenseFieldID();
        }
        if (baseBallPlayer2.isTempPlayer()) {
            this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, 0L, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
        }
        else {
            this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), teamID, baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
        }
        if (secondPos) {
            if (baseBallPlayer2.isTempPlayer()) {
                this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), teamID, 0L, -1L, StreamUtils.fieldingPosCode(fieldingPos2), defenseFieldID);
            }
            else {
                this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), teamID, baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos2), defenseFieldID);
            }
        }
        if (lineupForPlayer != null && lineupForPlayer.getFieldingPos() != -1) {
            final int pitchCount = lineupForPlayer.getPitchCount();
            // This is a one-way replacement. The first player leaves the field: a lineup with no
            // batting position is deleted, and otherwise fielding is just cleared. The second
            // player takes the position with the combined pitch count, for example 40 + 12 = 52.
            if (!secondPos) {
                if (lineupForPlayer.battingPos == -1) {
                    this.getLineupMgr(teamID).removeLineupForPlayer(baseBallPlayer.getPlayerID());
                    this.calculator.deleteLineup(lineupForPlayer.getLineupID());
                }
                else {
                    lineupForPlayer.setFieldingPos(-1);
                    this.getLineupMgr(teamID).addLineup(lineupForPlayer);
                    this.calculator.updateLineup(lineupForPlayer);
                }
                final BaseBallTeamLineup baseBallTeamLineup = lineupForPlayer2;
                if (baseBallTeamLineup == null) {
                    final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), -1, fieldingPos, -1, "N");
                    lineupObject.setPitchCount(baseBallAction.cPtPC + pitchCount);
                    this.getLineupMgr(teamID).addLineup(lineupObject);
                    this.calculator.insertLineup(lineupObject);
                }
                else {
                    baseBallTeamLineup.setFieldingPos(fieldingPos);
                    lineupForPlayer2.setPitchCount(baseBallAction.cPtPC + pitchCount);
                    this.getLineupMgr(teamID).addLineup(lineupForPlayer2);
                    this.calculator.updateLineup(lineupForPlayer2);
                }
            }
            else {
                // This is a swap. Positions are exchanged and the incoming player's pitch count
                // starts at 0.
                lineupForPlayer.setFieldingPos(fieldingPos2);
                this.getLineupMgr(teamID).addLineup(lineupForPlayer);
                this.calculator.updateLineup(lineupForPlayer);
                lineupForPlayer2.setFieldingPos(fieldingPos);
                lineupForPlayer2.setPitchCount(0);
                this.getLineupMgr(teamID).addLineup(lineupForPlayer2);
                this.calculator.updateLineup(lineupForPlayer2);
            }
        }
        try {
            // A failure while logging the deletion is only printed, so the action is still
            // deleted.
            this.calculator.logActionChange(baseBallAction, "DEL");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.calculator.deleteAction(baseBallAction.actionID);
        // The score and the cached defense field are reloaded from storage, because the steps
        // above changed the persisted rows behind them.
        this.score.setInningsSummary(this.calculator.getInningsSummary(this.gameId), this.game.getCurrInningsID());
        this.defenseField = this.calculator.getDefenseField(this.score.getCurrentInningsHalfSummary().getDefenseFieldID());
    }

    /**
     * Re-applies a defensive substitution: it builds a new defense field from the action's field,
     * repoints later references to it, and records a fresh DEFENSESUBST or DEFENSESWAP action just
     * before the original sequence number.
     */
    public void undoDefenseSubstitution(final int fieldingPos, final BaseBallPlayer baseBallPlayer, final BaseBallPlayer baseBallPlayer2, final BaseBallAction baseBallAction) {
        final BaseBallDefenseField defenseFieldByID = this.calculator.getDefenseField(baseBallAction.defenseFieldID);
        final int defenseTeamID = defenseFieldByID.getDefenseTeamID();
        // If the incoming player already fields somewhere, the two players swap positions.
        final int fieldingPosOfPlayer = defenseFieldByID.getFieldingPosOfPlayer(baseBallPlayer2.getPlayerID());
        boolean secondPos = false;
        if (fieldingPosOfPlayer != -1) {
            secondPos = true;
        }
        BaseBallDefenseField newDefenseFieldObject;
        try {
            newDefenseFieldObject = (BaseBallDefenseField)defenseFieldByID.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            newDefenseFieldObject = null;
        }
        // The ID is set to -1 so that the insert stores the clone as a new defense field instead
        // of overwriting the old one.
        newDefenseFieldObject.setDefenseFieldID(-1);
        newDefenseFieldObject.setPlayerIDForFieldingPos(fieldingPos, baseBallPlayer2.getPlayerID());
        if (secondPos) {
            newDefenseFieldObject.setPlayerIDForFieldingPos(fieldingPosOfPlayer, baseBallPlayer.getPlayerID());
        }
        this.calculator.insertDefenseField(newDefenseFieldObject);
        // Actions are repointed before the game's own references, both from the old field to the
        // new one.
        this.calculator.replaceActionDefenseFieldID(this.gameId, defenseFieldByID.getDefenseFieldID(), newDefenseFieldObject.getDefenseFieldID(), baseBallAction.sqNr);
        this.calculator.replaceDefenseFieldID(this.gameId, defenseFieldByID.getDefenseFieldID(), newDefenseFieldObject.getDefenseFieldID());
        if ((fieldingPos == 1 || fieldingPosOfPlayer == 1) && this.defenseField.getDefenseTeamID() == defenseFieldByID.getDefenseTeamID()) {
            // This is the reverse of swapDefensePositions: the pitches since the change are taken
            // out of the current half-inning total.
            this.score.getCurrentInningsHalfSummary().setPtPC(this.score.getCurrentInningsHalfSummary().getPtPC() - baseBallAction.cPtPC);
            this.calculator.updateHalfInningScore(this.score.getCurrentInningsHalfSummary());
        }
        this.calculator.recordPitchingSubstitution(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, secondPos, baseBallAction.cPtPC, baseBallAction.bbHalfInnings.ptPC);
        int defenseFieldID = -1;
        if (this.defenseField.getDefenseTeamID() == defenseTeamID) {
            defenseFieldID = this.defenseField.getDefenseFieldID();
        }
        this.calculator.recordFieldingChange(this.gameId, baseBallPlayer.getPlayerID(), baseBallPlayer2.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPos), defenseFieldID);
        if (secondPos) {
            this.calculator.recordFieldingChange(this.gameId, baseBallPlayer2.getPlayerID(), baseBallPlayer.getPlayerID(), newDefenseFieldObject.getDefenseTeamID(), baseBallAction.sqNr, -1L, StreamUtils.fieldingPosCode(fieldingPosOfPlayer), defenseFieldID);
        }
        final BaseBallTeamLineup lineupForPlayer = this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer.getPlayerID());
        if (lineupForPlayer != null && lineupForPlayer.getFieldingPos() != -1) {
            final int pitchCount = lineupForPlayer.getPitchCount();
            if (!secondPos) {
                if (lineupForPlayer.battingPos == -1) {
                    this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).removeLineupForPlayer(baseBallPlayer.getPlayerID());
                    this.calculator.deleteLineup(lineupForPlayer.getLineupID());
                }
                else {
                    lineupForPlayer.setFieldingPos(-1);
                    this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).addLineup(lineupForPlayer);
                    this.calculator.updateLineup(lineupForPlayer);
                }
                final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer2.getPlayerID());
                if (lineupForPlayer2 == null) {
                    final BaseBallTeamLineup lineupObject = new BaseBallTeamLineup(newDefenseFieldObject.getDefenseTeamID(), this.getGame().getGameID(), baseBallPlayer2.getPlayerID(), -1, fieldingPos, -1, "N");
                    // The incoming player takes the outgoing player's count minus the pitches
                    // since the change, for example 52 - 12 = 40.
                    lineupObject.setPitchCount(pitchCount - baseBallAction.cPtPC);
                    this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupObject);
                    this.calculator.insertLineup(lineupObject);
                }
                else {
                    lineupForPlayer2.setFieldingPos(fieldingPos);
                    lineupForPlayer2.setPitchCount(pitchCount - baseBallAction.cPtPC);
                    this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupForPlayer2);
                    this.calculator.updateLineup(lineupForPlayer2);
                }
            }
            else {
                lineupForPlayer.setFieldingPos(fieldingPosOfPlayer);
                this.getLineupMgr(defenseFieldByID.getDefenseTeamID()).addLineup(lineupForPlayer);
                this.calculator.updateLineup(lineupForPlayer);
                final BaseBallTeamLineup lineupForPlayer2 = this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).getLineupForPlayer(baseBallPlayer2.getPlayerID());
                lineupForPlayer2.setFieldingPos(fieldingPos);
                // In a swap, the incoming pitcher's count starts at 0.
                lineupForPlayer2.setPitchCount(0);
                this.getLineupMgr(newDefenseFieldObject.getDefenseTeamID()).addLineup(lineupForPlayer2);
                this.calculator.updateLineup(lineupForPlayer2);
            }
        }
        try {
            final BaseBallAction baseBallAction2 = new BaseBallAction(baseBallAction.inningsID, baseBallAction.offenseFieldID, defenseFieldByID.getDefenseFieldID(), defenseFieldByID.getPitcher(), "DEFENSESUBST", (BaseBallHalfInningScore)baseBallAction.bbHalfInnings.clone(), -1);
            // The new action is placed one step before the original, but never below 1. For
            // example, 5 becomes 4, and 1 stays 1.
            if (baseBallAction.sqNr > 1L) {
                baseBallAction2.sqNr = baseBallAction.sqNr - 1L;
            }
            else {
                baseBallAction2.sqNr = 1L;
            }
            final BaseBallActionDetail baseBallActionDetail2 = new BaseBallActionDetail(baseBallPlayer.getPlayerID(), -1, "DEFENSESUBST");
            if (secondPos) {
                // The type is chosen by the last matching rule: DEFENSETMPSUBST for a "T" player
                // overrides DEFENSESWAP, which overrides DEFENSESUBST.
                baseBallActionDetail2.actionDetailType = "DEFENSESWAP";
            }
            baseBallActionDetail2.setSubstID(baseBallPlayer2.getPlayerID());
            baseBallAction2.actionDetailList.add(baseBallActionDetail2);
            final boolean flag = baseBallPlayer.getPlayerType().equals("T");
            if (baseBallPlayer.getPlayerType().equals("T")) {
                baseBallActionDetail2.actionDetailType = "DEFENSETMPSUBST";
            }
            this.calculator.insertAction(baseBallAction2);
        }
        catch (CloneNotSupportedException ex2) {
            ex2.printStackTrace();
        }
        // The score and the cached defense field are reloaded so they reflect the new field and
        // action.
        this.score.setInningsSummary(this.calculator.getInningsSummary(this.gameId), this.game.getCurrInningsID());
        this.defenseField = this.calculator.getDefenseField(this.score.getCurrentInningsHalfSummary().getDefenseFieldID());
    }

    static {
        // The shared event log starts empty and is shared by all controllers.
        BaseBallGameController.eventLog = new ArrayList<String>();
    }
}
