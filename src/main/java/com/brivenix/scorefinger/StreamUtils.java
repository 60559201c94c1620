package com.brivenix.scorefinger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Codes, code tables and small helpers shared by the engine, the stats, the screens and the
 * exports. Bases are numbered 0 (home, the batter) to 3; a target base of 0 is home reached
 * from a base, worth 4. Fielding positions are 1 pitcher to 9 right fielder and 10 rover.
 */
public class StreamUtils {

	public static final String EXPORT_DIR_NAME = "scorefinger";
	public static final String DB_BACKUP_DIR_NAME = "backup";
	public static final String BACKUP_FILE_NAME = "scorefinger_backup.db";
	public static final String PREV_BACKUP_FILE_NAME = "scorefinger_backup_prev.db";
	public static final String PRE_RESTORE_FILE_NAME = "scorefinger_prerestore.db";

	/**
	 * Duplicate codes collapse, and the order is not kept.
	 */
	private static Set<String> set(String... codes) {
		return new HashSet<String>(Arrays.asList(codes));
	}

	@SafeVarargs
	private static Set<String> union(Collection<String>... parts) {
		// A code in several parts, as STCS in both CAUGHT_STEALING_STATS and otherOutTypes, is
		// kept once.
		Set<String> all = new HashSet<String>();
		for (Collection<String> part : parts) {
			all.addAll(part);
		}
		return all;
	}

	private static Hashtable<String, String> table(String... codeAndText) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		// Reads pairs of code and text. A trailing code without text is ignored, and a code given
		// twice keeps its later text.
		for (int i = 0; i + 1 < codeAndText.length; i += 2) {
			t.put(codeAndText[i], codeAndText[i + 1]);
		}
		return t;
	}

	// ---- detail types of plays ----

	/** Outs made in the field on a ball in play; the fielders who made them are listed. */
	public static final ArrayList<String> inPlayOutTypes = new ArrayList<String>(Arrays.asList(
			"HITFLYOUT", "HPO", "HLO", "HITSACFLYOUT", "HITINFFLY", "HITPUTOUT", "HITPUTOUTGREEDY", "HITPUTOUTSH"));

	/** Outs on runners during wild pitches, passed balls, uncaught third strikes and steals. */
	public static final Hashtable<String, String> otherOutTypes = table(
			"STCS", "caught stealing", "STCSG", "caught stealing after advancing",
			"STPO", "put out", "STPOG", "put out after advancing");

	/** Out types in the in-play summary, read as "runner text fielder". */
	public static final Hashtable<String, String> outReasonNames = table(
			"HITFLYOUT", "flied out to", "HPO", "popped out to", "HLO", "lined out to",
			"HITSACFLYOUT", "hit a sacrifice fly to", "HITINFFLY", "out on infield fly by",
			"HITPUTOUT", "put out by", "HITPUTOUTGREEDY", "put out advancing by",
			"HITPUTOUTSH", "out on sacrifice by", "STCS", "caught stealing by",
			"STCSG", "caught stealing by", "STPO", "put out by", "STPOG", "put out advancing by");

	/**
	 * HITPUTOUTGREEDY is still a single here, so hitTypes and totalBases credit it. It is also in
	 * inPlayOutTypes and so in OUT_STATS.
	 */
	public static final Set<String> SINGLE_STATS = set("HITSINGLE", "HITSNG_E1", "HITSNG_E2", "HITSNG_ERUN", "HITPUTOUTGREEDY");
	public static final Set<String> DOUBLE_STATS = set("HITDOUBLE", "HITDBL_E1");
	public static final Set<String> TRIPLE_STATS = set("HITTRIPLE");
	public static final Set<String> HOME_RUN_STATS = set("HITRUN", "BATTERHOMERUN");

	/** Every detail type that credits the batter with a hit. */
	public static final Set<String> hitTypes = union(SINGLE_STATS, DOUBLE_STATS, TRIPLE_STATS, HOME_RUN_STATS);

	/** Detail types where a base was gained on a fielding error; the fielder is the defense player. */
	public static final Set<String> errorTypes = set("ESNG", "EDBL", "ETRP", "HITSNG_E1", "HITSNG_E2", "HITDBL_E1",
			"HITSNG_ERUN", "ADV_E1", "ADV_E2", "ADV_ERUN", "HITADVSNG_E1", "HITADVSNG_ERUN", "HITADVDBL_ERUN",
			"STE1", "STE2", "STER", "ST1E1", "ST1ER", "ST2ER");

	/** Detail types where a base was gained on a fielder's choice; the fielder is the defense player. */
	public static final Set<String> ofFielderTypes = set("FCSNG", "FCDBL", "FCTRP", "ADV_FC1", "ADV_FC2", "ADC_FCRUN");

	/**
	 * UTS is here, so an uncaught third strike counts as a strikeout even when the batter reaches.
	 */
	public static final Set<String> STRIKEOUT_STATS = set("KL", "KS", "STRIKEOUT", "UTS");
	public static final Set<String> WALK_STATS = set("BBA", "IBBBA", "PBWH", "PBWH1", "PBWH2", "WPWH1", "WPWH2");

	/**
	 * At bats leave out the sacrifices HITSACFLYOUT and HITPUTOUTSH, walks, hit by pitch and
	 * catcher interference. Those come in only with BATTER_FACED_STATS.
	 */
	public static final Set<String> AT_BAT_STATS = union(hitTypes, STRIKEOUT_STATS, set("ESNG", "EDBL", "ETRP", "FCSNG",
			"FCDBL", "FCTRP", "KFO", "HITFLYOUT", "HPO", "HLO", "HITINFFLY", "HITPUTOUT"));

	public static final Set<String> BATTER_FACED_STATS = union(AT_BAT_STATS, set("HITSACFLYOUT", "HITPUTOUTSH",
			"HITBYPITCHBATTERADVANCE", "CIBA", "BBA", "IBBBA", "PBWH", "PBWH1", "PBWH2", "WPWH1", "WPWH2"));

	/** Detail types where the player crosses home. */
	public static final Set<String> RUN_STATS = set("BATTERHOMERUN", "RUNNERHOMERUN", "HITRUN", "HITSNG_ERUN",
			"HITADVANCERUN", "HITADVSNG_ERUN", "HITADVDBL_ERUN", "ADV_ERUN", "ADC_FCRUN", "WPADVANCERUN", "PBADVANCERUN",
			"UTSADVANCERUN", "BALLRUNNERADVANCERUN", "IPRUNRADVRUN", "PBBRR", "PBWRR", "PBWRA", "WPBRR", "WPWRR", "WPWRA",
			"PBSHR", "ST2ER", "ST3", "STR", "STER", "SBRUN", "HITBYPITCHRUNNERADVANCERUN", "CIRR", "IBBRR",
			"BALKRUNNERADVANCERUN");

	/**
	 * Only the batter's own run; runners who score on his play are in RUNNER_RBI_STATS.
	 */
	public static final Set<String> RBI_STATS = set("BATTERHOMERUN", "HITRUN");
	/** Detail types of runners who score on the batter's play and count as runs he batted in. */
	public static final Set<String> RUNNER_RBI_STATS = set("RUNNERHOMERUN", "HITADVANCERUN", "BALLRUNNERADVANCERUN",
			"IBBRR", "HITBYPITCHRUNNERADVANCERUN", "CIRR");
	public static final Set<String> STOLEN_BASE_STATS = set("SB", "SB1", "SBRUN", "ST1", "ST2", "ST3", "STR");
	public static final Set<String> CAUGHT_STEALING_STATS = set("CAUGHTSTEALINGOUT", "STCS", "STCSG");
	public static final Set<String> PICKOFF_STATS = set("POO", "POCO");

	/** Every detail type that puts a player out. */
	public static final Set<String> OUT_STATS = union(CAUGHT_STEALING_STATS, inPlayOutTypes, otherOutTypes.keySet(),
			set("KL", "KS", "STRIKEOUT", "KFO", "POO", "POCO", "MISCOUT", "OTHEROUT", "OFFINTERFERENCE", "APPEAL"));

	public static final Set<String> BALL_STATS = set("B", "PBB", "WILDPITCH", "IPITCH");
	/**
	 * BATTERHOMERUN is listed here and in PITCH_STATS, while the other hit codes are in neither.
	 */
	public static final Set<String> STRIKE_STATS = set("S", "FS", "F", "FOULSTRIKE", "KL", "KS", "KF", "KFO", "STRIKEOUT",
			"PBS", "UTS", "BATTERHOMERUN");
	/** One per pitch: the ball in play counts once, whatever the play was. */
	public static final Set<String> PITCH_STATS = set("B", "S", "FS", "F", "FOULSTRIKE", "KL", "KS", "KF", "KFO",
			"STRIKEOUT", "HITBYPITCH", "CI", "IPITCH", "BALLMOVED", "BATTERHOMERUN");

	// fielding credits, from the supports of a detail
	public static final Set<String> PUTOUT_STATS = union(set("CSPO", "POPO"), inPlayOutTypes);
	public static final Set<String> CF_STATS = set("HITFLYOUT", "HPO", "HLO", "HITSACFLYOUT", "HITINFFLY");
	public static final Set<String> ASSIST_STATS = set("INPLAYASSIST");
	public static final Set<String> PASSED_BALL_STATS = set("PBB", "PBS");
	public static final Set<String> UTS_STATS = set("UTS");
	public static final Set<String> ERROR_STATS = set("DEFENSERROR");

	// ---- action types ----

	public static final Set<String> offenseActionTypes = set("OFFENSESUBST", "OFFENSESWAP");
	public static final Set<String> defenseActionTypes = set("DEFENSESUBST", "DEFENSESWAP");
	public static final Set<String> RUNNER_SUBST_TYPES = set("CR");
	public static final Set<String> RUNNER_RESUBST_TYPES = set("CRR");
	public static final Set<String> substitutionTypes = union(offenseActionTypes, defenseActionTypes, RUNNER_SUBST_TYPES,
			RUNNER_RESUBST_TYPES);
	/** Bookkeeping actions that have no place on a scorecard. */
	public static final Set<String> SKIPPED_ACTION_TYPES = set("SKIPBATTER", "ADDTMPBATTER", "ADDNEWBATTER", "ALTMF_REORG",
			"TBINIT", "TBCONT", "MANINNSWITCH", "MANGAMEOVER", "SWAPHOMEAWAY");

	/** Text for action and detail codes, read as "player text". */
	public static final Hashtable<String, String> actionTypeNames = table(
			"B", "ball", "S", "strike", "BBA", "walked", "IBB", "intentional walk", "IBBBA", "walked intentionally",
			"FS", "first pitch strike", "F", "foul", "FOULSTRIKE", "foul strike", "KL", "Struck Out Looking",
			"KS", "Struck Out Swinging", "STRIKEOUT", "struck out", "KF", "kicked foul", "KFO", "Fouled Out",
			"UTS", "uncaught third strike", "HITBYPITCH", "hit by pitch", "HITBYPITCHBATTERADVANCE", "hit by pitch",
			"HITBYPITCHRUNNERADVANCE", "advanced on hit by pitch", "HITBYPITCHRUNNERADVANCERUN", "scored on hit by pitch",
			"CI", "catcher interference", "CIBA", "reached on catcher interference",
			"CIRA", "advanced on catcher interference", "CIRR", "scored on catcher interference",
			"IBBRA", "advanced on intentional walk", "IBBRR", "scored on intentional walk",
			"BRA", "advanced on walk", "BALLRUNNERADVANCERUN", "scored on walk",
			"BALK", "balk", "BALKRUNNERADVANCE", "advanced on balk", "BALKRUNNERADVANCERUN", "scored on balk",
			"IPITCH", "illegal pitch", "IPRUNRADV", "advanced on illegal pitch", "IPRUNRADVRUN", "scored on illegal pitch",
			"HOMERUN", "hit a home run", "BATTERHOMERUN", "hit a home run", "RUNNERHOMERUN", "scored on home run",
			"HIT", "hit the ball", "HITSINGLE", "singled", "HITDOUBLE", "doubled", "HITTRIPLE", "tripled",
			"HITRUN", "hit an inside the park home run", "HITSNG_E1", "singled, to 2nd on error",
			"HITSNG_E2", "singled, to 3rd on error", "HITDBL_E1", "doubled, to 3rd on error",
			"HITSNG_ERUN", "singled, scored on error", "ESNG", "reached 1st on error", "EDBL", "reached 2nd on error",
			"ETRP", "reached 3rd on error", "FCSNG", "reached 1st on fielder's choice",
			"FCDBL", "reached 2nd on fielder's choice", "FCTRP", "reached 3rd on fielder's choice",
			"HITADVANCESINGLE", "advanced one base", "HITADVANCEDOUBLE", "advanced two bases", "HITADVANCERUN", "scored",
			"ADV_E1", "advanced one base on error", "ADV_E2", "advanced two bases on error", "ADV_ERUN", "scored on error",
			"HITADVSNG_E1", "advanced one base, one more on error", "HITADVSNG_ERUN", "advanced, scored on error",
			"HITADVDBL_ERUN", "advanced two bases, scored on error", "ADV_FC1", "advanced one base on fielder's choice",
			"ADV_FC2", "advanced two bases on fielder's choice", "ADC_FCRUN", "scored on fielder's choice",
			"HITFLYOUT", "flied out", "HPO", "popped out", "HLO", "lined out", "HITSACFLYOUT", "hit a sacrifice fly",
			"HITINFFLY", "out on infield fly", "HITPUTOUT", "put out", "HITPUTOUTGREEDY", "put out advancing",
			"HITPUTOUTSH", "out on sacrifice", "WILDPITCH", "wild pitch", "WPSINGLE", "to 1st on wild pitch",
			"WPDOUBLE", "to 2nd on wild pitch", "WPTRIPLE", "to 3rd on wild pitch", "WPADVANCESINGLE", "advanced on wild pitch",
			"WPADVANCEDOUBLE", "advanced two bases on wild pitch", "WPADVANCERUN", "scored on wild pitch",
			"WPWH1", "walked, to 2nd on wild pitch", "WPWH2", "walked, to 3rd on wild pitch",
			"WPWR", "forced on wild pitch", "WPWR1", "advanced two bases on wild pitch", "WPWRR", "scored on wild pitch",
			"PBB", "passed ball", "PBS", "passed ball", "PBBH1", "to 1st on passed ball", "PBBH2", "to 2nd on passed ball",
			"PBBH3", "to 3rd on passed ball", "PBBR1", "advanced on passed ball", "PBBR2", "advanced two bases on passed ball",
			"PBBRR", "scored on passed ball", "PBWH", "walked on passed ball", "PBWH1", "walked, to 2nd on passed ball",
			"PBWH2", "walked, to 3rd on passed ball", "PBWR", "forced on passed ball",
			"PBWR1", "advanced two bases on passed ball", "PBWRR", "scored on passed ball",
			"PBSH1", "to 1st on passed ball", "PBSH2", "to 2nd on passed ball", "PBSH3", "to 3rd on passed ball",
			"PBSHR", "scored on passed ball", "PBADVANCESINGLE", "advanced on passed ball",
			"PBADVANCEDOUBLE", "advanced two bases on passed ball", "PBADVANCERUN", "scored on passed ball",
			"UTSSINGLE", "to 1st on uncaught third strike", "UTSDOUBLE", "to 2nd on uncaught third strike",
			"UTSTRIPLE", "to 3rd on uncaught third strike", "UTSADVANCESINGLE", "advanced on uncaught third strike",
			"UTSADVANCEDOUBLE", "advanced two bases on uncaught third strike", "UTSADVANCERUN", "scored on uncaught third strike",
			"ST", "steal", "ST1", "stole a base", "ST2", "stole two bases", "ST3", "stole home", "STR", "stole home",
			"STE1", "advanced on error", "STE2", "advanced two bases on error", "STER", "scored on error",
			"ST1E1", "stole a base, one more on error", "ST1ER", "stole a base, advanced on error",
			"ST2ER", "stole, scored on error", "STCS", "caught stealing", "STCSG", "caught stealing",
			"STPO", "put out", "STPOG", "put out advancing",
			"SB", "stole a base", "SB1", "stole a base", "SBRUN", "stole home",
			"CAUGHTSTEALINGOUT", "caught stealing", "POO", "picked off", "POCO", "picked off by the catcher",
			"MISCOUT", "out", "OTHEROUT", "out", "OFFINTERFERENCE", "out on offensive interference", "APPEAL", "out on appeal",
			"OFFENSESUBST", "replaced by", "OFFENSESWAP", "swapped with", "DEFENSESUBST", "replaced by",
			"DEFENSESWAP", "swapped with", "CR", "replaced on base by", "CRR", "runner corrected to",
			"SKIPBATTER", "skipped", "ADDTMPBATTER", "temporary batter added", "ADDNEWBATTER", "new batter added",
			"ALTMF_REORG", "batting order rearranged", "ALTMF_MFIRST", "batting order rearranged, male first",
			"ALTMF_FFIRST", "batting order rearranged, female first", "TBINIT", "tiebreaker started",
			"TBCONT", "tiebreaker continued", "MANINNSWITCH", "half inning ended", "MANGAMEOVER", "game ended",
			"SWAPHOMEAWAY", "home and away swapped");

	/** The codes with their text from actionTypeNames. */
	private static Hashtable<String, String> named(String... codes) {
		// Called from field initialisers, which run in text order, so actionTypeNames must stay
		// declared above every field built with this.
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (String code : codes) {
			// Hashtable refuses null values, so a code missing from actionTypeNames throws here
			// and fails class initialisation.
			t.put(code, actionTypeNames.get(code));
		}
		return t;
	}

	/** Actions drawn on a scorecard besides the plain pitches B, S and F. */
	public static final Hashtable<String, String> PLAY_ACTION_TYPES = named("FS", "FOULSTRIKE", "BBA", "KL", "KS", "KF",
			"KFO", "STRIKEOUT", "HIT", "HOMERUN", "HITBYPITCH", "CI", "IBB", "SB", "CAUGHTSTEALINGOUT", "POO", "POCO",
			"MISCOUT", "WILDPITCH", "PBB", "PBS", "UTS", "ST", "BALK", "IPITCH", "CR", "CRR");
	public static final Hashtable<String, String> MISC_OUT_DETAIL_TYPES = named("OTHEROUT", "OFFINTERFERENCE", "APPEAL");

	/** Short scorebook labels of detail types, used where no description was stored. */
	public static final Hashtable<String, String> DETAIL_LABELS = table(
			"HITSINGLE", "1B", "HITDOUBLE", "2B", "HITTRIPLE", "3B", "HITRUN", "HR", "BATTERHOMERUN", "HR",
			"HITSNG_E1", "1B E", "HITSNG_E2", "1B E", "HITDBL_E1", "2B E", "HITSNG_ERUN", "1B E", "HITPUTOUTGREEDY", "1B",
			"ESNG", "E", "EDBL", "E", "ETRP", "E", "FCSNG", "FC", "FCDBL", "FC", "FCTRP", "FC",
			"WPSINGLE", "WP", "WPDOUBLE", "WP", "WPTRIPLE", "WP", "WPWH1", "WP", "WPWH2", "WP",
			"PBSINGLE", "PB", "PBDOUBLE", "PB", "PBTRIPLE", "PB", "PBBH1", "PB", "PBBH2", "PB", "PBBH3", "PB",
			"PBWH1", "PB", "PBWH2", "PB", "PBSH1", "PB", "PBSH2", "PB", "PBSH3", "PB",
			"UTSSINGLE", "K", "UTSDOUBLE", "K", "UTSTRIPLE", "K", "KL", "KL", "KS", "K", "STRIKEOUT", "K", "KFO", "KF",
			"HITADVANCESINGLE", "ADV", "WPADVANCESINGLE", "WP", "PBADVANCESINGLE", "PB", "UTSADVANCESINGLE", "K",
			"ADV_E1", "E", "ADV_FC1", "FC", "BRA", "BB", "IPRUNRADV", "IP", "PBBR1", "PB", "PBWR", "PB", "WPBR1", "WP",
			"WPWR", "WP", "ST1", "SB", "STE1", "E");

	/** Labels of fielding positions by number. */
	public static final Hashtable<Integer, String> positionLabels = new Hashtable<Integer, String>();
	/** Names of fielding positions by number. */
	public static final Hashtable<Integer, String> positionNames = new Hashtable<Integer, String>();

	static {
		// labels and names are read by the same index and must keep the same order and length.
		// Index i is position i + 1, so P is 1 and RO is 10.
		String[] labels = { "P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "RO" };
		String[] names = { "Pitcher", "Catcher", "First Base", "Second Base", "Third Base", "Short Stop",
				"Left Field", "Center Field", "Right Field", "Rover" };
		for (int i = 0; i < labels.length; i++) {
			positionLabels.put(i + 1, labels[i]);
			positionNames.put(i + 1, names[i]);
		}
	}

	private static final String[] FIELDING_POS_COLUMNS = { "idPitcher", "idCatcher", "idFirstBaseman",
			"idSecondBaseman", "idThirdBaseman", "idShortStop", "idLeftOutfielder", "idCenterOutfielder",
			"idRightOutfielder", "idRover" };

	/** The BaseBallDefenseField column that holds the player at a fielding position, or null. */
	public static String fieldingPosCode(int fieldingPos) {
		// Position 1 maps to idPitcher and 10 to idRover; 0, negatives and anything above 10 give
		// null.
		if (fieldingPos < 1 || fieldingPos > FIELDING_POS_COLUMNS.length)
			return null;
		return FIELDING_POS_COLUMNS[fieldingPos - 1];
	}

	public static String getBaseName(int base) {
		switch (base) {
		case 0: return "Home";
		case 1: return "1st Base";
		case 2: return "2nd Base";
		case 3: return "3rd Base";
		// Any other number gives an empty string, never null.
		default: return "";
		}
	}

	public static String getOrdinalForBase(int base) {
		switch (base) {
		case 0: return "At Bat";
		case 1: return "1st";
		case 2: return "2nd";
		case 3: return "3rd";
		default: return "";
		}
	}

	/** League roles: A admin, S scorer, F fan, R a scorer request awaiting approval. */
	public static String getRoleName(String role) {
		if ("A".equals(role)) return "Admin";
		if ("S".equals(role)) return "Scorer";
		if ("F".equals(role)) return "Fan";
		if ("R".equals(role)) return "Requested";
		// An unknown code is shown as it is, and null as an empty string.
		return role == null ? "" : role;
	}

	// ---- engine codes ----

	/** Bases gained from fromBase to toBase; a target of 0 is home. */
	public static int computeRuns(int fromBase, int toBase) {
		// Home as a target counts as base 4. From 2nd to home is 4 - 2 = 2, and a batter to home
		// is 4 - 0 = 4. A move back gives a negative count, as 3 to 1 gives -2.
		return (toBase == 0 ? 4 : toBase) - fromBase;
	}

	public static int getStealCode(int fromBase, int toBase) {
		return computeRuns(fromBase, toBase);
	}

	/** SB1 for a single base stolen, SB for more. */
	public static String getStealDetailType(int fromBase, int stealCode) {
		// Any code but 1, including 0 or a negative, gives SB.
		return stealCode == 1 ? "SB1" : "SB";
	}

	/** The alternating-lineup reorganisation detail for the sex that bats first. */
	public static String detailTypeForSx(String sx) {
		// Anything but "M", null included, gives the female-first reorganisation.
		return "M".equals(sx) ? "ALTMF_MFIRST" : "ALTMF_FFIRST";
	}

	public static int totalBases(String code) {
		if (SINGLE_STATS.contains(code)) return 1;
		if (DOUBLE_STATS.contains(code)) return 2;
		if (TRIPLE_STATS.contains(code)) return 3;
		if (HOME_RUN_STATS.contains(code)) return 4;
		// Codes in no set, and null, give 0.
		return 0;
	}

	private static String pick(String[] codes, int bases) {
		// Clamps basesGained into the array. 0 or less picks the first code, and more bases than
		// codes picks the last, so a runner gaining 3 on a hit still gets HITADVANCEDOUBLE. The
		// array must not be empty.
		return codes[Math.max(0, Math.min(bases, codes.length) - 1)];
	}

	/**
	 * Detail type of a batter (fromBase 0) or runner who ends a play on a base, having gained
	 * basesGained bases, of which errors came on errors and assists on a fielder's choice. forced
	 * marks the moves forced by ball four on a wild pitch or passed ball.
	 */
	public static String advanceDetailType(int fromBase, int basesGained, String play, int errors, boolean forced, int assists) {
		boolean batter = fromBase == 0;
		// A fielder's choice is checked first, so it wins over any errors counted on the same
		// move.
		if (assists > 0)
			return pick(batter ? new String[] { "FCSNG", "FCDBL", "FCTRP" } : new String[] { "ADV_FC1", "ADV_FC2" }, basesGained);
		// Bases that did not come from errors. A batter with basesGained 3 and errors 1 has earned
		// 2 and gets HITDBL_E1. With basesGained 2 it is HITSNG_E1 for one error and HITSNG_E2 for
		// two. basesGained 1 with errors 1 leaves earned 0 and falls to ESNG.
		int earned = basesGained - errors;
		if ("HIT".equals(play)) {
			if (errors > 0 && earned <= 0)
				return pick(batter ? new String[] { "ESNG", "EDBL", "ETRP" } : new String[] { "ADV_E1", "ADV_E2" }, basesGained);
			// A runner who earned at least one base gets HITADVSNG_E1 whatever the counts, and a
			// batter who earned two or more gets HITDBL_E1.
			if (errors > 0)
				return batter ? (earned == 1 ? (errors == 1 ? "HITSNG_E1" : "HITSNG_E2") : "HITDBL_E1") : "HITADVSNG_E1";
			return pick(batter ? new String[] { "HITSINGLE", "HITDOUBLE", "HITTRIPLE" }
					: new String[] { "HITADVANCESINGLE", "HITADVANCEDOUBLE" }, basesGained);
		}
		if ("ST".equals(play)) {
			if (errors > 0)
				return earned <= 0 ? pick(new String[] { "STE1", "STE2" }, basesGained) : "ST1E1";
			return pick(new String[] { "ST1", "ST2" }, basesGained);
		}
		// Ball four on a passed ball is tested before the plain passed ball, so a forced move
		// never gets a PBBH or PBBR code.
		if (forced && "PBB".equals(play))
			return pick(batter ? new String[] { "PBWH", "PBWH1", "PBWH2" } : new String[] { "PBWR", "PBWR1" }, basesGained);
		// Any other forced play is read as ball four on a wild pitch; a batter moving one base
		// gets the plain walk BBA.
		if (forced)
			return pick(batter ? new String[] { "BBA", "WPWH1", "WPWH2" } : new String[] { "WPWR", "WPWR1" }, basesGained);
		if ("PBB".equals(play))
			return pick(batter ? new String[] { "PBBH1", "PBBH2", "PBBH3" } : new String[] { "PBBR1", "PBBR2" }, basesGained);
		if ("PBS".equals(play))
			return pick(batter ? new String[] { "PBSH1", "PBSH2", "PBSH3" }
					: new String[] { "PBADVANCESINGLE", "PBADVANCEDOUBLE" }, basesGained);
		if ("UTS".equals(play))
			return pick(batter ? new String[] { "UTSSINGLE", "UTSDOUBLE", "UTSTRIPLE" }
					: new String[] { "UTSADVANCESINGLE", "UTSADVANCEDOUBLE" }, basesGained);
		// The wild pitch codes are also the fallback for any play not matched above.
		return pick(batter ? new String[] { "WPSINGLE", "WPDOUBLE", "WPTRIPLE" }
				: new String[] { "WPADVANCESINGLE", "WPADVANCEDOUBLE" }, basesGained);
	}

	/** Detail type of a batter (fromBase 0) or runner who scores during a play. */
	public static String runDetailType(int fromBase, String play, int errors, boolean forced) {
		boolean batter = fromBase == 0;
		if ("HIT".equals(play)) {
			if (errors > 0)
				return batter ? "HITSNG_ERUN" : "ADV_ERUN";
			return batter ? "HITRUN" : "HITADVANCERUN";
		}
		if ("ST".equals(play))
			return errors > 0 ? "STER" : "STR";
		if ("PBB".equals(play))
			return forced ? "PBWRR" : "PBBRR";
		// Checked after PBB, so a forced PBS, UTS or any other forced play scores as WPWRR.
		if (forced)
			return "WPWRR";
		if ("PBS".equals(play))
			return batter ? "PBSHR" : "PBADVANCERUN";
		if ("UTS".equals(play))
			return "UTSADVANCERUN";
		return "WPADVANCERUN";
	}

	/** Out type of the batter put out before reaching a base. */
	public static String getBatterOutType(String play) {
		// Every play but HIT gives STPO.
		return "HIT".equals(play) ? "HITPUTOUT" : "STPO";
	}

	/** Out type of the batter put out after reaching a base during the same play. */
	public static String getAdvancedBatterOutType(String play) {
		if ("HIT".equals(play)) return "HITPUTOUTGREEDY";
		return "ST".equals(play) ? "STCSG" : "STPOG";
	}

	public static String getRunnerOutType(String play) {
		if ("HIT".equals(play)) return "HITPUTOUT";
		// Plays other than HIT and ST give STPO.
		return "ST".equals(play) ? "STCS" : "STPO";
	}

	/** The detail types that a batter's detail of this type may be changed to. */
	public static ArrayList<String> getTypesFor(String code) {
		// The list offered holds the given code itself. BATTERHOMERUN is not in it, only HITRUN.
		List<String> reach = Arrays.asList("HITSINGLE", "HITDOUBLE", "HITTRIPLE", "HITRUN", "ESNG", "EDBL", "ETRP",
				"FCSNG", "FCDBL", "FCTRP");
		List<String> strikeouts = Arrays.asList("KL", "KS");
		if (reach.contains(code))
			return new ArrayList<String>(reach);
		if (strikeouts.contains(code))
			return new ArrayList<String>(strikeouts);
		// Each call returns a new list, so callers may change it; codes with no alternatives give
		// an empty one.
		return new ArrayList<String>();
	}

	public static String[] toArray(ArrayList<String> list) {
		return list.toArray(new String[list.size()]);
	}

	// ---- geometry ----

	/** True for a move to a base ahead of fromSlot; slot 0 as a target is home, reached last. */
	public static boolean isForwardMove(int fromSlot, int toSlot) {
		// Home is taken as base 4 here, as in computeRuns. 3 to 0 is forward, 0 to 0 is not, and a
		// negative target never is.
		return toSlot >= 0 && toSlot != fromSlot && (toSlot == 0 ? 4 : toSlot) > fromSlot;
	}

	/**
	 * The division is in double, so equal x values give an infinite slope rather than an
	 * exception. When both points coincide the result is NaN.
	 */
	public static double computeSlope(int x1, int y1, int x2, int y2) {
		return (double) (y2 - y1) / (x2 - x1);
	}

	public static double lineLength(int x1, int y1, int x2, int y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/** The point at the given length from (x, y) along a line of the given slope, towards larger x. */
	public static Integer[] computePoint(int x, int y, double length, double slope) {
		// atan keeps the angle within a quarter turn either side of the x axis, so cos is never
		// negative and a positive length never lowers x. Slope 1 and length 10 from (0, 0) give
		// (7, 7); an infinite slope moves along y only.
		double angle = Math.atan(slope);
		return new Integer[] { (int) Math.round(x + length * Math.cos(angle)), (int) Math.round(y + length * Math.sin(angle)) };
	}

	public static boolean isInTriangle(int px, int py, int x1, int y1, int x2, int y2, int x3, int y3) {
		// The cross products are taken in long, so coordinate differences near the int range do
		// not overflow.
		long d1 = (long) (px - x2) * (y1 - y2) - (long) (x1 - x2) * (py - y2);
		long d2 = (long) (px - x3) * (y2 - y3) - (long) (x2 - x3) * (py - y3);
		long d3 = (long) (px - x1) * (y3 - y1) - (long) (x3 - x1) * (py - y1);
		// The point is inside when no two products have opposite signs; a zero product puts it on
		// an edge, which counts as inside.
		boolean neg = d1 < 0 || d2 < 0 || d3 < 0;
		boolean pos = d1 > 0 || d2 > 0 || d3 > 0;
		return !(neg && pos);
	}

	/** Rounds half up to the given decimal places; NaN and infinities are returned as they are. */
	public static double round(double value, int places) {
		// BigDecimal cannot hold NaN or infinity and would throw, hence the early return.
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		// valueOf goes through the shortest decimal text of the double, so 2.675 rounds to 2.68,
		// not to the 2.67 its exact binary value would give.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	public static float round(float value, int places) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return value;
		// Built from the float's own decimal text. Widening to double first would add binary
		// digits, 0.1f becoming 0.100000001490116..., and could move a half-way case.
		return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
	}

	// ---- exports ----

	/** Batting fields of BaseBallBatterStats in column order. */
	public static final List<String> statFields = Arrays.asList("atBat", "hits", "b1", "b2", "b3", "hr", "rbi", "rn",
			"bb", "so", "hbp", "sf", "sb", "cs", "tb", "ba", "obp", "slg");

	/** A title line written before the column row, or null for none. */
	public static String getHeader(String format) {
		return null;
	}

	public static String getDelimiter(String format) {
		return ",";
	}

	public static String getFileSuffix(String format) {
		return ".csv";
	}

	/** Column titles of the batting fields written in this format. */
	public static Hashtable<String, String> getOutputColumns(String format) {
		// A new table on each call, keyed by the names in statFields.
		return table("atBat", "AB", "hits", "H", "b1", "1B", "b2", "2B", "b3", "3B", "hr", "HR", "rbi", "RBI", "rn", "R",
				"bb", "BB", "so", "SO", "hbp", "HBP", "sf", "SF", "sb", "SB", "cs", "CS", "tb", "TB", "ba", "BA",
				"obp", "OBP", "slg", "SLG");
	}

	// ---- streams and files ----

	public static String readAsString(InputStream in) throws IOException {
		// Decoded as UTF-8 whatever the platform default. Reads to the end and leaves in open for
		// the caller to close.
		return IOUtils.toString(in, StandardCharsets.UTF_8);
	}

	public static byte[] toByteArray(InputStream in) throws IOException {
		// Leaves in open for the caller to close.
		return IOUtils.toByteArray(in);
	}

	public static void writeTo(byte[] data, OutputStream out) throws IOException {
		// Leaves out open for the caller to close.
		IOUtils.write(data, out);
	}

	public static void copyFile(File from, File to) throws IOException {
		// An existing file at to is overwritten.
		FileUtils.copyFile(from, to);
	}

	/** The printed stack trace, or null for no exception. */
	public static String getStackTrace(Exception e) {
		// A null exception gives null, not an empty string.
		if (e == null)
			return null;
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
