/*
 * Orders teams in one of two ways. For "ShortName" or "FullName" it sorts by that name ascending
 * through the team getters. For any other field name it reads a field declared on BaseBallTeam by
 * reflection and sorts descending by its value. The constructor does the reflective lookup once,
 * and compareByField picks the path on every call.
 */
package com.brivenix.scorefinger.sorting;

import com.brivenix.scorefinger.BaseBallTeam;

import java.lang.reflect.Field;
import java.util.Comparator;

public class TeamFieldComparator implements  Comparator {

	String label = "";
	String fieldName = "";
	Class teamClass = null;
	Field teamField = null;
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByField((BaseBallTeam)o1,(BaseBallTeam)o2) ;
	}
	

	
	/**
	 * The reflective lookup is skipped for the two name modes. For other names, a lookup that
	 * fails leaves teamField null, which makes every comparison return 0.
	 */
	public TeamFieldComparator(String label,String field){
		this.label = label;
		this.fieldName = field;
		if((fieldName.equals("ShortName"))||(fieldName.equals("FullName"))){
			//No initialisations required in this case
		}else{
			try {
				teamClass = Class.forName("com.brivenix.scorefinger.BaseBallTeam");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				String fieldToCompare = fieldName;
				teamField = teamClass.getDeclaredField(fieldToCompare);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses String.compareTo, so ordering is case-sensitive and lexicographic. For example, "Cubs"
	 * comes before "Mets". Any other fieldName returns 0.
	 */
	public int compareNames(BaseBallTeam t1, BaseBallTeam t2){
		int result = 0;

		if(fieldName.equals("ShortName")){
			result = t1.getTeamShortName().compareTo(t2.getTeamShortName());
		}else if(fieldName.equals("FullName")){
			result = t1.getTeamFullName().compareTo(t2.getTeamFullName());
		}
		return result;
	}
	/**
	 * Elements must be BaseBallTeam; the cast in compare fails for anything else.
	 */
	public int compareByField(BaseBallTeam t1, BaseBallTeam t2) {
		int result = 0;
		if((fieldName.equals("ShortName"))||(fieldName.equals("FullName"))){
			result = compareNames(t1,t2);
		}else{
			if(teamField == null){
				result = 0;
			}else{
				Object o1Val = null;
				Object o2Val = null;
	
				float f1Value = 0;
				float f2Value = 0;
				
				try {
					o1Val = teamField.get(t1);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// A null value, a failed read, or a value that is neither Float nor Integer counts
				// as 0.
				if(o1Val!=null){
					if(o1Val instanceof Float)
						f1Value = (Float)o1Val;
					else if(o1Val instanceof Integer)
						f1Value = Float.valueOf(((Integer)o1Val).intValue());
				}
				
				try {
					o2Val = teamField.get(t2);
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

				
				// The order is descending: values 10 and 7 return -1, which puts t1 first.
				if(f1Value >f2Value){
					result = -1;

				}else if(f1Value ==f2Value){
					result = 0;
				}else if(f1Value<f2Value){
					result = 1;
				}
	
				
			}
		}
			
		return result;
	}
		

}
