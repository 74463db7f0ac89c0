/*
 * Reads a time of day and a repeat count from the matched text and returns them as an HH:mm result
 * of parser type 1. parse calls collectItems, which runs loadItems once. loadItems stores the
 * repeat count and collects time items. Evening text ("…晚") has its hours shifted, and an empty
 * list otherwise gets the current time. HandlerChain filters the list under type 1 before it is
 * cached in items. parse then sorts the cache and builds the result from the type-1 item.
 */
package com.cm.reminder.asr.helper.parse.time;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.TimeConstants;
import com.cm.reminder.asr.helper.parse.chain.HandlerChain;
import com.cm.reminder.asr.helper.highlight.DateUtils;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimeParser extends AbstractTimeParser {
	final List<ParseItem> items = new ArrayList();
	/**
	 * Holds the repeat type from getRepeatCount(); it stays 1 until loadItems runs.
	 */
	private int repeatCount = 1;
	/**
	 * Set after the first load, including when the text was refused, so collecting happens at most
	 * once.
	 */
	private volatile boolean loaded = false;

	public TimeParser(String source, String matchedText, int position) {
		super(source, matchedText, position);
	}

	private List<ParseItem> loadItems() {
		this.repeatCount = getRepeatCount();
		// "半月" text gives -1 here, so nothing is collected and items stays empty.
		if (this.repeatCount < 0) {
			return null;
		}
		List localList = getAllTimes();
		String str = getMatchedText();
		if (str.endsWith("晚")) {
			normalizeHours(localList, str);
		} else if (localList.size() <= 0) {
			String str1 = DateUtils.currentTime();
			ParseItem localParseItem = new ParseItem();
			localParseItem.text = "";
			localParseItem.type = 1;
			localParseItem.value = str1;
			localParseItem.periodWord = "";
			localParseItem.defaultFlag = 1;
			localList.add(localParseItem);

		}
		return localList;
	}

	private void collectItems() {
		if (!this.loaded) {
			List<ParseItem> localList = loadItems();
			if (localList != null) {
				this.items.clear();
				localList = HandlerChain.dispatch(this, 1, localList);
				this.items.addAll(localList);
			}
			this.loaded = true;
		}

	}

	@Override
	public int getRepeatCount() {
		// Any matched text containing "半月" is refused before the inherited repeat count is used.
		if (getMatchedText().contains(TimeConstants.halfMonthText)) {
			return -1;
		}
		return super.getRepeatCount();
	}

	public String getPattern() {
		return "HH:mm";
	}

	@Override
	public ParseResult parse() {
		collectItems();
		Logger.debug("TextParser", this.items + " , " + this.repeatCount);
		if (this.items != null) {
			Collections.sort(this.items);
		}
		ParseItem localParseItem = DateUtils.findItem(this.items, 1);

		if (localParseItem == null || TextUtils.isEmpty(localParseItem.value)) {
			return null;
		}
		List localObject = new ArrayList();
		localObject.add(localParseItem);
		String str = DateUtils.normalizeTime(localParseItem.value);

		ParseResult localResult = new ParseResult();
		// Frequency is the repeat count stored by loadItems, and parser type 1 matches the
		// dispatch type.
		localResult.setFrequency(this.repeatCount);
		localResult.setParserType(1);
		localResult.setMatchedText(getMatchedText());
		localResult.setValue(str);
		localResult.setPattern(getPattern());
		localResult.setSourceText(getSourceText());
		localResult.setItems(localObject);
		return localResult;
	}

	// Evening text: shifts hours to the afternoon/evening, 20:00 if no time was given.
	private void normalizeHours(List<ParseItem> paramList, String paramString) {
		Calendar localCalendar = Calendar.getInstance();
		for (int j = 0; j < paramList.size(); j++) {

			ParseItem localParseItem = paramList.get(j);
			String str1 = localParseItem.value;

			String str2 = DateUtils.substringBefore(str1, ":");
			String str3 = DateUtils.substringAfter(str1, ":");
			if (!TextUtils.isEmpty(str2)) {
				int i = DateUtils.toInt(str2);
				// Moves hours up to 12 into the evening. "7:00" becomes "19:00", "12:30" reaches
				// 24 and wraps to "0:30", and "0" becomes 12. Hours above 12 are kept.
				if (i <= 12) {
					i += 12;
				}
				if (i == 24) {
					i = 0;
				}
				str2 = String.valueOf(i);
			}
			// An empty hour part falls back to the current hour and minute.
			if (TextUtils.isEmpty(str2)) {
				str2 = String.valueOf(localCalendar.get(Calendar.HOUR_OF_DAY));
				str3 = String.valueOf(localCalendar.get(Calendar.MINUTE));
			}
			localParseItem.value = String.format("%s:%s", str2, str3);
			localParseItem.periodWord = paramString;

		}
		// No time at all in evening text gives 20:00, with the matched text as the item's text.
		if (paramList.size() == 0) {

			ParseItem localParseItem = new ParseItem();
			localParseItem.text = getMatchedText();
			localParseItem.type = 1;
			localParseItem.value = "20:00";
			localParseItem.periodWord = paramString;
			paramList.add(localParseItem);
		}
	}

}
