/*
 * Contract that each repeat rule implements; AlarmTimeCalculator holds one and forwards to it.
 */
package com.cm.reminder.repeat;

import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

import java.util.List;

/**
 * 一种重复规则：展开某段时间内的提醒、统计次数、解析提醒时间，以及判断周期和时间能否使用此规则。
 */
interface RepeatStrategy {

    List<Reminder> getEvents(RepeatReminder reminder, long start, long end);

    /**
     * Number of occurrences between the first execution and lastTime.
     */
    int countOccurrences(long firstExecute, long lastTime);

    long parseTime(String time);

    /**
     * cycleOption 是 ReminderOptions.getRepeatOptions 的周期 id（0 表示不设周期，7 为自定义），customDays 是自定义的天数。
     */
    boolean isSlotAllowed(int cycleOption, int customDays);

    /**
     * cycleDays 是周期的天数，0 表示不设周期。
     */
    boolean isTimeAllowed(long execTime, int cycleDays);
}
