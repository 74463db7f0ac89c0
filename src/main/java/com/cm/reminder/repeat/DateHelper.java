package com.cm.reminder.repeat;

/**
 * 月份、闰年的计算。月份从 1 开始，按 12 取模：0 和 12 都是 12 月，13 是 1 月。
 */
public class DateHelper {

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static boolean hasThirtyOneDays(int month) {
        switch ((month % 12 + 12) % 12) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 0:
                return true;
            default:
                return false;
        }
    }

    /**
     * month 之后第一个有 31 天的月份，不回绕：4 得 5，11 得 12，12 得 13（次年 1 月）。
     */
    public static int nextThirtyOneDayMonth(int month) {
        int next = month + 1;
        while (!hasThirtyOneDays(next)) {
            next++;
        }
        return next;
    }
}
