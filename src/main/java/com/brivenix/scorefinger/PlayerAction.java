/*
 * Reduces one BaseBallAction to the few facts needed to show it. The constructor copies the ids,
 * takes the ball-position string for hits and home runs, and scans the action's details for the
 * batter's out type or hit type. placeBall must be called later with screen coordinates before
 * getBallPosition returns anything; until then it returns null.
 */
package com.brivenix.scorefinger;

/***
 * This represents and individual player action; most likely
 * to be involved in displaying a result on the field map. Currently
 * the hits have been the only actions which are calculated
 */
public class PlayerAction {
	private String actionType = "";
	private String description = "";
	private String ballPos = "";
	/**
	 * Stays null until placeBall succeeds, and also stays null when ballPos is null or building
	 * the tracker throws.
	 */
	private PitchTracker ballPosition;
	private boolean ballPlaced = false;
	private String offenseDetailType = "";
	private String hitDescription = "";
	private String hitType = "";
	private int actionID = 0;
	private int gameID = 0;


	public PlayerAction(BaseBallAction act){
		this.actionType = act.actionType;
		actionID = act.actionID;
		gameID = act.gmID;
		if(act.actionType.equals("HOMERUN")){
			System.out.println("============== actiontype="+this.actionType + " actiondettype="+act.actionDetailList.get(0).actionDetailType);
		}
		// Only the first detail is read, so for hits and home runs the detail list must hold at
		// least one entry.
		if(act.actionType.equals("HIT") || act.actionType.equals("HOMERUN")){
			this.ballPos = act.actionDetailList.get(0).getBallPos();
		}
		// Only details whose offense player is the batter count; if several match, the last one
		// wins because each match overwrites the fields.
		for(BaseBallActionDetail det:act.actionDetailList){
			if(det.offensePlayerID == act.btrID && StreamUtils.inPlayOutTypes.contains(det.actionDetailType) ){
				offenseDetailType = det.actionDetailType;
				description = det.detDesc;
			}else if(det.offensePlayerID == act.btrID && StreamUtils.hitTypes.contains(det.actionDetailType)){
				hitType = det.actionDetailType;
				// Without a label entry, hitDescription keeps its earlier value.
				if(StreamUtils.DETAIL_LABELS.get(det.actionDetailType) != null){
					hitDescription = StreamUtils.DETAIL_LABELS.get(det.actionDetailType);
				}
			}
		}
	}
	public void placeBall(int px,int py,int bottomy,int midy){
		// Set before the attempt, so it reads true even when building the tracker failed.
		ballPlaced = true;
		try{
			if(ballPos != null){
				ballPosition = new PitchTracker(ballPos,px,py,bottomy,midy);
				ballPosition.computeAndStoreSpot(px, py, bottomy, midy);
			}
		}catch(Exception e){
			System.out.println("================== ball pos str before exception="+ballPos + " action =" + actionType + " hit type=" + hitType + " action id=" + actionID);
			e.printStackTrace();
		}
	}
	public PitchTracker getBallPosition(){
		return ballPosition;
	}
	public String getDescription(){
		return description;
	}
	public boolean isBallPlaced(){
		return ballPlaced;
	}
	public boolean isHit(){
		return (actionType.equals("HIT") || actionType.equals("HOMERUN"));
	}
	public boolean hasOffenseDetailType(){
		return (offenseDetailType != null && offenseDetailType.length() > 0) ;
	}

	public String getHitDescription() {
		return hitDescription;
	}

	public boolean hasHitType() {
		return (hitType != null && hitType.length() > 0);
	}

	public int getActionID() {
		return actionID;
	}

	public int getGameID() {
		return gameID;
	}

}
