package com.cm.reminder.repeat;

import java.util.Calendar;

/**
 * 年份的计算。
 */
public class YearHelper {

    /**
     * 今年之后的第一个闰年（不含今年）。
     */
    public static int nextLeapYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        while (!DateHelper.isLeapYear(year)) {
            year++;
        }
        return year;
    }
}
