/*
 * Builds a day-of-month-plus-time value, with a repeat period taken from the matched text. On the
 * first parse(), collectItems asks getRepeatCount for the period and, when it is not negative,
 * gathers a day from the overridden getSortedDates and times from getAllTimes. Today's day of
 * month or the default time fills whichever is missing. HandlerChain.dispatch with type 4 turns
 * that list into the cached items. Each parse() sorts them, pairs the first two through
 * DateUtils.combineDayAndTime, and returns a type 4 result only when that value is non-empty.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期解析器，解析第几日并与时间结合
 */
public class DayOfMonthParser extends AbstractTimeParser {


    /**
     * 解析结果类型
     */
    private int repeatCount = 1;

    /**
     * 解析结果值
     */
    private List<ParseItem> items = new ArrayList<ParseItem>();

    /**
     * 是否已解析
     */
    private volatile boolean isParsed = false;

    public DayOfMonthParser(String source, String matchedText, int position) {
        super(source, matchedText, position);
    }


    /**
     * 最终成型结果，包含日期与时间
     */
    @Override
    public ParseResult parse() {
        // Parsing happens once; each call re-sorts the cached items and builds a new result or
        // null.
        ParseResult result = null;
        ensureParsed();
        Logger.log("TextParser", items +" , "+ repeatCount +" " +getMatchedText());
        if (items != null) {
            Collections.sort(items);
        }
        ParseItem dateItem = DateUtils.getItemAt(items, 0);
        ParseItem timeItem = DateUtils.getItemAt(items, 1);

        if (dateItem != null && timeItem != null && !TextUtils.isEmpty(dateItem.value)
                &&  !TextUtils.isEmpty(timeItem.value)) {
            List<ParseItem> lastItem = new ArrayList<ParseItem>();
            lastItem.add(dateItem);
            lastItem.add(timeItem);
            String value = DateUtils.combineDayAndTime(dateItem.value, timeItem.value);
            // combineDayAndTime can yield an empty value. In that case no result is built and null
            // is returned even though both items exist.
            if (!TextUtils.isEmpty(value)) {
                result = new ParseResult();
                result.setFrequency(repeatCount);
                result.setMatchedText(getMatchedText());
                result.setParserType(4);
                result.setValue(value);
                result.setPattern(getFormat());
                result.setSourceText(getSourceText());
                result.setItems(lastItem);
            }
        }
        return result;
    }

    /**
     * Runs collection and the type 4 handler chain once per instance, guarded by isParsed. The
     * flag is set even when the list came back empty.
     */
    private void ensureParsed() {
        if (!isParsed) {
            List<ParseItem> list = collectItems();
            if (list != null) {
                items.clear();
                items.addAll(HandlerChain.dispatch(this, 4, list));
            }

            isParsed = true;
        }
    }


    /**
     * 获取生成原始日期
     */
    private List<ParseItem> collectItems() {
        // Unlike the other two parsers here, the combined list is not sorted at this point.
        // parse() sorts it after dispatch instead.
        List<ParseItem> list = new ArrayList<ParseItem>();

        String source = getSourceText();
        if (!TextUtils.isEmpty(source)) {
            // An empty matched text gives a negative period type, and then no items are collected.
            // An empty source leaves repeatCount at its initial 1.
            repeatCount = getRepeatCount();

            if (repeatCount >= 0) {
                List<ParseItem> datesList = getSortedDates();
                List<ParseItem> timesList = getAllTimes();

                // With no day found, today's day of month is used as the value, e.g. "7" on the
                // 7th.
                if (datesList.size() == 0) {
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    ParseItem item = new ParseItem();
                    item.text = "";
                    item.position = 0;
                    item.value = String.format("%s",day);
                    item.format = "";
                    item.type = 0;
                    datesList.add(item);
                }

                // A missing time is filled with DateUtils.getDefaultTime() as a type 1 item.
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
            }
        }
        return list;
    }

    /**
     * Overrides the inherited date search with one that reads a single day number following 月
     * inside or after the matched text.
     */
    @Override
    public List<ParseItem> getSortedDates() {
        List<ParseItem> dateList = new ArrayList<ParseItem>();
        //特殊日期处理
        String regex = this.getMatchedText()+"\\w{1,3}(日|号)?";
        String text = this.getSourceText();
        // The pattern is the matched text followed by one to three \w characters and an optional 日
        // or 号. In Java's default mode \w covers only ASCII letters, digits and underscore, so for
        // matched text "3月" and source "3月15号" the match is "3月15号".
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        //这里只取一个，不然会重复
        while (matcher.find()) {
            String matched = matcher.group();
            // The match must contain 月. The text between the first 月 and any second 月 becomes the
            // day candidate.
            String[] parts = matched.split("月");
            if(parts==null||parts.length<2)
                continue;
            String day = parts[1];

            if (TextUtils.isEmpty(matched))
                continue;
            String dayDigits = DateUtils.toDigits(day);
            // The candidate must reduce to digits only through DateUtils.toDigits and then lie in
            // 1..31, so 0 or 32 is rejected.
            if (TextUtils.isEmpty(dayDigits)|| !TextUtils.isDigitsOnly(dayDigits) )
                continue;
            int dayOfMonth = DateUtils.toInt(dayDigits);
            if(dayOfMonth>31||dayOfMonth<=0)
                continue;
            String dayText = String.valueOf(dayOfMonth);
            int length = dayText.length();
            // Characters after the number are dropped unless the next one is 日 or 号. For example,
            // when day is "15号" and dayOfMonth is 15, the character at index 2 is 号, so the text
            // stays "15号"; any other suffix reduces the text to "15".
            if(day.length()>length) {

                String append = String.valueOf(day.charAt(length));
                if (!"日".equals(append) && !"号".equals(append)){
                    day = String.valueOf(dayOfMonth);
                }
            }
            // The position is the start of the whole match, matched text included, rather than the
            // day's own offset. format and type keep ParseItem's defaults.
            ParseItem item = new ParseItem();
            String value = String.format("%s",dayOfMonth);
            item.text = day;
            item.position = matcher.start();
            item.value = value;
            dateList.add(item);
            break;
        }

        return dateList;
    }

    @Override
    public int getRepeatCount() {
        // An empty matched text gives -1, which stops collection. Half-year is tested before
        // quarter, so text containing both gets 6, and text containing neither falls back to the
        // parent's rule.
        String matchedText = getMatchedText();
        if (TextUtils.isEmpty(matchedText)) {
            return -1;
        }

        if(matchedText.contains(TimeConstants.halfYearText))
            return 6;
        else if(matchedText.contains(TimeConstants.quarterText))
            return 3;
        else
            return super.getRepeatCount();
    }

    /**
     * Stored as the result's pattern for the day-of-month plus time value.
     */
    public String getFormat() {
        return "dd HH:mm";
    }

}
