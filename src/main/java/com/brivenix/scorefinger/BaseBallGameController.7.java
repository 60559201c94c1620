package com.brivenix.scorefinger;

import android.content.Context;
import android.widget.Toast;
import com.brivenix.scorefinger.schema.AppFiles;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
 * A singleton (only one of the class) class responsible for controlling the use cases/scenarios within baseball scoring
 */
public class BaseBallGameController {
	private static boolean initialized = false;
	public static ArrayList<String> eventLog = new ArrayList<String>();
	private static Date startDate = null;
	private static Date endDate = null;
	private static volatile BaseBallGameController instance = null;
	private static long lastTimestamp = 0L;
	private BaseBallScore score;
	/** In memory set of all game data and current status for handling operations */
	private BaseBallGame game;
	private BaseBallOffenseField offenseField = null;
	private BaseBallDefenseField defenseField = null;
	private GameState gameState = null;
	private GameListener gameListener = null;
	private Context context = null;
	/** The object that actually does adds/updates/deletes to the database and is responsible for saving data of any sort. */
	public AppFiles calculator = null;
	int gameId = -1;
	
	/**
	 * Puts a new player at the given fielding position, either by swapping with a player already on the field
	 * or by substituting a player who is not fielding
	 */
	public void changeDefender(int fieldingPos, BaseBallPlayer newBaseBallPlayer, BaseBallPlayer pinchBaseBallPlayer){
			BaseBallTeamLineup oldLup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPlayerIDByFieldPos(fieldingPos));
			BaseBallTeamLineup newLup = this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(pinchBaseBallPlayer.getPlayerID());
			boolean dfsbst = false;
			if(newLup!=null && newLup.getFieldingPos()!=-1){
				this.swapDefenseLineups(oldLup,newLup,newBaseBallPlayer);
			}else{
				this.substituteDefense(oldLup, newLup, newBaseBallPlayer, pinchBaseBallPlayer);
				dfsbst = true;
			}	
			calculator.saveDefenseField(defenseField);
			score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
			calculator.updateHalfInningScore(score.getCurrentInningsHalfSummary());
			// Position 1 is the pitcher. Pitcher stats are reloaded only after a substitution that
			// brings a temp player onto the mound, not after a swap.
			if(dfsbst && fieldingPos==1 && newBaseBallPlayer.isTempPlayer()) {
				// If a temp pitcher is substituted, load the temp pitcher's stats
				loadPitcherStats(defenseField.getDefenseTeamID());
			}
	}
	
	public void swapDefenseLineups(
			BaseBallTeamLineup oldLup, BaseBallTeamLineup tmpBBP, BaseBallPlayer newBBP){
		int lupID = oldLup.getPlayerID();
		int oldPlayerID = tmpBBP.getPlayerID();
		// Both positions are read before either lineup is changed, because the setters below would
		// otherwise change what these lookups return.
		int oldFldPos = defenseField.getFieldingPosOfPlayer(oldLup.getPlayerID());
		int newFldPos = defenseField.getFieldingPosOfPlayer(tmpBBP.getPlayerID());
		BaseBallAction ba;
		try{
			// The half-inning summary is cloned so the action keeps the score as it stood before
			// the change. If cloning fails, nothing has been modified yet and the method returns.
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "DEFENSESWAP", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		BaseBallActionDetail bbad = new BaseBallActionDetail(lupID, -1, "DEFENSESWAP");
		bbad.setSubstID(oldPlayerID);
		ba.actionDetailList.add(bbad);
		oldLup.setFieldingPos(newFldPos);
		tmpBBP.setFieldingPos(oldFldPos);
		if(defenseField.getFieldingPosOfPlayer(oldPlayerID)!=-1){
			defenseField.setPlayerIDForFieldingPos(newFldPos, lupID);
		}
		calculator.updateLineup(tmpBBP);
		this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(tmpBBP);
		calculator.updateLineup(oldLup);
		this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(oldLup);
		// The outgoing player's old position goes to the incoming player unconditionally, while
		// the reverse assignment above happens only if that player still holds a position.
		defenseField.setPlayerIDForFieldingPos(oldFldPos, oldPlayerID);
		// For temp players the detail type is changed after it was added to the action, so the
		// saved action carries DEFENSETMPSWAP.
		if(newBBP.getPlayerType().equals("T")){
			bbad.actionDetailType = "DEFENSETMPSWAP";
			calculator.updateTempPlayer(this.getGame().getGameID(), lupID, oldPlayerID, newBBP.getTeamID());
		}
		calculator.saveAction(ba);
	}
	
	public void substituteDefense(
			BaseBallTeamLineup oldLup, BaseBallTeamLineup newlup, BaseBallPlayer origBBP, BaseBallPlayer newBBP){
		int lupID = oldLup.getPlayerID();
		int fldPos = defenseField.getFieldingPosOfPlayer(oldLup.getPlayerID());
		BaseBallAction ba;
		try{
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "DEFENSESUBST", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
			return;
		}
		BaseBallActionDetail bbad = new BaseBallActionDetail(lupID, -1, "DEFENSESUBST");
		bbad.setSubstID(newBBP.getPlayerID());
		ba.actionDetailList.add(bbad);
		// Pitch count carries over only when a temp player leaves the pitcher's spot. Any other
		// substitute starts at 0.
		int pc = 0;
		if(origBBP.getPlayerType().equals("T") && fldPos==1){
			pc = oldLup.getPitchCount();
		}
		if(oldLup.battingPos==-1){
			this.getLineupMgr(defenseField.getDefenseTeamID()).removeLineupForPlayer(lupID);
			calculator.deleteLineup(oldLup.getLineupID());
		}else{
			oldLup.setFieldingPos(-1);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(oldLup);
			calculator.updateLineup(oldLup);
		}
		if(newlup==null){
			newlup = new BaseBallTeamLineup(defenseField.getDefenseTeamID(), this.getGame().getGameID(), newBBP.getPlayerID(), -1, fldPos, -1, "N");
			newlup.setPitchCount(pc);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(newlup);
			calculator.insertLineup(newlup);
		}else{
			newlup.setFieldingPos(fldPos);
			newlup.setPitchCount(pc);
			this.getLineupMgr(defenseField.getDefenseTeamID()).addLineup(newlup);
			calculator.updateLineup(newlup);
		}
		// This lookup runs before setPlayerIDForFieldingPos, so it still finds the outgoing
		// player's position. That position then labels the temp stats row.
		int oldFldPos = defenseField.getFieldingPosOfPlayer(lupID);
		defenseField.setPlayerIDForFieldingPos(defenseField.getFieldingPosOfPlayer(lupID), newBBP.getPlayerID());
		if(origBBP.getPlayerType().equals("T")){
			bbad.actionDetailType = "DEFENSETMPSUBST";
			calculator.updateTempPlayer(this.getGame().getGameID(), lupID, newBBP.getPlayerID(), newBBP.getTeamID());
			calculator.insertTempPlayerStats(this.getGame().getGameID(), lupID, newBBP.getPlayerID(), newBBP.getTeamID(), 0L, -1L, StreamUtils.forFieldingPos(oldFldPos), -1);
		}
		calculator.saveAction(ba);
	}
	
	/**
	 * Finds which team owns the lineup entry, then undoes either a swap or a substitution, using
	 * the same rule as changeDefender: the other player already fielding means it was a swap.
	 * Throws if neither team has the player.
	 */
	public void undoDefenseChange(int lupPlayerID, int playerID, BaseBallAction ba) throws Exception{
		int teamID = -1;
		if(this.getLineupMgr(game.getTeam1ID()).getLineupForPlayer(lupPlayerID)!=null){
			teamID = game.getTeam1ID();
		}else if(this.getLineupMgr(game.getTeam2ID()).getLineupForPlayer(lupPlayerID)!=null){
			teamID = game.getTeam2ID();
		}
		if(teamID==-1) throw new Exception("Team ID is -1 in undo defenseubst for currPlayerID "+lupPlayerID);
		BaseBallTeamLineup oldLup = this.getLineupMgr(teamID).getLineupForPlayer(lupPlayerID);
		BaseBallTeamLineup newLup = this.getLineupMgr(teamID).getLineupForPlayer(playerID);
		BaseBallPlayer oldBBP = game.getTeam(teamID).getPlayerForID(lupPlayerID);
		BaseBallPlayer newBBP = game.getTeam(teamID).getPlayerForID(playerID);
		if(newLup!=null && newLup.getFieldingPos()!=-1){
			this.undoDefenseSwap(oldLup, newLup, oldBBP, teamID, ba);
		}else{
			this.undoDefenseSubst(oldLup, newLup, oldBBP, newBBP, teamID, ba);
			if(oldBBP.isTempPlayer() || newBBP.isTempPlayer()) {
				loadPitcherStats(teamID);
			}
		}
	}
	
	/**
	 * Reverts a defense swap.<br>
	 * We swap the fieldingPositions of the two players back and restore the pitch count of whoever ends up pitching.
	 */
	public void undoDefenseSwap(BaseBallTeamLineup oldLup, BaseBallTeamLineup tmpBBP, BaseBallPlayer newBBP, int teamID, BaseBallAction ba){
		int oldLupFldPos = oldLup.getFieldingPos();
		int newLupFldPos = tmpBBP.getFieldingPos();
		int lupID = oldLup.getPlayerID();
		int oldPlayerID = tmpBBP.getPlayerID();
		oldLup.setFieldingPos(newLupFldPos);
		tmpBBP.setFieldingPos(oldLupFldPos);
		// Whoever ends at position 1 gets the pitch count stored in the action's half-inning
		// snapshot, so the count returns to its value before the change.
		if(tmpBBP.fieldingPos == 1) {
			tmpBBP.pitchCount = ba.bbHalfInnings.getPtPC();
		}
		calculator.updateLineup(tmpBBP);
		this.getLineupMgr(teamID).addLineup(tmpBBP);
		if(oldLup.fieldingPos == 1) {
			oldLup.pitchCount = ba.bbHalfInnings.getPtPC();
		}
		calculator.updateLineup(oldLup);
		this.getLineupMgr(teamID).addLineup(oldLup);
		if(newBBP.getPlayerType().equals("T")){
			calculator.updateTempPlayer(this.getGame().getGameID(), lupID, oldPlayerID, newBBP.getTeamID());
		}
	}
	
	/**
	 * Reverts a defense substitution
	 */
	public void undoDefenseSubst(BaseBallTeamLineup oldLup, BaseBallTeamLineup newLup, BaseBallPlayer origBBP, BaseBallPlayer newBBP, int teamID, BaseBallAction ba){
		int fldPos = oldLup.getFieldingPos();
		if(newBBP.getPlayerType().equals("T")){
			calculator.updateTempPlayer(this.getGame().getGameID(), origBBP.getPlayerID(), newBBP.getPlayerID(), origBBP.getTeamID());
			calculator.insertTempPlayerStats(this.getGame().getGameID(), origBBP.getPlayerID(), newBBP.getPlayerID(), origBBP.getTeamID(), 0L, -1L, StreamUtils.forFieldingPos(fldPos), -1);
		}
		if(oldLup.battingPos==-1){
			calculator.deleteLineup(oldLup.getLineupID());
			this.getLineupMgr(teamID).removeLineupForPlayer(oldLup.getPlayerID());
		}else{
			this.getLineupMgr(teamID).removeFromFieldingLineup(oldLup.getPlayerID());
			calculator.updateLineup(oldLup);
		}
		if(newLup==null){
			newLup = new BaseBallTeamLineup(teamID, this.getGame().getGameID(), newBBP.getPlayerID(), -1, fldPos, -1, "N");
			if(newLup.fieldingPos == 1) {
				newLup.pitchCount = ba.bbHalfInnings.getPtPC();
			}
			this.getLineupMgr(teamID).addLineup(newLup);
			calculator.insertLineup(newLup);
		}else{
			newLup.setFieldingPos(fldPos);
			if(newLup.fieldingPos == 1) {
				newLup.pitchCount = ba.bbHalfInnings.getPtPC();
			}
			this.getLineupMgr(teamID).addLineup(newLup);
			calculator.updateLineup(newLup);
		}
		this.defenseField = calculator.getDefenseField(score.getCurrentInningsHalfSummary().getDefenseFieldID());
	}
	

	
	/**
	 * Grows the batting order by number slots using temp players whose batting position falls in
	 * (current max, current max + number]. Example: max 9, number 2 takes batting positions 10 and
	 * 11.
	 */
	public void addBatters(int teamID, int number){
		ArrayList<BaseBallPlayer> bbp = this.getDbHelper().getPlayersOfType(teamID, "T");
		// Temp players are created from the current count up to the new max, then re-read so their
		// IDs and batting positions are present.
		if(bbp.size()<game.getMaxBatters(teamID)+number){
			// Not enough temp players yet, so create the missing ones
			calculator.addTempPlayers(game.getTeam(teamID), bbp.size(), game.getMaxBatters(teamID)+number);
			bbp = this.getDbHelper().getPlayersOfType(teamID, "T");
			syncTeamPitcherStats(teamID);
		}
		for(BaseBallPlayer bb : bbp){
			if(bb.getBattingPosition()>game.getMaxBatters(teamID) && bb.getBattingPosition()<=game.getMaxBatters(teamID)+number){
				BaseBallTeamLineup lup = this.getLineupMgr(teamID).getLineupForPlayer(bb.getPlayerID());
				if(lup!=null){
					lup.setBattingPos(bb.getBattingPosition());
					this.getLineupMgr(teamID).addLineup(lup);
					calculator.updateLineup(lup);
				}else{
					lup = new BaseBallTeamLineup(teamID, game.getGameID(), bb.getPlayerID(), bb.getBattingPosition(), -1, -1, "N");
					this.getLineupMgr(teamID).addLineup(lup);
					calculator.insertLineup(lup);
				}
			}
		}
		// The max is raised only after the lineups exist, because the loop above uses the old max
		// as its lower bound.
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)+number);
		calculator.updateGame(game);
	}
	
	/**
	 * Checks the last number batting slots, counting down from the max. It returns true if any
	 * player in them has recorded actions. Each slot is expected to have a lineup entry.
	 */
	public boolean hasAnyBatterOnTeam(int teamID, int number) {
		int p = game.getMaxBatters(teamID);
		for(int ctr=0; ctr<number; ctr++) {
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
			if(this.getDbHelper().countPlayerActions(gameId, lup.getPlayerID())>0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On offense this checks whether any of the last number batters is on a base, either now or as
	 * the original runner. On defense it checks whether one of them bats next.
	 */
	public boolean isBatterOnBase(int teamID, int number) {
		int p = game.getMaxBatters(teamID);
		if(offenseField.getOffenseTeamID()==teamID) {
			for(int ctr=0; ctr<number; ctr++) {
				BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
				if(offenseField.getBaseOfOrigPlayer(lup.getPlayerID())>=0 || offenseField.getBaseOfPlayer(lup.getPlayerID())>=0) {
					return true;
				}
			}
			return false;
		}
		int nextBatter = this.getNextDefenseBatter();
		for(int ctr=0; ctr<number; ctr++) {
			if((p-ctr)==nextBatter) return true;
		}
		return false;
	}	
	
	public void toggleSkipBatter(int teamID, int battingPos) {
		BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(battingPos);
		if(lup!=null) {
			if(lup.getSkipBatter().equals("Y")) {
				lup.setSkipBatter("N");
			}else {
				lup.setSkipBatter("Y");
			}
			calculator.updateLineup(lup);			
		}
	}
	
	
	/**
	 * Frees the last number batting slots, walking down from the max. A player who does not field
	 * loses the whole lineup row, and a fielder only loses the batting slot.
	 */
	public void removeBatters(int teamID, int number){
		int p = game.getMaxBatters(teamID);
		for(int ctr=0; ctr<number; ctr++) {
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p-ctr);
			if(lup.fieldingPos==-1){
				calculator.deleteLineup(lup.getLineupID());
				this.getLineupMgr(teamID).removeLineupForPlayer(lup.getPlayerID());				
			}else{
				getLineupMgr(teamID).removeFromBattingLineup(lup.getPlayerID());
				calculator.updateLineup(lup);
			}
		}
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)-number);
		calculator.updateGame(game);
	}
	
	public void removeLastBatter(int teamID){
		int p = game.getMaxBatters(teamID);
			BaseBallTeamLineup lup = getLineupMgr(teamID).getLineupForPos(p);
			if(lup.fieldingPos==-1){
				calculator.deleteLineup(lup.getLineupID());
				this.getLineupMgr(teamID).removeLineupForPlayer(lup.getPlayerID());				
			}else{
				getLineupMgr(teamID).removeFromBattingLineup(lup.getPlayerID());
				calculator.updateLineup(lup);
			}
		game.setMaxBatters(teamID, game.getMaxBatters(teamID)-1);
		calculator.updateGame(game);
	}
	
	/** Keeps only the three most recent entries */
	public static void addLogEntry(String text) {
		if(eventLog.size()>=3) {
			eventLog.remove(0);
		}
		eventLog.add(text);
	}
	
	public static void clearLog(){
		eventLog = new ArrayList<String>();
	}

	public BaseBallTeamLineup getPitcherLineup(){
		return this.getLineupMgr(defenseField.getDefenseTeamID()).getLineupForPlayer(defenseField.getPitcher());
	}
	
	public int getPitcherID(int teamID){
		return this.getLineupMgr(teamID).getPlayerIDForFieldingPos(1);
	}
	
	public boolean canAddPlayer(UUID methodCallerUUID) {
		// A player may be added only while there is no state or the state label is HIT, and no
		// primary play, secondary play or forced player is pending for the caller.
		if((this.gameState==null || gameState.label.equals("HIT")) && !this.isSecondaryPlayNext(methodCallerUUID) && this.getForcedPlayers(methodCallerUUID).isEmpty() && !this.isPrimaryPlayNext(methodCallerUUID)) {
			return true;
		}else {
			return false;
		}
	}
	
	public int getNewPlayerID(BaseBallPlayer bb) {
		return (int)calculator.insertPlayer(bb);
	}
	
	public void addNewBatter(String batterName){
		BaseBallAction ba;
		try{
			ba = new BaseBallAction(score.getCurrentInningsID(), offenseField.getOffenseFieldID(), defenseField.getDefenseFieldID(), defenseField.getPitcher(), "ADDNEWBATTER", (BaseBallHalfInningScore)score.getCurrentInningsHalfSummary().clone(), -1);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		// The new batter is persisted first so the returned ID can key the team roster and the
		// lineup. It is then placed at the new last batting position and put at home base.
		BaseBallPlayer bbp = new BaseBallPlayer("", "", batterName, -1, 0, offenseField.getOffenseTeamID());
		int batterID = this.getNewPlayerID(bbp);
		this.game.getTeam(bbp.getTeamID()).addPlayer(batterID, bbp);
		this.game.setMaxBatters(bbp.getTeamID(), this.game.getMaxBatters(bbp.getTeamID())+1);
		this.calculator.updateGame(this.game);
		BaseBallTeamLineup lup = new BaseBallTeamLineup(bbp.getTeamID(), this.game.getGameID(), batterID, game.getMaxBatters(bbp.getTeamID()), -1, -1, "N");
		this.getLineupMgr(bbp.getTeamID()).addLineup(lup);
		calculator.insertLineup(lup);
		offenseField.setHomeBasePlayerID(batterID);
		offenseField.setCurrBattingPos(this.game.getMaxBatters(bbp.getTeamID()));
		calculator.saveOffenseField(offenseField);
		score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
		score.getCurrentInningsHalfSummary().setLnpPrmpt("N");
		BaseBallActionDetail bbad = new BaseBallActionDetail(offenseField.getHomeBasePlayerID(), defenseField.getPitcher(), "ADDNEWBATTER");
		ba.actionDetailList.add(bbad);
		calculator.saveAction(ba);
		calculator.updateHalfInningScore(score.getCurrentInningsHalfSummary());
	}
	
	public void setAutoRotate(int teamID, String flag) {
		game.setAutoRotate(teamID, flag);
		calculator.updateGame(game);
	}
	
	/**
	 * Rebuilds the team lineup from its default players with types "R" and "A". Positions outside
	 * 1..max batters or 1..max fielders are ignored. An existing holder of a claimed slot gives up
	 * only that slot, or the whole entry if it has no other slot.
	 */
	public void importDefaultLineup(int teamID){
		int maxBatters = game.getMaxBatters(teamID);
		int maxFielders = game.getMaxFielders();
		ArrayList<BaseBallPlayer> bbpl = this.getDbHelper().getPlayers(teamID, "R", "A");
		BaseBallTeamLineupMgr lup = getLineupMgr(teamID);
		for(BaseBallPlayer bbp : bbpl) {
			int bp = -1, fp = -1;
			if(bbp.getBattingPosition()>0 && bbp.getBattingPosition()<=maxBatters) {
				bp = bbp.getBattingPosition();
			}
			if(bbp.getFieldingPosition()>0 && bbp.getFieldingPosition()<=maxFielders) {
				fp = bbp.getFieldingPosition();
			}
			if(bp>0 || fp>0) {
				if(bp>0) {
					BaseBallTeamLineup l = lup.getLineupForPos(bp);
					if(l!=null) {
						if(l.getFieldingPos()<=0) {
							lup.removeLineupForPlayer(l.getPlayerID());
						}else {
							lup.removeFromBattingLineup(l.getPlayerID());
						}
					}
				}
				if(fp>0) {
					BaseBallTeamLineup l = lup.getLineupForFldPos(fp);
					if(l!=null) {
						if(l.getBattingPos()<=0) {
							lup.removeLineupForPlayer(l.getPlayerID());
						}else {
							lup.removeFromFieldingLineup(l.getPlayerID());
						}
					}
				}
				lup.addLineup(new BaseBallTeamLineup(teamID, this.gameId, bbp.getPlayerID(), bp, fp, -1, "N"));
			}
		}
		Iterator<BaseBallTeamLineup> iterator = lup.getLineupTable().values().iterator();
		// All stored lineups for the team are deleted, then every in-memory entry is reinserted
		// with reset IDs and pitch count 0. The table is then reloaded so it holds the newly
		// stored IDs.
		calculator.deleteLineups(game.getGameID(), teamID);
		while(iterator.hasNext()) {
			BaseBallTeamLineup l = iterator.next();
			l.setLineupGroupID(-1);
			l.setLineupID(-1);
			l.setPitchCount(0);
			l.setGameID(game.getGameID());
			calculator.insertLineup(l);
			if(teamID==defenseField.getDefenseTeamID() && l.getFieldingPos()>0) {
				defenseField.setPlayerIDForFieldingPos(l.getFieldingPos(), l.getPlayerID());
			}
		}
		lup.setLineupTable(calculator.loadLineupTable(gameId, teamID));
		if(teamID==offenseField.getOffenseTeamID()) {
			// If nobody bats first, the offense keeps its current home base player.
			if(lup.getLineupForPos(1)!=null) {
				offenseField.setHomeBasePlayerID(lup.getLineupForPos(1).getPlayerID());
			}
			calculator.saveOffenseField(offenseField);
			score.getCurrentInningsHalfSummary().setOffenseFieldID(offenseField.getOffenseFieldID());
			calculator.updateHalfInningScore(this.score.getCurrentInningsHalfSummary());
		}else if(teamID==defenseField.getDefenseTeamID()){
			calculator.saveDefenseField(defenseField);
			score.getCurrentInningsHalfSummary().setDefenseFieldID(defenseField.getDefenseFieldID());
			calculator.updateHalfInningScore(this.score.getCurrentInningsHalfSummary());
		}
		// A failure while loading the batter's history is ignored, so the import still completes
		// and shows the toast.
		try{
			if(teamID==offenseField.offenseTeamID){
				this.loadPlayerHistory(offenseField.offenseTeamID, game.getPlayer(offenseField.getHomeBasePlayerID()));
			}
		}catch(Exception e){
			e = null;
		}
		Toast.makeText(this.context, "Imported Default Lineup!!", Toast.LENGTH_LONG).show();
	}

	
}
