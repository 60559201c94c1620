/*
 * Exports pitching statistics for a list of players to a delimited text file, one row per player.
 * writeStatsFile creates or overwrites the file, then writes an optional header line for the
 * format, a line of column titles, and one line per player. The stat columns are chosen by
 * AppUtils.pitcherStatKeys and the format's header map. Columns other than IP, FIP and PIP are
 * read by reflection from BaseBallPitcherStats fields named after the keys. I/O failures return
 * null, while reflection failures and unsupported field types are rethrown as Exception.
 */
package com.brivenix.scorefinger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class StatsFileWriter {
	File file;
	String fileName;
	ArrayList<BaseBallPlayer> players = null;
	public StatsFileWriter(ArrayList<BaseBallPlayer> players,File file,String fileName){
		this.file = file;
		this.fileName = fileName;
		this.players = players;
	}
	/**
	 * gameDetails, keyed by game id, switches the leading columns from jersey number and name to
	 * game date and opposing team. A null map keeps the jersey and name columns.
	 */
	public File writeStatsFile(boolean addStarForStarred, String format,HashMap<Integer,HashMap<String,Object>> gameDetails) throws Exception{
		File cfile = null;
		if(this.players == null){
			return null;
		}
		try {
			cfile = new File(file, fileName);
			cfile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BufferedWriter  bfw = null;
		try {
			// The false flag truncates any existing file instead of appending to it.
			bfw = new BufferedWriter(new FileWriter(cfile,false));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if(bfw != null){
			if(StreamUtils.getHeader(format) != null){
    			try {
					bfw.write(StreamUtils.getHeader(format));
					bfw.newLine();
    			} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			String csvDel = StreamUtils.getDelimiter(format);
			Hashtable<String,String> headers = AppUtils.getHeaders(format);
			String headerStr = "";
			if(gameDetails != null){
				headerStr = "Game Date" + csvDel;
				headerStr = headerStr + "Team" + csvDel;

			}else{
				// This branch joins with csvDel, the same separator as the stat columns.
				headerStr = "Jersey #" + csvDel + "First Name" + csvDel + "Last Name" + csvDel;
			}
			// A key missing from the format's header map gets no column in either the title line
			// or the rows. A key mapped to an empty title gets the title "0".
			for(String headerName:AppUtils.pitcherStatKeys){
				String headerpresentation = headers.get(headerName);
				if(headerpresentation != null){
					if(headerpresentation.length() > 0){
						headerStr = headerStr + headers.get(headerName) + csvDel;
					}else{
						headerStr = headerStr + "0" + csvDel;
					}
				}
			}
			try {
				bfw.write(headerStr);
				bfw.newLine();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			Field f = null;
			Class bs = null;
			try {
				// Loaded by name so that stat fields can be fetched by key in the row loop below.
				bs = Class.forName("com.brivenix.scorefinger.BaseBallPitcherStats");
			} catch (ClassNotFoundException e2) {
				e2.printStackTrace();
			}
			int row = 1;
			for(BaseBallPlayer player:players){
				row++;
				BaseBallPitcherStats stats = player.getPitcherStats();
				String recStr = "";
				if(gameDetails == null){
					recStr = player.getJerseyNumber() + csvDel;
					recStr = recStr + player.getFirstName() + csvDel;
					recStr = recStr + player.getLastName() + csvDel;
				}else{
					// Each player's stats gameID must be a key in gameDetails, and Team1ID must be
					// stored there as a numeric string.
					recStr = (String)gameDetails.get(stats.gameID).get("GameDate") + csvDel;
					// The team column shows the opponent: a player on Team1 gets Team2's short
					// name, and any other player gets Team1's.
					if(player.getTeamID() == new Integer((String)gameDetails.get(stats.gameID).get("Team1ID")).intValue()){
						recStr = recStr + (String)gameDetails.get(stats.gameID).get("Team2ShortName") + csvDel;
					}else{
						recStr = recStr + (String)gameDetails.get(stats.gameID).get("Team1ShortName") + csvDel;
					}
				}
				for(String headerName:AppUtils.pitcherStatKeys){
					String headerpresentation = headers.get(headerName);
					if(headerpresentation != null){
						try {
							if(headerName.equals("IP")){
								String iStr = "";
								// Innings pitched are written as the whole part and the numerator
								// joined by a dot, each left out when zero. For example, 6 and 2
								// give "6.2", 0 and 1 give ".1", and 0 and 0 give an empty cell.
								if(stats.innPitched.getComplexWholeNumber() > 0){
									iStr = iStr + stats.innPitched.getComplexWholeNumber();
								}
								if(stats.innPitched.getComplexNumerator() > 0){
									iStr = iStr + "." + stats.innPitched.getComplexNumerator();
								}
								recStr = recStr + iStr + csvDel;
							}else if(headerName.equals("FIP")){
								recStr = recStr + stats.innPitched.getComplexWholeNumber() + csvDel;
							}else if(headerName.equals("PIP")){
								recStr = recStr + stats.innPitched.getComplexNumerator() + csvDel;
							}else{
								// the remaining columns are read from the stats field of the same name
								f = bs.getDeclaredField(headerName);
								Object val = f.get(stats);
								// A null field writes no cell at all, and only Float and Integer
								// values are accepted.
								if(val != null){
									if(val instanceof Float){
										recStr = recStr + (Float)val + csvDel;
									}else if(val instanceof Integer){
										recStr = recStr + (Integer)val + csvDel;
									}else{
										throw new Exception("Not an instance of supported data types");
									}
								}
							}
						} catch (SecurityException e) {
							e.printStackTrace();
							throw new Exception(e);
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
							throw new Exception(e);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							throw new Exception(e);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							throw new Exception(e);
						}
					}
				}

				try {
					bfw.write(recStr);
					bfw.newLine();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			try {
				bfw.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		return cfile;
	}
}
