/*
 * Lazily created singleton that holds ChainEntry records. dispatch hands a parser's items to each
 * handler registered for that parser's type code, in list order. The parsers call it with 0 for
 * dates, 1 for times and 2 for periods. A null parser, or a chain with no handlers, leaves the
 * list unchanged.
 */
package com.cm.reminder.asr.helper.parse.chain;

import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.model.ParseItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerChain {
	static HandlerChain instance;
	private final List<ChainEntry> handlers = new ArrayList();

	public static HandlerChain getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new HandlerChain();
	}

	public static List<ParseItem> dispatch(
			AbstractTimeParser parser, int type,
			List<ParseItem> items) {
		if (parser != null) {
			List result = getInstance().runHandlers(parser,
					type, items);
			if (result != null) {
				items = result;
			}
		}
		return items;
	}

	private List<ParseItem> runHandlers(
			AbstractTimeParser parser, int type,
			List<ParseItem> items) {
		if (this.handlers.size() == 0) {
			return items;
		}
		for (Iterator<ChainEntry> iterator = this.handlers.iterator(); iterator != null
				&& iterator.hasNext();) {
			ChainEntry entry = iterator.next();

			if (entry.type != type) {
				continue;
			}
			// The handler's returned list is discarded, so a handler changes the outcome only by
			// editing items in place.
			entry.handler.filter(parser,
					type, items);
		}
		return items;
	}
}
