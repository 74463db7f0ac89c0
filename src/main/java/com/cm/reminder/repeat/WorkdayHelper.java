/*
 * Static weekend checks; IntervalRepeatCalculator uses them to keep workday reminders from
 * starting on Saturday or Sunday.
 */
package com.cm.reminder.repeat;

import java.util.Calendar;

/**
 * 工作日的判断：周六、周日是休息日。
 */
public class WorkdayHelper {

    public static boolean isTodayRestDay() {
        return isRestDay(Calendar.getInstance());
    }

    public static boolean isRestDay(Calendar calendar) {
        // Read in the calendar's own time zone and date.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }
}
