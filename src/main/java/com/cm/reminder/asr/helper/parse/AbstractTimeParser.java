/*
 * Base for parsers that pull dates and times out of recognized Chinese text. Each instance holds
 * the full source text plus the matched text and start position chosen by TimeParserFactory, and
 * subclasses implement parse. getSortedDates runs findDates over the source and sorts the result.
 * getAllTimes runs findTimeExpressions and findPeriodWords, sorts both, and then lets
 * applyDefaultTimes adjust or add times by period word, which in turn uses applyPeriod. Results
 * are ParseItem objects carrying the matched text, its start index, a value string and a type
 * code, with 1 used for times and 3 for period words.
 */
package com.cm.reminder.asr.helper.parse;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;
import com.cm.reminder.asr.helper.highlight.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractTimeParser {
    /**
     * Start index in sourceText of the match that picked this parser; when
     * TimeParserFactory.classify matched nothing it is -1 and matchedText is null. All three
     * fields are set only by the constructor.
     */
    private int position;
    private String sourceText;
    private String matchedText;

    public AbstractTimeParser(String source, String matchedText, int position) {
        this.sourceText = source;
        this.matchedText = matchedText;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getMatchedText() {
        return matchedText;
    }

    public String getSourceText() {
        return sourceText;
    }

    /**
     * Collects candidate dates in a fixed order: loose dates, words for today, tomorrow and the
     * day after, "count unit later" phrases, then weekdays. Values come from DateUtils or, for the
     * relative phrases, from a yyyy-MM-dd date computed from the current clock. The list is
     * returned in discovery order, not by position; getSortedDates sorts it.
     */
    protected List<ParseItem> findDates(String parseText) {
        List<ParseItem> dates = new ArrayList<>();

        Matcher m = TimeConstants.looseDatePattern.matcher(parseText);

        while (m.find()) {
            ParseItem item = new ParseItem();
            String text = m.group();
            String val = DateUtils.parseLooseDate(text);

            // Matches that DateUtils.parseLooseDate cannot turn into a value are dropped.
            if (!TextUtils.isEmpty(val)) {
                Matcher matcher = TimeConstants.looseNumericDatePattern.matcher(text);

                // Of the numeric-date matches inside the loose match, only the last becomes the
                // item text, while the position stays at the start of the whole loose match; with
                // no numeric match the text is left as is.
                while (matcher.find()) {
                    text = matcher.group();
                }

                item.text = text;
                item.position = m.start();
                item.value = val;

                dates.add(item);
            }
        }

        // Today, tomorrow and the day after take their dates straight from DateUtils, whatever
        // surrounds the word.
        Matcher todayMatcher = TimeConstants.todayPattern.matcher(parseText);

        while (todayMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = todayMatcher.group();
            String val = DateUtils.getToday();

            item.text = text;
            item.position = todayMatcher.start();
            item.value = val;

            dates.add(item);
        }

        Matcher todayRepeatedMatcher = TimeConstants.todayPattern.matcher(parseText);

        while (todayRepeatedMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = todayRepeatedMatcher.group();
            String val = DateUtils.getToday();

            item.text = text;
            item.position = todayRepeatedMatcher.start();
            item.value = val;

            dates.add(item);
        }

        Matcher tomorrowMatcher = TimeConstants.tomorrowPattern.matcher(parseText);

        while (tomorrowMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = tomorrowMatcher.group();
            String val = DateUtils.getTomorrow();

            item.text = text;
            item.position = tomorrowMatcher.start();
            item.value = val;

            dates.add(item);
        }

        Matcher afterTomorrowMatcher = TimeConstants.afterTomorrowPattern.matcher(parseText);

        while (afterTomorrowMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = afterTomorrowMatcher.group();
            String val = DateUtils.getAfterTomorrow();

            item.text = text;
            item.position = afterTomorrowMatcher.start();
            item.value = val;

            dates.add(item);
        }

        // 后，之后 格式的匹配
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getInstance();
        dateFormat.applyPattern("yyyy-MM-dd");

        // Seconds per unit; a month counts as a fixed 30 days (2592000 s) whatever the calendar
        // month, and HashMap order means items from different units are appended in no fixed
        // order.
        Map<String, Long> unitMap = new HashMap<>();

        unitMap.put("天", 86400L);
        unitMap.put("日", 86400L);
        unitMap.put("号", 86400L);
        unitMap.put("周", 604800L);
        unitMap.put("星期", 604800L);
        unitMap.put("礼拜", 604800L);
        unitMap.put("个月", 2592000L);
        unitMap.put("月", 2592000L);

        for (Map.Entry<String, Long> entry : unitMap.entrySet()) {
            String key = entry.getKey();
            long val = entry.getValue();

            // Matches one or more word characters, the unit, an optional 之 or 以, then 后; no key
            // holds a regex metacharacter, so inserting it unescaped matches it literally.
            String strPatternTemplate = "\\w{1,}%s[之|以]{0,1}后";
            Pattern pattern = Pattern.compile(String.format(strPatternTemplate, key));

            Matcher matcher = pattern.matcher(parseText);

            while (matcher.find()) {
                // The match is rewritten step by step into a bare number: table words become
                // digits, 两 before a unit becomes 2, phrases for next month, week or year become 2
                // and for this month or year become 1, and DateUtils then converts remaining
                // Chinese numerals and keeps only the digits.
                String content = matcher.group();
                // 转中文数字
                for (int i = 0; i < TimeConstants.DIGIT_WORDS.length; i++) {
                    // DIGIT_WORDS[i] becomes the digit i and COUNT_WORDS[i] becomes i + 1. Digit
                    // words are replaced first.
                    content = content.replaceAll(TimeConstants.DIGIT_WORDS[i], i + "");
                }

                for (int i = 0; i < TimeConstants.COUNT_WORDS.length; i++) {
                    content = content.replaceAll(TimeConstants.COUNT_WORDS[i], (i + 1) + "");
                }

                // '明天'按2天处理
                if (content.startsWith("明天")) {
                    content = "2天" + content.substring(2);
                }
                // 两*（天、日、月、周、年）的形式转换一下
                String mtchTwoPatternTemplate = "两(天|日|月|周|年){1}";
                Pattern twoPattern = Pattern.compile(mtchTwoPatternTemplate);
                Matcher twoMatcher = twoPattern.matcher(content);
                while (twoMatcher.find()) {
                    String twoText = twoMatcher.group();
                    content = content.replaceAll(twoText, twoText.replace("两", "2"));
                }
                content = content.replaceAll("(下月|下个月|下一个月)", "2月").
                        replaceAll("(下周|下星期|下礼拜|下一周|下一星期|下一个礼拜|下一个星期)", "2星期").
                        replaceAll("(下一年|明年)", "2年").
                        replaceAll("(这|本)月", "1月").
                        replaceAll("(今|本)年", "1年");
                content = DateUtils.convertChineseNumerals(content);
                content = DateUtils.extractDigits(content);

                // Phrases that leave no pure digit string produce no item.
                if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
                    // The unit's seconds, times 1000, times the count are added to now: "3天后"
                    // gives 86400 × 1000 × 3 = 259,200,000 ms, so the value is the date three days
                    // ahead.
                    long s = val * 1000 * Integer.parseInt(content);
                    long ms = s + System.currentTimeMillis();

                    ParseItem item = new ParseItem();

                    item.text = matcher.group();
                    item.position = matcher.start();
                    item.value = dateFormat.format(ms);

                    dates.add(item);
                }
            }
        }

        // 周几
        Matcher weekdayMatcher = TimeConstants.weekdayPattern.matcher(parseText);

        // Weekdays are resolved from the last character of the match: 日 or 天 give 7, 末 gives 6,
        // and a character equal to DIGIT_WORDS[i] gives i. DateUtils.toDate turns that number into
        // the date; matches that leave no digit string after DateUtils.extractDigits are dropped.
        while (weekdayMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = weekdayMatcher.group();

            if (!TextUtils.isEmpty(text)) {
                String result = String.valueOf(text.charAt(text.length() - 1));

                if (result.equals("日") || result.equals("天")) {
                    result = "7";
                }

                if (result.equals("末")) {
                    result = "6";
                }

                // 转中文数字
                for (int i = 0; i < TimeConstants.DIGIT_WORDS.length; i++) {
                    if (result.equals(TimeConstants.DIGIT_WORDS[i])) {
                        result = String.valueOf(i);
                    }
                }

                String digitContent = DateUtils.extractDigits(result);

                if (!TextUtils.isEmpty(digitContent) && TextUtils.isDigitsOnly(digitContent)) {
                    String val = DateUtils.toDate(digitContent);

                    item.text = text;
                    item.position = weekdayMatcher.start();
                    item.value = val;

                    dates.add(item);
                }
            }
        }

        return dates;
    }

    /**
     * Gives each time item the nearest period word that starts before it. If there are no time
     * items at all, one item is built from the last period word instead.
     */
    protected void applyDefaultTimes(List<ParseItem> times, List<ParseItem> periodWords) {
        // The inner loop walks periodWords from the end and stops at the first word starting
        // before the time, so the choice depends on the list order that getAllTimes sorts into.
        for (int i =0; i < times.size(); i++) {
            ParseItem item = times.get(i);
            for (int j = periodWords.size() - 1; j >= 0; j--) {
                ParseItem itemPeriod = periodWords.get(j);
                if (itemPeriod.position < item.position) {
                    applyPeriod(itemPeriod, item);
                    break;
                }
            }
        }

        // Fallback for text with a period word but no time: the last period word in the list picks
        // the group. If the current hour already lies in that group's window (group 0 before 8,
        // group 1 from 8 to 11, group 3 from 13 to 19, later groups from 20), the current hour and
        // minute are used, otherwise a fixed time; group 2 always gives 12:00. For group 1, at
        // 9:30 the value is "9:30" and at 15:00 it is "8:00".
        if (times.size() == 0 && periodWords.size() != 0) {
            ParseItem item = periodWords.get(periodWords.size() - 1);

            String t = null;

            Calendar c = Calendar.getInstance();
            int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            int minuteOfHour = c.get(Calendar.MINUTE);

            for (int i = 0; i < TimeConstants.PERIOD_WORDS.length; i++) {
                String[] words = TimeConstants.PERIOD_WORDS[i];

                for (int j = 0; j < words.length; j++) {
                    if (words[j].equals(item.text)) {
                        if (i == 0) {
                            if (hourOfDay < 8) {
                                t = String.format("%s:%s", hourOfDay, minuteOfHour);
                            } else {
                                t = "1:00";
                            }
                        } else if (i == 1) {
                            if (hourOfDay > 7 && hourOfDay < 12) {
                                t = String.format("%s:%s", hourOfDay, minuteOfHour);
                            } else {
                                t = "8:00";
                            }
                        } else if (i == 2) {
                            t = "12:00";
                        } else if (i == 3) {
                            if (hourOfDay > 12 && hourOfDay < 20) {
                                t = String.format("%s:%s", hourOfDay, minuteOfHour);
                            } else {
                                t = "14:00";
                            }
                        } else {
                            if (hourOfDay > 19) {
                                t = String.format("%s:%s", hourOfDay, minuteOfHour);
                            } else {
                                t = "20:00";
                            }
                        }
                    }
                }
            }

            // t stays empty only when the word matches no PERIOD_WORDS entry; otherwise one type 1
            // item is appended at the period word's position.
            if (!TextUtils.isEmpty(t)) {
                ParseItem it = new ParseItem();

                it.text = item.text;
                it.position = item.position;
                it.value = t;
                it.periodWord = item.text;
                it.type = 1;

                times.add(it);
            }
        }
    }

    /**
     * Rebuilds time.value as "hour:minute" from the group's rules. Group 0 moves hours above 12
     * down by 12. Group 1 resets 20 or later to 8. Group 2 adds 12 to hours up to 3. The remaining
     * groups add 12 to hours below 12. For example, "3" after an evening word becomes "15".
     */
    protected void applyPeriod(ParseItem itemPeriod, ParseItem time) {
        String periodWord = itemPeriod.text;

        // Hour and minute come from DateUtils splitting the value at ":"; when both are empty,
        // each group supplies hour 1, 8, 12, 14 or 20 with minute 0.
        String hourOfDate = DateUtils.getHourPart(time.value, ":");
        String minuteOfDate = DateUtils.getMinutePart(time.value, ":");

        for (int i = 0; i < TimeConstants.PERIOD_WORDS.length; i++) {
            String[] words = TimeConstants.PERIOD_WORDS[i];

            for (int j = 0; j < words.length; j++) {
                // Every group and word is checked, so a word listed in several groups gets each
                // group's rule in turn, with later groups seeing the hour already changed.
                if (periodWord.equals(words[j])) {
                    time.periodWord = words[j];

                    // Example: "15:30" with a group 0 word becomes "3:30"; with a group 2 word,
                    // "2:00" becomes "14:00" while "5:00" is left as is.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(hourOfDate)) {
                            int hour = DateUtils.toInt(hourOfDate);
                            if (hour > 12) {
                                hourOfDate = String.format("%s", hour - 12);
                            }
                        } else if (TextUtils.isEmpty(hourOfDate) && TextUtils.isEmpty(minuteOfDate)) {
                            hourOfDate = "1";
                            minuteOfDate = "0";
                        }
                    } else if (i == 1) {
                        if (!TextUtils.isEmpty(hourOfDate)) {
                            // 该时段的小时不能大于或等于20
                            if (DateUtils.toInt(hourOfDate) >= 20) {
                                hourOfDate = "8";
                            }
                        } else if (TextUtils.isEmpty(hourOfDate) && TextUtils.isEmpty(minuteOfDate)) {
                            hourOfDate = "8";
                            minuteOfDate = "0";
                        }
                    } else if (i == 2) {
                        if (TextUtils.isEmpty(hourOfDate) && TextUtils.isEmpty(minuteOfDate)) {
                            hourOfDate = "12";
                            minuteOfDate = "0";
                        } else if (!TextUtils.isEmpty(hourOfDate)) {
                            int hour = DateUtils.toInt(hourOfDate);

                            if (hour <= 3) {
                                hourOfDate = String.format("%s", hour + 12);
                            }
                        }
                    } else if (i == 3) {
                        if (!TextUtils.isEmpty(hourOfDate)) {
                            int hour = DateUtils.toInt(hourOfDate);
                            if (hour < 12) {
                                hourOfDate = String.format("%s", hour + 12);
                            }
                        } else if (TextUtils.isEmpty(hourOfDate) && TextUtils.isEmpty(minuteOfDate)) {
                            hourOfDate = "14";
                            minuteOfDate = "0";
                        }
                    } else {
                        if (!TextUtils.isEmpty(hourOfDate)) {
                            int hour = DateUtils.toInt(hourOfDate);
                            if (hour < 12) {
                                hourOfDate = String.format("%s", hour + 12);
                            }
                        } else if (TextUtils.isEmpty(hourOfDate) && TextUtils.isEmpty(minuteOfDate)) {
                            hourOfDate = "20";
                            minuteOfDate = "0";
                        }
                    }
                }
            }
        }

        // The value is rebuilt from the split parts even when the period word matches no group.
        time.value = String.format("%s:%s", hourOfDate, minuteOfDate);
    }

    /**
     * Only the last occurrence of each word is recorded, through lastIndexOf, so a repeated word
     * yields one item. Items are listed group by group, not by position, and an empty or null text
     * gives an empty list.
     */
    protected List<ParseItem> findPeriodWords(String parseText) {
        List<ParseItem> periodWords = new ArrayList<>();

        if (!TextUtils.isEmpty(parseText)) {
            for (int i =0; i < TimeConstants.PERIOD_WORDS.length; i++) {
                String[] words = TimeConstants.PERIOD_WORDS[i];
                for (int j =0; j < words.length; j++) {
                    int indx = parseText.lastIndexOf(words[j]);

                    if (-1 != indx) {
                        ParseItem item = new ParseItem();
                        item.text = words[j];
                        item.position = indx;
                        item.value = "";
                        item.type = 3;
                        periodWords.add(item);
                    }
                }
            }
        }

        return periodWords;
    }

    /**
     * Gathers clock times from several patterns, then "count unit later" phrases measured from
     * now. Every item has type 1. Colon-time matches keep their matched text as the value; the
     * others take their values from DateUtils.parseTime, parseHourMinute or parseHour and are
     * dropped when that value is empty. The list is in discovery order.
     */
    public List<ParseItem> findTimeExpressions(String parseText) {
        List<ParseItem> timesTime = new ArrayList<>();
        Matcher minCountMatch = TimeConstants.minutePattern.matcher(parseText);

        while (minCountMatch.find()) {
            String text = minCountMatch.group();
            String val = DateUtils.parseTime(text);
            if (!TextUtils.isEmpty(val)) {
                ParseItem item = new ParseItem();
                item.text = text;
                item.position = minCountMatch.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher clockMatcher = TimeConstants.clockPattern.matcher(parseText);

        while (clockMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = clockMatcher.group();
            String val = DateUtils.parseTime(text);

            if (!TextUtils.isEmpty(val)) {
                item.text = text;
                item.position = clockMatcher.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher clockRepeatedMatcher = TimeConstants.clockPattern.matcher(parseText);

        while (clockRepeatedMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = clockRepeatedMatcher.group();
            String val = DateUtils.parseTime(text);

            if (!TextUtils.isEmpty(val)) {
                item.text = text;
                item.position = clockRepeatedMatcher.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher hourMinuteMatcher = TimeConstants.hourMinutePattern.matcher(parseText);

        while (hourMinuteMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = hourMinuteMatcher.group();
            String val = DateUtils.parseHourMinute(text);

            if (!TextUtils.isEmpty(val)) {
                item.text = text;
                item.position = hourMinuteMatcher.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher noonMatcher = TimeConstants.noonPattern.matcher(parseText);

        while (noonMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = noonMatcher.group();
            String val = DateUtils.parseHourMinute(text);

            if (!TextUtils.isEmpty(val)) {
                item.text = text;
                item.position = noonMatcher.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher hourMatcher = TimeConstants.hourPattern.matcher(parseText);

        while (hourMatcher.find()) {
            ParseItem item = new ParseItem();
            String text = hourMatcher.group();
            String val = DateUtils.parseHour(text);
            if (!TextUtils.isEmpty(val)) {
                item.text = text;
                item.position = hourMatcher.start();
                item.value = val;
                item.type = 1;

                timesTime.add(item);
            }
        }

        Matcher colonTimeMatcher = TimeConstants.colonTimePattern.matcher(parseText);

        while (colonTimeMatcher.find()) {
            String text = colonTimeMatcher.group();
            if (!TextUtils.isEmpty(text)) {
                ParseItem item = new ParseItem();

                item.text = text;
                item.position = colonTimeMatcher.start();
                item.value = text;
                item.type = 1;

                timesTime.add(item);
            }
        }

        // Relative times are formatted HH:mm from the current clock, so an offset past midnight
        // gives an early-morning time with no date.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getInstance();
        dateFormat.applyPattern("HH:mm");

        // Seconds per unit; 刻 is a quarter hour, 900 s.
        Map<String, Long> timeUnit = new HashMap<>();

        timeUnit.put("分钟", 60L);
        timeUnit.put("秒", 1L);
        timeUnit.put("小时", 3600L);
        timeUnit.put("刻", 900L);

        for (Map.Entry<String, Long> entry : timeUnit.entrySet()) {
            String key = entry.getKey();
            long val = entry.getValue();

            String strPatternTemplate = "\\w{1,}%s[之|以]{0,1}后";
            Pattern pattern = Pattern.compile(String.format(strPatternTemplate, key));

            Matcher matcher = pattern.matcher(parseText);

            while (matcher.find()) {
                String content = matcher.group();
                // 转中文数字
                for (int i = 0; i < TimeConstants.DIGIT_WORDS.length; i++) {
                    content = content.replaceAll(TimeConstants.DIGIT_WORDS[i], i + "");
                }

                for (int i = 0; i < TimeConstants.COUNT_WORDS.length; i++) {
                    content = content.replaceAll(TimeConstants.COUNT_WORDS[i], (i + 1) + "");
                }

                long s;

                // 半分钟 and 半小时 mean half a unit, so 半小时 adds 3600 × 1000 × 0.5 = 1,800,000 ms;
                // these checks run on the text after the word replacements.
                if (content.startsWith("半分钟")) {
                    s = (long) (val * 1000 * 0.5f) + System.currentTimeMillis();
                } else if (content.startsWith("半小时")) {
                    s = (long) (val * 1000 * 0.5f) + System.currentTimeMillis();
                } else {
                    content = DateUtils.extractDigits(DateUtils.convertChineseNumerals(content));

                    // Any other phrase needs a pure digit count, or it is skipped.
                    if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
                        continue;
                    }

                    // For example, "10分钟后" adds 60 × 1000 × 10 = 600,000 ms, so at 09:55 the value
                    // is "10:05".
                    s = val * 1000 * Integer.parseInt(content);
                    s += System.currentTimeMillis();
                }

                ParseItem item = new ParseItem();
                item.text = matcher.group();
                item.position = matcher.start();
                item.value = dateFormat.format(s);
                item.type = 1;

                timesTime.add(item);
            }
        }

        return timesTime;
    }

    /**
     * 获取重复的周期数
     */
    public int getRepeatCount() {
        // Returns -1 when twoCountPattern matches the numeral-converted text or when the text is
        // empty. Otherwise count words become digits, 两 becomes 2, and the digits extracted from
        // the text give the count, with 0 turned into 1.
        String strMatchedText = DateUtils.convertChineseNumerals(getMatchedText());
        Matcher matcher = TimeConstants.twoCountPattern.matcher(strMatchedText);

        if (!matcher.find()) {
            for (int i = 0; i < TimeConstants.COUNT_WORDS.length; i++) {
                strMatchedText = strMatchedText.replaceAll(TimeConstants.COUNT_WORDS[i], (i + 1) + "");
            }

            // "两" is replaced only after the COUNT_WORDS entries, so it becomes 2 wherever it
            // remains.
            strMatchedText = strMatchedText.replaceAll("两", String.valueOf(2));

            if (TextUtils.isEmpty(strMatchedText)) {
                return -1;
            } else {
                strMatchedText = DateUtils.extractDigits(strMatchedText);

                int nCount = DateUtils.toInt(strMatchedText);

                // 取到的数是0时返回1
                if (nCount == 0) {
                    nCount = 1;
                }

                return nCount;
            }
        } else {
            return -1;
        }
    }

    public abstract ParseResult parse();

    /**
     * findDates never returns null, so the result is always its list, sorted by ParseItem's own
     * comparison.
     */
    public List<ParseItem> getSortedDates() {
        List<ParseItem> sortedDates = null;

        // 时间解析
        List<ParseItem> dates = findDates(getSourceText());
        if (dates != null) {
            Collections.sort(dates);
            sortedDates = dates;
        }

        return sortedDates;
    }

    @NonNull
    public List<ParseItem> getAllTimes() {
        List<ParseItem> allTimes = new ArrayList<>();
        // 时间解析
        String source = getSourceText();
        List<ParseItem> times = findTimeExpressions(source);
        // 从文本中找时段词
        List<ParseItem> periodWords = findPeriodWords(source);

        // Both lists are sorted before applyDefaultTimes because it scans periodWords from the end
        // and depends on that order. times is changed in place, including the single fallback item
        // it may gain, and is then copied into the returned list, which is never null.
        if (times != null) {
            Collections.sort(times);
        }

        if (periodWords != null) {
            Collections.sort(periodWords);
        }

        // 日期字段默认补全
        if (periodWords != null) {
            applyDefaultTimes(times, periodWords);
        }

        if (times != null) {
            allTimes.addAll(times);
        }

        return allTimes;
    }
}
