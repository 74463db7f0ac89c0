/*
 * Pairs a ParseHandler with the parser type code it serves.
 */
package com.cm.reminder.asr.helper.parse.chain;

public class ChainEntry {
	ParseHandler handler;
	int type;
}
