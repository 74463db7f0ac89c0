/*
 * Turns a recognized phrase into one value holding both a date and a time. The first parse() call
 * collects items: dates from getSortedDates merged with DictionaryLookup hits, and times from
 * getAllTimes, with a default filling either side when none is found. HandlerChain.dispatch with
 * type 5 then filters that list, and its output is cached in items. Each parse() then sorts the
 * cache, takes the first two entries as date and time, and merges them with combineDateTime into a
 * type 5 result with pattern "MM-dd HH:mm".
 */
package com.cm.reminder.asr.helper.parse.time;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.TimeConstants;
import com.cm.reminder.asr.helper.parse.chain.HandlerChain;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;
import com.cm.reminder.asr.helper.highlight.DateUtils;
import com.cm.reminder.asr.helper.highlight.DictionaryLookup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日期时间解析器
 */
public class DateTimeParser extends AbstractTimeParser {


    /**
     * 解析结果类型
     */
    private int repeatCount = 1;

    /**
     * 是否已解析
     */
    private volatile boolean isParsed = false;

    /**
     * 解析结果值
     */
    private List<ParseItem> items = new ArrayList<ParseItem>();

    /**
     * Only stores source, matched text and position in AbstractTimeParser; no parsing happens
     * until parse().
     */
    public DateTimeParser(String source, String matchedText, int position) {
        super(source, matchedText, position);
    }


    /**
     * 最终成型结果，包含日期与时间
     */
    @Override
    public ParseResult parse() {
        // May be called repeatedly. Collection runs only on the first call, but every call
        // re-sorts the cached items and builds a new result, or returns null.
        ParseResult result = null;
        ensureParsed();
        if (items != null) {
            // The sort decides which entries land at index 0 and 1, and those two are then used as
            // the date and the time.
            Collections.sort(items);
        }
        Logger.log("TextParser", "" + items);
        ParseItem dateItem = DateUtils.getItemAt(items, 0);
        ParseItem timeItem = DateUtils.getItemAt(items, 1);

        // Both slots must exist and carry non-empty values, or parse returns null. Only these two
        // items are put into the result.
        if (dateItem != null && timeItem != null && !TextUtils.isEmpty(dateItem.value)
                &&  !TextUtils.isEmpty(timeItem.value)) {
            List<ParseItem> lastItem = new ArrayList<ParseItem>();
            lastItem.add(dateItem);
            lastItem.add(timeItem);
            String value = combineDateTime(dateItem.value, timeItem.value);

            result = new ParseResult();
            result.setFrequency(repeatCount);
            result.setParserType(5);
            result.setMatchedText(getMatchedText());
            result.setValue(value);
            result.setPattern(getFormat());
            result.setSourceText(getSourceText());
            result.setItems(lastItem);
        }
        return result;
    }

    /**
     * Guarded by isParsed, so collection and the handler chain run once per instance.
     */
    private void ensureParsed() {
        if (!isParsed) {
            List<ParseItem> list = collectItems();
            if (list != null) {
                items.clear();
                // Type 5 matches the parser type set in parse(). The chain's returned list, not
                // the raw list, becomes the cached items.
                items.addAll(HandlerChain.dispatch(this, 5, list));
            }

            // Set even when nothing was collected, so an empty source is not read again on later
            // calls.
            isParsed = true;
        }
    }


    /**
     * 获取生成原始日期
     */
    private List<ParseItem> collectItems() {
        // Returns an empty list when the source text is empty or the repeat count is negative.
        // Otherwise it returns at least one date item and one time item, sorted together.
        List<ParseItem> list = new ArrayList<ParseItem>();

        String source = getSourceText();
        if (!TextUtils.isEmpty(source)) {

            // A negative count skips collection, which leaves the list empty so that parse()
            // yields null.
            repeatCount = getRepeatCount();

            if (repeatCount >= 0) {
                List<ParseItem> datesList = getSortedDates();
                // Dictionary hits join the pattern-found dates and the list is re-sorted. A null
                // lookup result is skipped.
                List<ParseItem> namedDays = DictionaryLookup.getInstance().lookup(source);
                if(namedDays!=null) {
                    datesList.addAll(namedDays);
                    Collections.sort(datesList);
                }
                List<ParseItem> timesList = getAllTimes();

                // With no date found, a default date item stands in (type 0, empty text, position
                // 0), so a date-time pair can still be formed.
                if (datesList.size() == 0) {
                    ParseItem item = new ParseItem();
                    item.text = "";
                    item.position = 0;
                    item.value = DateUtils.getDefaultDate();
                    item.format = "";
                    item.type = 0;
                    datesList.add(item);
                }

                // Times get the same treatment: a default time item of type 1 fills the gap.
                if (timesList.size() == 0) {
                    String time = DateUtils.getDefaultTime();
                    ParseItem item = new ParseItem();
                    item.text = "";
                    item.position = 0;
                    item.value = time;
                    item.format = "";
                    item.type = 1;
                    timesList.add(item);


                }

                if (datesList != null) {
                    list.addAll(datesList);
                }

                if (timesList != null) {
                    list.addAll(timesList);
                }
                //排序
                if(list.size()>0) {
                    Collections.sort(list);
                }
            }
        }
        return list;
    }

    /**
     * Returns null only when both inputs are empty. It starts from the current moment and
     * overwrites month and day, then hour and minute, from whichever inputs are usable. Any field
     * that is not set, seconds included, keeps its current value before formatting with
     * TimeConstants.monthTimeFormat.
     */
    private static String combineDateTime(String date,String time){
        String result = null;
        if(TextUtils.isEmpty(date)&&TextUtils.isEmpty(time))
            return result;
        Calendar calendar = Calendar.getInstance();
        if(!TextUtils.isEmpty(date)) {

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");

            Date exactDate = null;
            try {

                exactDate = sdf.parse(date);
                Calendar monCalendar = Calendar.getInstance();
                monCalendar.setTimeInMillis(exactDate.getTime());

                // Only month and day are copied, and the year in date is dropped. E.g. "2020-03-05"
                // with "08:30" gives March 5, 08:30 in the current year.
                int month = monCalendar.get(Calendar.MONTH);
                int dayForMonth = monCalendar.get(Calendar.DAY_OF_MONTH);

                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayForMonth);

            } catch (ParseException e) {
                // A date not in yyyy-MM-dd form is printed and ignored, so today's month and day
                // stay in place.
                e.printStackTrace();
            }
        }

        if(!TextUtils.isEmpty(time)){
            String[] split = time.split(":");
            // Only an exact two-part split is applied. For example "08:30" sets hour 8 and minute
            // 30, while "08:30:00" splits into three parts and leaves the current hour and minute.
            if(split!=null&&split.length==2){
                String hour =split[0];
                String min = split[1];
                int h = DateUtils.toInt(hour);
                int m = DateUtils.toInt(min);
                calendar.set(Calendar.HOUR_OF_DAY, h);
                calendar.set(Calendar.MINUTE, m);
            }
        }
       return TimeConstants.monthTimeFormat.format(calendar.getTimeInMillis());

    }

    /**
     * Stored as the result's pattern, describing the shape of the value string.
     */
    public String getFormat() {
        return "MM-dd HH:mm";
    }

}
