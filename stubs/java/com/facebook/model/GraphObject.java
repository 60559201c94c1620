package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x com.facebook.model.GraphObject: a Graph answer read through
 * typed interfaces (see GraphObjects).
 */
public interface GraphObject {
	<T extends GraphObject> T cast(Class<T> graphObjectClass);
}
