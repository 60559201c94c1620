/*
 * Turns maps of stat names to counts into batter, pitcher and fielding stat objects. Each method
 * walks its map once and tests every key against name sets held in StreamUtils, adding the count
 * to each total whose set contains the key, so one key can feed several totals. Derived figures
 * such as averages, ratios, innings and ERA are computed after the loop. buildPitcherTotals builds
 * one line per pitcher with buildPitcherLine and merges the lines with addStats. It then sets
 * team-level earned runs, runs, wins, losses, saves and ERA on the merged result.
 */
package com.brivenix.scorefinger;

import com.brivenix.scorefinger.util.RationalNumber;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class BaseBallStatsCalculator {
	
	/**
	 * rbi is a starting count: every key in RBI_STATS adds to it before it is stored.
	 */
	static public BaseBallBatterStats buildBatterStats(HashMap<String,Integer>stats, int rbi)
	{
		BaseBallBatterStats batstats=new BaseBallBatterStats();
		
		int AB=0;
		int BB=0;
		int SO=0;
		int HBP=0;
		int SF=0;
		int TB=0;
		int SB=0;
		int RN=0;
		int CS=0;
		int PF=0;
		int HITS=0;
		int B1=0;
		int B2=0;
		int B3=0;
		int HR=0;
		
		
		
		Set<Entry<String, Integer>> s = stats.entrySet();
		for (Entry<String, Integer> e : s) 
		{
			String msg=e.getKey();
			Integer num=e.getValue();
			
			// These checks are separate ifs, not else-if, so a key found in both AT_BAT_STATS and
			// hitTypes counts toward both AB and HITS.
			if (StreamUtils.AT_BAT_STATS.contains(msg))
			{
					AB+=num;
			}
			if (StreamUtils.hitTypes.contains(msg))
			{
				HITS+=num;
				// total bases from the stat table, checked against the bases counted per hit type
				int prevtb=StreamUtils.totalBases(msg)*num;
				int tb=0;
				// The hit kind is chosen by the first matching set, in the order single, double,
				// triple, home run. A hit key found in none of them adds to HITS but to no base
				// count, and tb stays 0.
				if (StreamUtils.SINGLE_STATS.contains(msg))
				{
					B1+=num;
					tb=num;
				}
				else if (StreamUtils.DOUBLE_STATS.contains(msg))
				{
					B2+=num;
					tb=num*2;
				}
				else if (StreamUtils.TRIPLE_STATS.contains(msg))
				{
					B3+=num;
					tb=num*3;
				}
				else if (StreamUtils.HOME_RUN_STATS.contains(msg))
				{
					HR+=num;
					tb=num*4;
				}
				
				// A mismatch is only printed. Neither figure is stored, since batstats.tb is
				// rebuilt later from the per-kind counts.
				if (tb!=prevtb)
					System.out.println("=================== mis match tbcurr="+prevtb+
							"  tbnew="+tb+"  stat="+msg+" statdata="+num);
			}
			if (StreamUtils.WALK_STATS.contains(msg))
			{
					BB+=num;
			}
			if (StreamUtils.STRIKEOUT_STATS.contains(msg))
			{
					SO+=num;
			}
			if (msg.equals("HITBYPITCHBATTERADVANCE"))
			{
					HBP+=num;
			}
			if (msg.equals("HITSACFLYOUT"))
			{
					SF+=num;
			}
			if (StreamUtils.RUN_STATS.contains(msg))
			{
					RN+=num;
			}
			if (StreamUtils.RBI_STATS.contains(msg))
			{
					rbi+=num;
			}
			if (StreamUtils.STOLEN_BASE_STATS.contains(msg))
			{
					SB+=num;
			}
			if (StreamUtils.CAUGHT_STEALING_STATS.contains(msg))
			{
					CS+=num;
			}
			if (StreamUtils.PITCH_STATS.contains(msg))
			{
					PF+=num;
			}
			
		}
		
		batstats.atBat=AB;
		batstats.hits=HITS;
		batstats.bb=BB;
		batstats.so=SO;
		batstats.tb=TB;
		batstats.sf=SF;
		batstats.hbp=HBP;
		batstats.b1=B1;
		batstats.b2=B2;
		batstats.b3=B3;
		batstats.hr=HR;
		// Total bases come from the per-kind counts: 3 singles, 1 double and 1 home run give 3 + 2
		// + 4 = 9. This overwrites the value set from TB above.
		batstats.tb=(B2*2+B1+(B3*3)+(HR*4));
		batstats.rbi=rbi;
		batstats.rn=RN;
		batstats.sb=SB;
		batstats.pf=PF;
		batstats.cs=CS;
		batstats.asb=SB+CS;
		
		// With no at bats, ba and slg are not assigned and keep whatever BaseBallBatterStats
		// starts with. The float cast avoids integer division, so 5 hits in 10 at bats give 0.5.
		if (AB>0)
		{
			batstats.ba=StreamUtils.round(((float)HITS)/AB, 3);
			
			batstats.slg=StreamUtils.round(((float)batstats.tb)/AB,3);
		}
		
		// The on-base figure is (hits + walks + hit by pitch) over (at bats + walks + hit by pitch
		// + sac flies). For example, 5 H, 2 BB, 1 HBP, 10 AB and 1 SF give 8/14, about 0.5714,
		// before it is passed to round with 4.
		int numfor=HITS+BB+HBP;
		int denfor=AB+BB+HBP+SF;
		
		if (denfor>0)
			batstats.obp=StreamUtils.round(numfor/(float)denfor,4);
		
		return batstats;
		
	}
	
	/**
	 * pitcherstats maps a pitcher key to that pitcher's stat-name counts. The team figures passed
	 * in overwrite er and runs on the merged result.
	 */
	static public BaseBallPitcherStats buildPitcherTotals(HashMap<Integer, HashMap<String,Integer>>pitcherstats, int outsperinning,
			int minimuminnings, int wins, int losses, int saves, int teamers, int teamruns)
	{
		BaseBallPitcherStats pitstats=new BaseBallPitcherStats();
		for(HashMap.Entry<Integer, HashMap<String,Integer>> entry : pitcherstats.entrySet())
		{
			BaseBallPitcherStats curstats=buildPitcherLine(entry.getValue());			
			pitstats.addStats(entry.getKey(),curstats);
		}
		
		pitstats.er=teamers;
		pitstats.runs=teamruns;
		
		// Innings come from the outs held on the merged result after every addStats call, so this
		// must run after the loop.
		RationalNumber inn=new RationalNumber(pitstats.outs, outsperinning);			
		pitstats.innPitched=inn;
		
		
		// ERA is earned runs per innings pitched, scaled by minimuminnings: 3 earned runs, a
		// fraction of 9 and minimuminnings of 9 give 3.0. Zero innings skips this step, which
		// avoids a division by zero, and era keeps its default.
		if (inn.getFraction()>0)
			pitstats.era=StreamUtils.round((teamers/inn.getFraction())*minimuminnings, 2);
		
		pitstats.wn=wins;
		pitstats.sv=saves;
		pitstats.ls=losses;
		
		pitstats.MinInnings=minimuminnings;
		
		return pitstats;
	}
	
	/**
	 * Counts the same totals as buildPitcherLine, then adds team runs, ratios, innings and ERA for
	 * a single stat map.
	 */
	static public BaseBallPitcherStats buildPitcherStats(HashMap<String,Integer>stats, int outsperinning,
			int minimuminnings, int wins, int losses, int saves, int teamers, int teamruns)
	{
		BaseBallPitcherStats pitstats=new BaseBallPitcherStats();
		

		int HG=0;
		int SO=0;
		int H = 0;
		int IBB =0 ;
		int BK = 0;
		int B1=0;
		int B2=0;
		int B3=0;
		int HR=0;
		int PC=0;
		int BF=0;
		int NSC=0;
		int NBC=0;
		int OUTS = 0;
		int FSC=0;
		
		
		Set<Entry<String, Integer>> s = stats.entrySet();
		for (Entry<String, Integer> e : s) 
		{
			String msg=e.getKey();
			Integer num=e.getValue();
			
			if (StreamUtils.OUT_STATS.contains(msg))
			{
				OUTS+=num;
			}
			
			if (StreamUtils.hitTypes.contains(msg))
			{
				H+=num;
				if (StreamUtils.SINGLE_STATS.contains(msg))
				{
					B1+=num;
				}
				else if (StreamUtils.DOUBLE_STATS.contains(msg))
				{
					B2+=num;
				}
				else if (StreamUtils.TRIPLE_STATS.contains(msg))
				{
					B3+=num;
				}
				else if (StreamUtils.HOME_RUN_STATS.contains(msg))
				{
					HR+=num;
				}
			}
			// Every key in WALK_STATS is added here, and the total is stored as bb.
			if (StreamUtils.WALK_STATS.contains(msg))
			{
				IBB+=num;
			}
			if (StreamUtils.STRIKEOUT_STATS.contains(msg))
			{
				SO+=num;
			}
			if (StreamUtils.PITCH_STATS.contains(msg))
			{
				PC+=num;
			}
			
			if (StreamUtils.STRIKE_STATS.contains(msg))
			{
				NSC+=num;
			}
			
			if (msg.equals("FS"))
			{
				FSC+=num;
			}
			
			if (StreamUtils.BALL_STATS.contains(msg))
			{
				NBC+=num;
			}
			
			if (msg.equals("HITBYPITCHBATTERADVANCE"))
			{
				HG+=num;
			}
			
			if (StreamUtils.BATTER_FACED_STATS.contains(msg))
			{
				BF+=num;
			}
			
			if (msg.equals("BALK"))
			{
				BK+=num;
			}
			
		}
		
		
		
		pitstats.hr=HR;
		pitstats.er=teamers;
		pitstats.runs=teamruns;
		pitstats.hits=H;
		pitstats.bb=IBB;
		pitstats.so=SO;
		pitstats.outs=OUTS;
		// ip always divides by 3 in integer arithmetic, whatever outsperinning is, so 8 outs give
		// 2. innPitched below uses outsperinning instead.
		pitstats.ip=OUTS/3;
		pitstats.pc=PC;
		pitstats.sc=NSC;
		pitstats.bc=NBC;
		pitstats.fpsc=FSC;
		pitstats.hbp=HG;
		pitstats.bf=BF;
		pitstats.b1=B1;
		pitstats.b2=B2;
		pitstats.b3=B3;
		pitstats.blk=BK;
		
		// Gives strikeouts per walk, or 0 when there are no walks: 6 SO and 4 BB give 1.5. sc2bc
		// below does the same for strikes over balls.
		if (IBB>0)
			pitstats.so2bb=(SO*1.0f)/(1.0f*IBB);
		else
			pitstats.so2bb=0f;
		
		if (NBC>0)
			pitstats.sc2bc=(NSC*1.0f)/(NBC*1.0f);
		else
			pitstats.sc2bc=0f;
		
		RationalNumber inn=new RationalNumber(OUTS, outsperinning);		
		pitstats.innPitched=inn;
		
		if (inn.getFraction()>0)
			pitstats.era=StreamUtils.round((teamers/inn.getFraction())*minimuminnings, 2);
		
		pitstats.wn=wins;
		pitstats.sv=saves;
		pitstats.ls=losses;
		
		pitstats.MinInnings=minimuminnings;
				
		return pitstats;
	}
	
	/**
	 * Fills only the counted totals. It does not set er, runs, the ratios, innPitched or era;
	 * buildPitcherTotals sets er, runs, innPitched and era after merging.
	 */
	static public BaseBallPitcherStats buildPitcherLine(HashMap<String,Integer>stats)
	{
		BaseBallPitcherStats pitstats=new BaseBallPitcherStats();
		

		int HG=0;
		int SO=0;
		int H = 0;
		int IBB =0 ;
		int BK = 0;
		int B1=0;
		int B2=0;
		int B3=0;
		int HR=0;
		int PC=0;
		int BF=0;
		int NSC=0;
		int NBC=0;
		int OUTS = 0;
		int FSC=0;
		
		
		Set<Entry<String, Integer>> s = stats.entrySet();
		for (Entry<String, Integer> e : s) 
		{
			String msg=e.getKey();
			Integer num=e.getValue();
			
			if (StreamUtils.OUT_STATS.contains(msg))
			{
				OUTS+=num;
			}
			
			if (StreamUtils.hitTypes.contains(msg))
			{
				H+=num;
				if (StreamUtils.SINGLE_STATS.contains(msg))
				{
					B1+=num;
				}
				else if (StreamUtils.DOUBLE_STATS.contains(msg))
				{
					B2+=num;
				}
				else if (StreamUtils.TRIPLE_STATS.contains(msg))
				{
					B3+=num;
				}
				else if (StreamUtils.HOME_RUN_STATS.contains(msg))
				{
					HR+=num;
				}
			}
			if (StreamUtils.WALK_STATS.contains(msg))
			{
				IBB+=num;
			}
			if (StreamUtils.STRIKEOUT_STATS.contains(msg))
			{
				SO+=num;
			}
			if (StreamUtils.PITCH_STATS.contains(msg))
			{
				PC+=num;
			}
			
			if (StreamUtils.STRIKE_STATS.contains(msg))
			{
				NSC+=num;
			}
			
			if (msg.equals("FS"))
			{
				FSC+=num;
			}
			
			if (StreamUtils.BALL_STATS.contains(msg))
			{
				NBC+=num;
			}
			
			if (msg.equals("HITBYPITCHBATTERADVANCE"))
			{
				HG+=num;
			}
			
			if (StreamUtils.BATTER_FACED_STATS.contains(msg))
			{
				BF+=num;
			}
			
			if (msg.equals("BALK"))
			{
				BK+=num;
			}
		}		
		
		pitstats.hr=HR;
		pitstats.hits=H;
		pitstats.bb=IBB;
		pitstats.so=SO;
		pitstats.outs=OUTS;
		pitstats.ip=OUTS/3;
		pitstats.pc=PC;
		pitstats.sc=NSC;
		pitstats.bc=NBC;
		pitstats.fpsc=FSC;
		pitstats.hbp=HG;
		pitstats.bf=BF;
		pitstats.b1=B1;
		pitstats.b2=B2;
		pitstats.b3=B3;
		pitstats.blk=BK;
		
		return pitstats;
	}
	
	/**
	 * Fielding totals are returned in a BaseBallPitcherStats object, with only po, cf, pik, cs,
	 * pb, err, ast, uts and ci filled in.
	 */
	static public BaseBallPitcherStats buildFieldingStats(HashMap<String,Integer>stats)
	{
		int PO=0;
		int CF=0;
		int PIK=0;
		int CS=0;
		int KPB=0;
		int ERR=0;
		int AST=0;
		int UTS=0;
		int CI=0;
		
		
		Set<Entry<String, Integer>> s = stats.entrySet();
		for (Entry<String, Integer> e : s) 
		{
			String msg=e.getKey();
			Integer num=e.getValue();
			
			if (StreamUtils.PUTOUT_STATS.contains(msg))
			{
				PO+=num;
			}
			
			if (StreamUtils.CF_STATS.contains(msg))
			{
				CF+=num;
			}
			
			if (StreamUtils.PICKOFF_STATS.contains(msg))
			{
				PIK+=num;
			}
			
			// Uses the same CAUGHT_STEALING_STATS set that buildBatterStats counts as cs for the
			// batter.
			if (StreamUtils.CAUGHT_STEALING_STATS.contains(msg))
			{
				CS+=num;
			}
			
			if (StreamUtils.ASSIST_STATS.contains(msg))
			{
				AST+=num;
			}
			
			if (StreamUtils.PASSED_BALL_STATS.contains(msg))
			{
				KPB+=num;
			}
			
			if (StreamUtils.UTS_STATS.contains(msg))
			{
				UTS+=num;
			}
			if (StreamUtils.ERROR_STATS.contains(msg))
			{
				ERR+=num;
			}
			
			if (msg.equals("CI"))
			{
				CI+=num;
			}			
		}
		
		BaseBallPitcherStats stat=new BaseBallPitcherStats();
		stat.po=PO;
		stat.cf=CF;
		stat.pik=PIK;
		stat.cs=CS;
		stat.pb=KPB;
		stat.err=ERR;
		stat.ast=AST;
		stat.uts=UTS;
		stat.ci=CI;
		
		return stat;
	}

}
