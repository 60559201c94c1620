package com.calberel.quickprint.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calberel.quickprint.R;

/**
 * Activity that shows the apathon layout.
 * 
 */
public class ApathonActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The base call has to come first, since the platform requires super.onCreate before the
		// activity sets up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apathon);
	}
	
}
