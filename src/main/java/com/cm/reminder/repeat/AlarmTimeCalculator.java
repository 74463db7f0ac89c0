/*
 * Wraps one RepeatStrategy chosen by repeat type and forwards every call to it, so callers deal
 * with a single type whatever the rule. Instances come only from forRepeatType, since the
 * constructor is private.
 */
package com.cm.reminder.repeat;

import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

import java.util.List;

/**
 * 按重复类型（ReminderOptions.getRepeatFrequencies：0 无，1 每天，2 每周，3 每两周，4 每月，
 * 5 每3个月，6 每6个月，7 每年，8 每工作日）选出对应的规则。
 */
public class AlarmTimeCalculator {

    private final RepeatStrategy strategy;

    private AlarmTimeCalculator(RepeatStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Types 3 to 8 share one interval rule and differ only in the type passed on and the minimum
     * gap in days, e.g. type 5 needs at least 89 days; any value outside 1 to 8, including 0,
     * falls to the one-time rule.
     */
    public static AlarmTimeCalculator forRepeatType(int repeatType) {
        switch (repeatType) {
            case 1:
                return new AlarmTimeCalculator(new MonthlyRepeatCalculator());
            case 2:
                return new AlarmTimeCalculator(new WeeklyRecurrence());
            case 3:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(3, 14));
            case 4:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(4, 28));
            case 5:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(5, 89));
            case 6:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(6, 181));
            case 7:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(7, 365));
            case 8:
                return new AlarmTimeCalculator(new IntervalRepeatCalculator(8, 1));
            default:
                return new AlarmTimeCalculator(new OnceRepeatCalculator());
        }
    }

    /**
     * 把习惯的时间文字（"HH:mm"、"星期六 16:00"、"05日 10:00"、"6月5日 10:00"、"yyyy-MM-dd HH:mm"）换成提醒时间。
     */
    public long calculateTime(String time) {
        return strategy.parseTime(time);
    }

    /**
     * Same result as calculateTime; both call parseTime.
     */
    public long getAlarmTime(String time) {
        return strategy.parseTime(time);
    }

    /**
     * executeTime is the first run; cycleDays is the cycle length in days, 0 for none.
     */
    public boolean canCreate(long executeTime, int cycleDays) {
        return strategy.isTimeAllowed(executeTime, cycleDays);
    }

    /**
     * cycleOption is a cycle id where 7 means custom, and customDays then holds the length.
     */
    public boolean isCompatible(int cycleOption, int customDays) {
        return strategy.isSlotAllowed(cycleOption, customDays);
    }

    public int countOccurrences(long firstExecute, long lastTime) {
        return strategy.countOccurrences(firstExecute, lastTime);
    }

    /**
     * 重复提醒在 [start, end] 里的每一次，跳过的不算。
     */
    public List<Reminder> getEvents(RepeatReminder reminder, long start, long end) {
        return strategy.getEvents(reminder, start, end);
    }
}
