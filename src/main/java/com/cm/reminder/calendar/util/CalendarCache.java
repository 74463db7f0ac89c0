/*
 * Holds process-wide calendar data and the date arithmetic for a month grid. A singleton built
 * once by getInstance loads a map of per-month int arrays from the calendar_holiday.json asset. It
 * also keeps a mutable map of reminder day numbers keyed by year and month, which the instance
 * methods read and edit through the static instance, so getInstance must run first. Static helpers
 * count days, weeks and months, find the first weekday and name fixed festivals. Months are
 * zero-based as in java.util.Calendar.
 */
package com.cm.reminder.calendar.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarCache {

    private static CalendarCache instance;

    /**
     * Keyed by year and month joined with no separator (see getDayCells). The whole map is
     * replaced by the parsed asset and stays an empty map if reading fails.
     */
    private Map<String, int[]> holidays = new HashMap<>();

    /**
     * Keyed by makeKey; for example, year 2024 and month 0 give "2024:0". The lists are handed to
     * callers as they are, so any change a caller makes lands in this cache.
     */
    private Map<String, List<Integer>> dayReminders = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls create and load only one instance. The context
     * is used only on that first call.
     */
    public static synchronized CalendarCache getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarCache();
            instance.loadHolidays(context);
        }
        return instance;
    }

    /**
     * Copies the asset byte by byte into a buffer and then parses it with Gson. An IOException
     * leaves holidays as the initial empty map, and the finally block closes the stream in every
     * case.
     */
    private void loadHolidays(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("calendar_holiday.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ret = is.read();
            while (ret != -1) {
                out.write(ret);
                ret = is.read();
            }
            Gson gson = new Gson();
            holidays = gson.fromJson(out.toString(), new HolidayMapType(this).getType());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Appends the given days to the month's list and returns the stored list. On a first call the
     * list is new, so removeAll has nothing to remove. Later calls append without checking, so a
     * day added twice appears twice.
     */
    public List<Integer> addReminderDays(int year, int month, List<Integer> daysOfReminders) {
        String key = makeKey(year, month);
        List<Integer> reminderDays = instance.dayReminders.get(key);
        if (reminderDays == null) {
            reminderDays = new ArrayList<>();
            reminderDays.removeAll(daysOfReminders);
            reminderDays.addAll(daysOfReminders);
            instance.dayReminders.put(key, reminderDays);
        } else {
            reminderDays.addAll(daysOfReminders);
        }
        return reminderDays;
    }

    /**
     * Empties the stored list in place, so lists handed out earlier for this month become empty
     * too.
     */
    public void clearReminderDays(int year, int month) {
        String key = makeKey(year, month);
        List<Integer> reminderDays = instance.dayReminders.get(key);
        if (reminderDays == null) {
            reminderDays = new ArrayList<>();
            instance.dayReminders.put(key, reminderDays);
        } else {
            reminderDays.clear();
        }
    }

    /**
     * Adds the day only if it is absent and returns true only when the list changed; adding 5
     * twice returns true, then false.
     */
    public boolean addReminderDay(int year, int month, int dayOfReminder) {
        boolean res = false;
        String key = makeKey(year, month);
        List<Integer> reminderDays = instance.dayReminders.get(key);
        if (reminderDays == null) {
            reminderDays = new ArrayList<>();
            reminderDays.add(dayOfReminder);
            instance.dayReminders.put(key, reminderDays);
            res = true;
        } else if (!reminderDays.contains(dayOfReminder)) {
            reminderDays.add(dayOfReminder);
            res = true;
        }
        return res;
    }

    /**
     * Returns true when the day was present and removed, and false otherwise.
     */
    public boolean removeReminderDay(int year, int month, int dayOfReminder) {
        boolean res = false;
        String key = makeKey(year, month);
        List<Integer> reminderDays = instance.dayReminders.get(key);
        if (reminderDays == null) {
            reminderDays = new ArrayList<>();
            instance.dayReminders.put(key, reminderDays);
        } else if (reminderDays.contains(dayOfReminder)) {
            for (int day : reminderDays) {
                if (day == dayOfReminder) {
                    // The cast picks remove(Object) over remove(int index), so day 5 removes the
                    // value 5, not the element at index 5. The break stops the loop right after
                    // the list changes.
                    reminderDays.remove((Integer) day);
                    break;
                }
            }
            res = true;
        }
        return res;
    }

    /**
     * Never returns null: a missing month gets an empty list that is stored, so adds through the
     * returned list reach the cache.
     */
    public List<Integer> getReminderDays(int year, int month) {
        String key = makeKey(year, month);
        List<Integer> reminderDays = instance.dayReminders.get(key);
        if (reminderDays == null) {
            reminderDays = new ArrayList<>();
            instance.dayReminders.put(key, reminderDays);
        }
        return reminderDays;
    }

    private static String makeKey(int year, int month) {
        return String.format("%s:%s", year, month);
    }

    /**
     * month is zero-based, and a month outside 0..11 returns -1. For month 1, the year 2000 gives
     * 29 days and the year 1900 gives 28.
     */
    static public int getDaysInMonth(int year, int month) {
        int daysInMonth = -1;
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;

            case 2:
                //闰年
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    daysInMonth = 29;
                } else {
                    daysInMonth = 28;
                }
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;

            default:
                break;
        }
        return daysInMonth;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    static public int getFirstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 给定的日期所占的周数
     *
     * @return weeks
     */
    public static int weeksBetween(int startYear, int startMonth, int startDay,
                                   int endYear, int endMonth, int endDay) {
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.set(startYear, startMonth, startDay);
        endCal.set(endYear, endMonth, endDay);
        // Moves the start back by its weekday number, to the Saturday before its own
        // Sunday-to-Saturday week; a Sunday (1) goes back one day. The end moves forward to the
        // Saturday that closes its week.
        startCal.add(Calendar.DATE, -startCal.get(Calendar.DAY_OF_WEEK));
        endCal.add(Calendar.DATE, 7 - endCal.get(Calendar.DAY_OF_WEEK));
        // Two dates in the same Sunday-to-Saturday week give 7 days, so the result is 0; adjacent
        // weeks give 1. The quotient is rounded, since a daylight-saving change between the dates
        // adds or removes an hour.
        return Math.round((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (7 * 24 * 60 * 60 * 1000F)) - 1;
    }

    public static int monthsBetween(int startYear, int startMonth, int endYear, int endMonth) {
        // Counts only month boundaries: December 2023 (11) to January 2024 (0) gives 12 - 11 = 1.
        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }

    public static int getWeekOfMonth(int year, int month, int day) {
        int firstWeekday = getFirstWeekday(year, month);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // firstWeekday + day - 1 is the day's 1-based cell in a Sunday-first grid, and dividing by
        // 7 gives the zero-based row. Saturdays fall on a multiple of 7, so they are lowered by
        // one first. In a month starting on Sunday, day 7 gives 6 / 7 = 0 and day 8 gives 8 / 7 =
        // 1.
        day = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? day - 1 : day;
        day = firstWeekday + day - 1;
        return day / 7;
    }

    /**
     * Returns "" when no date matches. Months are zero-based, so month 0, day 1 is January 1.
     */
    public static String getHolidayName(int year, int month, int day) {
        String holidayName = "";
        if (month == 0 && day == 1) {
            holidayName = "元旦";
        } else if (month == 1 && day == 14) {
            holidayName = "情人节";
        } else if (month == 2 && day == 8) {
            holidayName = "妇女节";
        } else if (month == 2 && day == 12) {
            holidayName = "植树节";
        } else if (month == 3) {
            if (day == 1) {
                holidayName = "愚人节";
            } else {
                // Only days 4 to 6 of month 3 are checked against a computed date, with separate
                // bases for years up to 1999 and from 2000 on. For 2024: (int)(24 * 0.2422 + 4.81
                // - 24 / 4) = (int)4.6228 = 4, so only day 4 matches.
                if (day >= 4 && day <= 6) {
                    int chmDay;
                    if (year <= 1999) {
                        chmDay = (int) ((year - 1900) * 0.2422 + 5.59
                                - (year - 1900) / 4);
                        if (chmDay == day) {
                            holidayName = "清明节";
                        }
                    } else {
                        chmDay = (int) ((year - 2000) * 0.2422 + 4.81
                                - (year - 2000) / 4);

                        if (chmDay == day) {
                            holidayName = "清明节";
                        }
                    }
                }

            }

        } else if (month == 4 && day == 1) {
            holidayName = "劳动节";
        } else if (month == 4 && day == 4) {
            holidayName = "青年节";
        } else if (month == 4 && day == 12) {
            holidayName = "护士节";
        } else if (month == 5 && day == 1) {
            holidayName = "儿童节";
        } else if (month == 6 && day == 1) {
            holidayName = "建党节";
        } else if (month == 7 && day == 1) {
            holidayName = "建军节";
        } else if (month == 8 && day == 10) {
            holidayName = "教师节";
        } else if (month == 9 && day == 1) {
            holidayName = "国庆节";

        } else if (month == 10 && day == 11) {
            holidayName = "光棍节";
        } else if (month == 11 && day == 25) {
            holidayName = "圣诞节";
        }
        return holidayName;
    }

    /**
     * The key joins year and month with no separator, so 2024 and 0 give "20240". A missing entry
     * or a null map gives 42 zeros, six weeks of seven cells. A stored array is returned as it is,
     * so edits to it change the cache.
     */
    public int[] getDayCells(int year, int month) {
        int[] days;
        if (instance.holidays != null) {
            days = instance.holidays.get("" + year + month);
            if (days == null) {
                days = new int[42];
            }
        } else {
            days = new int[42];
        }
        return days;
    }

    /**
     * Counts grid rows as the cells before the first day plus the month's days, rounded up to
     * whole weeks. First weekday 7 with 31 days gives 37 cells, and 37 / 7 + 1 = 6 rows.
     */
    public static int getWeekCount(int year, int month) {
        int daysOfMonth = getFirstWeekday(year, month) + getDaysInMonth(year, month) - 1;
        return (daysOfMonth % 7 == 0) ? (daysOfMonth / 7) : (daysOfMonth / 7 + 1);
    }
}
