/*
 * Three post choices: none, a photo, or a status update.
 */
package com.brivenix.scorefinger.activity;

enum PostType {
	NONE, POST_PHOTO, POST_STATUS_UPDATE
}
