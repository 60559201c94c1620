package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.model.GraphUser: the getters the app reads.
 */
public interface GraphUser extends GraphObject {
	String getFirstName();

	String getName();
}
