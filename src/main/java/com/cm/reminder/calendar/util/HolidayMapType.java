/*
 * A TypeToken subclass that captures Map<String, int[]> so Gson can parse CalendarCache's holiday
 * asset into that generic shape.
 */
package com.cm.reminder.calendar.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class HolidayMapType extends TypeToken<Map<String, int[]>> {

    final CalendarCache calendarCache;

    HolidayMapType(CalendarCache calendarCache) {
        this.calendarCache = calendarCache;
    }
}
