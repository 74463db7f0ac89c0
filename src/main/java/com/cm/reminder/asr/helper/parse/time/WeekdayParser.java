/*
 * Produces a weekday-plus-time value. The first parse() runs collectItems, which sets the repeat
 * count and takes weekday items from the inherited getSortedDates and times from getAllTimes. It
 * substitutes the default date or time when either is missing, sorts them, and passes them to
 * HandlerChain.dispatch with type 3, whose output is cached in items. Each parse() re-sorts the
 * cache and joins the first two entries with DateUtils.combineWeekdayAndTime. The result is type 3
 * with pattern "E HH:mm", or null when either entry is missing or empty.
 */
package com.cm.reminder.asr.helper.parse.time;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.asr.helper.parse.AbstractTimeParser;
import com.cm.reminder.asr.helper.parse.chain.HandlerChain;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;
import com.cm.reminder.asr.helper.highlight.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 星期解析器，如"周一，周日"
 */
public class WeekdayParser extends AbstractTimeParser {


    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 解析结果类型
     */
    private int repeatCount ;

    /**
     * 解析结果值
     */
    private final List<ParseItem> items = new ArrayList<>();

    /**
     * 是否已解析
     */
    private volatile boolean isParsed = false;

    public WeekdayParser(String source, String matchedText, int position) {
        super(source, matchedText, position);
    }


    /**
     * 最终成型结果，包含日期与时间
     */
    @Override
    public ParseResult parse() {
        // Only the first call parses; every call re-sorts items and builds a new result.
        ParseResult result = null;
        ensureParsed();
        Logger.log("TextParser", items +" , "+ repeatCount);
        if (items != null) {
            Collections.sort(items);
        }
        ParseItem dateItem = DateUtils.getItemAt(items, 0);
        ParseItem timeItem = DateUtils.getItemAt(items, 1);
        // Both leading items need non-empty values, otherwise null is returned.
        if (dateItem != null && timeItem != null && !TextUtils.isEmpty(dateItem.value)
                &&  !TextUtils.isEmpty(timeItem.value)) {
            List<ParseItem> lastItem = new ArrayList<ParseItem>();
            lastItem.add(dateItem);
            lastItem.add(timeItem);
            String value = DateUtils.combineWeekdayAndTime(dateItem.value, timeItem.value);

            result = new ParseResult();
            result.setFrequency(repeatCount);
            result.setParserType(3);
            result.setMatchedText(getMatchedText());
            result.setValue(value);
            result.setPattern(getFormat());
            result.setSourceText(getSourceText());
            result.setItems(lastItem);
        }
        return result;
    }

    /**
     * 获取生成原始日期
     */
    private List<ParseItem> collectItems() {
        // repeatCount starts at 0 and is assigned on both paths here: -1 for an empty source,
        // otherwise the value from getRepeatCount().
        List<ParseItem> list = new ArrayList<ParseItem>();

        String source = getSourceText();
        if (TextUtils.isEmpty(source)) {
            // -1 marks an invalid type. The empty list means parse() returns null.
            repeatCount = -1;//非法值
            return list;
        }
        //求类型
        repeatCount = getRepeatCount();

        // A negative count leaves the list empty, so parse() returns null.
        if (repeatCount >= 0) {
            List<ParseItem> datesList = getSortedDates();
            List<ParseItem> timesList = getAllTimes();

            // A missing weekday is replaced by DateUtils.getDefaultDate() as a type 0 item with
            // empty text at position 0.
            if (datesList.size() == 0) {
                ParseItem item = new ParseItem();
                item.text = "";
                item.position = 0;
                item.value = DateUtils.getDefaultDate();
                item.format = "";
                item.type = 0;
                datesList.add(item);
            }

            // A missing time is replaced by DateUtils.getDefaultTime() as a type 1 item.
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

        return list;
    }

    /**
     * Runs collection and the type 3 handler chain once per instance, and replaces items with the
     * chain's output.
     */
    private void ensureParsed() {
        if (!isParsed) {
            List<ParseItem> list = collectItems();
            if (list != null) {
                items.clear();
                items.addAll(HandlerChain.dispatch(this, 3, list));
            }

            // Set even when the list is empty, so later parse() calls do not collect again.
            isParsed = true;
        }
    }

    /**
     * In SimpleDateFormat notation, E is the day-of-week name, followed by a 24-hour time.
     */
    public String getFormat() {
        return "E HH:mm";
    }

}
