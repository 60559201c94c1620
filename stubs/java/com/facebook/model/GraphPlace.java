package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.model.GraphPlace: the getter the app reads.
 */
public interface GraphPlace extends GraphObject {
	String getName();
}
