package com.cm.reminder.asr.helper.parse.chain;

import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.model.ParseItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs registered handlers, in list order, whose type equals the calling parser's type.
 */
public class HandlerChain {
	static HandlerChain instance;
	private final List<ChainEntry> handlers = new ArrayList();

	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public static HandlerChain getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new HandlerChain();
	}

	/**
	 * A null parser skips all handlers. The input list is returned unchanged in that case, and
	 * also when the chain returns null.
	 */
	public static List<ParseItem> dispatch(
			AbstractTimeParser paramAbstractTimeParser, int paramInt,
			List<ParseItem> paramList) {
		if (paramAbstractTimeParser != null) {
			List localList = getInstance().runHandlers(paramAbstractTimeParser,
					paramInt, paramList);
			if (localList != null) {
				paramList = localList;
			}
		}
		return paramList;
	}

	private List<ParseItem> runHandlers(
			AbstractTimeParser paramAbstractTimeParser, int paramInt,
			List<ParseItem> paramList) {
		if (this.handlers.size() == 0) {
			return paramList;
		}
		for (Iterator<ChainEntry> localIterator = this.handlers.iterator(); localIterator != null
				&& localIterator.hasNext();) {
			ChainEntry localChainEntry = localIterator.next();

			if (localChainEntry.type != paramInt) {
				continue;
			}
			localChainEntry.handler.filter(paramAbstractTimeParser,
					paramInt, paramList);
		}
		return paramList;
	}
}
