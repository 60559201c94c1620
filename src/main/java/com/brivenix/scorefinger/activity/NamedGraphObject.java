/*
 * Graph object interface whose getTitle getter reads the object's title field.
 */
package com.brivenix.scorefinger.activity;

import com.facebook.model.GraphObject;

interface NamedGraphObject extends GraphObject {
	String getTitle();
}
