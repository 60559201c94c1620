package com.brivenix.scorefinger.calberel;

/******************************************************************************************
 * Simple interface for communicating between asynctasks and their owners.
 ******************************************************************************************/

public abstract interface CheckoutListener 
{
	
	  /**
	   * The status is "ERROR" on failure and empty on success; msg holds any error text.
	   */
	  public abstract void onSuccess( String status, String msg );
	  public abstract void onFailure( String status, String msg );
	
	     
}
