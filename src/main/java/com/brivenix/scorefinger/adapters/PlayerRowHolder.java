/*
 * Holds the views of one player merge row as the row's tag, so recycled rows skip view lookups.
 */
package com.brivenix.scorefinger.adapters;

import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class PlayerRowHolder {
	public TextView firstNameView ;
	public TextView lastNameView;
	public TextView jerseyView;
	public RadioGroup actionGroup;
	public Spinner playerSpinner;
	
}
