/*
 * Holds a display label paired with a string value, plus a separate integer count that the
 * constructor leaves at zero, all readable and replaceable through getters and setters.
 */
package com.brivenix.scorefinger;

public class LabeledValue {
	private String label ="";
	private String value = "";
	private int count;
	
	public LabeledValue(String label, String value){
		this.label = label;
		this.value = value;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
