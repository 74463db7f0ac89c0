/*
 * Strategy for one-off reminders. It generates no occurrences and counts none, so its only real
 * work is parsing a yyyy-MM-dd HH:mm string, with the current time used when the string is null,
 * empty or unparseable.
 */
package com.cm.reminder.repeat;

import android.text.TextUtils;

import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OnceRepeatCalculator extends RepeatCalculator {
    @Override
    List<Reminder> generateEvents(RepeatReminder reminder, long start, long end) {
        return new ArrayList<>();
    }

    @Override
    int countMatches(long executeTime, long endTime, long start, long end) {
        return 0;
    }

    // 获取一次性的时间。
    @Override
    public long parseTime(String str) {
        long time;
        if (TextUtils.isEmpty(str)) {
            time = System.currentTimeMillis();
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                format.applyPattern("yyyy-MM-dd HH:mm");
                Date date = format.parse(str);
                time = date.getTime();
            } catch (ParseException e) {
                time = System.currentTimeMillis();
            }
        }

        return time;
    }

    @Override
    public int countOccurrences(long firstExecute, long lastTime) {
        // Replaces the base class's month-by-month loop and always returns 0.
        return 0;
    }

    @Override
    public boolean isSlotAllowed(int cycleOption, int customDays) {
        return true;
    }

    @Override
    public boolean isTimeAllowed(long execTime, int cycleDays) {
        return true;
    }
}
