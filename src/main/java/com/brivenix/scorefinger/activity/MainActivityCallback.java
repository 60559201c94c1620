/*
 * Implements SchemaMarker and only stores the main activity; the class declares no methods of its
 * own.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.schema.SchemaMarker;

class MainActivityCallback implements SchemaMarker {
	
	final BaseBallMainActivity activity;
	
	MainActivityCallback(BaseBallMainActivity activity) {
		this.activity = activity;	
	}
}
