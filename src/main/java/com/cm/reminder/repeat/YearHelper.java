/*
 * Static year helper built on DateHelper.isLeapYear.
 */
package com.cm.reminder.repeat;

/**
 * 年份的计算。
 */
public class YearHelper {

    /**
     * year 之后的第一个闰年（不含 year）。
     */
    public static int nextLeapYear(int year) {
        // Starts past year, so 2024 gives 2028, and 2096 skips 2100 to give 2104.
        year++;
        while (!DateHelper.isLeapYear(year)) {
            year++;
        }
        return year;
    }
}
