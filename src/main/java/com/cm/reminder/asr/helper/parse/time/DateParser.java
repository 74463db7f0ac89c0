/*
 * Turns the source text into one date-and-time result. parse first calls loadItems, which runs
 * only once per instance. There collectItems gathers date items and time items and fills in
 * whichever side is missing, and HandlerChain filters them under type 0 before they are cached in
 * results. parse then sorts the cache, takes the type-0 date item and the type-1 time item, and
 * joins their values in yyyy-MM-dd HH:mm form.
 */
package com.cm.reminder.asr.helper.parse.time;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.TimeConstants;
import com.cm.reminder.asr.helper.parse.chain.HandlerChain;
import com.cm.reminder.asr.helper.highlight.DateUtils;
import com.cm.reminder.asr.helper.highlight.DictionaryLookup;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DateParser extends AbstractTimeParser {
	/**
	 * Set after the first load, so later parse calls reuse results instead of collecting again.
	 */
	private volatile boolean loaded = false;
	private final List<ParseItem> results = new ArrayList();

	public DateParser(String source, String matchedText, int position) {
		super(source, matchedText, position);
	}

	/**
	 * Returns the date items followed by the time items, or an empty list when the source text is
	 * empty.
	 */
	private List<ParseItem> collectItems() {
		ArrayList list = new ArrayList();
		String source = getSourceText();
		if (!TextUtils.isEmpty(source)) {
			List dates = getSortedDates();
 			List namedDays = DictionaryLookup.getInstance().lookup(source);

			if (namedDays != null) {
				dates.addAll(namedDays);
				// Dictionary matches are appended after the already sorted dates, so the whole
				// list is sorted again.
				Collections.sort(dates);
			}

            List allTimes = getAllTimes();
            // Times but no date, as with a bare "8:30": pickNearestItem supplies today's or
            // tomorrow's date.
            if (dates.size() == 0 && allTimes.size() > 0) {
                ParseItem nearestDate = pickNearestItem(allTimes);
                if (nearestDate != null) {
                    dates.add(nearestDate);
                }
            }
            // A date but no time: the current time is added and marked with defaultFlag 1.
            if (allTimes.size() == 0 && dates.size() > 0) {
                ParseItem parseItem = new ParseItem();
                parseItem.text = "";
                parseItem.type = 1;
                parseItem.value = DateUtils.currentTime();
                parseItem.periodWord = "";
                parseItem.defaultFlag = 1;
                allTimes.add(parseItem);
            }
            if (dates != null) {
                list.addAll(dates);
            }
            if (allTimes != null) {
                list.addAll(allTimes);
            }
        }
        return list;
    }

	// Picks today's date, or tomorrow's if the last time has already passed today.
	private ParseItem pickNearestItem(List<ParseItem> times) {

        if (times.size() == 0) {
            return null;
        }
        String date = null;
        Calendar instance = Calendar.getInstance();
        int nowHour = instance.get(Calendar.HOUR_OF_DAY);
        int nowMinute = instance.get(Calendar.MINUTE);
		 // Only the last time item decides which day is chosen.
		 String lastTime = times.get(times.size() - 1).value;
        if (TimeConstants.colonTimePattern.matcher(lastTime).find()) {
            String hourText = DateUtils.substringBefore(lastTime, ":");
            String minuteText = DateUtils.substringAfter(lastTime, ":");
            // Compares minutes since midnight. At 14:30 (870), "9:15" gives 555 - 870 < 0, so
            // tomorrow is chosen. "14:45" gives 885 and stays today, and so does an exact tie.
            if ((long) (DateUtils.toInt(minuteText) + (DateUtils.toInt(hourText) * 60)) - (nowHour * 60 + nowMinute) < 0) {
                // Calendar carries the month and year over.
                instance.add(Calendar.DAY_OF_MONTH, 1);
                date = TimeConstants.dateFormat.format(instance.getTime());
            } else {
                date = DateUtils.today();
            }
        } else {
            // A value that is not in H:mm form falls back to today.
            date = DateUtils.today();
        }
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        ParseItem parseItem  = new ParseItem();
        parseItem.text = "";
        // Type 0 is what parse later looks up as the date item.
        parseItem.type = 0;
        parseItem.value = date;
        parseItem.periodWord = "";
        parseItem.defaultFlag = 0;
        return parseItem;
    }
	private void loadItems() {
		if (!this.loaded) {
			List<ParseItem> items = collectItems();
			if (items != null) {
				this.results.clear();
				items = HandlerChain.dispatch(this, 0, items);
				this.results.addAll(items);
			}
			this.loaded = true;
		}

	}

	public String getPattern() {
		return "yyyy-MM-dd HH:mm";
	}

	@Override
	public ParseResult parse() {
		loadItems();
		if (this.results != null) {
			Collections.sort(this.results);
		}
		Logger.debug("TextParser", "" + this.results);
		ParseItem dateItem = DateUtils.findItem(this.results, 0);
		ParseItem timeItem = DateUtils.findItem(this.results, 1);

		// Both a date and a time are required; without either one there is no result.
		if (dateItem == null || timeItem == null) {
			return null;
		}
		if (TextUtils.isEmpty(dateItem.value)
				|| TextUtils.isEmpty(timeItem.value)) {
			return null;
		}
		List resultItems = new ArrayList();
		resultItems.add(dateItem);
		resultItems.add(timeItem);
		String value = DateUtils.combineDateTime(dateItem.value, timeItem.value);
		ParseResult result = new ParseResult();
		// Frequency is fixed at 1 here, whereas the time parsers pass their repeat count. Parser
		// type 0 matches the dispatch type.
		result.setFrequency(1);
		result.setParserType(0);
		result.setValue(value);
		result.setPattern(getPattern());
		result.setSourceText(getSourceText());
		result.setItems(resultItems);
		return result;
	}
}
