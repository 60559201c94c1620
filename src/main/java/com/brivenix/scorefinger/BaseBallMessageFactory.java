/*
 * Turns one recorded baseball action into a BaseBallMessage with three parts: a headline prefixed
 * by the team pitch count, a multi-line sub-message that opens with the pitcher, and a list of
 * short lines in sbMsgLst. buildMessage reads the action's detail list and resolves names through
 * the game's offense and defense teams for the action's half inning, or through game.getPlayer for
 * substitutions. Display wording comes from StreamUtils.actionTypeNames, while the StreamUtils
 * sets errorTypes, ofFielderTypes and inPlayOutTypes decide which suffixes a detail line gets. The
 * action type selects which branches run, and each branch either overwrites the default headline
 * or appends runner summaries.
 */
package com.brivenix.scorefinger;

/**
 * Stateless factory; its single static method builds a new message on each call and does not
 * change the action or the game.
 */
public class BaseBallMessageFactory {

	/**
	  * Given the action and the game, it builds a message. 
	  * 
	  * @param action  the action
	  * @param game    the game
	  * @return message  the message
	 */
	public static BaseBallMessage buildMessage(BaseBallAction action, BaseBallGame game)
	{
		String user1 = "";
		String message = "";
		// The first detail is taken as the batter, so actionDetailList must hold at least one
		// entry or get(0) throws.
		int ptID = action.actionDetailList.get(0).offensePlayerID;
		BaseBallPlayer player = game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(ptID);
		// A batter ID unknown to the offense team gives an empty name, so the headline still
		// builds.
		if (player != null)
			message = player.getShortenedDisplName();
		else
			message = "";
		// Keeps the bare batter name before the action name is appended below, so the MISCOUT
		// branch can rebuild the headline from it.
		String batterName = message;
		
		// The first detail's substID is the second player named in the substitution headlines.
		int rPtID = action.actionDetailList.get(0).substID;

		BaseBallMessage msg = new BaseBallMessage();
		
		user1 = game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.pitcherID).getShortenedDisplName();

		String substring = "";
		// subMessage grows by "\n"-separated lines in the branches below; the same pitcher line is
		// also the first entry of sbMsgLst.
		String subMessage = "Pitcher : " + user1;
		String untilAfter;

		// Default headline is "<batter> <action type display name>"; branches below may replace
		// it.
		message += " " + StreamUtils.actionTypeNames.get(action.actionType);
		msg.sbMsgLst.add(subMessage);
		
		// if this is a homerun then set who scored
		if ( action.actionType.equals("HOMERUN")) {
			String who = "";
			// Every detail other than the batter's own BATTERHOMERUN detail counts as a runner who
			// scored, and the names are joined with " , ".
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("BATTERHOMERUN") == false ) {
					if ( who.equals("") )
						who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
					else
						who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				msg.sbMsgLst.add( who + " scored");
				subMessage += "\n" + substring;
			}
    	}
		// CAUGHTSTEALINGOUT keeps the default headline; the empty branch only keeps the MISCOUT
		// test from running.
		if ( action.actionType.equals("CAUGHTSTEALINGOUT")) {
		}
		else if ( action.actionType.equals("MISCOUT")) {
			// For MISCOUT the headline uses the first detail's type name in place of the action
			// type's name.
			message = batterName;
			message += " " + StreamUtils.actionTypeNames.get(action.actionDetailList.get(0).actionDetailType);
		}
		// Offense substitutions replace the headline with "<first player> <type name> <substID
		// player>", using game-wide lookups rather than the half inning's team.
		if ( action.actionType.equals("OFFENSESUBST") || action.actionType.equals("CR") || action.actionType.equals("CRR") ) {
			message = game.getPlayer(ptID).getShortenedDisplName();
			message += " " + StreamUtils.actionTypeNames.get(action.actionType);
			message += " " + game.getPlayer(rPtID).getShortenedDisplName();
			
		}
		// Defense substitutions and swaps build the same three-part headline as offense
		// substitutions.
		if ( action.actionType.equals("DEFENSESUBST") || action.actionType.equals("DEFENSESWAP") ) {
			message = game.getPlayer(ptID).getShortenedDisplName();
			message += " " + StreamUtils.actionTypeNames.get(action.actionType);
			message += " " + game.getPlayer(rPtID).getShortenedDisplName();
			
		}
		
		// Details are sorted into two name lists: advance-only types (BRA, IPRUNRADV) go to who1
		// and are reported as walked, and run-scoring types go to who and are reported as scored.
		// Other detail types are skipped. The scored line is added before the walked line, both in
		// subMessage and in sbMsgLst.
		if ( action.actionType.equals("BBA")) {
			String who = "";
			String who1 = "";
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("BBA") == false ) {
					if ( action.actionDetailList.get(i).actionDetailType.equals("BRA") || action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADV") )
						if ( who1.equals("") )
							who1 += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who1 += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();

					if ( action.actionDetailList.get(i).actionDetailType.equals("BALLRUNNERADVANCERUN") || action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADVRUN") )
						if ( who.equals("") )
							who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				subMessage += "\n" + substring;
				msg.sbMsgLst.add(who + " scored");
			}
			if ( who1.equals("") == false ) {
				untilAfter = "Runners Walked: " + who1;
				subMessage += "\n" + untilAfter;
				msg.sbMsgLst.add(who1 + " walked");
			}
		}
		// Same scored/walked split as BBA, with HITBYPITCHRUNNERADVANCE as the walked type and
		// HITBYPITCHRUNNERADVANCERUN as the scored type.
		if ( action.actionType.equals("HITBYPITCH")) {
			String who = "";
			String who1 = "";
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCH") == false ) {
					if ( action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCHRUNNERADVANCE") )
						if ( who1.equals("") )
							who1 += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who1 += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
					if ( action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN") )
						if ( who.equals("") )
							who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				subMessage += "\n" + substring;
				msg.sbMsgLst.add(who + " scored");
			}
			if ( who1.equals("") == false ) {
				untilAfter = "Runners Walked: " + who1;
				subMessage += "\n" + untilAfter;
				msg.sbMsgLst.add(who1 + " walked");
			}
		}
		// Same scored/walked split, with CIRA as the walked type and CIRR as the scored type.
		if ( action.actionType.equals("CI") ) // CI
		{
			String who = "";
			String who1 = "";
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("CI") == false ) {
					if ( action.actionDetailList.get(i).actionDetailType.equals("CIRA") )
						if ( who1.equals("") )
							who1 += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who1 += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
					if ( action.actionDetailList.get(i).actionDetailType.equals("CIRR") )
						if ( who.equals("") )
							who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				subMessage += "\n" + substring;
				msg.sbMsgLst.add(who + " scored");
			}
			if ( who1.equals("") == false ) {
				untilAfter = "Runners Walked: " + who1;
				subMessage += "\n" + untilAfter;
				msg.sbMsgLst.add(who1 + " walked");
			}
		}
		// Same scored/walked split, with IBBRA as the walked type and IBBRR as the scored type.
		if ( action.actionType.equals("IBB")) {
			String who = "";
			String who1 = "";
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("IBB") == false ) {
					if ( action.actionDetailList.get(i).actionDetailType.equals("IBBRA") )
						if ( who1.equals("") )
							who1 += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who1 += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
					if ( action.actionDetailList.get(i).actionDetailType.equals("IBBRR") )
						if ( who.equals("") )
							who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				subMessage += "\n" + substring;
				msg.sbMsgLst.add(who + " scored");
			}
			if ( who1.equals("") == false ) {
				untilAfter = "Runners Walked: " + who1;
				subMessage += "\n" + untilAfter;
				msg.sbMsgLst.add(who1 + " walked");
			}
		}
		
		// BALK and IPITCH share one branch; the detail types of both are checked in every pass.
		if ( action.actionType.equals("BALK") || action.actionType.equals("IPITCH")) {
			String who = "";
			String who1 = "";
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				if ( action.actionDetailList.get(i).actionDetailType.equals("BALK") == false && action.actionDetailList.get(i).actionDetailType.equals("IPITCH") == false ) {
					if ( action.actionDetailList.get(i).actionDetailType.equals("BALKRUNNERADVANCE") || action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADV") )
						if ( who1.equals("") )
							who1 += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who1 += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
					if ( action.actionDetailList.get(i).actionDetailType.equals("BALKRUNNERADVANCERUN") || action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADVRUN") )
						if ( who.equals("") )
							who += game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						else
							who += " , " + game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
				}
				// The headline becomes just the action type's display name, without the batter. It
				// is set on every pass, but each pass gives the same value.
				message = StreamUtils.actionTypeNames.get(action.actionType);
			}
			if ( who.equals("") == false ) {
				substring = "Runners Scored: " + who;
				subMessage += "\n" + substring;
				msg.sbMsgLst.add(who + " scored");
			}
			if ( who1.equals("") == false ) {
				untilAfter = "Runners Walked: " + who1;
				subMessage += "\n" + untilAfter;
				msg.sbMsgLst.add(who1 + " walked");
			}
		}
		
		// if this is a hit, one or more are on base and one of them scored, then set who scored and who is left on
		// for every BallInPlay type of detail add ball in play detail
		// for every runner advance, add runner advance
		if ( action.actionType.equals("HIT") || action.actionType.equals("WILDPITCH") || action.actionType.equals("PASSBALL") || action.actionType.equals("UTS") 
				|| action.actionType.equals("PBB") || action.actionType.equals("PBS") || action.actionType.equals("ST")) {
			// create a list of ball in play runner advances and runner score 
			String scoredRunners = "";
			// For these hit-like types, each detail except BALLMOVED becomes one line, "<runner>
			// <detail type name>", and optional suffixes are added to it.
			for ( int i = 0; i < action.actionDetailList.size(); ++i ) {
				BaseBallActionDetail detail = action.actionDetailList.get(i);
				// runner advancements
				if ( !detail.actionDetailType.equals("BALLMOVED")) {
					String dtl = game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName() + " " + StreamUtils.actionTypeNames.get(detail.actionDetailType);
					if (StreamUtils.errorTypes.contains(detail.actionDetailType)) {
						int defenseID = action.actionDetailList.get(i).defensePlayerID;
						// A defensePlayerID of 0 or less means no fielder is recorded, so no " of
						// <fielder>" suffix is added.
						if ( defenseID > 0 ) {
							String defPlName =  game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(defenseID).getShortenedDisplName();
							dtl += " of " + defPlName;
						}
					}
					// A type listed in both errorTypes and ofFielderTypes gets the " of
					// fielder" suffix twice.
					if (StreamUtils.ofFielderTypes.contains(detail.actionDetailType)) {
						int defenseID = action.actionDetailList.get(i).defensePlayerID;
						if ( defenseID > 0 ) {
							String defPlName =  game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(defenseID).getShortenedDisplName();
							dtl += " of " + defPlName;
						}
					}
					// if what was done requires a player display that
					if ( StreamUtils.inPlayOutTypes.contains(detail.actionDetailType) ) {
						String plyrName = "";
						// When detDesc is null or empty, the fielder text is built from the
						// support entries: each value is parsed as a defense player ID and the
						// names are joined with ",". For example, three supports give "A,B,C". A
						// non-empty detDesc is used as the text instead.
						if ( detail.detDesc == null || detail.detDesc.equals("")) {
							for ( int j = 0; j < detail.actionSupportList.size(); ++j ) {
								BaseBallActionSupport support = detail.actionSupportList.get(j);
								if ( plyrName.equals("") == false )
									plyrName += ",";
								plyrName += game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(new Integer(support.value)).getShortenedDisplName();
							}
						}
						else {
							plyrName = detail.detDesc;
						}
						dtl += " - " + plyrName;
					}
					// A detail with baseNr 0 on a HIT is taken as the batter's own line. It
					// becomes the headline and is blanked, so it is not listed again.
					if ( detail.baseNr == 0 && action.actionType.equals("HIT")) {
						// if this is a home hit it becomes the message and isn't printed in the subMessage
						message = dtl;
						dtl = "";
					}
					// A newline is added only between non-empty lines, so scoredRunners never
					// starts with a separator or holds blank lines.
					if ( scoredRunners.equals("") == false && dtl.equals("") == false )
						scoredRunners += "\n";
					if ( dtl.equals("") == false) {
						scoredRunners +=  dtl ;
						
						// add the line
						msg.sbMsgLst.add(dtl);
					}
					
				}
			}
			// This line is appended even when scoredRunners is empty, so subMessage can end with a
			// bare "\n".
			subMessage += "\n" + scoredRunners;
			// Only HIT keeps a detail-derived headline; the other types in this group show just
			// their type name.
			if ( action.actionType.equals("HIT") == false )
				message = StreamUtils.actionTypeNames.get(action.actionType);
		}
		
		// The action's own pitch counts are used when its team count is positive. Otherwise the
		// half inning's running counts are used.
		if ( action.cTmPC > 0 ) {
			msg.setTmPC(action.cTmPC);
			msg.setPtPC( action.cPtPC );
		}
		else {
			msg.setTmPC(action.bbHalfInnings.getTmPC());
			msg.setPtPC( action.bbHalfInnings.getPtPC() );
		}

		// "%3s" right-aligns the team pitch count to width 3, so a count of 7 gives "  7 -
		// <headline>". Counts of four or more digits are not truncated.
		message = String.format("%3s", msg.getTmPC()) + " - " + message;
		msg.setMessage(message);
		msg.setSubMessage(subMessage);
		// Action, inning and game identifiers are copied onto the message so it can be traced back
		// to its action and game.
		msg.setClActID( action.actionID );
		msg.setInnHalfNr( action.inningsHalfNr );
		msg.setInnNr( action.inningsNr );
		msg.setGameID( game.getGameID() );
		
		return msg;
	}

}
