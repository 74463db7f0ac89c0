/*
 * Expands the interval repeat types by stepping from the first execution through
 * AlarmScheduler.computeNextTime until a step returns 0 or passes the window end, keeping the
 * times isInRange accepts. The same walk serves both event lists and counts. It also turns stored
 * time text into millis and checks whether a cycle length and a start time suit the type's minimum
 * gap.
 */
package com.cm.reminder.repeat;

import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;
import com.cm.reminder.notification.AlarmScheduler;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 每两周、每月、每3个月、每6个月、每年、每工作日（重复类型 3 到 8）：从首次执行起，按闹钟的
 * AlarmScheduler.computeNextTime 逐次推算，日历上的提醒和闹钟响的时间一致。
 */
class IntervalRepeatCalculator extends RepeatCalculator {

    // 周期 id（ReminderOptions.getRepeatOptions）对应的天数，7 是自定义
    private static final int[] CYCLE_DAYS = {0, 7, 14, 21, 28, 181, 365};

    // 时间文字："6月5日 10:00"、"05日 10:00"、"星期六 16:00"、"10:00"，以及取出的字段
    private static final String[] PATTERNS = {"M月d日 HH:mm", "d日 HH:mm", "EE HH:mm", "HH:mm"};
    /**
     * Calendar fields copied from the parsed text for the pattern at the same index; hour and
     * minute are always copied afterwards.
     */
    private static final int[][] FIELDS = {{Calendar.MONTH, Calendar.DAY_OF_MONTH},
            {Calendar.DAY_OF_MONTH}, {Calendar.DAY_OF_WEEK}, {}};

    /**
     * Passed to computeNextTime so the scheduler steps by this type's interval.
     */
    private final int repeatType;
    // 一次重复至少相隔的天数
    private final int minDays;

    IntervalRepeatCalculator(int repeatType, int minDays) {
        this.repeatType = repeatType;
        this.minDays = minDays;
    }

    @Override
    List<Reminder> generateEvents(RepeatReminder reminder, long start, long end) {
        // The reminder's createTime fills the lastTime slot, which countMatches fills with
        // endTime.
        List<Long> keys = findTimes(reminder.getFirstExecute(), reminder.getCreateTime(), start, end);
        return collectAllEvents(reminder, start, end, keys);
    }

    @Override
    int countMatches(long executeTime, long endTime, long start, long end) {
        return findTimes(executeTime, endTime, start, end).size();
    }

    private List<Long> findTimes(long firstExecute, long lastTime, long start, long end) {
        List<Long> times = new ArrayList<>();
        long time = firstExecute;
        // computeNextTime 返回 0 表示超过了结束时间
        while (time > 0 && time <= end) {
            if (isInRange(time, firstExecute, lastTime, start, end)) {
                times.add(time);
            }
            // Asks for the next time, searching from time + 1.
            time = AlarmScheduler.computeNextTime(time + 1, repeatType, time, lastTime);
        }
        return times;
    }

    // 解析 yyyy-MM-dd HH:mm，或者把上面几种时间文字放到当前的年、月、周里；无法解析时取当前时间
    @Override
    public long parseTime(String str) {
        if (str == null) {
            return System.currentTimeMillis();
        }
        // Full dates are tried first and used as they stand, without moving them into the current
        // period.
        Date date = parseFully("yyyy-MM-dd HH:mm", str);
        if (date != null) {
            return date.getTime();
        }
        // Patterns run from the most fields to the fewest and the first full match wins; e.g. "05日
        // 10:00" fails the month pattern, matches "d日 HH:mm", and yields day 5 of this month at
        // 10:00:00.000.
        for (int i = 0; i < PATTERNS.length; i++) {
            date = parseFully(PATTERNS[i], str);
            if (date == null) {
                continue;
            }
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(date);
            // Fields missing from the text come from now, e.g. "10:00" keeps today's date.
            Calendar now = Calendar.getInstance();
            for (int field : FIELDS[i]) {
                now.set(field, parsed.get(field));
            }
            now.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            now.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            return now.getTimeInMillis();
        }
        return System.currentTimeMillis();
    }

    private Date parseFully(String pattern, String str) {
        ParsePosition position = new ParsePosition(0);
        Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim(), position);
        // Accepted only if parsing consumed the whole trimmed text, so a pattern that matches just
        // a prefix is rejected.
        return position.getIndex() == str.trim().length() ? date : null;
    }

    /**
     * 周期要装得下一次重复。
     */
    @Override
    public boolean isSlotAllowed(int cycleOption, int customDays) {
        // Option 7 has no table entry; the custom day count is compared instead.
        if (cycleOption == 7) {
            return customDays >= minDays;
        }
        // Option 0 or ids past the table set no limit; e.g. type 4 needs 28 days, so option 2 (14
        // days) fails and option 4 (28) passes.
        return cycleOption <= 0 || cycleOption >= CYCLE_DAYS.length || CYCLE_DAYS[cycleOption] >= minDays;
    }

    /**
     * 周期要装得下一次重复；每工作日的提醒不能从休息日开始。
     */
    @Override
    public boolean isTimeAllowed(long execTime, int cycleDays) {
        // Only the every-workday type checks the start day, rejecting Saturday and Sunday through
        // WorkdayHelper.
        if (repeatType == 8) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(execTime);
            if (WorkdayHelper.isRestDay(calendar)) {
                return false;
            }
        }
        // 0 means no cycle and is always accepted.
        return cycleDays == 0 || cycleDays >= minDays;
    }
}
