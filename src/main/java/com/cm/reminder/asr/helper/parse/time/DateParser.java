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

/**
 * Combines one date item and one time item into a single "yyyy-MM-dd HH:mm" result. Items are
 * computed once per instance.
 */
public class DateParser extends AbstractTimeParser {
	private volatile boolean loaded = false;
	private final List<ParseItem> results = new ArrayList();

	public DateParser(String source, String matchedText, int position) {
		super(source, matchedText, position);
	}

	/**
	 * The returned list holds date items first, then time items. With neither a date nor a time it
	 * stays empty, and parse() then returns null.
	 */
	private List<ParseItem> collectItems() {
		ArrayList localArrayList = new ArrayList();
		String str = getSourceText();
		if (!TextUtils.isEmpty(str)) {
			List localList1 = getSortedDates();
 			List localObject = DictionaryLookup.getInstance().lookup(str);

			// Dictionary hits are merged in and re-sorted with the extracted dates.
			if (localObject != null) {
				localList1.addAll(localObject);
				Collections.sort(localList1);
			}

            List allTimes = getAllTimes();
            // A time without a date gets an inferred date, today or tomorrow.
            if (localList1.size() == 0 && allTimes.size() > 0) {
                ParseItem pickNearestItem = pickNearestItem(allTimes);
                if (pickNearestItem != null) {
                    localList1.add(pickNearestItem);
                }
            }
            // A date without a time falls back to the current time, flagged as a default with
            // defaultFlag 1.
            if (allTimes.size() == 0 && localList1.size() > 0) {
                ParseItem parseItem = new ParseItem();
                parseItem.text = "";
                parseItem.type = 1;
                parseItem.value = DateUtils.currentTime();
                parseItem.periodWord = "";
                parseItem.defaultFlag = 1;
                allTimes.add(parseItem);
            }
            if (localList1 != null) {
                localArrayList.addAll(localList1);
            }
            if (allTimes != null) {
                localArrayList.addAll(allTimes);
            }
        }
        return localArrayList;
    }

	// Picks today's date, or tomorrow's if the last time has already passed today.
	private ParseItem pickNearestItem(List<ParseItem> paramList) {

        if (paramList.size() == 0) {
            return null;
        }
        String date = null;
        Calendar instance = Calendar.getInstance();
        int nowHour = instance.get(Calendar.HOUR_OF_DAY);
        int nowMinute = instance.get(Calendar.MINUTE);
		 // Only the last time item decides the day.
		 String str = paramList.get(paramList.size() - 1).value;
        if (TimeConstants.colonTimePattern.matcher(str).find()) {
            String hourText = DateUtils.substringBefore(str, ":");
            String minuteText = DateUtils.substringAfter(str, ":");
            // For example, 08:30 read at 09:00 gives 510 - 540 = -30, so the date moves to
            // tomorrow. An equal time stays today.
            if ((long) (DateUtils.toInt(minuteText) + (DateUtils.toInt(hourText) * 60)) - (nowHour * 60 + nowMinute) < 0) {
                // Calendar carries the month and year over.
                instance.add(Calendar.DAY_OF_MONTH, 1);
                date = TimeConstants.dateFormat.format(instance.getTime());
            } else {
                date = DateUtils.today();
            }
        } else {
            date = DateUtils.today();
        }
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        ParseItem parseItem  = new ParseItem();
        parseItem.text = "";
        parseItem.type = 0;
        parseItem.value = date;
        parseItem.periodWord = "";
        parseItem.defaultFlag = 0;
        return parseItem;
    }
	private void loadItems() {
		// Runs once per instance, and later parse() calls reuse the results. The loaded flag is
		// set even when nothing was collected.
		if (!this.loaded) {
			List<ParseItem> localList = collectItems();
			if (localList != null) {
				this.results.clear();
				localList = HandlerChain.dispatch(this, 0, localList);
				this.results.addAll(localList);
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
		ParseItem localParseItem1 = DateUtils.findItem(this.results, 0);
		ParseItem localParseItem2 = DateUtils.findItem(this.results, 1);

		// Both a date and a time item are required, or no result is returned.
		if (localParseItem1 == null || localParseItem2 == null) {
			return null;
		}
		if (TextUtils.isEmpty(localParseItem1.value)
				|| TextUtils.isEmpty(localParseItem2.value)) {
			return null;
		}
		List localObject = new ArrayList();
		localObject.add(localParseItem1);
		localObject.add(localParseItem2);
		String str = DateUtils.combineDateTime(localParseItem1.value, localParseItem2.value);
		ParseResult localResult = new ParseResult();
		localResult.setRepeatType(1);
		localResult.setParserType(0);
		localResult.setValue(str);
		localResult.setPattern(getPattern());
		localResult.setSourceText(getSourceText());
		localResult.setItems(localObject);
		return localResult;
	}
}
