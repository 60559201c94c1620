/*
 * Sorts players in descending order of one numeric field of their batter stats, looked up by
 * reflection from the field name given to the constructor. Values that are neither Float nor
 * Integer, or that cannot be read, count as 0.
 */
package com.brivenix.scorefinger.sorting;

import com.brivenix.scorefinger.BaseBallPlayer;

import java.lang.reflect.Field;
import java.util.Comparator;

public class PlayerStatComparator implements  Comparator {

	String statName = "";
	String fieldName = "";
	/**
	 * The class is resolved and the field looked up once, in the constructor. Each comparison then
	 * only reads the field's value.
	 */
	Class statsClass = null;
	Field statField = null;
	
	
	@Override
	public int compare(Object o1, Object o2) {
		
		return comparePlayers((BaseBallPlayer)o1,(BaseBallPlayer)o2) ;
	}

	/**
	 * label must be "BATTINGSTAT" for any field to be read, and field names a field declared on
	 * BaseBallBatterStats. If the lookup fails, statField stays null and every pair compares as
	 * equal.
	 */
	public PlayerStatComparator(String label,String field){
		statName = label;
		fieldName = field;
		try {
			statsClass = Class.forName("com.brivenix.scorefinger.BaseBallBatterStats");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			String fieldToCompare = fieldName;
			statField = statsClass.getDeclaredField(fieldToCompare);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For example, values 3.5 and 2 return -1, which puts p1 first. For any statName other than
	 * "BATTINGSTAT", both values stay 0 and the result is 0.
	 */
	public int comparePlayers(BaseBallPlayer p1, BaseBallPlayer p2) {
		int result = 0;
		
		if(statField == null){
			result = 0;
		}else{
			Object o1Val = null;
			Object o2Val = null;

			float f1Value = 0;
			float f2Value = 0;
			
			if(statName.equals("BATTINGSTAT")){
				try {
					o1Val = statField.get(p1.getBatterStats());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if(o1Val!=null){
					// An Integer is widened to float, so Integer and Float fields sort together on
					// one scale.
					if(o1Val instanceof Float)
						f1Value = (Float)o1Val;
					else if(o1Val instanceof Integer)
						f1Value = Float.valueOf(((Integer)o1Val).intValue());
				}
				try {
					o2Val = statField.get(p2.getBatterStats());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if(o2Val!=null){
					if(o2Val instanceof Float)
						f2Value = (Float)o2Val;
					else if(o2Val instanceof Integer)
						f2Value = Float.valueOf(((Integer)o2Val).intValue());
				}

			}


			// The order is reversed so that larger values come first in an ascending sort.
			if(f1Value >f2Value){
				result = -1;

			}else if(f1Value ==f2Value){
				result = 0;
			}else if(f1Value<f2Value){
				result = 1;
			}

			
		}		
		return result;
	}
}
