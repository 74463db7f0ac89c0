/*
 * Receives the file path produced by a share or save step; an empty string means no file was
 * produced.
 */
package com.cm.reminder.share;

interface ResultCallback {
	void onResult(String path);
}
