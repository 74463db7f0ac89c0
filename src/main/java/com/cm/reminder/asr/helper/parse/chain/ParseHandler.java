/*
 * Contract for one filter step. HandlerChain calls it with the parser, the parser's type code and
 * the parser's items.
 */
package com.cm.reminder.asr.helper.parse.chain;

import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.model.ParseItem;

import java.util.List;

public abstract interface ParseHandler {
	List<ParseItem> filter(AbstractTimeParser parser, int type, List<ParseItem> items);
}
