/*
 * Repeat strategy whose candidate times are one slot per calendar day, at the first execution's
 * hour, minute, second and millisecond. generateEvents keeps the slots that isInRange accepts and
 * passes them to collectAllEvents, which applies edits and skips. countMatches counts the same
 * slots for countOccurrences, without edits or skips. parseTime reads user time strings, and every
 * cycle option and time is accepted.
 */
package com.cm.reminder.repeat;

import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在给定的时间段内，每天按首次执行的时刻生成一次提醒。
 */
class MonthlyRepeatCalculator extends RepeatCalculator  {
    @Override
    List<Reminder> generateEvents(RepeatReminder reminder, long start, long end) {
        // start and end must fall in the same month, as collectMonthlyEvents and countOccurrences
        // ensure, because each slot is built by setting a day number on start's month.
        int dayOfMonthStart = CalendarUtils.dayOfMonth(start);
        int dayOfMonthEnd = CalendarUtils.dayOfMonth(end);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminder.getFirstExecute());
        List<Long> keys = new ArrayList<Long>();
        for (int day = dayOfMonthStart; day <= dayOfMonthEnd; ++day) {
            Calendar curCal = Calendar.getInstance();
            curCal.setTimeInMillis(start);
            // Example: start 10 March 09:00, end 12 March 23:59, first execution at 08:30. This
            // gives slots on 10, 11 and 12 March at 08:30, and isInRange drops the first because
            // it is before start.
            curCal.set(Calendar.DAY_OF_MONTH, day);
            curCal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            curCal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            curCal.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            curCal.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

            long executeTime = curCal.getTimeInMillis();
            // getCreateTime carries the series end (0 = none), as filled by
            // cursorToRepeatReminder.
            if (isInRange(executeTime, reminder.getFirstExecute(), reminder.getCreateTime(),
                    start, end)) {
                keys.add(executeTime);
            }
        }

        return collectAllEvents(reminder, start, end, keys);
    }

    @Override
    public int countMatches(long executeTime, long endTime,
                     long start, long end) {
        int daySpan = 0;

        // Builds the same day slots as generateEvents but uses executeTime and endTime directly as
        // the series bounds, and returns only how many pass isInRange.
        int dayOfMonthStart = CalendarUtils.dayOfMonth(start);
        int dayOfMonthEnd = CalendarUtils.dayOfMonth(end);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(executeTime);
        for (int day = dayOfMonthStart; day <= dayOfMonthEnd; ++day) {
            Calendar curCal = Calendar.getInstance();
            curCal.setTimeInMillis(start);
            curCal.set(Calendar.DAY_OF_MONTH, day);
            curCal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            curCal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            curCal.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            curCal.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

            long dayTime = curCal.getTimeInMillis();
            if (isInRange(dayTime, executeTime, endTime, start, end)) {
                ++daySpan;
            }
        }
        return daySpan;
    }

    private boolean matchesFullDateTime(String str) {
        Pattern pattern = Pattern.compile("\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}:\\d{2}");
        Matcher matcher = pattern.matcher(str);
        // find accepts the date-time pattern anywhere in str, not only as the whole string.
        return matcher.find();
    }

    private long parseFullDateTime(String timeStr) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = formatter.parse(timeStr);
        return date.getTime();
    }

    // 解析时间字符串，支持 yyyy-MM-dd HH:mm 和 HH:mm（取当天）
    @Override
    public long parseTime(String str) {
        long millis;
        try {
            if (matchesFullDateTime(str)) {
                millis = parseFullDateTime(str);
            } else {
                // HH:mm parses into 1 January 1970 in the default time zone. Only its hour and
                // minute are copied onto today's date, and seconds and milliseconds are zeroed.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                Date date = formatter.parse(str);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                Calendar curCal = Calendar.getInstance();
                curCal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                curCal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                curCal.set(Calendar.SECOND, 0);
                curCal.set(Calendar.MILLISECOND, 0);
                millis = curCal.getTimeInMillis();
            }
        } catch (ParseException e) {
            // A string that fails to parse falls back to the current time instead of throwing.
            millis = System.currentTimeMillis();
        }

        return millis;
    }

    @Override
    public boolean isSlotAllowed(int cycleOption, int customDays) {
        // No restriction: every cycle option, day count and execute time passes both checks.
        return true;
    }

    @Override
    public boolean isTimeAllowed(long execTime, int cycleDays) {
        return true;
    }
}
