/*
 * Plain holder of one calendar date and a holiday flag, with public fields and no logic.
 */
package com.cm.reminder.calendar.util;

public class DayInfo {
    public int year;
    public int month;
    public int day;
    public boolean isHoliday;
}
