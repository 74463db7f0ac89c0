package com.cm.reminder.asr.helper.highlight;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.parse.model.ParseItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time text helpers for the time parsers. Dates are "yyyy-MM-dd", times "H:mm" until
 * normalizeTime gives "HH:mm". Failures give "" rather than null.
 */
public class DateUtils {
    private static final String CN_DIGITS = "零一二三四五六七八九";
    private static final Pattern NUMERAL_RUN = Pattern.compile("[0-9〇零一二两三四五六七八九十百千万]+");
    private static final Pattern LOOSE_DATE = Pattern.compile("(?:(\\d{2,4})年)?(\\d{1,2})月(\\d{1,2})");
    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2})点过?(\\d{1,2})");
    private static final Pattern QUARTER = Pattern.compile("(\\d{1,2})点(\\d)刻");
    private static final Pattern NOON_QUARTER = Pattern.compile("午时(\\d)刻");
    private static final Pattern HOUR = Pattern.compile("(\\d{1,2})点(半)?");

    /**
     * "3月25日" or "2019年3月25号" (numerals in words too) as "yyyy-MM-dd", this year when none is
     * said; "" for a day the month does not have.
     */
    public static String parseLooseDate(String text) {
        Matcher m = LOOSE_DATE.matcher(convertChineseNumerals(text));
        if (!m.find()) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        int year = m.group(1) == null ? c.get(Calendar.YEAR) : toInt(m.group(1));
        if (year < 100) {
            year += 2000;
        }
        int month = toInt(m.group(2));
        int day = toInt(m.group(3));
        if (month < 1 || month > 12 || day < 1) {
            return "";
        }
        c.clear();
        c.set(year, month - 1, 1);
        if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static String getToday() {
        return dateAfter(0);
    }

    public static String today() {
        return dateAfter(0);
    }

    public static String getDefaultDate() {
        return dateAfter(0);
    }

    public static String getTomorrow() {
        return dateAfter(1);
    }

    public static String getAfterTomorrow() {
        return dateAfter(2);
    }

    private static String dateAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Now as "HH:mm". */
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String getDefaultTime() {
        return currentTime();
    }

    /**
     * Writes each run of Chinese numerals as digits: "十五" gives "15", "1百2十" gives "120",
     * "二零一九" gives "2019". Other text is kept; null gives "".
     */
    public static String convertChineseNumerals(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = NUMERAL_RUN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, numeralValue(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String numeralValue(String run) {
        boolean hasUnit = false;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < run.length(); i++) {
            char ch = run.charAt(i);
            int d = digitOf(ch);
            if (d < 0) {
                hasUnit = true;
            } else {
                digits.append(d);
            }
        }
        if (!hasUnit) {
            return digits.toString();
        }
        long total = 0;
        long section = 0;
        long num = 0;
        for (int i = 0; i < run.length(); i++) {
            char ch = run.charAt(i);
            int d = digitOf(ch);
            if (d >= 0) {
                num = num * 10 + d;
            } else if (ch == '万') {
                total += (section + num) * 10000;
                section = 0;
                num = 0;
            } else {
                int unit = ch == '十' ? 10 : (ch == '百' ? 100 : 1000);
                section += (num == 0 ? 1 : num) * unit;
                num = 0;
            }
        }
        return String.valueOf(total + section + num);
    }

    private static int digitOf(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch == '两') {
            return 2;
        }
        if (ch == '〇') {
            return 0;
        }
        return CN_DIGITS.indexOf(ch);
    }

    /** Only the ASCII digits of the text; "" for null. */
    public static String extractDigits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** A day text as digits: "二十五日" gives "25". */
    public static String toDigits(String text) {
        return extractDigits(convertChineseNumerals(text));
    }

    /** 0 for null, empty or non-numeric text. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The coming date (today included) of weekday n, 1 for Monday to 7 for Sunday, as
     * "yyyy-MM-dd".
     */
    public static String toDate(String n) {
        int target = toInt(n) % 7 + 1; // Calendar: Sunday 1 ... Saturday 7
        int now = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dateAfter((target - now + 7) % 7);
    }

    /** "3点15分", "5点过10分" or "3点15" as "3:15". */
    public static String parseTime(String text) {
        Matcher m = CLOCK.matcher(convertChineseNumerals(text));
        if (!m.find()) {
            return "";
        }
        return hourMinute(toInt(m.group(1)), toInt(m.group(2)));
    }

    /** "3点1刻" as "3:15"; "午时3刻" counts its quarters from noon, "12:45". */
    public static String parseHourMinute(String text) {
        String s = convertChineseNumerals(text);
        Matcher m = QUARTER.matcher(s);
        if (m.find()) {
            return hourMinute(toInt(m.group(1)), toInt(m.group(2)) * 15);
        }
        m = NOON_QUARTER.matcher(s);
        if (m.find()) {
            return hourMinute(12, toInt(m.group(1)) * 15);
        }
        return "";
    }

    /** "3点", "3点整" or "3点钟" as "3:00", "3点半" as "3:30". */
    public static String parseHour(String text) {
        Matcher m = HOUR.matcher(convertChineseNumerals(text));
        if (!m.find()) {
            return "";
        }
        return hourMinute(toInt(m.group(1)), m.group(2) == null ? 0 : 30);
    }

    private static String hourMinute(int hour, int minute) {
        if (hour > 24 || minute > 59) {
            return "";
        }
        return String.format(Locale.US, "%d:%02d", hour, minute);
    }

    public static String getHourPart(String value, String sep) {
        return substringBefore(value, sep);
    }

    public static String getMinutePart(String value, String sep) {
        return substringAfter(value, sep);
    }

    /** The text before the first sep; "" when sep is absent. */
    public static String substringBefore(String text, String sep) {
        if (text == null || text.indexOf(sep) < 0) {
            return "";
        }
        return text.substring(0, text.indexOf(sep));
    }

    /** The text after the first sep; "" when sep is absent. */
    public static String substringAfter(String text, String sep) {
        if (text == null || text.indexOf(sep) < 0) {
            return "";
        }
        return text.substring(text.indexOf(sep) + sep.length());
    }

    public static ParseItem findItem(List<ParseItem> items, int type) {
        if (items != null) {
            for (ParseItem item : items) {
                if (item.type == type) {
                    return item;
                }
            }
        }
        return null;
    }

    public static ParseItem getItemAt(List<ParseItem> items, int index) {
        return items != null && index < items.size() ? items.get(index) : null;
    }

    /** "yyyy-MM-dd" and "H:mm" as "yyyy-MM-dd HH:mm"; "" if either does not parse. */
    public static String combineDateTime(String date, String time) {
        String t = normalizeTime(time);
        if (TextUtils.isEmpty(t) || TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return f.format(f.parse(date + " " + t));
        } catch (ParseException e) {
            return "";
        }
    }

    /** "yyyy-MM-dd" and "H:mm" as the weekday and time, e.g. "星期六 16:00"; "" on failure. */
    public static String combineWeekdayAndTime(String date, String time) {
        String dateTime = combineDateTime(date, time);
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        try {
            return new SimpleDateFormat("EEEE HH:mm", Locale.CHINA).format(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Day of month "5" and "H:mm" as "05 10:00"; "" on failure. */
    public static String combineDayAndTime(String day, String time) {
        int d = toInt(day);
        String t = normalizeTime(time);
        if (d < 1 || d > 31 || TextUtils.isEmpty(t)) {
            return "";
        }
        return String.format(Locale.US, "%02d %s", d, t);
    }

    /** "8:0" as "08:00"; "" if it is not hour:minute. */
    public static String normalizeTime(String time) {
        String hour = substringBefore(time, ":");
        String minute = substringAfter(time, ":");
        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)
                || !TextUtils.isDigitsOnly(hour) || !TextUtils.isDigitsOnly(minute)) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d", toInt(hour), toInt(minute));
    }
}
