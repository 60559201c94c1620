package com.brivenix.scorefinger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class CsvExporter {
	
	File file;
	ArrayList<BaseBallPlayer> players;
	String fileName;

	public CsvExporter(ArrayList<BaseBallPlayer> data, File target, String name)
	{
		this.file = target;
		this.fileName = name;
		this.players = data;
	}
	
	/**
	 * Returns null if there are no players or on any I/O failure; a bad field read throws instead.
	 */
	public File writeCsv(boolean prettyPrint, String optionsString, HashMap<Integer, HashMap<String, Object>> gameInfo) throws Exception
	{	
		
		File csvFile;
		if(players == null)
			return null;
		
		try
		{
			csvFile = new File(file, fileName);
			csvFile.createNewFile();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		BufferedWriter CsvWrite = null;
		try
		{
			CsvWrite = new BufferedWriter(new FileWriter(csvFile, false));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if(CsvWrite != null)
		{
			// An optional header from options is written before the column row.
			if(StreamUtils.getHeader(optionsString) != null)
			{
				try
				{
					CsvWrite.write(StreamUtils.getHeader(optionsString));//OUTPUT THE HEADER OF THE FILE for CSV information
					CsvWrite.newLine();//WRITE A NEW LINE
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
			}

			String delimeter = StreamUtils.getDelimiter(optionsString);
			
			Hashtable<String, String> myoutputs = StreamUtils.getOutputColumns(optionsString);
			
			String line = "";
			
			if(gameInfo != null)
			{
				line += "Game Date" + delimeter; 
				line += "Team" + delimeter;
			}
			else
			{
				// Player columns use the chosen delimiter.
				line +="Jersey #" + delimeter;
				line +="First Name" + delimeter; //CONSTRUCT THE HEADER TO SHOW IN THE SPREADSHEET
				line +="Last Name" + delimeter; //CONSTRUCT THE HEADER TO SHOW IN THE SPREADSHEET
			}
			
			// statFields sets column order; only the fields chosen in the options appear, and the
			// same order is used for each row below.
			for(String str: StreamUtils.statFields) //CONSTRUCT THE HEADER TO SHOW IN THE SPREADSHEET
			{
				if(myoutputs.get(str)!=null)
				{
					line += myoutputs.get(str)+ delimeter;
				}
			}
			
			try
			{	
				CsvWrite.write(line);//OUTPUT THE HEADER OF THE FILE for CSV information
				CsvWrite.newLine();//WRITE A NEW LINE
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
			
			Class myClass = null;
			try {
				// Stats are read by reflection, so each name in statFields must be a field
				// declared on BaseBallBatterStats, or the export fails.
				myClass = Class.forName("com.brivenix.scorefinger.BaseBallBatterStats");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			//loop over players to construct for each player
			int count = 1;
			for(BaseBallPlayer player : players)
			{
				line = "";
				count++;
				//construct for single player
				
				BaseBallBatterStats batterStat = player.getBatterStats();
				if(gameInfo == null)
				{
					line +=player.getJerseyNumber() + delimeter;
					line +=player.getFirstName() + delimeter;
					line +=player.getLastName() + delimeter;
				}
				else
				{
					String date ="";
					// A game row needs a gameInfo entry for the stat's gameID; a missing one
					// throws NullPointerException. The Team1ID string must parse as an int.
					date += (String) gameInfo.get(batterStat.gameID).get("GameDate") + delimeter;
					
					// The opponent column shows the team the player is not on.
					if(player.getTeamID() == new Integer((String) gameInfo.get(batterStat.gameID).get("Team1ID")).intValue())
					{
						date += (String) gameInfo.get(batterStat.gameID).get("Team2ShortName") + delimeter;
					}
					else
					{
						date += (String) gameInfo.get(batterStat.gameID).get("Team1ShortName") + delimeter;
					}
					line += date;
				}
				
				for(String str: StreamUtils.statFields)
				{
					if(myoutputs.get(str)!=null)
					{
						Object obj = null;
						try {
							obj = myClass.getDeclaredField(str).get(batterStat);
						    
							// A null stat writes an empty cell, so later cells in
							// that row stay aligned with the header.
							if(obj == null)
							{
								line += delimeter;
								continue;
							}
							
							if(obj instanceof Float)
							{
								Float myTval = (Float) obj;
								line += myTval + delimeter;
							}
							else if (obj instanceof Integer)
							{
								Integer intVal = (Integer) obj;
								line +=  intVal + delimeter;
							}
							else
							{
								Exception ex = new Exception("Not an instance of supported data types");
								throw ex;
							}
						} 
						catch (SecurityException e) {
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
				
				try
				{
					CsvWrite.write(line);//OUTPUT THE PLAYER ROW
					CsvWrite.newLine();//WRITE A NEW LINE
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				
			}

			try
			{
				CsvWrite.close(); //CLOSE OUT THE FILE
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return csvFile;
	}

}
