/*
 * Base of the repeat strategies: turns a RepeatReminder into the Reminder occurrences that fall in
 * a time window. getEvents first checks whether the series overlaps the window. If it does, the
 * window is split into calendar months and the subclass's generateEvents builds the candidate
 * times for each month. If it does not, only edits that moved into the window are returned. An
 * edit (ReminderModify) replaces the occurrence whose origin time it names, and an occurrence
 * whose origin time has a skip event (flag 2) is dropped. countOccurrences sums the subclass's
 * countMatches month by month.
 */
package com.cm.reminder.repeat;

import android.text.TextUtils;

import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.model.ReminderRule;
import com.cm.reminder.model.RepeatReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

abstract class RepeatCalculator implements RepeatStrategy {

    @Override
    public List<Reminder> getEvents(RepeatReminder reminder, long start, long end) {
        // Example: series from 1 May to 31 May, window June. It is not active, so only edits whose
        // new time falls in June are returned.
        if (isRepeatActive(reminder, start, end)) {
            return collectMonthlyEvents(reminder, start, end);
        } else {
            return collectModifyEvents(reminder, start, end);
        }
    }

    // 按月统计从首次执行到结束时间之间的次数
    @Override
    public int countOccurrences(long firstExecute, long lastTime) {
        // Example: firstExecute mid-January, lastTime early March gives monthSpan 2. January,
        // February and March are then each counted over their full month, and countMatches limits
        // the result to firstExecute through lastTime.
        int monthSpan = countMonths(firstExecute, lastTime);
        int count = 0;
        for (int i = 0; i <= monthSpan; ++i) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstExecute);
            calendar.add(Calendar.MONTH, i);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long currMillis = calendar.getTimeInMillis();
            count = countMatches(firstExecute, lastTime,
                    CalendarUtils.startOfMonth(currMillis), CalendarUtils.endOfMonth(currMillis)) + count;
        }
        return count;
    }


    /**
     * Returns the event flag (1 done, 2 skipped) of the first event whose execute time equals key.
     * Returns 0 for a null or empty list or no match.
     */
    protected int findEventFlagAt(List<ReminderRule> events, long key) {
        if (events == null || events.size() <= 0) {
            return 0;
        }

        for (int i = 0; i < events.size(); ++i) {
            ReminderRule event = events.get(i);
            if (key == event.getExecuteTime()) {
                return event.getType();
            }
        }
        return 0;
    }

    /**
     * Counts month boundaries crossed, not elapsed time: 31 January to 1 February gives 1, and 1
     * to 31 January gives 0. When to is before from the result is negative, and the callers' loops
     * then run zero times.
     */
    private int countMonths(long fromMillis, long toMillis) {
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTimeInMillis(fromMillis);
        Calendar toCal = Calendar.getInstance();
        toCal.setTimeInMillis(toMillis);

        int fromMonth = fromCal.get(Calendar.YEAR) * 12 + fromCal.get(Calendar.MONTH);
        int toMonth = toCal.get(Calendar.YEAR) * 12 + toCal.get(Calendar.MONTH);

        return toMonth - fromMonth;
    }

    /**
     * Receives a window that lies within a single calendar month, already clipped by
     * collectMonthlyEvents.
     */
    abstract List<Reminder> generateEvents(RepeatReminder reminder, long start, long end);

    /**
     * Returns how many candidate times in the month window start..end fall within
     * executeTime..endTime, where endTime 0 means open-ended.
     */
    abstract int countMatches(long executeTime, long endTime, long start, long end);

    boolean isInRange(long time, long firstExecute, long lastTime, long start, long end) {
        // Every bound is inclusive, and lastTime 0 means no end. Example: time 10:00 with start
        // 10:00 passes, while firstExecute 10:01 rejects it.
        return time >= start && time <= end && time >= firstExecute && (lastTime == 0 || time <= lastTime);
    }

    ReminderModify resolveModify(RepeatReminder reminder, ReminderModify modify) {
        // Falls back to the edit's origin time, so an edit with no new time stays at its original
        // slot.
        return resolveModifyWithTime(reminder, modify, modify.getOriginExecuteTime());
    }

    ReminderModify resolveModifyWithTime(RepeatReminder reminder, ReminderModify modify, long execTime) {
        // Starts from the series' title and remark and the given execTime, and replaces each one
        // only when the edit's value is non-empty or non-zero. The result keeps the edit's id and
        // origin time and takes its reminder id from the series.
        String title = reminder.getTitle();
        String remark = reminder.getRemark();


        if (!TextUtils.isEmpty(modify.getTitle())) {
            title = modify.getTitle();
        }

        if (!TextUtils.isEmpty(modify.getRemark())) {
            remark = modify.getRemark();
        }

        if (0 != modify.getExecuteTime()) {
            execTime = modify.getExecuteTime();
        }

        return new ReminderModify(modify.getModifyId(),
                reminder.getId(), execTime, modify.getOriginExecuteTime(),
                title, remark, modify.getRepeatType());
    }

    private boolean isRepeatActive(RepeatReminder reminder, long start, long end) {
        // True when the series starts before end and, if it has an end, that end is at or after
        // start. A first execution exactly at end counts as outside.
        long firstExecute = reminder.getFirstExecute();
        long lastTime = reminder.getCreateTime();

        // With lastTime 0, only the first execution is checked against end.
        if (0 == lastTime) {
            return firstExecute < end;
        } else {
            return firstExecute < end && lastTime >= start;
        }
    }

    private List<Reminder> collectModifyEvents(RepeatReminder reminder,
                                       long start, long end) {
        // Used when the series misses the window. It returns only edits whose new time lies in
        // start..end with end excluded, unlike isInRange. Edits with no new time (0) are ignored,
        // and so are edits whose origin slot was skipped.
        List<Reminder> events = new ArrayList<>();
        List<ReminderModify> modifies = reminder.getModifyList();
        if (modifies == null || modifies.size() == 0) {
            return events;
        }

        for (int i = 0; i < modifies.size(); i++) {
            ReminderModify modify = modifies.get(i);
            long executeTime = modify.getExecuteTime();
            if (executeTime == 0 || executeTime < start || executeTime >= end) {
                continue;
            }

            ReminderModify resolved = resolveModify(reminder, modify);
            int eventFlag = findEventFlagAt(reminder.getRepeatEvents(), resolved.getOriginExecuteTime());
            if (eventFlag == 2) {
                continue;
            }
            Reminder event = buildEventFromModify(reminder, resolved, eventFlag);
            events.add(event);
        }

        return events;
    }

    // 按自然月拆分时间段，逐月生成提醒
    private List<Reminder> collectMonthlyEvents(RepeatReminder reminder, long start, long end) {
        // Example: start 20 March, end 10 May gives monthSpan 2 and three slices, 20–31 March, all
        // of April and 1–10 May. Each slice is clipped to the window before generateEvents runs.
        int monthSpan = countMonths(start, end);
        List<Reminder> events = new ArrayList<>();
        for (int i = 0; i <= monthSpan; ++i) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            calendar.add(Calendar.MONTH, i);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long currMillis = calendar.getTimeInMillis();
            long startMillis = CalendarUtils.startOfMonth(currMillis);
            long endMillis = CalendarUtils.endOfMonth(currMillis);

            if (start > startMillis) {
                startMillis = start;
            }

            if (end < endMillis) {
                endMillis = end;
            }

            List<Reminder> monthlies = generateEvents(reminder, startMillis, endMillis);
            events.addAll(monthlies);
        }
        return events;
    }

    List<Reminder> collectModifiedEvents(RepeatReminder reminder,
                                         List<ReminderModify> modifies, long start, long end) {
        List<Reminder> events = new ArrayList<>();
        if (modifies == null || modifies.size() == 0) {
            return events;
        }

        for (int i = 0; i < modifies.size(); ++i) {
            ReminderModify modify = modifies.get(i);
            long executeTime = modify.getExecuteTime();
            long originTime = modify.getOriginExecuteTime();

            // An edit whose origin lies inside the window is handled by collectEventsAtTimes
            // through its key. This method only takes edits moved in from outside. Example: origin
            // 5 April moved to 20 March, window March: it is added here.
            if (originTime >= start && originTime < end) {
                continue;
            }

            if (executeTime < start || executeTime >= end) {
                continue;
            }

            ReminderModify resolved = resolveModify(reminder, modify);
            int eventFlag = findEventFlagAt(reminder.getRepeatEvents(), modify.getOriginExecuteTime());
            if (eventFlag == 2) {
                continue;
            }

            Reminder event = buildEventFromModify(reminder, resolved, eventFlag);
            events.add(event);
        }

        return events;
    }


    List<Reminder> collectAllEvents(RepeatReminder reminder,
                                    long start, long end, List<Long> keys) {
        List<Reminder> events = new ArrayList<>();
        List<ReminderModify> modifies = reminder.getModifyList();

        // collectEventsAtTimes emits edits only through keys, and collectModifiedEvents takes only
        // edits whose origin is outside the window, so no edit is emitted by both.
        events.addAll(collectEventsAtTimes(reminder, modifies, keys, start, end));

        events.addAll(collectModifiedEvents(reminder, modifies, start, end));

        return events;
    }

    // 有修改记录的时间点按修改后的内容生成，其余按原提醒生成
    List<Reminder> collectEventsAtTimes(RepeatReminder reminder, List<ReminderModify> modifies, List<Long> keys, long start, long end) {
        // For each key, the first edit whose origin time equals it replaces the plain occurrence.
        // If that edit's new time leaves the window or its slot was skipped, the key yields
        // nothing and does not fall back to the original. modifies must be non-null whenever keys
        // is non-empty, because it is iterated directly.
        List<Reminder> events = new ArrayList<>();
        if (keys == null || keys.size() == 0) {
            return events;
        }

        for (int i = 0; i < keys.size(); ++i) {
            Long millis = keys.get(i);

            boolean matched = false;
            for (int j = 0; j < modifies.size(); ++j) {
                ReminderModify modify = modifies.get(j);
                // millis is unboxed for the comparison, so the values are compared, not Long
                // identities.
                if (modify.getOriginExecuteTime() != millis) {
                    continue;
                }

                matched = true;
                ReminderModify resolved =
                        resolveModifyWithTime(reminder, modify, millis);

                if (resolved.getExecuteTime() < start ||
                        resolved.getExecuteTime() >= end) {
                    break;
                }

                int eventFlag = findEventFlagAt(reminder.getRepeatEvents(), modify.getOriginExecuteTime());
                if (eventFlag == 2) {
                    break;
                }

                Reminder event = buildEventFromModify(reminder, resolved, eventFlag);
                events.add(event);
                break;
            }

            if (matched) {
                continue;
            }

            // Keys with no matching edit become plain occurrences unless their slot was skipped.
            int eventFlag = findEventFlagAt(reminder.getRepeatEvents(), millis);
            if (eventFlag == 2) {
                continue;
            }
            Reminder event = buildEventFromInstance(reminder, millis, eventFlag);
            events.add(event);
        }

        return events;
    }


    Reminder buildEventFromInstance(RepeatReminder reminder, long executeTime,
                              int eventFlag) {
        // Fields are copied in the layout cursorToRepeatReminder uses, for example getRepeatType()
        // into habitId and getEndTime() into repeatType. The occurrence time fills endTime and
        // nextExecuteTime, and the event flag (0 or 1) goes into cycleType. repeatTime is 0 here,
        // while buildEventFromModify puts the edit's id there.
        Reminder event = new Reminder();
        event.setId(reminder.getId());
        event.setTitle(reminder.getTitle());
        event.setRemark(reminder.getRemark());
        event.setCreateTime(reminder.getFirstExecute());
        event.setHabitId(reminder.getRepeatType());
        event.setRepeatType(reminder.getEndTime());
        event.setEndTime(executeTime);
        event.setCycleType(eventFlag);
        event.setTotalCount(reminder.getCycleDays());
        event.setCompletedCount(reminder.getTotalCount());
        event.setReminderType(reminder.getCompletedCount());
        event.setCycleDays(reminder.getCycleType());
        event.setFirstExecute(reminder.getHabitType());
        event.setRepeatTime(0);
        event.setNextExecuteTime(executeTime);

        return event;
    }

    Reminder buildEventFromModify(RepeatReminder reminder,
                                  ReminderModify modify, int eventFlag) {
        // Same layout as buildEventFromInstance, except that title, remark and endTime come from
        // the resolved edit and repeatTime holds the edit's id. nextExecuteTime holds the original
        // slot time, not the new one.
        Reminder event = new Reminder();
        event.setId(reminder.getId());
        event.setTitle(modify.getTitle());
        event.setRemark(modify.getRemark());
        event.setCreateTime(reminder.getFirstExecute());
        event.setHabitId(reminder.getRepeatType());
        event.setRepeatType(reminder.getEndTime());
        event.setEndTime(modify.getExecuteTime());
        event.setCycleType(eventFlag);
        event.setTotalCount(reminder.getCycleDays());
        event.setCompletedCount(reminder.getTotalCount());
        event.setReminderType(reminder.getCompletedCount());
        event.setCycleDays(reminder.getCycleType());
        event.setFirstExecute(reminder.getHabitType());
        event.setRepeatTime(modify.getModifyId());
        event.setNextExecuteTime(modify.getOriginExecuteTime());
        return event;
    }
}
