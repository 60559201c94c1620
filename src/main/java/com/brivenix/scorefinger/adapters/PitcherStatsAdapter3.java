/*
 * Shows a stats table whose position 0 is a header row, so getCount is the player count plus one
 * and each later position maps to players.get(position - 1). Each row is built in code as a
 * horizontal LinearLayout of TextViews kept in a PitcherRowHolder set as the view's tag. statType
 * "P" adds pitching columns and any other value adds fielding columns; a "LAND2PANE" label or a
 * screen count of 2 adds five more pitching columns. The constructor runs calcAvgs on each
 * player's stats, so the ratio values are filled before any row is bound. Column widths and text
 * size depend on the screen label.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.LabeledValue;
import com.brivenix.scorefinger.R;

import java.util.ArrayList;

public class PitcherStatsAdapter3 extends BaseAdapter {
	private ArrayList<BaseBallPlayer> players;
	private Context context;
	private LabeledValue screenConfig=new LabeledValue("PORTRAITNORMAL","PHONISH");
	/**
	 * "P" selects the pitching columns; any other value selects the fielding set.
	 */
	private String statType="P";
	public PitcherStatsAdapter3(Context context, ArrayList<BaseBallPlayer> players, LabeledValue screenConfig, String statType) {
		this.context=context;
		this.players=players;
		this.screenConfig=screenConfig;
		this.statType=statType;
		//make sure we calculate the avgs for each player to use
		//extend the player once. Otherwise we must ensure wherever list is passed, the average is called before
		for (BaseBallPlayer p:players) {
			if (p.getPitcherStats()!=null) p.getPitcherStats().calcAvgs();
		}
	}
	
	@Override
	public int getCount() {
		// One extra position for the header row.
		return players.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no player, so position 0 gives null.
		return position==0?null:players.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		// The header row gets id 0; player rows use the player's ID passed through Long.valueOf.
		return position==0?0:Long.valueOf(players.get(position-1).getPlayerID());
	}

	/**
	 * Same mapping as getItem, but typed as a player.
	 */
	public BaseBallPlayer getPlayer(int position)
	{
		return position==0?null:players.get(position-1);
	}
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		PitcherRowHolder holder=null;
		// tw1 is the name column width, tw2 the count columns, tw3 the three ratio columns, all in
		// pixels after dp conversion.
		int textSize=0;int tw1=0;int tw2=0;int tw3=0; //textwidth and textsize
		System.out.println("getView "+ position+ " "+ convertView);
		// Sizes and columns are set only when a row is first built. A recycled row keeps them,
		// which matches because screenConfig and statType are fixed for the adapter's life.
		if (null==convertView) {
			tw1=AppUtils.dpToPx(110,context);
			tw2=AppUtils.dpToPx(35,context);
			tw3=AppUtils.dpToPx(55,context);
			// Wide tablet layout: 110/35/60 dp columns and 17 sp text. Otherwise 100/28/55 dp and
			// 13 sp, since setTextSize with a bare number uses sp.
			if (screenConfig.getLabel().equals("LAND2PANE")) {
				tw1=AppUtils.dpToPx(110,context);
				tw2=AppUtils.dpToPx(35,context);
				tw3=AppUtils.dpToPx(60,context);
				textSize=17;
			} else {
				tw1=AppUtils.dpToPx(100,context);
				tw2=AppUtils.dpToPx(28,context);
				tw3=AppUtils.dpToPx(55,context);
				textSize=13;
			}
			holder=new PitcherRowHolder();
			// The LinearLayout itself is the row view returned to the list.
			LinearLayout ll = new LinearLayout(context);
			convertView=ll;
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			// 2 dp on the left and 6 dp above and below; no right padding.
			ll.setPadding(AppUtils.dpToPx(2,context), AppUtils.dpToPx(6,context), 0, AppUtils.dpToPx(6,context));
			// Every cell is built the same way: a fixed width from tw1, tw2 or tw3, full row
			// height, and white text and size that the bind step below recolors per row.
			holder.playerName=new TextView(context);
			holder.playerName.setWidth(tw1);
			holder.playerName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.playerName.setTextColor(Color.WHITE);
			holder.playerName.setTextSize(textSize);

			holder.hr=new TextView(context);
			holder.hr.setWidth(tw2);
			holder.hr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.hr.setTextColor(Color.WHITE);
			holder.hr.setTextSize(textSize);

			holder.hits=new TextView(context);
			holder.hits.setWidth(tw2);
			holder.hits.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.hits.setTextColor(Color.WHITE);
			holder.hits.setTextSize(textSize);

			holder.runs=new TextView(context);
			holder.runs.setWidth(tw2);
			holder.runs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.runs.setTextColor(Color.WHITE);
			holder.runs.setTextSize(textSize);

			holder.so=new TextView(context);
			holder.so.setWidth(tw2);
			holder.so.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.so.setTextColor(Color.WHITE);
			holder.so.setTextSize(textSize);

			holder.bb=new TextView(context);
			holder.bb.setWidth(tw2);
			holder.bb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.bb.setTextColor(Color.WHITE);
			holder.bb.setTextSize(textSize);

			holder.ip=new TextView(context);
			holder.ip.setWidth(tw2);
			holder.ip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.ip.setTextColor(Color.WHITE);
			holder.ip.setTextSize(textSize);

			holder.pc=new TextView(context);
			holder.pc.setWidth(tw2);
			holder.pc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.pc.setTextColor(Color.WHITE);
			holder.pc.setTextSize(textSize);
			holder.er=new TextView(context);
			holder.er.setWidth(tw2);
			holder.er.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.er.setTextColor(Color.WHITE);
			holder.er.setTextSize(textSize);
			holder.sc=new TextView(context);
			holder.sc.setWidth(tw2);
			holder.sc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.sc.setTextColor(Color.WHITE);
			holder.sc.setTextSize(textSize);
			holder.bc=new TextView(context);
			holder.bc.setWidth(tw2);
			holder.bc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.bc.setTextColor(Color.WHITE);
			holder.bc.setTextSize(textSize);
			holder.so2bb=new TextView(context);
			// The three ratio cells use the wider tw3 so decimal values fit.
			holder.so2bb.setWidth(tw3);
			holder.so2bb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.so2bb.setTextColor(Color.WHITE);
			holder.so2bb.setTextSize(textSize);
			holder.sc2bc=new TextView(context);
			holder.sc2bc.setWidth(tw3);
			holder.sc2bc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.sc2bc.setTextColor(Color.WHITE);
			holder.sc2bc.setTextSize(textSize);
			holder.fpsc=new TextView(context);
			holder.fpsc.setWidth(tw3);
			holder.fpsc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.fpsc.setTextColor(Color.WHITE);
			holder.fpsc.setTextSize(textSize);
			
			holder.wp=new TextView(context);
			holder.wp.setWidth(tw2);
			holder.wp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.wp.setTextColor(Color.WHITE);
			holder.wp.setTextSize(textSize);
			
			holder.ilp=new TextView(context);
			holder.ilp.setWidth(tw2);
			holder.ilp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.ilp.setTextColor(Color.WHITE);
			holder.ilp.setTextSize(textSize);
			
			holder.po=new TextView(context);
			holder.po.setWidth(tw2);
			holder.po.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.po.setTextColor(Color.WHITE);
			holder.po.setTextSize(textSize);
			
			holder.fly=new TextView(context);
			holder.fly.setWidth(tw2);
			holder.fly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.fly.setTextColor(Color.WHITE);
			holder.fly.setTextSize(textSize);
			
			holder.pik=new TextView(context);
			holder.pik.setWidth(tw2);
			holder.pik.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.pik.setTextColor(Color.WHITE);
			holder.pik.setTextSize(textSize);
			
			holder.cs=new TextView(context);
			holder.cs.setWidth(tw2);
			holder.cs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.cs.setTextColor(Color.WHITE);
			holder.cs.setTextSize(textSize);
			
			holder.pb=new TextView(context);
			holder.pb.setWidth(tw2);
			holder.pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.pb.setTextColor(Color.WHITE);
			holder.pb.setTextSize(textSize);
			
			holder.err=new TextView(context);
			holder.err.setWidth(tw2);
			holder.err.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.err.setTextColor(Color.WHITE);
			holder.err.setTextSize(textSize);
			
			holder.ast=new TextView(context);
			holder.ast.setWidth(tw2);
			holder.ast.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.ast.setTextColor(Color.WHITE);
			holder.ast.setTextSize(textSize);
			
			
			// The order of addView sets the left-to-right column order. Cells that are created but
			// not added still receive text below but are not shown.
			ll.addView(holder.playerName);
			if (statType.equals("P")) {
				ll.addView(holder.hr);
				ll.addView(holder.hits);
				ll.addView(holder.so);
				ll.addView(holder.bb);
				ll.addView(holder.runs);
				ll.addView(holder.ip);
				ll.addView(holder.pc);
			} else {
				ll.addView(holder.po);
				ll.addView(holder.ast);			
				ll.addView(holder.err);
				ll.addView(holder.cs);
				ll.addView(holder.pik);
				ll.addView(holder.fly);
				ll.addView(holder.pb);
			}
			// The extra columns are appended only for the pitching set, after the seven base
			// columns, so wide screens show thirteen value columns and other screens show seven.
			if (screenConfig.getLabel().equals("LAND2PANE") || screenConfig.getCount()==2) {
				if (statType.equals("P")) {
					ll.addView(holder.sc);
					ll.addView(holder.bc);
					ll.addView(holder.so2bb);
					ll.addView(holder.sc2bc);
					ll.addView(holder.fpsc);
				}
			}
			convertView.setTag(holder);
		} else {
			holder=(PitcherRowHolder) convertView.getTag();
		}
		// The header writes every column label, including those not attached, so the same code
		// serves both stat types.
		if (position==0) {
			holder.playerName.setText("Player");
			
			holder.hr.setText("HR");
			holder.hits.setText("H");
			holder.so.setText("SO");
			holder.bb.setText("BB");
			holder.runs.setText("R");
			holder.ip.setText("IP");
			holder.pc.setText("PC");
			holder.er.setText("ER");
			holder.sc.setText("SC");
			holder.bc.setText("BC");
			holder.so2bb.setText("SO2BB");
			holder.sc2bc.setText("SC2BC");
			holder.fpsc.setText("FPSC");
			
			holder.po.setText("PO");
			holder.fly.setText("Fly");
			holder.pik.setText("PIK");
			holder.cs.setText("CS");
			holder.wp.setText("WP");
			holder.pb.setText("PB");
			holder.ilp.setText("Ilg.P");
			holder.err.setText("ERR");
			holder.ast.setText("AS");
			
			holder.playerName.setTextColor(Color.WHITE);
			holder.hr.setTextColor(Color.WHITE);
			holder.hits.setTextColor(Color.WHITE);
			holder.so.setTextColor(Color.WHITE);
			holder.bb.setTextColor(Color.WHITE);
			holder.runs.setTextColor(Color.WHITE);
			holder.ip.setTextColor(Color.WHITE);
			holder.pc.setTextColor(Color.WHITE);
			holder.er.setTextColor(Color.WHITE);
			holder.sc.setTextColor(Color.WHITE);
			holder.bc.setTextColor(Color.WHITE);
			holder.so2bb.setTextColor(Color.WHITE);
			holder.sc2bc.setTextColor(Color.WHITE);
			holder.fpsc.setTextColor(Color.WHITE);
			
			holder.po.setTextColor(Color.WHITE);
			holder.fly.setTextColor(Color.WHITE);
			holder.pik.setTextColor(Color.WHITE);
			holder.cs.setTextColor(Color.WHITE);
			holder.wp.setTextColor(Color.WHITE);
			holder.pb.setTextColor(Color.WHITE);
			holder.ilp.setTextColor(Color.WHITE);
			holder.err.setTextColor(Color.WHITE);
			holder.ast.setTextColor(Color.WHITE);
			// setBackgroundResource replaces the color just set, giving the header a dark red
			// drawable even when it reuses a striped data row.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			convertView.setBackgroundResource(R.drawable.shape_darkred_rectangle);
		} else {
			// This branch assumes the player's stats are present, since each value is read from
			// getPitcherStats() directly.
			BaseBallPlayer p=players.get(position-1);
			holder.playerName.setText(p.getShortenedDisplName());
			holder.pc.setText(String.valueOf(p.getPitcherStats().pc));
			holder.hits.setText(String.valueOf(p.getPitcherStats().hits));
			holder.hr.setText(String.valueOf(p.getPitcherStats().hr));
			holder.so.setText(String.valueOf(p.getPitcherStats().so));
			holder.bb.setText(String.valueOf(p.getPitcherStats().bb));
			holder.runs.setText(String.valueOf(p.getPitcherStats().runs));
			holder.er.setText(String.valueOf(p.getPitcherStats().er));
			holder.sc.setText(String.valueOf(p.getPitcherStats().sc));
			holder.bc.setText(String.valueOf(p.getPitcherStats().bc));
			holder.so2bb.setText(String.valueOf(p.getPitcherStats().so2bb));
			holder.sc2bc.setText(String.valueOf(p.getPitcherStats().sc2bc));
			holder.fpsc.setText(String.valueOf(p.getPitcherStats().fpsc));
			// Innings pitched is built from a whole part and a numerator, each shown only when
			// positive. Example: whole 5 and numerator 2 give "5.2"; whole 0 and numerator 1 give
			// ".1"; both zero give an empty cell.
			String ipStrACCtoBB="";
			if (p.getPitcherStats().innPitched.getComplexWholeNumber()>0) {
				ipStrACCtoBB= ""+p.getPitcherStats().innPitched.getComplexWholeNumber();
			}
			if (p.getPitcherStats().innPitched.getComplexNumerator()>0) {	
				ipStrACCtoBB= ipStrACCtoBB+"." + p.getPitcherStats().innPitched.getComplexNumerator();
			}
			
			holder.ip.setText(ipStrACCtoBB);
			
			holder.po.setText(String.valueOf(p.getPitcherStats().po));
			// The Fly column shows the cf value.
			holder.fly.setText(String.valueOf(p.getPitcherStats().cf));
			holder.pik.setText(String.valueOf(p.getPitcherStats().pik));
			holder.cs.setText(String.valueOf(p.getPitcherStats().cs));
			holder.wp.setText(String.valueOf(p.getPitcherStats().wp));
			// The PB column shows the sum of pb and uts.
			holder.pb.setText(String.valueOf(p.getPitcherStats().pb+p.getPitcherStats().uts));
			holder.ilp.setText(String.valueOf(p.getPitcherStats().ilp));
			holder.err.setText(String.valueOf(p.getPitcherStats().err));
			holder.ast.setText(String.valueOf(p.getPitcherStats().ast));
			
			// Text is reset to black because a recycled header row would otherwise keep its white
			// text.
			holder.playerName.setTextColor(Color.BLACK);
			holder.hr.setTextColor(Color.BLACK);
			holder.hits.setTextColor(Color.BLACK);
			holder.so.setTextColor(Color.BLACK);
			holder.bb.setTextColor(Color.BLACK);
			holder.runs.setTextColor(Color.BLACK);
			holder.ip.setTextColor(Color.BLACK);
			holder.pc.setTextColor(Color.BLACK);
			holder.er.setTextColor(Color.BLACK);
			holder.sc.setTextColor(Color.BLACK);
			holder.bc.setTextColor(Color.BLACK);
			holder.so2bb.setTextColor(Color.BLACK);
			holder.sc2bc.setTextColor(Color.BLACK);
			holder.fpsc.setTextColor(Color.BLACK);
			
			holder.po.setTextColor(Color.BLACK);
			holder.fly.setTextColor(Color.BLACK);
			holder.pik.setTextColor(Color.BLACK);
			holder.cs.setTextColor(Color.BLACK);
			holder.wp.setTextColor(Color.BLACK);
			holder.pb.setTextColor(Color.BLACK);
			holder.ilp.setTextColor(Color.BLACK);
			holder.err.setTextColor(Color.BLACK);
			holder.ast.setTextColor(Color.BLACK);
			
			// Position 0 is the header, so the first player, at position 1, is grey, and players
			// then alternate grey and white.
			if (position%2==1) convertView.setBackgroundColor(Color.rgb(232,232,232));
			else convertView.setBackgroundColor(Color.rgb(255,255,255));
		}
		return convertView;
	}

	/**
	 * Returns the same list the adapter holds, so changes to it affect the rows shown after the
	 * list is redrawn.
	 */
	public ArrayList<BaseBallPlayer> getPlayers() {
		return players;
	}

}
