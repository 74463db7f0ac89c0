/*
 * Arms, re-arms and cancels AlarmManager alarms for one-off and repeating reminders, decides
 * whether a fired alarm should show a notification, and mirrors reminder occurrences into a device
 * calendar. Repeating reminders go through scheduleRepeat, which rolls a past time forward with
 * computeNextTime, persists the result and arms it; handleTrigger then shows the notification and
 * calls rescheduleNext to arm the following occurrence. Wherever a RepeatReminder feeds the
 * scheduling code, its getEndTime() is passed where a repeat type is expected and its
 * getCreateTime() where an end limit is expected, 0 meaning no limit, while a one-off Reminder's
 * getEndTime() serves as its alarm time. syncAll rebuilds the alarms and then starts calendar
 * syncing, and the calendar methods check permission, resolve a calendar id and route each alarm
 * row through syncEvent.
 */
package com.cm.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.AlarmManagerCompat;
import android.text.TextUtils;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.model.ReminderRule;
import com.cm.reminder.model.RepeatReminder;
import com.cm.reminder.repeat.DateHelper;
import com.cm.reminder.repeat.WorkdayHelper;
import com.cm.reminder.repeat.YearHelper;
import com.cm.reminder.report.NotiReport;
import com.cm.reminder.system.CalendarPermission;
import com.cm.reminder.system.model.EventModel;
import com.cm.reminder.system.ui.SyncCalendarBroadcastReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {
    /**
     * Fetched from the system on first use by getAlarmManager, which is synchronized so concurrent
     * first calls store a single instance.
     */
    private AlarmManager alarmManager;
    /**
     * Taken from the executor-package ReminderManager when the instance is built; notifyOnce,
     * notifyRepeat and notifyModify pass it to the notification helper.
     */
    private Context context = null;
    /**
     * Shared instance reached by every static method that touches AlarmManager.
     */
    static AlarmScheduler instance;

    public AlarmScheduler() {
        // The executor-package ReminderManager supplies the Context, queue and enabled flag, while
        // the imported ReminderManager handles reminder lookups and updates.
        context = com.cm.reminder.executor.ReminderManager.getInstance().getContext();
    }

    public static AlarmScheduler getInstance() {
        // Created lazily without locking; the first call needs the executor ReminderManager to
        // already hold a Context, since the constructor reads it.
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /**
     * 创建整个模块的动力源，给定事件的闹钟提醒
     *
     * @param id          提醒 id
     * @param executetime 执行时间
     */
    public static void scheduleOnce(int id, long executetime) {

        {
            // A time even one millisecond in the past is dropped rather than fired late; one-off
            // alarms are not rolled forward the way scheduleRepeat rolls repeats.
            if (executetime < System.currentTimeMillis()) {
                Logger.debug(TAG, "once 执行时间小于当前时间，不予通过提醒");
                return;
            }
            AlarmScheduler alarm = AlarmScheduler.getInstance();
            // Repeat type 0 marks the alarm as one-off, the value for which handleTrigger takes
            // its non-repeating branch.
            PendingIntent p = AlarmReminderUtils.createPendingIntent(id, 0);
            alarm.setAlarmClock(p, executetime);
        }
    }

    public static void scheduleReminder(RepeatReminder reminder) {
        if (reminder != null) {
            // getEndTime() goes in as the repeat type and getCreateTime() as the end limit,
            // matching how rescheduleNext and rescheduleAll read the same fields.
            scheduleRepeat(reminder.getId(), reminder.getEndTime(), reminder.getNextExecuteTime(), reminder.getCreateTime());
        }
    }

    private static final String TAG = "AlarmReminder";

    public static void cancelAlarm(int id, int repeat_type, long nextExecuteTime) {

        AlarmScheduler alarm = AlarmScheduler.getInstance();
        // A repeat type without an action name returns here, before any cancelling or logging.
        String action = AlarmReminderUtils.getActionName(repeat_type);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Looks up an already-registered intent instead of building one; when none exists nothing
        // is cancelled, but the log line below still runs.
        PendingIntent p = AlarmReminderUtils.getExistingPendingIntent(id, repeat_type);
        if (p != null) {
            alarm.cancelIntent(p);
            // Cancels the PendingIntent token itself as well as the alarm that holds it.
            p.cancel();
        }
        // nextExecuteTime is used only for this log line; it plays no part in choosing which alarm
        // is cancelled.
        Logger.info(TAG, "cancel: " + id + ",executeTime=" + ReminderManager.getInstance().formatTime(nextExecuteTime));
    }

    /**
     * Arms the next occurrence of a repeating reminder. endTime is passed to computeNextTime as its
     * end limit, and 0 means no limit.
     */
    public static void scheduleRepeat(int id, int repeat_type, long executeTime, long endTime) {

        AlarmScheduler alarm = AlarmScheduler.getInstance();
        long now = System.currentTimeMillis();
        if (executeTime < now) {
            Logger.debug(TAG, "createRepeat 执行时间小于当前时间，需重新计算");
            // Rolls the past time forward to the first occurrence at or after now. Example: a
            // daily series stored at 09:00 three days ago, called at 10:00 today, takes four
            // one-day steps and lands on 09:00 tomorrow.
            executeTime = computeNextTime(now, repeat_type, executeTime, endTime);
            // computeNextTime yields 0 once a step passes endTime, which ends the series here
            // without persisting or arming anything.
            if (executeTime <= 0) {
                Logger.debug(TAG, "createRepeat 执行时间小于当前时间，计算结果不符合");
                return;
            }
        }
        Logger.debug(TAG, "" + Logger.formatTime(executeTime));
        // The new time is persisted before the alarm is armed, so the stored next time matches the
        // occurrence the alarm was set for; handleTrigger later checks that stored value.
        ReminderManager.getInstance().updateNextExecuteTime(id, executeTime);
        // Keyed by reminder id and repeat type, the same pair that cancelAlarm, rescheduleAll and
        // updateRepeat use to look up the existing intent.
        PendingIntent p = AlarmReminderUtils.createPendingIntent(id, repeat_type);
        alarm.setAlarmClock(p, executeTime);
    }


    private void setAlarmClock(PendingIntent p, long execute_time) {
        // The same PendingIntent serves as both the alarm clock's show intent and the operation
        // fired at execute_time.
        AlarmManagerCompat.setAlarmClock(getAlarmManager(), execute_time, p, p);
    }

    public static void cancelReminder(int id) {
        {
            AlarmScheduler alarm = AlarmScheduler.getInstance();
            // Builds a one-off (type 0) intent for the id rather than looking up an existing one,
            // then cancels the alarm registered for it.
            alarm.cancelIntent(AlarmReminderUtils.createPendingIntent(id, 0));
        }
    }

    public void cancelIntent(PendingIntent p) {
        // A null intent is ignored, so callers can pass an unresolved lookup result straight in.
        if (p != null) {
            getAlarmManager().cancel(p);
        }
    }

    public synchronized AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            // Resolved from the executor ReminderManager's Context on first use and cached in the
            // field.
            alarmManager = (AlarmManager) com.cm.reminder.executor.ReminderManager.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    public void runInBackground(int id, int repeatType, int modifyId) {
        // Queues the trigger on the executor ReminderManager as an AlarmScheduleTask holding this
        // scheduler and the three values, rather than handling it in this call.
        com.cm.reminder.executor.ReminderManager.getInstance().post(new AlarmScheduleTask(this, id, repeatType, modifyId));

    }

    /**
     * Handles a fired alarm. Type 0 loads the one-off Reminder and notifies only when its
     * getEndTime() is within two minutes of now. Other types load the RepeatReminder: a positive
     * modifyId handles one edited occurrence, otherwise the stored next time must pass isTimeValid
     * and the window before notifying, after which the following occurrence is armed.
     */
    void handleTrigger(int id, int repeatType, int modifyId) {
        if (repeatType == 0) {
            Logger.debug(TAG, "非重复通知");
            Reminder reminder = findEvent(id);
            if (reminder != null) {
                // Example: with getEndTime() at 10:00:00, an alarm handled at 10:03:00 is outside
                // the 120-second window and shows nothing.
                if (!isWithinWindow(reminder.getEndTime())) {
                    Logger.debug(TAG, "时间不符合预期");
                    return;
                }
                Logger.debug(TAG, "时间合预期，开始弹出通知");
                notifyOnce(reminder);
            }
        } else {
            RepeatReminder reminder = findReminder(id);
            if (reminder != null) {
                // A positive modifyId selects a single edited occurrence. Its original time must
                // pass the rule check and its new time the window check. This path does not arm
                // the next occurrence.
                if (modifyId > 0) {
                    //查找修改
                    ReminderModify modify = findModify(id, modifyId);
                    if (modify != null) {
                        if (isTimeValid(reminder, modify.getOriginExecuteTime()) && isWithinWindow(modify.getExecuteTime())) {
                            notifyModify(reminder, modify);
                        }
                    }
                } else {
                    // Both checks read the stored next time, the occurrence this alarm was armed
                    // for by scheduleRepeat.
                    boolean valid = isTimeValid(reminder, reminder.getNextExecuteTime());
                    boolean window = isWithinWindow(reminder.getNextExecuteTime());
                    // Type 8 additionally suppresses the notification when WorkdayHelper reports
                    // today as a rest day; the next occurrence is still armed below.
                    if (repeatType == 8) {
                        if (!WorkdayHelper.isTodayRestDay()) {
                            if (valid && window) {
                                notifyRepeat(reminder);
                            }
                        }
                    } else {
                        if (valid && window) {
                            notifyRepeat(reminder);
                        }
                    }
                    // Runs whether or not a notification was shown, so a done, skipped or late
                    // occurrence still advances the series, using the current time as the lower
                    // bound.
                    rescheduleNext(reminder, System.currentTimeMillis());
                }
            }
        }
    }

    private boolean isWithinWindow(long executeTime) {
        // Tolerance of two minutes either side: for an execute time of 10:00:00, a trigger at
        // 09:58:30 or 10:01:59 passes and one at 10:02:01 fails.
        return Math.abs(System.currentTimeMillis() - executeTime) <= 120 * 1000L;
    }

    /**
     * Rules: a null reminder fails, and a missing rule list passes. The first rule whose execute
     * time equals executeTime decides: a done (1) or skipped (2) occurrence fails. If no rule
     * matches, the check passes.
     */
    private boolean isTimeValid(RepeatReminder reminder, long executeTime) {
        if (reminder == null) {
            return false;
        }
        List<ReminderRule> events = reminder.getRepeatEvents();
        if (events == null) {
            return true;
        }
        for (ReminderRule event : events) {
            if (event.getExecuteTime() == executeTime) {
                return event.getType() != 2 && event.getType() != 1;
            }
        }
        return true;
    }

    private ReminderModify findModify(int reminderId, int modifyId) {
        // Only the first row for the reminder id and modify id pair is used; a null or empty
        // result means no notification for the edit.
        List<ReminderModify> modifies = ReminderManager.getInstance().getModifies(reminderId, modifyId);
        if (modifies == null || modifies.size() == 0) {
            return null;
        }
        return modifies.get(0);
    }

    /**
     * Re-arms every repeating reminder of types 1 to 8 and persists each new next time. Negative
     * next times are skipped. When endTime is set, a reminder is touched only if its limit is
     * still ahead of now and not before the stored next time. With endTime 0, every reminder
     * is re-armed.
     */
    private synchronized static void rescheduleAll() {
        // The array lists exactly the repeat types computeNextTime can advance.
        List<RepeatReminder> reminders = ReminderManager.getInstance().getRepeatReminders(new int[]{6, 5, 4, 7, 2, 3, 1, 8});
        if (reminders == null || reminders.size() == 0) {
            return;
        }
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        long now = System.currentTimeMillis();
        for (RepeatReminder reminder : reminders) {
            long execute_time = reminder.getNextExecuteTime();
            if (execute_time < 0) {
                continue;
            }
            // As elsewhere, getCreateTime() serves as the end limit and getEndTime() as the repeat
            // type.
            long endTime = reminder.getCreateTime();
            int repeat_type = reminder.getEndTime();
            if (endTime != 0) {
                if (endTime >= now && execute_time <= endTime) {
                    // The old alarm is cancelled first so it does not remain armed alongside the
                    // one rescheduleNext sets.
                    PendingIntent p = AlarmReminderUtils.getExistingPendingIntent(reminder.getId(), repeat_type);
                    if (p != null) {
                        scheduler.cancelIntent(p);
                    }
                    rescheduleNext(reminder, now);
                    int source = ReminderManager.toSourceType(reminder.getEndTime());
                    // Writes back the whole object, including the next time rescheduleNext stored
                    // on it, which is 0 when the series has run out; the source value is derived
                    // from the repeat type by toSourceType.
                    ReminderManager.getInstance().updateRepeatReminder(reminder, source);
                }
            } else {
                // With no end limit the series is re-armed unconditionally, the same cancel,
                // advance and persist steps as above.
                PendingIntent p = AlarmReminderUtils.getExistingPendingIntent(reminder.getId(), repeat_type);
                if (p != null) {
                    scheduler.cancelIntent(p);
                }
                rescheduleNext(reminder, now);
                int source = ReminderManager.toSourceType(reminder.getEndTime());
                ReminderManager.getInstance().updateRepeatReminder(reminder, source);
            }
        }
    }

    /**
     * Re-arms each one-off reminder returned by getPendingReminders for the current time, using
     * its getEndTime() as the alarm time; entries whose time is not positive are skipped.
     */
    private synchronized static void reschedulePendingOnce() {
        long now = System.currentTimeMillis();
        List<Reminder> events = ReminderManager.getInstance().getPendingReminders(now);
        if (events == null || events.size() == 0) {
            return;
        }
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        for (Reminder event : events) {
            long execute_time = event.getEndTime();
            if (execute_time > 0) {
                //找到之前的
                PendingIntent p = AlarmReminderUtils.getExistingPendingIntent(event.getId(), event.getRepeatType());
                if (p != null) {
                    scheduler.cancelIntent(p);
                }
                //重新添加
                p = AlarmReminderUtils.createPendingIntent(event.getId(), event.getRepeatType());
                // Calls setAlarmClock directly, so the past-time check that scheduleOnce applies
                // is not made here.
                scheduler.setAlarmClock(p, execute_time);
            }
        }
    }

    /**
     * Advances the reminder to its first occurrence not before notBefore and arms it. A result
     * of 0 is still set on the object and marks the series as ended.
     */
    private static void rescheduleNext(RepeatReminder reminder, long notBefore) {
        if (reminder != null) {
            long executeTime = reminder.getNextExecuteTime();
            long endTime = reminder.getCreateTime();
            // Steps from the stored next time to the first occurrence at or after notBefore,
            // bounded by the getCreateTime() limit.
            long nextExecutetime = computeNextTime(notBefore, reminder.getEndTime(), executeTime, endTime);
            reminder.setNextExecuteTime(nextExecutetime);
            if (nextExecutetime > 0) {
                // scheduleRepeat persists and arms the time; since nextExecutetime is already at
                // or after notBefore, its own roll-forward only runs if notBefore was earlier than
                // the current time.
                scheduleRepeat(reminder.getId(), reminder.getEndTime(), nextExecutetime, endTime);
                Logger.debug(TAG, "重新设置执行 " + Logger.formatTime(nextExecutetime));
            } else {
                Logger.debug(TAG, "超过时间限制，不在设置");
            }
        }
    }

    /**
     * @param notBefore 比较的基准
     */
    public static long computeNextTime(long notBefore, int repeat_type, long origin_time, long end_time) {
        long nextExecutetime = origin_time;
        while (nextExecutetime < notBefore) {
            if (repeat_type == 4) {
                //下个月
                nextExecutetime = addMonthsClamped(nextExecutetime, end_time);
            } else if (repeat_type == 5) {
                //季度
                nextExecutetime = addMonths(nextExecutetime, end_time, 3);
            } else if (repeat_type == 6) {
                // Type 6 moves six months with the same day-of-month handling that addMonths
                // applies to the three-month type 5.
                nextExecutetime = addMonths(nextExecutetime, end_time, 6);
            } else if (repeat_type == 7) {
                //年
                nextExecutetime = addYears(nextExecutetime, end_time);
            } else if (repeat_type == 3) {
                //双周
                nextExecutetime = addWeeks(nextExecutetime, end_time, 2);
            } else if (repeat_type == 2) {
                //下周
                nextExecutetime = addWeeks(nextExecutetime, end_time, 1);
            } else if (repeat_type == 1) {
                // Type 1 adds a fixed 24 hours of milliseconds, so across a daylight-saving change
                // the local clock time moves by an hour, unlike the Calendar-based month and year
                // steps.
                nextExecutetime = addDays(nextExecutetime, end_time, 1);
            } else if (repeat_type == 8) {
                // Type 8 adds one day and keeps stepping past days WorkdayHelper marks as rest
                // days.
                nextExecutetime = addDaysSkipping(nextExecutetime, end_time, 1);
            }
            // Every step helper returns 0 once end_time is passed; breaking here returns that 0
            // instead of looping on it.
            if (nextExecutetime <= 0) {
                break;
            }
        }
        return nextExecutetime;
    }

    private static long addDays(long nextExecutetime, long end_time, int i) {
        // The product is computed in int arithmetic; for i = 1 it is 86 400 000 ms, well inside
        // the int range.
        long nextTime = nextExecutetime + i * 24 * 60 * 60 * 1000;
        // A nonzero end_time is inclusive: a next time exactly equal to it is still returned.
        if (end_time != 0 && nextTime > end_time) {
            return 0;
        }
        return nextTime;
    }


    // 跳过休息日
    private static long addDaysSkipping(long nextExecutetime, long end_time, int i) {

        long nextTime = nextExecutetime + i * 24 * 60 * 60 * 1000;
        if (end_time != 0 && nextTime > end_time) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextTime);
        // Each rest day found moves one more day at the same clock time. Example: from Thursday,
        // the step gives Friday; if WorkdayHelper treats Friday as a rest day, it moves on until
        // it reaches a day it does not.
        while (WorkdayHelper.isRestDay(calendar)) {
            nextTime = nextTime + i * 24 * 60 * 60 * 1000;
            // The limit is rechecked on every skipped day, so a run of rest days that crosses
            // end_time ends the series.
            if (end_time != 0 && nextTime > end_time) {
                return 0;
            }
            calendar.setTimeInMillis(nextTime);
        }
        return nextTime;
    }


    private static long addWeeks(long nextExecutetime, long end_time, int i) {
        // For i = 2 the int product is 1 209 600 000 ms, fourteen days, still below the int
        // maximum.
        long nextTime = nextExecutetime + i * 7 * 24 * 60 * 60 * 1000;
        if (end_time != 0 && nextTime > end_time) {
            return 0;
        }
        return nextTime;
    }

    /**
     * 增添月份.
     */
    private static long addMonths(long time, long end_time, int i) {
        // Adds i months while keeping the original day of month; the two corrections below handle
        // target months that cannot hold that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.add clamps the day when the target month is shorter, e.g. Nov 30 plus 3 months
        // gives the last day of February; the original day is restored by the set call near the
        // end.
        calendar.add(Calendar.MONTH, i);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // 解决平闰年2月 的问题
        if (day >= 29 && month == 2 && (!DateHelper.isLeapYear(year) || day > 29)) {
            // The February reached cannot hold the day, so one more period of i months is added.
            // Example: Nov 30 quarterly reaches February, day 30 exceeds 29, so it moves on to May
            // and the final set yields May 30.
            calendar.add(Calendar.MONTH, i);
            month = calendar.get(Calendar.MONTH) + 1;
        }
        // 解决30,31 复制的问题
        if (day == 31 && !DateHelper.hasThirtyOneDays(month)) {
            month = month + i;
            while (true) {
                if (DateHelper.hasThirtyOneDays(month % 12)) {
                    break;
                }
                month = month + i;
            }
            calendar.add(Calendar.MONTH, month - (calendar.get(Calendar.MONTH) + 1));
        }
        // Restores the original day, turning a clamped date back into the intended one.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // A result past a nonzero end_time returns 0, which ends the series in computeNextTime.
        if (end_time != 0 && calendar.getTimeInMillis() > end_time) {
            return 0;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Add years.
     */
    private static long addYears(long nextExecutetime, long end_time) {
        // Adds one year, except that Feb 29 is moved to the year given by YearHelper.nextLeapYear,
        // because a plain one-year add would clamp it to Feb 28.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextExecutetime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        // 闰月2月 解决平闰年2月 的问题
        if (month == 2 && day == 29) {
            calendar.set(Calendar.YEAR, YearHelper.nextLeapYear(calendar.get(Calendar.YEAR)));
        } else {
            calendar.add(Calendar.YEAR, 1);
        }
        // Same inclusive end check as the other step helpers.
        if (end_time != 0 && calendar.getTimeInMillis() > end_time) {
            return 0;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Add months.
     */
    private static long addMonthsClamped(long time, long endTime) {
        // endTime acts as the end limit here, with 0 meaning none.
        Calendar calendar = Calendar.getInstance();
        // Advances to the next month with the same day of month. month holds the 1-based number of
        // the target month, so 2 means the current date is in January.
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1 + 1;
        if (month == 2) {
            int year = calendar.get(Calendar.YEAR);
            // For a January date, day 29 in a year isLeapYear accepts, or any day up to 28, moves
            // to the same day of February.
            if (DateHelper.isLeapYear(year) && day <= 29) {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            } else if (day <= 28) {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            } else {
                //不是闰年
                calendar.add(Calendar.MONTH, 2);
                // Remaining January dates jump two months to the same day of March; e.g. January
                // 30 gives March 30.
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        } else {
            // Outside January only a 31st needs special handling; other days move one month with
            // the day restored.
            if (day == 31) {
                if (DateHelper.hasThirtyOneDays(month)) {
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                } else {
                    // Picks the next month DateHelper lists as having a 31st; if that number is
                    // lower than the target month it lies in the following year, so the year is
                    // incremented before MONTH is set.
                    int max = DateHelper.nextThirtyOneDayMonth(month);
                    if (month > max) {
                        calendar.add(Calendar.YEAR, 1);
                    }
                    calendar.set(Calendar.MONTH, max - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                }
            } else {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }
        // A result past endTime returns 0, which ends the series in computeNextTime.
        if (endTime != 0 && calendar.getTimeInMillis() > endTime) {
            return 0;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Rebuilds alarms in a fixed order: pending one-off reminders first, then every repeating
     * series, then, when the executor ReminderManager is enabled, logs each stored alarm row. With
     * calendar permission it then sends the reverse sync task, and the forward sync task as well
     * when sync is enabled.
     */
    public static void syncAll() {
        reschedulePendingOnce();
        rescheduleAll();
        if (com.cm.reminder.executor.ReminderManager.getInstance().isEnabled()) {
            List results = ReminderManager.getInstance().getAllAlarms();
            for (int i = 0; i < results.size(); i++) {
                Logger.debug("Reminder", "" + results.get(i));
            }
        }


        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            SyncCalendarBroadcastReceiver.sendReverseSyncTask(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (CalendarPermission.isSyncEnabled()) {
                SyncCalendarBroadcastReceiver.sendSyncTask(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            }
        }

    }

    /**
     * Reports the reminder serialized to JSON under action 1 through NotiReport, then shows the
     * notification built from it; returns false only for a null reminder.
     */
    private boolean notifyOnce(Reminder event) {
        if (event == null) {
            return false;
        }
        //通知
        String json = new Gson().toJson(event);
        new NotiReport().setAction((byte) 1).
                setDetail(json).report();
        ReminderNotificationHelper.getInstance().
                showNotification(context, ReminderNotificationInfo.create(context, event));
        return true;
    }

    /**
     * Reports and shows a repeating occurrence unless a nonzero getCreateTime() limit lies before
     * the stored next time.
     */
    private boolean notifyRepeat(RepeatReminder reminder) {
        if (reminder == null) {
            return false;
        }
        long endTime = reminder.getCreateTime();
        long nexttime = reminder.getNextExecuteTime();
        // A set endTime before the next time means the limit has passed, so nothing is reported
        // or shown.
        if (endTime != 0) {
            if (endTime < nexttime) {
                return false;
            }
        }
        //清空两个表
        reminder.setModifyList(new ArrayList());
        reminder.setRepeatEvents(new ArrayList());
        //发出静态通知，
        String json = new Gson().toJson(reminder);
        new NotiReport().setAction((byte) 1).
                setDetail(json).report();
        ReminderNotificationHelper.getInstance().
                showNotification(context, ReminderNotificationInfo.create(context, reminder));
        return true;
    }

    private boolean notifyModify(RepeatReminder reminder, ReminderModify modify) {
        if (reminder == null || modify == null) {
            return false;
        }
        // The modify id is passed into the notification info; unlike notifyOnce and notifyRepeat,
        // nothing is reported through NotiReport here.
        ReminderNotificationInfo info = ReminderNotificationInfo.create(context, reminder, modify.getModifyId());
        ReminderNotificationHelper.
                getInstance().showNotification(context, info);
        return true;
    }

    private RepeatReminder findReminder(int id) {
        return ReminderManager.getInstance().getRepeatReminder(id);
    }

    private Reminder findEvent(int id) {
        return ReminderManager.getInstance().getReminder(id);
    }

    /**
     * Cancels the one-off alarm and arms the new time; the finally block arms it even if
     * cancelling throws, and scheduleOnce still drops a time already past.
     */
    public static void replaceOnce(int reminder_id, long nextExecuteTime) {
        try {
            cancelReminder(reminder_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scheduleOnce(reminder_id, nextExecuteTime);
        }

    }

    /**
     * Same pattern for repeats: origin_time only reaches cancelAlarm's log line, and
     * scheduleRepeat rolls nextExecuteTime forward if it is already past.
     */
    public static void replaceRepeat(int reminder_id, int repeat_type, long nextExecuteTime, long origin_time, long endTime) {
        try {
            cancelAlarm(reminder_id, repeat_type, origin_time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scheduleRepeat(reminder_id, repeat_type, nextExecuteTime, endTime);
        }
    }

    /**
     * Arms a separate alarm for one edited occurrence of a repeating reminder, with an intent that
     * carries the modify id alongside the reminder id and repeat type.
     */
    public static void scheduleModify(RepeatReminder reminder, ReminderModify modify) {
        AlarmScheduler alarm = AlarmScheduler.getInstance();
        String action = AlarmReminderUtils.getActionName(reminder.getEndTime());
        if (TextUtils.isEmpty(action)) {
            return;
        }
        //找到自己
        long executetime = modify.getExecuteTime();
        //如果是删除的话，就是找到原先的时间来查找Pending
        if (executetime <= 0) {
            // A non-positive new time falls back to the original time, so the alarm is still tied
            // to that occurrence.
            executetime = modify.getOriginExecuteTime();
        }
        // Occurrences already past are not armed at all, as in scheduleOnce.
        if (executetime < System.currentTimeMillis()) {
            Logger.debug(TAG, "createThis 执行时间小于当前时间，不予通过提醒 executime=" + ReminderManager.getInstance().formatTime(executetime));
            return;
        }
        Intent intent = AlarmReminderUtils.createIntent(reminder.getId(), reminder.getEndTime(), modify.getModifyId());
        // Uses the intent built above, which holds the modify id, instead of the id-and-type form
        // scheduleRepeat uses.
        PendingIntent p = AlarmReminderUtils.createPendingIntent(reminder.getId(), intent);
        alarm.setAlarmClock(p, executetime);
    }

    /**
     * Only the first reminder row is used. A modify whose new execute time equals nextExecuteTime
     * is armed on its own. Otherwise an armed alarm is cancelled and the repeat is armed for
     * nextExecuteTime.
     */
    public static void updateRepeat(int id, long nextExecuteTime) {
        ReminderManager mgr = ReminderManager.getInstance();
        List<RepeatReminder> reminders = mgr.getRepeatRemindersById(id);
        if (reminders == null || reminders.size() == 0) {
            return;
        }
        RepeatReminder reminder = reminders.get(0);

        List<ReminderModify> modifies = mgr.getModifiesByReminder(id);
        ReminderModify matched = null;
        if (modifies != null) {
            for (ReminderModify modify : modifies) {
                // Compares the edit's new time, not its original time, so only an edit moved
                // exactly to nextExecuteTime matches; the first match wins.
                if (modify.getExecuteTime() == nextExecuteTime) {
                    matched = modify;
                    break;
                }
            }
        }
        if (matched != null) {
            scheduleModify(reminder, matched);
        } else {
            // Repeat type and end limit come from getEndTime() and getCreateTime(), as in the
            // other repeat paths.
            int repeat_type = reminder.getEndTime();
            PendingIntent p = AlarmReminderUtils.getExistingPendingIntent(id, repeat_type);
            if (p != null) {
                AlarmScheduler.getInstance().cancelIntent(p);
            }
            scheduleRepeat(id, repeat_type, nextExecuteTime, reminder.getCreateTime());
        }

    }

    /**
     * 同步到日历
     */
    public static void syncToCalendar(boolean firstOnly) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            Logger.debug(TAG, "开始同步到日历");
            List<AlarmReminderBean> results = ReminderManager.getInstance().getAlarmsToSync();
            // A null list stops the sync, while an empty one simply runs no iterations.
            if (results == null) {
                return;
            }
            Logger.debug(TAG, "要同步的数据=" + results);
            int eventCalendarid = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (eventCalendarid <= 0) {
                return;
            }
            List<RepeatReminder> repeatReminders = ReminderManager.getInstance().getRepeatReminders(new int[]{6, 5, 4, 7, 2, 3, 1, 8});
            List<ReminderModify> modifys = ReminderManager.getInstance().getAllModifies();
            Logger.debug(TAG, "账户id=" + eventCalendarid + ", modifys=" + modifys);
            Logger.debug(TAG, "repeatReminders=" + repeatReminders);
            int size = results.size();
            // firstOnly limits the pass to the first row returned; e.g. five rows with firstOnly
            // true sync just one.
            if (firstOnly && size > 1) {
                size = 1;
            }
            for (int i = 0; i < size; i++) {
                AlarmReminderBean alarm = results.get(i);
                RepeatReminder reminder = findMatchingReminder(repeatReminders, alarm);
                if (reminder != null) {
                    //查找事件
                    String eventTitle = findEventTitle(modifys, alarm.getReminderId(), alarm.getOriginExecuteTime(), reminder.getTitle());
                    // The title is empty only when both the reminder title and any matching edit
                    // title are empty, and then the row is not synced.
                    if (!TextUtils.isEmpty(eventTitle)) {
                        syncEvent(eventCalendarid, alarm, eventTitle);
                    }
                }
            }
        }
    }

    /**
     * Returns the first reminder whose id equals the row's reminder id and whose getEndTime()
     * equals the row's repeat type, or null.
     */
    private static RepeatReminder findMatchingReminder(List<RepeatReminder> reminders, AlarmReminderBean bean) {

        if (reminders == null || reminders.size() == 0) {
            return null;
        }
        for (RepeatReminder reminder : reminders) {
            if (reminder.getId() == bean.getReminderId() && reminder.getEndTime() == bean.getRepeatType()) {
                return reminder;
            }
        }


        return null;
    }

    /**
     * Creates, updates or deletes the calendar event for one alarm row, then records the outcome
     * on the row. Status 0 means the occurrence should appear in the calendar; any other status
     * means it should be removed. The row's stored event id is used only when its calendar id
     * equals the current one; otherwise the event is searched for by the URL built from the row.
     */
    private static void syncEvent(long eventCalendarid, AlarmReminderBean alarm, String eventTitle) {
        long callbackEventId = 0;
        long eventId = alarm.getCalendarEventId();
        long calendarId = alarm.getCalendarId();
        long executeTime = alarm.getExecuteTime();
        // The URL serves as the lookup key for this row's event in findEventId.
        String url = AlarmScheduler.buildReminderUrl(alarm.getReminderId(), alarm.getRepeatType(), alarm.getId());
        if (eventCalendarid == calendarId && (eventId > 0) && (calendarId > 0)) {
            Logger.debug(TAG, "check replace " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + eventId +
                    ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);

            //发现重复了
            callbackEventId = syncExistingEvent(eventCalendarid, eventId, executeTime, eventTitle, url, alarm.getStatus());

        } else {

            //找拿url 去找以下，如果找到，那就删除被顶了，否则就是新加
            Context context = com.cm.reminder.executor.ReminderManager.getInstance().getContext();
            // A match by URL is updated in place for status 0 or deleted otherwise; with no match,
            // status 0 inserts a new event and other statuses do nothing.
            callbackEventId = CalendarPermission.findEventId(context, eventCalendarid, url);
            if (callbackEventId > 0) {
                if (alarm.getStatus() == 0) {
                    Logger.debug(TAG, "事件已存在,状态正常: " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + callbackEventId +
                            ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);
                    CalendarPermission.updateEvent(context, eventCalendarid, callbackEventId, eventTitle, url, executeTime);
                } else {
                    Logger.debug(TAG, "事件已存在,需要删除: " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + callbackEventId +
                            ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);
                    CalendarPermission.deleteEvent(context, callbackEventId);
                    callbackEventId = 0;
                }
            } else {
                if (alarm.getStatus() == 0) {
                    Logger.debug(TAG, "add to sys " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + callbackEventId +
                            ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);
                    callbackEventId = CalendarPermission.insertEvent(context, eventCalendarid, executeTime, eventTitle, url);
                } else {
                    Logger.debug(TAG, "状态不符合，拒绝插入日历");
                    callbackEventId = 0;
                }
            }
        }
        // A non-positive result clears both ids, so the row is stored as linked to no calendar
        // event; a positive id is stored together with the current calendar id.
        if (callbackEventId <= 0) {
            eventCalendarid = 0;
            callbackEventId = 0;
        }
        ReminderManager.getInstance().updateCalendarEvent(alarm, eventCalendarid, callbackEventId);
    }

    /**
     * Builds the key string stored with each calendar event: a fixed prefix followed by
     * reminderId, repeatType and alarmId parameters, e.g. id 5, type 2 and alarm 9 end in
     * reminderId=5&repeatType=2&alarmId=9. disableSync and clearExpiredCalendarEvents recognise
     * this module's events by the same prefix.
     */
    public static String buildReminderUrl(long id, int repeat_type, long alarmId) {
        StringBuilder sb = new StringBuilder("https://app.example/reminder?from=calendar");
        sb.append("&");
        sb.append("reminderId").append("=").append(id).append("&");
        sb.append("repeatType").append("=").append(repeat_type).append("&");
        sb.append("alarmId").append("=").append(alarmId);
        return sb.toString();
    }

    /**
     * Handles a row already linked to an event id: if the calendar still has that event, status 0
     * updates it and other statuses delete it, returning 0 after a delete; if it is gone, status 0
     * inserts a new event and returns the insert result, otherwise 0.
     */
    private static long syncExistingEvent(long eventCalendarid, long eventId, long executeTime, String eventTitle, String url, int status) {
        Context context = com.cm.reminder.executor.ReminderManager.getInstance().getContext();
        List<EventModel> models = CalendarPermission.queryEvent(context, eventCalendarid, eventId);
        if (models != null && models.size() > 0) {
            //找到了
            //状态正常，那就更新
            if (status == 0) {
                Logger.debug(TAG, "cp 事件已存在,状态正常: " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + eventId +
                        ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);

                CalendarPermission.updateEvent(context, eventCalendarid, eventId, eventTitle, url, executeTime);

            } else {
                Logger.debug(TAG, "cp 事件已存在,状态删除: " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + eventId +
                        ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);

                CalendarPermission.deleteEvent(context, eventId);
                eventId = 0;
            }
        } else {
            //状态正常就插入，否则无视
            if (status == 0) {
                Logger.debug(TAG, "cp 事件不存在: " + eventTitle + "  eventCalendarid=" + eventCalendarid + " , eventId=" + eventId +
                        ",executeTime=" + Logger.formatTime(executeTime) + ",url=" + url);
                eventId = CalendarPermission.insertEvent(context, eventCalendarid, executeTime, eventTitle, url);
            } else {
                Logger.debug(TAG, "状态不符合，拒绝插入日历");
                eventId = 0;
            }
        }
        return eventId;
    }

    /**
     * Deletes the event found by this row's URL in the current calendar, without consulting the
     * row's stored event id; nothing happens without permission, with sync disabled or without a
     * positive calendar id.
     */
    public static void deleteFromCalendar(AlarmReminderBean bean) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int eventCalendarid = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (eventCalendarid <= 0) {
                return;
            }
            String url = AlarmScheduler.buildReminderUrl(bean.getReminderId(), bean.getRepeatType(), bean.getId());
            Context context = com.cm.reminder.executor.ReminderManager.getInstance().getContext();
            CalendarPermission.deleteEvent(context, CalendarPermission.findEventId(context, eventCalendarid, url));
        }
    }

    /**
     * Passes the reminder id and status to CalendarPermission.updateReminderEvents for the current
     * calendar, behind the permission, sync-setting and calendar-id checks.
     */
    public static void updateCalendarStatus(int id, int status) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int eventCalendarid = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (eventCalendarid <= 0) {
                return;
            }
            CalendarPermission.updateReminderEvents(com.cm.reminder.executor.ReminderManager.getInstance().getContext(), eventCalendarid, id, status);
        }
    }

    /**
     * Re-syncs every alarm row of the reminder with the given repeat type, titling each from an
     * edit whose original time matches. The edits are already limited to this reminder, so the
     * three-argument findEventTitle, which ignores reminder ids, is enough.
     */
    public static void updateRepeatType(int id, int repeatType) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId > 0) {
                Logger.debug(TAG, "updateTo reminderId=" + id + ", repeatType=" + repeatType);
                RepeatReminder reminder = ReminderManager.getInstance().getRepeatReminder(id);
                List<ReminderModify> modifies = ReminderManager.getInstance().getModifiesByReminder(id);
                //找到表里匹配的
                List<AlarmReminderBean> sysAlarms = ReminderManager.getInstance().getAlarmsByType(id, repeatType);
                if (sysAlarms != null && sysAlarms.size() > 0) {
                    for (int i = 0; i < sysAlarms.size(); i++) {
                        AlarmReminderBean sys = sysAlarms.get(i);
                        if (sys != null) {
                            String eventTitle = findEventTitle(modifies, sys.getOriginExecuteTime(), reminder.getTitle());
                            syncEvent(calendarId, sys, eventTitle);
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-syncs the rows of one occurrence, found by reminder id, repeat type and original time.
     * Type 0 takes the title from the one-off Reminder and passes no edits, so that title is used
     * unchanged.
     */
    public static void updateEvents(int id, int repeatType, long originTime) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId > 0) {
                String title;
                List<ReminderModify> modifys = null;
                if (repeatType != 0) {
                    title = ReminderManager.getInstance().getRepeatReminder(id).getTitle();
                    modifys = ReminderManager.getInstance().getModifiesByReminder(id);
                } else {
                    title = ReminderManager.getInstance().getReminder(id).getTitle();
                }
                Logger.debug(TAG, "updateTo modifys = " + modifys);
                //找到表里匹配的
                List<AlarmReminderBean> sysAlarms = ReminderManager.getInstance().getAlarmsByTime(id, repeatType, originTime);
                if (sysAlarms != null && sysAlarms.size() > 0) {
                    for (int i = 0; i < sysAlarms.size(); i++) {
                        AlarmReminderBean sys = sysAlarms.get(i);
                        Logger.debug(TAG, " sys updateTo " + sys);
                        String eventTitle = findEventTitle(modifys, sys.getOriginExecuteTime(), title);
                        syncEvent(calendarId, sys, eventTitle);
                    }
                }
            }
        }
    }

    /**
     * Works like updateEvents, except the edits are limited to the given modify id, so only that
     * edit's title can replace the reminder title.
     */
    public static void updateModify(int reminderId, int repeatType, int modifyId, long originTime) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId > 0) {
                String title;
                List<ReminderModify> modifys = null;
                if (repeatType != 0) {
                    title = ReminderManager.getInstance().getRepeatReminder(reminderId).getTitle();
                    modifys = ReminderManager.getInstance().getModifies(reminderId, modifyId);
                } else {
                    title = ReminderManager.getInstance().getReminder(reminderId).getTitle();
                }
                Logger.debug(TAG, "updateTo modifys = " + modifys);
                //找到表里匹配的
                List<AlarmReminderBean> sysAlarms = ReminderManager.getInstance().getAlarmsByTime(reminderId, repeatType, originTime);
                if (sysAlarms != null && sysAlarms.size() > 0) {
                    for (int i = 0; i < sysAlarms.size(); i++) {
                        AlarmReminderBean sys = sysAlarms.get(i);
                        Logger.debug(TAG, " sys updateTo " + sys);
                        String eventTitle = findEventTitle(modifys, sys.getOriginExecuteTime(), title);
                        syncEvent(calendarId, sys, eventTitle);
                    }
                }
            }
        }
    }

    /**
     * Removes from the calendar every event whose description starts with the buildReminderUrl
     * prefix. Unlike the sync methods it does not check isSyncEnabled, and the permission check
     * uses the passed context while the calendar id and queries use the executor
     * ReminderManager's.
     */
    public static void disableSync(Context context) {
        if (CalendarPermission.hasPermission(context)) {
            Logger.debug(TAG, "关闭同步");
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId <= 0) {
                return;
            }
            List<EventModel> eventModel = CalendarPermission.queryEvents(com.cm.reminder.executor.ReminderManager.getInstance().getContext(), calendarId);
            if (eventModel == null) {
                return;
            }

            for (int i = 0; i < eventModel.size(); i++) {
                EventModel event = eventModel.get(i);
                String description = event.getDescription();
                // Events with no description cannot carry the prefix and are left in place.
                if (TextUtils.isEmpty(description)) {
                    continue;
                }
                if (description.startsWith("https://app.example/reminder?from=calendar")) {
                    Logger.debug(TAG, "sys delete : " + event);
                    CalendarPermission.deleteEvent(com.cm.reminder.executor.ReminderManager.getInstance().getContext(), event.getId());
                }
            }
        }
    }

    /**
     * Finds the alarm row by execute time alone and syncs it under the given title; a null lookup
     * does nothing.
     */
    public static void syncOnce(String title, long execute_time) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            AlarmReminderBean bean = ReminderManager.getInstance().getAlarmByExecuteTime(execute_time);
            if (bean != null) {
                int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
                if (calendarId <= 0) {
                    return;
                }
                Logger.debug(TAG, "sync once " + bean + ",calendarId=" + calendarId);
                syncEvent(calendarId, bean, title);
            }
        }

    }

    /**
     * Syncs every alarm row stored for the reminder's id and its getEndTime() repeat type, titling
     * each from a matching edit or the reminder title.
     */
    public static void syncRepeat(RepeatReminder reminder) {
        if (reminder == null) {
            return;
        }
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId <= 0) {
                return;
            }
            List<AlarmReminderBean> sysAlarms = ReminderManager.getInstance().getAlarmsByType(reminder.getId(),
                    reminder.getEndTime());
            if (sysAlarms == null || sysAlarms.size() == 0) {
                return;
            }
            List<ReminderModify> modifies = ReminderManager.getInstance().getModifiesByReminder(reminder.getId());
            Logger.debug(TAG, "sync repeat " + sysAlarms + ",calendarId=" + calendarId);
            for (int i = 0; i < sysAlarms.size(); i++) {
                AlarmReminderBean bean = sysAlarms.get(i);
                if (bean != null) {
                    String eventTitle = findEventTitle(modifies, bean.getOriginExecuteTime(), reminder.getTitle());
                    syncEvent(calendarId, bean, eventTitle);
                }
            }
        }
    }

    /**
     * Returns the title of the first edit whose original time equals originExecuteTime, falling
     * back to defaultTitle when no edit matches or the matching title is empty; a null or empty
     * default becomes the empty string. Example: one edit at 09:00 with an empty title, queried
     * for 09:00 with default Gym, returns Gym.
     */
    private static String findEventTitle(List<ReminderModify> modifies, long originExecuteTime, String defaultTitle) {
        String eventTitle;
        if (TextUtils.isEmpty(defaultTitle)) {
            eventTitle = "";
        } else {
            eventTitle = defaultTitle;
        }
        if (modifies == null || modifies.size() == 0) {
            return eventTitle;
        }
        for (int j = 0; j < modifies.size(); j++) {
            ReminderModify modify = modifies.get(j);
            if (modify != null) {
                if (modify.getOriginExecuteTime() == originExecuteTime) {
                    Logger.debug(TAG, " findEventTitle=" + modify.getTitle());
                    eventTitle = modify.getTitle();
                    if (TextUtils.isEmpty(eventTitle)) {
                        eventTitle = TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle;
                    }
                    break;
                }
            }
        }
        return eventTitle;
    }

    /**
     * Same lookup, except an edit matches only when its reminder id also equals reminderId, for
     * edit lists that span several reminders.
     */
    private static String findEventTitle(List<ReminderModify> modifies, long reminderId, long originExecuteTime, String defaultTitle) {
        String eventTitle;
        if (TextUtils.isEmpty(defaultTitle)) {
            eventTitle = "";
        } else {
            eventTitle = defaultTitle;
        }
        if (modifies == null || modifies.size() == 0) {
            return eventTitle;
        }
        for (int j = 0; j < modifies.size(); j++) {
            ReminderModify modify = modifies.get(j);
            if (modify != null) {
                if (modify.getOriginExecuteTime() == originExecuteTime) {
                    if (modify.getReminderId() == reminderId) {
                        Logger.debug(TAG, " findEventTitle=" + modify.getTitle());
                        eventTitle = modify.getTitle();
                        if (TextUtils.isEmpty(eventTitle)) {
                            eventTitle = TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle;
                        }
                        break;
                    }
                }
            }
        }
        return eventTitle;
    }

    /**
     * Calls updateReminderEvents with repeatType for the current calendar, then re-syncs the
     * reminder's rows of that type through updateRepeatType, which repeats the permission, sync
     * and calendar checks.
     */
    public static void syncRepeatStatus(int id, int repeatType) {
        if (CalendarPermission.hasPermission(com.cm.reminder.executor.ReminderManager.getInstance().getContext())) {
            if (!CalendarPermission.isSyncEnabled()) {
                return;
            }
            int calendarId = CalendarPermission.getCalendarId(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
            if (calendarId <= 0) {
                return;
            }
            CalendarPermission.updateReminderEvents(com.cm.reminder.executor.ReminderManager.getInstance().getContext(), calendarId, id, repeatType);
            updateRepeatType(id, repeatType);
        }
    }

    /**
     * 删除过期的事件
     */
    public static synchronized void clearExpiredCalendarEvents() {
        // Deletes this module's calendar events, recognised by the URL prefix in their
        // description, whose start time is before local midnight today. It takes the same class
        // lock as rescheduleAll and reschedulePendingOnce, and does not check isSyncEnabled.
        Context context = com.cm.reminder.executor.ReminderManager.getInstance().getContext();
        if (CalendarPermission.hasPermission(context)) {
            int calendarId = CalendarPermission.getCalendarId(context);
            if (calendarId <= 0) {
                Logger.debug(TAG, "calendarId=" + calendarId);
                return;
            }
            Logger.debug(TAG, "calendarId=" + calendarId + " 开始清理");

            List<EventModel> eventModels = CalendarPermission.queryEvents(context, calendarId);
            if (eventModels == null || eventModels.size() == 0) {
                Logger.debug(TAG, "未发现日历数据，无需清理");
                return;
            }
            long startOfDay = todayStartMillis();
            for (int i = 0; i < eventModels.size(); i++) {
                EventModel model = eventModels.get(i);
                if (model == null) {
                    continue;
                }
                String description = model.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    if (description.startsWith("https://app.example/reminder?from=calendar")) {
                        // Example: an event starting yesterday at 23:00 is deleted, while one
                        // starting at 00:00 today is kept.
                        if (model.getStartTime() < startOfDay) {
                            CalendarPermission.deleteEvent(context, model.getId());
                            Logger.debug(TAG, "清除过期日历事件 " + model);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当天0点的时间 ms表示
     */
    public static long todayStartMillis() {
        // Midnight of the current day in the default time zone: Calendar.getInstance with the
        // hour, minute, second and millisecond fields zeroed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
