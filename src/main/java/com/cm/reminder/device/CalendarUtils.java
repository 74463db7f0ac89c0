/*
 * Date helpers built on a fresh `Calendar` in the device's default time zone, created per call so
 * nothing is shared between calls. They cut a timestamp to the start of its day or month, stretch
 * it to the last millisecond of its month, merge a day with a clock time, and turn a repeat code
 * into a day offset. getEventsForDay merges one day's ordinary and habit reminders from the
 * ReminderManager singleton and sorts them together with EventTimeComparator.
 */
package com.cm.reminder.device;

import android.util.Log;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.model.Reminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CalendarUtils {
    //得到指定天的开始时间，精确到ms
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        // All four fields are cleared, so any instant of a day maps to the same 00:00:00.000 of
        // that day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long startOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);//设置为第一号

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    public static long endOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        // Example: from the 31st of a month followed by a 28-day month, adding one month clamps to
        // the 28th; day 0 then rolls back to the 31st, so month length is respected.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 0);//设置为下月0号，即本月最后一天

        // Combined with the day rollback above, the result is the last millisecond of the month,
        // which pairs with startOfMonth as an inclusive range.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);

        return c.getTimeInMillis();
    }

    public static int dayOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 传入一个起始时间，以及一个重复周期类型，这个方法尝试返回下一个此重复周期对应的时间
     * 一般来说就是到下次重复周期之间应该相差多少天。
     * 比如起始时间是每月1号7:00，重复周期是每月重复。那么此方法会根据起始时间计算出到下个月1号有几天。
     */
    public static int getRepeatOffsetDays(int repeat, long refer) {
        int offset = 0;
        // Codes 1 to 3 are fixed spans of 7, 14 and 21 days; codes 4 to 6 are measured from refer
        // so month and year lengths count; any other code gives 0. Example: refer on the 31st
        // before a 28-day month with code 4 gives 28.
        switch (repeat) {
            case 1:
                offset = 7;
                break;
            case 2:
                offset = 14;
                break;
            case 3:
                offset = 21;
                break;
            case 4:
                offset = daysAfterAdding(refer, Calendar.MONTH, 1);
                break;
            case 5:
                offset = daysAfterAdding(refer, Calendar.MONTH, 6);
                break;
            case 6:
                offset = daysAfterAdding(refer, Calendar.YEAR, 1);
                break;
            default:
                offset = 0;
                break;
        }
        return offset;
    }

    private static int daysAfterAdding(long refer, int field, int value) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(refer);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(refer);
        // Calendar.add clamps the day to the target month, so the second value can be a shorter
        // span than the nominal month or year.
        end.add(field, value);

        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // Integer division truncates, so a span that crosses a change into daylight time, being
        // one hour short of whole days, yields one day less.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    //合并指定的日期和时间
    //用指定的天和固定的时间，得到精确到分的时间
    public static long mergeTimeOfDay(long dayTs, long timeOfDay) {
        Calendar dayC = Calendar.getInstance();
        dayC.setTimeInMillis(dayTs);

        Calendar timeC = Calendar.getInstance();
        timeC.setTimeInMillis(timeOfDay);

        // Only hour and minute are taken from timeOfDay and seconds are zeroed. Example: a
        // timeOfDay at 07:30:45 gives 07:30:00.000 on the day of dayTs.
        dayC.set(Calendar.HOUR_OF_DAY, timeC.get(Calendar.HOUR_OF_DAY));
        dayC.set(Calendar.MINUTE, timeC.get(Calendar.MINUTE));
        dayC.set(Calendar.SECOND, 0);
        dayC.set(Calendar.MILLISECOND, 0);

        return dayC.getTimeInMillis();
    }

    public static List<Reminder> getEventsForDay(long timeStampDay) {
        List<Reminder> result = new ArrayList<>();
        List<Reminder> reminders = ReminderManager.getInstance().getRemindersOnDay(timeStampDay);
        List<Reminder> habitReminders = ReminderManager.getInstance().getHabitRemindersOnDay(timeStampDay);
        result.addAll(reminders);
        result.addAll(habitReminders);
        // Collections.sort is stable, so reminders with equal end times keep ordinary ones before
        // habit ones.
        Collections.sort(result, new EventTimeComparator());
        return result;
    }

    public static void logTime(long timeMillis) {
        // Formatted in the default time zone and logged at error level under the tag testtime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(timeMillis);
        Log.e("testtime", dateStr);
    }
}
