/*
 * Carries one name/value string pair tied to an action detail by actionDetailID. The two-argument
 * constructor leaves actionDetailID at 0, and clone is a field-by-field copy.
 */
package com.brivenix.scorefinger;

public class BaseBallActionSupport implements Cloneable {

	public int actionDetailID;
	public String name;
	public String value;

	public BaseBallActionSupport(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	public BaseBallActionSupport(String name, String value, int actionDetailID) {
		super();
		this.name = name;
		this.value = value;
		this.actionDetailID=actionDetailID;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
