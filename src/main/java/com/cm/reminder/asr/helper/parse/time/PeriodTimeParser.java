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

/**
 * Same flow as TimeParser, but tagged with parser and handler type 2.
 */
public class PeriodTimeParser extends AbstractTimeParser {
	final List<ParseItem> items = new ArrayList();
	/**
	 * Holds the repeat type from getRepeatCount(); it stays 1 until loadItems runs.
	 */
	private int repeatCount = 1;
	private volatile boolean loaded = false;

	public PeriodTimeParser(String source, String matchedText, int position) {
		super(source, matchedText, position);
	}

	private List<ParseItem> loadItems() {
		this.repeatCount = getRepeatCount();
		// A negative repeat type, from half-month text, leaves the item list empty, so parse()
		// returns null.
		if (this.repeatCount < 0) {
			return null;
		}
		List times = getAllTimes();
		String matchedText = getMatchedText();
		// Evening text always goes through normalizeHours, which supplies 20:00 when no time
		// exists. Other text with no time falls back to the current time.
		if (matchedText.endsWith("晚")) {
			normalizeHours(times, matchedText);
		} else if (times.size() <= 0) {
			ParseItem item = new ParseItem();
			item.text = "";
			item.type = 1;
			item.value = DateUtils.currentTime();
			item.periodWord = "";
			item.defaultFlag = 1;
			times.add(item);

		}
		return times;
	}

	private void collectItems() {
		if (!this.loaded) {
			List<ParseItem> times = loadItems();
			if (times != null) {
				this.items.clear();
				// Type 2 selects the period-time handlers.
				times = HandlerChain.dispatch(this, 2, times);
				this.items.addAll(times);
			}
			this.loaded = true;
		}

	}

	@Override
	public int getRepeatCount() {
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
		ParseItem timeItem = DateUtils.findItem(this.items, 1);
		if (timeItem == null || TextUtils.isEmpty(timeItem.value))
			return null;
		List resultItems = new ArrayList();
		resultItems.add(timeItem);
		String value = DateUtils.normalizeTime(timeItem.value);

		ParseResult result = new ParseResult();
		result.setFrequency(this.repeatCount);
		result.setParserType(2);
		result.setMatchedText(getMatchedText());
		result.setValue(value);
		result.setPattern(getPattern());
		result.setSourceText(getSourceText());
		result.setItems(resultItems);
		return result;
	}

	// Evening text: shifts hours to the afternoon/evening, 20:00 if no time was given.
	private void normalizeHours(List<ParseItem> times, String periodWord) {
		Calendar calendar = Calendar.getInstance();
		for (int j = 0; j < times.size(); j++) {

			ParseItem item = times.get(j);
			String value = item.value;

			String hour = DateUtils.substringBefore(value, ":");
			String minute = DateUtils.substringAfter(value, ":");
			if (!TextUtils.isEmpty(hour)) {
				int hourOfDay = DateUtils.toInt(hour);
				// For example, 7:30 becomes 19:30, and 12 becomes 24, which is wrapped to 0 below.
				// Hours above 12 are kept as they are.
				if (hourOfDay <= 12) {
					hourOfDay += 12;
				}
				if (hourOfDay == 24) {
					hourOfDay = 0;
				}
				hour = String.valueOf(hourOfDay);
			}
			// An empty hour part is replaced with the current hour and minute.
			if (TextUtils.isEmpty(hour)) {
				hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
				minute = String.valueOf(calendar.get(Calendar.MINUTE));
			}
			item.value = String.format("%s:%s", hour, minute);
			item.periodWord = periodWord;

		}
		if (times.size() == 0) {

			ParseItem item = new ParseItem();
			item.text = getMatchedText();
			item.type = 1;
			item.value = "20:00";
			item.periodWord = periodWord;
			times.add(item);
		}
	}
}
