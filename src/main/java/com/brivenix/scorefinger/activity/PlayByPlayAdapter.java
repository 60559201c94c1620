/*
 * Shows a game's recorded plays as an expandable list in which each group is one list of actions
 * headed "Top of" or "Bottom of" an inning, and each child row is one action. getChildView turns
 * an action into two texts: a main line that starts with a pitch count, and a detail block that
 * names the pitcher and, depending on the action type, the runners who scored or moved up or what
 * each detail recorded. Player ids are resolved through the game held by the edit-plays activity,
 * and the offense or defense team is chosen by the action's half-inning number. Group and child
 * counts come straight from the sizes of the nested list.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallAction;
import com.brivenix.scorefinger.BaseBallActionDetail;
import com.brivenix.scorefinger.BaseBallActionSupport;
import com.brivenix.scorefinger.BaseBallFullInningScore;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;

public class PlayByPlayAdapter extends BaseExpandableListAdapter {
	/**
	 * Supplies the game used for every player lookup and the inning scores read while building
	 * rows.
	 */
	final BaseBallEditPlaysActivity editPlaysActivity;
	private LayoutInflater inflater;
	private Context context;	
	/**
	 * The outer list holds the groups and each inner list holds that group's actions in display
	 * order; the constructor stores the caller's list reference, so the adapter sees later changes
	 * made to that same list.
	 */
	ArrayList<ArrayList<BaseBallAction>> actionsByInning;
	
	/**
	 * The raw ArrayList parameter is assigned unchecked to the typed field, so an element of the
	 * wrong type only fails when a row reads it.
	 */
	public PlayByPlayAdapter(BaseBallEditPlaysActivity editPlaysActivity, Context context, ArrayList actionsByInning) {
		super();
		this.editPlaysActivity = editPlaysActivity;
		this.context = context;
		this.actionsByInning	= actionsByInning;
		// The inflater is obtained once here and reused for every group and child row.
		inflater = (LayoutInflater) context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * No child object is exposed; rows are built directly from actionsByInning in getChildView.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * The row id is the action's own actionID, found by group index and then child index.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		BaseBallAction act = actionsByInning.get(groupPosition).get(childPosition);
		return act.actionID;
	  
	}

	/**
	 * Builds the row in stages: a default main line from the action type, then type-specific
	 * blocks that may replace that line and append lines to the detail text, and finally the
	 * pitch-count prefix. Later blocks overwrite earlier main-line text, so reordering them
	 * changes what is shown.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView mainTransView = null;
		TextView transDetView = null;

		 BaseBallAction action = actionsByInning.get(groupPosition).get(childPosition);
		 // Both branches look up the same two TextViews; a recycled row shows no stale text
		 // because both views are set on every call below.
		 if (convertView == null) 
	     {
	    	 convertView = inflater.inflate(R.layout.scorecard_pbp_list_item, null);
	    	 mainTransView = (TextView) convertView.findViewById(R.id.scorecard_pbp_maintrans);
	    	 transDetView = (TextView) convertView.findViewById(R.id.scorecard_pbp_transdet);
	    	 
	    	 
	     } else {
	    	 mainTransView = (TextView) convertView.findViewById(R.id.scorecard_pbp_maintrans);
	    	 transDetView = (TextView) convertView.findViewById(R.id.scorecard_pbp_transdet);
	     }
		 
			//do the main line
			int offPlayerID = action.actionDetailList.get(0).offensePlayerID;
			// Every action needs at least one detail; the first detail supplies the batter and
			// substitute ids used for the main line.
			int substPlayerID = action.actionDetailList.get(0).substID;
			// If the batter is not found, playerName stays empty and the main line starts with a
			// bare space, for example " strike".
			BaseBallPlayer pl = editPlaysActivity.game.getPlayer(offPlayerID);
			String playerName = "";
			if (pl != null) {
				playerName = pl.getShortenedDisplName();
			}
			String pitcherName = "";
			BaseBallPlayer pitcher = editPlaysActivity.game.getPlayer(action.pitcherID);
			pitcherName = pitcher.getShortenedDisplName();
			
			// Names from StreamUtils.actionTypeNames take priority. The explicit codes below are
			// reached only for types that map has no entry for, and any other type shows just the
			// batter name.
			if (StreamUtils.actionTypeNames.get(action.actionType) != null) {
				mainTransView.setText(playerName + " " + StreamUtils.actionTypeNames.get(action.actionType));
				
			} else if (action.actionType.equals("S")) {
				mainTransView.setText(playerName + " " + "strike");
				
			} else if (action.actionType.equals("KF")) {
				mainTransView.setText(playerName + " " + "foul");
				
			}else if (action.actionType.equals("B")) {
				mainTransView.setText(playerName + " " + "ball");
				
			} else if (action.actionType.equals("F")) {
				mainTransView.setText(playerName + " " + "foul");
				
			}else if (action.actionType.equals("MANINNSWITCH")) {
				mainTransView.setText("End Innings Manually");
				
			}else if (action.actionType.equals("MANGAMEOVER")) {
				mainTransView.setText("End Game Manually");
				
			}else if (action.actionType.equals("TBINIT")) {
				mainTransView.setText("Tie Breaker Started");
				
			}else if (action.actionType.equals("TBCONT")) {
				mainTransView.setText("Tie Breaker continuing");
				
			} else {
				mainTransView.setText(playerName);
			}
			BaseBallFullInningScore inningScr = editPlaysActivity.inningScores.get(action.inningsNr);
			inningScr.getHalfInningScore(action.inningsHalfNr);
			// The detail text always begins with the pitcher line, and each block below appends
			// lines that start with "\n   " to it.
			String transDet = "   Pitcher : " + pitcherName;		
			// Every detail except the batter's own BATTERHOMERUN entry counts as a scored runner.
			// Names are joined with " , ", so two runners A and B give "   Runners Scored: A , B".
			if (action.actionType.equals("HOMERUN")) {
				String rRuns = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("BATTERHOMERUN") ) {
						if (rRuns.equals("")) {
							
							rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
						} else {
							rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							
						}
					}
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				
			}
			if (action.actionType.equals("CAUGHTSTEALINGOUT")) {
				
			}
			// For MISCOUT the label comes from the first detail's type instead of from the action
			// type.
			if (action.actionType.equals("MISCOUT")) {
				mainTransView.setText(playerName + " " + StreamUtils.actionTypeNames.get(action.actionDetailList.get(0).actionDetailType));
			}
			// Substitutions show the first detail's player, then the type name, then the
			// substitute, using the two ids read from the first detail above.
			if (action.actionType.equals("OFFENSESUBST") || action.actionType.equals("CR") || action.actionType.equals("CRR")) {
				mainTransView.setText(editPlaysActivity.game.getPlayer(offPlayerID).getShortenedDisplName()  + " " + StreamUtils.actionTypeNames.get(action.actionType) + " " + editPlaysActivity.game.getPlayer(substPlayerID).getShortenedDisplName());
			}
			if (action.actionType.equals("DEFENSESUBST") || action.actionType.equals("DEFENSESWAP")) {
				mainTransView.setText(editPlaysActivity.game.getPlayer(offPlayerID).getShortenedDisplName()  + " " + StreamUtils.actionTypeNames.get(action.actionType) + " " + editPlaysActivity.game.getPlayer(substPlayerID).getShortenedDisplName());
			}
			//figure who walked, who scored
			if (action.actionType.equals("BBA")) {
				String rRuns = "";
				String rWalk = "";
				// The walk detail itself is skipped. BRA and IPRUNRADV details go to the walked
				// list, and BALLRUNNERADVANCERUN and IPRUNRADVRUN details go to the scored list;
				// the scored line is appended before the walked line.
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("BBA")) {
						if ((action.actionDetailList.get(i).actionDetailType.equals("BRA")) || (action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADV"))) {
							if (rWalk.equals("")) {
								
								rWalk = rWalk + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rWalk = rWalk + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
						if ((action.actionDetailList.get(i).actionDetailType.equals("BALLRUNNERADVANCERUN")) || (action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADVRUN"))) {
							if (rRuns.equals("")) {
								
								rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
					}
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				if (!rWalk.equals("")) {
					transDet = transDet + "\n   Runners Walked: " + rWalk;
				}
			}
			// Same scheme as walks: HITBYPITCHRUNNERADVANCE details are listed as walked, and
			// HITBYPITCHRUNNERADVANCERUN details as scored.
			if (action.actionType.equals("HITBYPITCH")) {
				String rRuns = "";
				String rWalk = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCH")) {
						if ((action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCHRUNNERADVANCE"))) {
							if (rWalk.equals("")) {
								
								rWalk = rWalk + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rWalk = rWalk + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
						if ((action.actionDetailList.get(i).actionDetailType.equals("HITBYPITCHRUNNERADVANCERUN"))) {
							if (rRuns.equals("")) {
								
								rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
					}
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				if (!rWalk.equals("")) {
					transDet = transDet + "\n   Runners Walked: " + rWalk;
				}
			}
			// CI uses CIRA details for the walked list and CIRR details for the scored list.
			if (action.actionType.equals("CI")) {
				String rRuns = "";
				String rWalk = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("CI")) {
						if (action.actionDetailList.get(i).actionDetailType.equals("CIRA")) {
							if (rWalk.equals("")) {
								
								rWalk = rWalk + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rWalk = rWalk + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
						if ((action.actionDetailList.get(i).actionDetailType.equals("CIRR"))) {
							if (rRuns.equals("")) {
								
								rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
					}
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				if (!rWalk.equals("")) {
					transDet = transDet + "\n   Runners Walked: " + rWalk;
				}

			}
			// IBB uses IBBRA details for the walked list and IBBRR details for the scored list.
			if (action.actionType.equals("IBB")) {
				String rRuns = "";
				String rWalk = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("IBB")) {
						if (action.actionDetailList.get(i).actionDetailType.equals("IBBRA")) {
							if (rWalk.equals("")) {
								
								rWalk = rWalk + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rWalk = rWalk + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
						if ((action.actionDetailList.get(i).actionDetailType.equals("IBBRR"))) {
							if (rRuns.equals("")) {
								
								rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
							} else {
								rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								
							}
						}
					}
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				if (!rWalk.equals("")) {
					transDet = transDet + "\n   Runners Walked: " + rWalk;
				}

			}
			// BALK and IPITCH share the BALK-named and IPRUNRADV detail codes. The main line is
			// replaced by the action type's name alone, which drops the batter name.
			if (action.actionType.equals("BALK") || action.actionType.equals("IPITCH")) {
				String rRuns = "";
				String rWalk = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					if (!action.actionDetailList.get(i).actionDetailType.equals("BALK")) {
						if (!action.actionDetailList.get(i).actionDetailType.equals("BALK")) {
							if ((action.actionDetailList.get(i).actionDetailType.equals("BALKRUNNERADVANCE")) || (action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADV"))) {
								if (rWalk.equals("")) {
									
									rWalk = rWalk + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								} else {
									rWalk = rWalk + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
									
								}
							}
							if ((action.actionDetailList.get(i).actionDetailType.equals("BALKRUNNERADVANCERUN")) || (action.actionDetailList.get(i).actionDetailType.equals("IPRUNRADVRUN"))) {
								if (rRuns.equals("")) {
									
									rRuns = rRuns + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
								} else {
									rRuns = rRuns + " , " + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName();
									
								}
							}
						}
					}
					mainTransView.setText(StreamUtils.actionTypeNames.get(action.actionType));
				}
				if (!rRuns.equals("")) {
					transDet = transDet + "\n   Runners Scored: " + rRuns;
				}
				if (!rWalk.equals("")) {
					transDet = transDet + "\n   Runners Walked: " + rWalk;
				}

			}
			
			// For these types, each detail other than BALLMOVED becomes its own line, "<runner>
			// <detail type name>", and the checks below may add to that line.
			if (action.actionType.equals("HIT") || action.actionType.equals("WILDPITCH") 
					|| action.actionType.equals("PASSBALL") 
					|| action.actionType.equals("UTS") 
					|| action.actionType.equals("PBB")
					|| action.actionType.equals("PBS")
					|| action.actionType.equals("ST")) {
				String tD = "";
				for (int i = 0; i < action.actionDetailList.size(); i++) {
					BaseBallActionDetail detail = action.actionDetailList.get(i);
					if (!detail.actionDetailType.equals("BALLMOVED")) {
						if (!tD.equals("")) {
							tD = tD + "\n   ";
						}
						tD = tD + editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(action.actionDetailList.get(i).offensePlayerID).getShortenedDisplName() + " " + StreamUtils.actionTypeNames.get(detail.actionDetailType) ;
						//set fielder for any errors caused by that fielder
						if (StreamUtils.errorTypes.contains(detail.actionDetailType)) {
							int defPlayerID1 = action.actionDetailList.get(i).defensePlayerID;
							// A defensePlayerID of 0 or less means no fielder is named, so nothing
							// is appended.
							if (defPlayerID1 > 0) {
								tD = tD + " of " + editPlaysActivity.game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(defPlayerID1).getShortenedDisplName();
							}
						}
						// Detail types in ofFielderTypes get the same " of <fielder>" suffix,
						// under the same positive-id rule.
						if (StreamUtils.ofFielderTypes.contains(detail.actionDetailType)) {
							int defPlayerID1 = action.actionDetailList.get(i).defensePlayerID;
							if (defPlayerID1 > 0) {
								tD = tD + " of " + editPlaysActivity.game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(defPlayerID1).getShortenedDisplName();
							}
						}
						// Out types append " - " followed by either the stored detDesc or, when
						// detDesc is null or empty, the fielders from the support list joined by
						// commas. Each support value is parsed as a defense player id, and a value
						// that is null or "-1" adds no name.
						if (StreamUtils.inPlayOutTypes.contains(detail.actionDetailType)) {
							String tD1 = "";
							if ((detail.detDesc != null) && (!detail.detDesc.equals(""))) {
								tD1 = detail.detDesc;
							} else {
								for (int j = 0; j < detail.actionSupportList.size(); j++) {
									BaseBallActionSupport support = detail.actionSupportList.get(j);
									if (!tD1.equals("")) {
										tD1 = tD1 + ",";
									}
									if (support.value != null && !support.value.equals("-1")) {
										// new Integer parses the string and throws
										// NumberFormatException if the value is not numeric.
										tD1 = tD1 + editPlaysActivity.game.getDefenseTeamForInnings(action.inningsHalfNr).getPlayerForID(new Integer(support.value)).getShortenedDisplName();
									}
								}							
							}
							tD = tD + " - " + tD1;
						}
						// A detail about the first detail's batter relabels the main line with
						// that detail's type; for example, batter Smith with a detail named
						// "single" gives "Smith single".
						if (detail.offensePlayerID == offPlayerID) {
							mainTransView.setText(playerName + " " + StreamUtils.actionTypeNames.get(detail.actionDetailType));
						}
						//can change batter name ... update here...
						if (detail.baseNr == 0) {
							// For a detail with baseNr 0, playerName becomes that detail's player,
							// which also changes the name used by the relabel above on later
							// iterations.
							BaseBallPlayer pl1 = editPlaysActivity.game.getOffenseTeamForInnings(action.inningsHalfNr).getPlayerForID(detail.offensePlayerID);
							if (pl1 != null) {
								playerName = pl1.getShortenedDisplName();
							}
							if (action.actionType.equals("HIT")) {
								mainTransView.setText(playerName + " " + StreamUtils.actionTypeNames.get(detail.actionDetailType));
							}
						}

					}
				}
				// tD is appended even when no detail produced a line, which leaves an empty
				// indented line.
				transDet = transDet + "\n   " + tD;
				// Only HIT keeps the per-detail main line; the other types in this group show just
				// the action type's name.
				if (!action.actionType.equals("HIT")) {
					mainTransView.setText(StreamUtils.actionTypeNames.get(action.actionType));
				}
			}
			transDetView.setText(transDet);
			String pitchCt = "";
			// The action's own cTmPC is used when it is positive; otherwise the half inning's
			// getTmPC() is used. %3s right-aligns the count to three characters, so 7 becomes "
			// 7" and the row reads "  7 - Smith ball"; counts above 999 simply widen the prefix.
			if (action.cTmPC > 0) {
				pitchCt = String.format("%3s", action.cTmPC + "");
			} else {
				pitchCt = String.format("%3s", action.bbHalfInnings.getTmPC() + "");
				
			}
			// This runs after every block, so the prefix is added once per call to whichever main
			// line was chosen.
			mainTransView.setText( pitchCt + " - " + mainTransView.getText());
		 	return convertView;
	}


	/**
	 * Each group has as many rows as its inner list has actions.
	 */
	public int getChildrenCount(int groupPosition) {
		return actionsByInning.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return actionsByInning.size();	  
	}
	
	/**
	 * Every group reports id 0, and hasStableIds below returns false, so ids make no promise to
	 * identify groups across data changes.
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) 
	     {
			convertView = inflater.inflate(R.layout.scorecard_pbpexplistitem_group, null);
	     }
		TextView ginningsTextView = (TextView) convertView.findViewById(R.id.scorecard_pbpexplisitem_group_innings);
		// The header is read from the group's first action, so every group needs at least one
		// action. An inningsHalfNr of 1 shows "Top of" and any other value shows "Bottom of"; for
		// example, half 2 and inning 3 give "Bottom of 3".
		BaseBallAction act = actionsByInning.get(groupPosition).get(0);
		ginningsTextView.setText((act.inningsHalfNr == 1 ? "Top of " : "Bottom of ") + act.inningsNr );
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every action row can be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
