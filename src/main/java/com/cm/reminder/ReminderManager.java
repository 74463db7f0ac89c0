/*
 * Keeps reminders in SQLite and keeps the alarm_reminder_event rows and the AlarmScheduler alarms
 * in step with each change. One-off reminders live in reminder_once. Repeating ones live in
 * reminder_repeat, with their done or skipped occurrences in reminder_repeat_event and their
 * one-occurrence edits in reminder_repeat_modify, all matched by the occurrence's original time.
 * For a repeating reminder, the value of getEndTime is what this class writes and matches as
 * repeat_type in alarm rows, while one-off reminders use 0. Writing methods are synchronized on
 * the single instance, change the tables first and call AlarmScheduler after.
 */
package com.cm.reminder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.commonlib.config.CommonPreferences;
import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.db.ReminderDao;
import com.cm.reminder.db.ReminderDbHelper;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.model.ReminderRule;
import com.cm.reminder.model.RepeatReminder;
import com.cm.reminder.notification.AlarmReminderBean;
import com.cm.reminder.notification.AlarmScheduler;
import com.cm.reminder.repeat.AlarmTimeCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒数据：一次提醒（reminder_once）、重复提醒（reminder_repeat）及其完成/跳过事件
 * （reminder_repeat_event）、某一次的修改（reminder_repeat_modify），以及同步到系统日历的闹钟记录
 * （alarm_reminder_event）。增删改的同时通过 AlarmScheduler 设置或取消闹钟。
 * 返回 int 的修改方法 1 是成功，-1 是失败；创建方法返回新的 id，失败是 -1。
 */
public class ReminderManager extends ReminderDao {

    /**
     * Key in CommonPreferences, so the flag lives outside the database.
     */
    private static final String GUIDE_FINISHED_KEY = "is_guide_finished";
    /**
     * Values of the source argument of updateRepeatReminder, chosen by toSourceType.
     */
    private static final int SOURCE_ONCE = 0;
    private static final int SOURCE_REPEAT = 1;

    /**
     * Created lazily on first getInstance and shared by every caller afterwards.
     */
    static ReminderManager instance;

    public static ReminderManager getInstance() {
        if (instance == null) {
            synchronized (ReminderManager.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two managers.
                    instance = new ReminderManager();
                }
            }
        }
        return instance;
    }

    private final ReminderDbHelper dbHelper;

    private ReminderManager() {
        // The context comes from the executor package's ReminderManager, a different class with
        // the same simple name, so that one must be initialised before this is first used.
        dbHelper = new ReminderDbHelper(com.cm.reminder.executor.ReminderManager.getInstance().getContext());
    }

    /**
     * 启动时打开数据库，需要时建表或升级。
     */
    public static void refresh() {
        // Opening the writable database once at start moves any table creation or upgrade out of
        // later calls.
        getInstance().db();
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper caches the database after the first open, so the many db() calls below
        // share one connection.
        return dbHelper.getWritableDatabase();
    }

    // ---------------- 引导 ----------------

    public boolean isGuideFinished() {
        return CommonPreferences.getInstance().getBoolean(GUIDE_FINISHED_KEY, false);
    }

    /**
     * 引导走完时记下。
     */
    public void setGuideFinished(boolean finished) {
        CommonPreferences.getInstance().putBoolean(GUIDE_FINISHED_KEY, finished);
    }

    /**
     * 引导最后一步为选中的习惯建立提醒。
     */
    public long scheduleReminder(String title, String remark, int habitId, int habitType, int repeatType,
                                 long firstExecute, long endTime, int cycleType, int cycleDays) {
        long id;
        // Repeat type 0 means one-off: endTime, cycleType and cycleDays are then not used, and
        // firstExecute becomes the single execute time.
        if (repeatType == 0) {
            id = createReminder(title, remark, habitId, habitType, firstExecute);
        } else {
            id = createReminder(title, remark, habitId, habitType, repeatType, firstExecute, endTime, cycleType, cycleDays);
        }
        return id;
    }

    // ---------------- 创建 ----------------

    public synchronized long createReminder(String title, String remark, int habitId, int habitType, long executeTime) {
        long id = db().insert("reminder_once", null, buildOnceValues(title, remark, habitId, habitType, executeTime));
        // A failed insert returns -1 before any alarm row or alarm is made.
        if (id < 0) {
            return -1;
        }
        // The alarm row's original time equals its execute time until the reminder is edited.
        insertAlarm((int) id, 0, executeTime);
        AlarmScheduler.scheduleOnce((int) id, executeTime);
        AlarmScheduler.syncOnce(title, executeTime);
        return id;
    }

    public synchronized long createReminder(String title, String remark, int habitId, int habitType, int repeatType,
                                            long firstExecute, long endTime, int cycleType, int cycleDays) {
        // firstExecute fills two positions of the row values, so the new row's first and next
        // times start equal.
        long id = db().insert("reminder_repeat", null, buildRepeatValues(title, remark, habitId, habitType,
                repeatType, firstExecute, firstExecute, endTime, cycleType, cycleDays));
        if (id < 0) {
            return -1;
        }
        // 过去的首次时间由 scheduleRepeat 推到下一次，并写回 next_execute_time
        AlarmScheduler.scheduleRepeat((int) id, repeatType, firstExecute, endTime);
        // The row is read back after scheduleRepeat, so the sync sees whatever next time that call
        // wrote.
        AlarmScheduler.syncRepeat(getRepeatReminder((int) id));
        return id;
    }

    // ---------------- 修改 ----------------

    /**
     * 修改一次提醒的标题、备注或时间，reminderId 是一次提醒的 id。
     */
    public synchronized int submitReminder(ReminderModify modify) {
        Reminder reminder = getReminder(modify.getReminderId());
        ContentValues values = buildModifyExecuteValues(modify);
        // Nothing to change counts as a failure, the same as a missing reminder.
        if (reminder == null || values.size() == 0) {
            return -1;
        }
        if (update("reminder_once", values, "_id = ?", reminder.getId()) <= 0) {
            return -1;
        }
        long time = modify.getExecuteTime();
        // A nonzero new time that differs from the reminder's getEndTime value moves both the
        // alarm row (execute and original time alike) and the scheduled alarm. Any other case only
        // refreshes events at the current time.
        if (time != 0 && time != reminder.getEndTime()) {
            ContentValues alarm = new ContentValues();
            alarm.put("execute_time", time);
            alarm.put("origin_execute_time", time);
            update("alarm_reminder_event", alarm, "reminder_id = ? and repeat_type = ?", reminder.getId(), 0);
            AlarmScheduler.replaceOnce(reminder.getId(), time);
            AlarmScheduler.updateEvents(reminder.getId(), 0, time);
        } else {
            AlarmScheduler.updateEvents(reminder.getId(), 0, reminder.getEndTime());
        }
        return 1;
    }

    /**
     * 只修改重复提醒的某一次：originExecuteTime 是那一次原来的时间，modifyId 大于 0 时改已有的修改记录。
     */
    public synchronized int modifyReminder(ReminderModify modify) {
        RepeatReminder reminder = getRepeatReminder(modify.getReminderId());
        if (reminder == null) {
            return -1;
        }
        long origin = modify.getOriginExecuteTime();
        int modifyId = modify.getModifyId();
        // A modifyId of 0 or less means the caller did not name an edit record.
        if (modifyId <= 0) {
            // 这一次已经改过时，改原来的那条记录
            List<ReminderModify> found = queryRepeatModifies(db(), "reminder_id = ? and origin_execute_time = ?",
                    args(reminder.getId(), origin));
            if (!found.isEmpty()) {
                // Reusing the found record keeps one edit per occurrence instead of stacking a new
                // row on each edit.
                modifyId = found.get(0).getModifyId();
            }
        }
        ContentValues values = buildModifyValues(modify);
        if (modifyId > 0) {
            // An existing record with no changed fields is left alone and still counts as success.
            if (values.size() > 0 && update("reminder_repeat_modify", values, "_id = ?", modifyId) <= 0) {
                return -1;
            }
        } else {
            // A new record is tied to its occurrence by reminder_id and the original time, which
            // the lookup above matches on.
            values.put("reminder_id", reminder.getId());
            values.put("origin_execute_time", origin);
            long id = db().insert("reminder_repeat_modify", null, values);
            if (id < 0) {
                return -1;
            }
            modifyId = (int) id;
        }
        // getEndTime of a repeat reminder is the value used as repeat_type in alarm rows.
        int repeatType = reminder.getEndTime();
        if (modify.getExecuteTime() != 0) {
            ContentValues alarm = new ContentValues();
            alarm.put("execute_time", modify.getExecuteTime());
            // The alarm row is found by the occurrence's original time. If no row matches, one is
            // inserted that keeps the original time beside the new execute time.
            if (update("alarm_reminder_event", alarm, "reminder_id = ? and repeat_type = ? and origin_execute_time = ?",
                    reminder.getId(), repeatType, origin) <= 0) {
                insertAlarm(reminder.getId(), repeatType, modify.getExecuteTime(), origin);
            }
            // 这一次改由修改记录的闹钟提醒，重复的闹钟移到下一次
            moveArmedOccurrence(reminder, origin);
            AlarmScheduler.scheduleModify(reminder, new ReminderModify(modifyId, reminder.getId(),
                    modify.getExecuteTime(), origin, modify.getTitle(), modify.getRemark(), repeatType));
        }
        // Events are refreshed even when only title or remark changed.
        AlarmScheduler.updateEvents(reminder.getId(), repeatType, origin);
        return 1;
    }

    /**
     * 修改整个重复提醒：标题、备注，以及每次的时刻（日期不变）。
     */
    public synchronized int submitSecond(String originalTitle, ReminderModify modify) {
        RepeatReminder reminder = getRepeatReminder(modify.getReminderId());
        if (reminder == null) {
            return -1;
        }
        // Values are built against the current first execute time, so a time change shows up as a
        // new first_execute.
        ContentValues values = buildModifyValuesWithTime(reminder.getFirstExecute(), modify);
        if (values.size() == 0 || update("reminder_repeat", values, "_id = ?", reminder.getId()) <= 0) {
            return -1;
        }
        // The shift only runs when first_execute really changed. A title-only edit skips straight
        // to the sync.
        if (values.containsKey("first_execute") && values.getAsLong("first_execute") != reminder.getFirstExecute()) {
            long first = values.getAsLong("first_execute");
            int repeatType = reminder.getEndTime();
            // 完成/跳过事件、某一次的修改和已过的闹钟记录按每次的原时间对应，跟着移到新的时刻
            long offset = first - reminder.getFirstExecute();
            // One now is taken for both alarm updates, so each row falls into exactly one of them.
            long now = System.currentTimeMillis();
            db().execSQL("update reminder_repeat_event set execute_time = execute_time + ? where task_id = ?",
                    new Object[]{offset, reminder.getId()});
            db().execSQL("update reminder_repeat_modify set origin_execute_time = origin_execute_time + ?"
                    + " where reminder_id = ?", new Object[]{offset, reminder.getId()});
            // Only rows already past get their original time shifted; they stay as history for
            // their occurrences.
            db().execSQL("update alarm_reminder_event set origin_execute_time = origin_execute_time + ?"
                    + " where reminder_id = ? and repeat_type = ? and execute_time < ?",
                    new Object[]{offset, reminder.getId(), repeatType, now});
            // 还没到的闹钟记录按旧时间作废，重新设置的闹钟会记下新的时间
            ContentValues alarm = new ContentValues();
            // Status 1 marks a row as no longer active; getAlarmsToSync then picks it up if it
            // still has a calendar event.
            alarm.put("status", 1);
            update("alarm_reminder_event", alarm, "reminder_id = ? and repeat_type = ? and execute_time >= ?",
                    reminder.getId(), repeatType, now);
            AlarmScheduler.replaceRepeat(reminder.getId(), repeatType, first, reminder.getNextExecuteTime(),
                    reminder.getCreateTime());
        }
        AlarmScheduler.syncRepeat(getRepeatReminder(reminder.getId()));
        return 1;
    }

    /**
     * Writes the new next time and makes sure an alarm row exists for it.
     */
    public synchronized void updateNextExecuteTime(int id, long nextExecuteTime) {
        ContentValues values = new ContentValues();
        values.put("next_execute_time", nextExecuteTime);
        update("reminder_repeat", values, "_id = ?", id);
        RepeatReminder reminder = queryRepeatReminder(id);
        // The existence check keeps repeated calls for the same time from adding duplicate alarm
        // rows.
        if (reminder != null && getAlarmsByTime(id, reminder.getEndTime(), nextExecuteTime).isEmpty()) {
            insertAlarm(id, reminder.getEndTime(), nextExecuteTime);
        }
    }

    /**
     * 0 是一次提醒，其他是重复提醒。
     */
    public static int toSourceType(int repeatType) {
        // Example: 0 gives SOURCE_ONCE, while 1, 3 or any other value gives SOURCE_REPEAT.
        return repeatType == 0 ? SOURCE_ONCE : SOURCE_REPEAT;
    }

    /**
     * 写回重新计算的下次执行时间（0 表示已经结束）。
     */
    public synchronized int updateRepeatReminder(RepeatReminder reminder, int source) {
        // Returns the number of rows updated, not the 1/-1 result of the other writers.
        ContentValues values = new ContentValues();
        if (source == SOURCE_ONCE) {
            // For a one-off reminder the next time replaces execute_time itself.
            values.put("execute_time", reminder.getNextExecuteTime());
            return update("reminder_once", values, "_id = ?", reminder.getId());
        }
        values.put("next_execute_time", reminder.getNextExecuteTime());
        return update("reminder_repeat", values, "_id = ?", reminder.getId());
    }

    // ---------------- 完成、撤销、删除、跳过 ----------------

    public synchronized int completeRecord(int id) {
        // A missing id updates no row and gives -1 before the alarm is touched.
        if (setOnceComplete(id, 1) <= 0) {
            return -1;
        }
        AlarmScheduler.cancelReminder(id);
        return 1;
    }

    public synchronized int withdrawRecord(int id) {
        if (setOnceComplete(id, 0) <= 0) {
            return -1;
        }
        // The alarm is scheduled again at the reminder's getEndTime value.
        Reminder reminder = getReminder(id);
        AlarmScheduler.scheduleOnce(id, reminder.getEndTime());
        return 1;
    }

    public synchronized int deleteRecord(int id) {
        Reminder reminder = getReminder(id);
        if (reminder == null) {
            return -1;
        }
        // Rows are marked and events refreshed before deletion, while the rows still exist to be
        // read.
        setAlarmStatus(id, 0, 1);
        AlarmScheduler.updateEvents(id, 0, reminder.getEndTime());
        delete("alarm_reminder_event", "reminder_id = ? and repeat_type = ?", id, 0);
        delete("reminder_once", "_id = ?", id);
        AlarmScheduler.cancelReminder(id);
        return 1;
    }

    /**
     * 完成重复提醒的某一次，executeTime 是那一次原来的时间。
     */
    public synchronized int completeRecords(int id, long executeTime) {
        // The raw row is enough here: moveArmedOccurrence needs only id, times and type, not the
        // events or edits.
        RepeatReminder reminder = queryRepeatReminder(id);
        if (reminder == null) {
            return -1;
        }
        // 同一次只留一条事件
        deleteRepeatEvent(db(), id, executeTime);
        // The event row is written before the count is redone, so countCompletedEvents includes
        // it.
        if (db().insert("reminder_repeat_event", null, buildDoneEventValues(id, executeTime)) < 0) {
            return -1;
        }
        // The stored count is recomputed from the event rows rather than incremented, so a
        // repeated complete of one occurrence leaves it unchanged.
        updateCompletedCount(db(), id, countCompletedEvents(db(), id));
        moveArmedOccurrence(reminder, executeTime);
        return 1;
    }

    public synchronized int withdrawRecords(int id, long executeTime) {
        RepeatReminder reminder = queryRepeatReminder(id);
        // Withdrawing an occurrence that has no event row fails with -1.
        if (reminder == null || deleteRepeatEvent(db(), id, executeTime) <= 0) {
            return -1;
        }
        updateCompletedCount(db(), id, countCompletedEvents(db(), id));
        // Status 0 makes the occurrence's alarm row active again.
        setAlarmStatus(id, reminder.getEndTime(), executeTime, 0);
        // 撤销的那一次还没到、又早于已设置的闹钟时，闹钟改回这一次
        if (executeTime > System.currentTimeMillis() && executeTime < reminder.getNextExecuteTime()) {
            AlarmScheduler.replaceRepeat(id, reminder.getEndTime(), executeTime, reminder.getNextExecuteTime(),
                    reminder.getCreateTime());
        }
        AlarmScheduler.updateEvents(id, reminder.getEndTime(), executeTime);
        return 1;
    }

    /**
     * 跳过（删除）重复提醒的某一次。
     */
    public synchronized int cancelRecords(int id, long executeTime) {
        RepeatReminder reminder = queryRepeatReminder(id);
        if (reminder == null) {
            return -1;
        }
        // Any earlier event for this occurrence, done or skipped, is removed so only the skip
        // remains.
        deleteRepeatEvent(db(), id, executeTime);
        if (db().insert("reminder_repeat_event", null, buildCancelEventValues(id, executeTime)) < 0) {
            return -1;
        }
        // Recounted because the deleted row may have been a completion.
        updateCompletedCount(db(), id, countCompletedEvents(db(), id));
        // The occurrence's alarm row is marked inactive by its original time.
        setAlarmStatus(id, reminder.getEndTime(), executeTime, 1);
        moveArmedOccurrence(reminder, executeTime);
        AlarmScheduler.updateEvents(id, reminder.getEndTime(), executeTime);
        return 1;
    }

    /**
     * 删除整个重复提醒。
     */
    public synchronized int deleteRecords(int id) {
        RepeatReminder reminder = getRepeatReminder(id);
        if (reminder == null) {
            return -1;
        }
        // Status 1 is what getAlarmsToSync reads as a row to take off the calendar. The rows are
        // deleted only after syncRepeat and cancelAlarm have run.
        setAlarmStatus(id, reminder.getEndTime(), 1);
        AlarmScheduler.syncRepeat(reminder);
        AlarmScheduler.cancelAlarm(id, reminder.getEndTime(), reminder.getNextExecuteTime());
        delete("alarm_reminder_event", "reminder_id = ? and repeat_type = ?", id, reminder.getEndTime());
        delete("reminder_repeat_event", "task_id = ?", id);
        delete("reminder_repeat_modify", "reminder_id = ?", id);
        // The reminder row goes last, after every table that refers to it by id.
        delete("reminder_repeat", "_id = ?", id);
        return 1;
    }

    /**
     * 已设置闹钟的那一次完成、跳过或改了时间后，闹钟移到下一次；没有下一次就取消。
     */
    private void moveArmedOccurrence(RepeatReminder reminder, long executeTime) {
        // Only the occurrence the alarm is armed for, and only if it is not yet past, needs
        // moving. For any other occurrence this does nothing.
        if (executeTime != reminder.getNextExecuteTime() || executeTime < System.currentTimeMillis()) {
            return;
        }
        int repeatType = reminder.getEndTime();
        // The search starts 1 ms after executeTime so that this occurrence is not found again.
        long next = AlarmScheduler.computeNextTime(executeTime + 1, repeatType, executeTime, reminder.getCreateTime());
        // A result of 0 or less means no later occurrence, so the alarm is cancelled.
        if (next > 0) {
            AlarmScheduler.replaceRepeat(reminder.getId(), repeatType, next, executeTime, reminder.getCreateTime());
        } else {
            AlarmScheduler.cancelAlarm(reminder.getId(), repeatType, executeTime);
        }
    }

    private int setOnceComplete(int id, int complete) {
        ContentValues values = new ContentValues();
        values.put("is_complete", complete);
        return update("reminder_once", values, "_id = ?", id);
    }

    // ---------------- 查询 ----------------

    public String formatTime(long time) {
        return Logger.formatTime(time);
    }

    /**
     * [start, end] 里的一次提醒。
     */
    public List<Reminder> getReminders(long start, long end) {
        // Both ends are inclusive, and the rows come back ordered by execute_time.
        return queryOnce("execute_time >= ? and execute_time <= ?", start, end);
    }

    /**
     * [start, end] 里重复提醒的每一次。
     */
    public List<Reminder> getAdditionalReminders(long start, long end) {
        List<Reminder> result = new ArrayList<>();
        for (RepeatReminder reminder : queryRepeatReminders(null)) {
            // Occurrences are expanded by the calculator chosen from the reminder's getEndTime
            // value; nothing here is read from stored occurrence rows.
            result.addAll(AlarmTimeCalculator.forRepeatType(reminder.getEndTime()).getEvents(reminder, start, end));
        }
        return result;
    }

    public List<Reminder> getRemindersOnDay(long day) {
        long start = CalendarUtils.startOfDay(day);
        // The day runs from its start through its last millisecond.
        return getReminders(start, endOfDay(start));
    }

    public List<Reminder> getHabitRemindersOnDay(long day) {
        long start = CalendarUtils.startOfDay(day);
        return getAdditionalReminders(start, endOfDay(start));
    }

    private long endOfDay(long startOfDay) {
        // Calendar.add moves by a calendar day, so days of 23 or 25 hours still end at the next
        // midnight minus 1 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * 还没完成、时间不早于 now 的一次提醒。
     */
    public List<Reminder> getPendingReminders(long now) {
        return queryOnce("is_complete = ? and execute_time >= ?", 0, now);
    }

    public Reminder getReminder(int id) {
        List<Reminder> reminders = queryOnce("_id = ?", id);
        // Returns null when no row has this id.
        return reminders.isEmpty() ? null : reminders.get(0);
    }

    /**
     * 带上完成/跳过事件和修改记录。
     */
    public RepeatReminder getRepeatReminder(int id) {
        List<RepeatReminder> reminders = getRepeatRemindersById(id);
        // Returns null when no row has this id.
        return reminders.isEmpty() ? null : reminders.get(0);
    }

    public List<RepeatReminder> getRepeatRemindersById(int id) {
        return queryRepeatReminders("_id = ?", id);
    }

    public List<RepeatReminder> getRepeatReminders(int[] repeatTypes) {
        // Example: {1, 2} gives "repeat_type in (?,?)" with arguments {"1", "2"}.
        StringBuilder where = new StringBuilder("repeat_type in (");
        Object[] args = new Object[repeatTypes.length];
        for (int i = 0; i < repeatTypes.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = repeatTypes[i];
        }
        return queryRepeatReminders(where.append(")").toString(), args);
    }

    public List<ReminderModify> getModifies(int reminderId, int modifyId) {
        return queryRepeatModifies(db(), "reminder_id = ? and _id = ?", args(reminderId, modifyId));
    }

    public List<ReminderModify> getModifiesByReminder(int reminderId) {
        return queryRepeatModifies(db(), "reminder_id = ?", args(reminderId));
    }

    public List<ReminderModify> getAllModifies() {
        // Null selection and arguments read every edit record.
        return queryRepeatModifies(db(), null, null);
    }

    /**
     * [start, end] 里完成的一次提醒和重复提醒的完成记录。
     */
    public List<Reminder> getCompletedReminders(long start, long end) {
        // Completions from both tables are joined into one list, one-off reminders first.
        List<Reminder> result = queryOnce("is_complete = ? and execute_time >= ? and execute_time <= ?", 1, start, end);
        result.addAll(getRepeatRecords(1, start, end));
        return result;
    }

    /**
     * [start, end] 里跳过的重复提醒。
     */
    public List<Reminder> getCanceledReminders(long start, long end) {
        return getRepeatRecords(2, start, end);
    }

    private List<Reminder> getRepeatRecords(int event, long start, long end) {
        List<Reminder> result = new ArrayList<>();
        for (RepeatReminder reminder : queryRepeatReminders(null)) {
            for (ReminderRule rule : reminder.getRepeatEvents()) {
                // Event 1 is completed and event 2 is skipped, as passed by the two callers.
                // Occurrences outside [start, end] are dropped.
                if (rule.getType() != event || rule.getExecuteTime() < start || rule.getExecuteTime() > end) {
                    continue;
                }
                // Each matching event becomes its own record. The occurrence time goes in both
                // time fields, and the event type goes in cycleType.
                Reminder record = new Reminder();
                record.setId(reminder.getId());
                record.setTitle(reminder.getTitle());
                record.setRemark(reminder.getRemark());
                record.setEndTime(rule.getExecuteTime());
                record.setNextExecuteTime(rule.getExecuteTime());
                record.setCycleType(event);
                record.setRepeatType(reminder.getEndTime());
                record.setHabitId(reminder.getRepeatType());
                record.setFirstExecute(reminder.getHabitType());
                result.add(record);
            }
        }
        return result;
    }

    private List<Reminder> queryOnce(String where, Object... values) {
        // With no values, args gives null, so a null where reads the whole table.
        Cursor cursor = db().query("reminder_once", null, where, args(values), null, null, "execute_time");
        try {
            return cursorToEvents(cursor);
        } finally {
            cursor.close();
        }
    }

    private RepeatReminder queryRepeatReminder(int id) {
        Cursor cursor = db().query("reminder_repeat", null, "_id = ?", args(id), null, null, null);
        try {
            // Returns null when no row has this id. Events and edits are not loaded here.
            return cursor.moveToFirst() ? cursorToRepeatReminder(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private List<RepeatReminder> queryRepeatReminders(String where, Object... values) {
        List<RepeatReminder> reminders = new ArrayList<>();
        // A null where reads every repeat reminder, ordered by id.
        Cursor cursor = db().query("reminder_repeat", null, where, args(values), null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                reminders.add(cursorToRepeatReminder(cursor));
            }
        } finally {
            cursor.close();
        }
        // Events and edits are loaded after the cursor is closed, with one extra query each per
        // reminder.
        for (RepeatReminder reminder : reminders) {
            reminder.setRepeatEvents(queryRepeatEvents(db(), "task_id = ?", args(reminder.getId())));
            reminder.setModifyList(getModifiesByReminder(reminder.getId()));
        }
        return reminders;
    }

    // ---------------- 日历同步的闹钟记录 ----------------

    public List<AlarmReminderBean> getAllAlarms() {
        return queryAlarms(null);
    }

    /**
     * 要放到日历上的（状态正常、今天起还没过的），和要从日历删掉的（状态不正常、还有日历事件），新的在前。
     */
    public List<AlarmReminderBean> getAlarmsToSync() {
        // Example: an active row due later today is to be added, and a status-1 row with calendar
        // event 42 is to be removed. The query orders rows newest first.
        return queryAlarms("(status = ? and execute_time >= ?) or (status != ? and calendar_event_id > ?)",
                0, CalendarUtils.startOfDay(System.currentTimeMillis()), 0, 0);
    }

    public List<AlarmReminderBean> getAlarmsByType(int reminderId, int repeatType) {
        return queryAlarms("reminder_id = ? and repeat_type = ?", reminderId, repeatType);
    }

    public List<AlarmReminderBean> getAlarmsByTime(int reminderId, int repeatType, long originExecuteTime) {
        return queryAlarms("reminder_id = ? and repeat_type = ? and origin_execute_time = ?",
                reminderId, repeatType, originExecuteTime);
    }

    public AlarmReminderBean getAlarmByExecuteTime(long executeTime) {
        // If several rows share the time, the newest (highest _id) is returned.
        List<AlarmReminderBean> alarms = queryAlarms("execute_time = ?", executeTime);
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public synchronized void updateCalendarEvent(AlarmReminderBean bean, long calendarId, long calendarEventId) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("calendar_event_id", calendarEventId);
        // The bean is updated along with the row, so the caller's copy matches what was stored.
        update("alarm_reminder_event", values, "_id = ?", bean.getId());
        bean.setCalendarId(calendarId);
        bean.setCalendarEventId(calendarEventId);
    }

    private void insertAlarm(int reminderId, int repeatType, long executeTime) {
        insertAlarm(reminderId, repeatType, executeTime, executeTime);
    }

    private void insertAlarm(int reminderId, int repeatType, long executeTime, long originExecuteTime) {
        ContentValues values = new ContentValues();
        values.put("reminder_id", reminderId);
        values.put("repeat_type", repeatType);
        values.put("execute_time", executeTime);
        values.put("origin_execute_time", originExecuteTime);
        // New rows start active and not yet on any calendar, which is what getAlarmsToSync looks
        // for.
        values.put("status", 0);
        values.put("calendar_id", 0);
        values.put("calendar_event_id", 0);
        db().insert("alarm_reminder_event", null, values);
    }

    private void setAlarmStatus(int reminderId, int repeatType, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Marks every alarm row of the reminder, whatever its time.
        update("alarm_reminder_event", values, "reminder_id = ? and repeat_type = ?", reminderId, repeatType);
    }

    private void setAlarmStatus(int reminderId, int repeatType, long originExecuteTime, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Marks only the row of one occurrence, found by its original time.
        update("alarm_reminder_event", values, "reminder_id = ? and repeat_type = ? and origin_execute_time = ?",
                reminderId, repeatType, originExecuteTime);
    }

    private List<AlarmReminderBean> queryAlarms(String where, Object... values) {
        List<AlarmReminderBean> alarms = new ArrayList<>();
        // Ordered by descending _id, so the newest rows come first.
        Cursor cursor = db().query("alarm_reminder_event", null, where, args(values), null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                AlarmReminderBean bean = new AlarmReminderBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
                bean.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeat_type")));
                bean.setExecuteTime(cursor.getLong(cursor.getColumnIndex("execute_time")));
                bean.setOriginExecuteTime(cursor.getLong(cursor.getColumnIndex("origin_execute_time")));
                bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                bean.setCalendarId(cursor.getLong(cursor.getColumnIndex("calendar_id")));
                bean.setCalendarEventId(cursor.getLong(cursor.getColumnIndex("calendar_event_id")));
                alarms.add(bean);
            }
        } finally {
            cursor.close();
        }
        return alarms;
    }

    // ---------------- SQL 参数 ----------------

    private int update(String table, ContentValues values, String where, Object... whereValues) {
        // The arguments go through args, so numbers are bound as their string forms.
        return db().update(table, values, where, args(whereValues));
    }

    private int delete(String table, String where, Object... whereValues) {
        return db().delete(table, where, args(whereValues));
    }

    private static String[] args(Object... values) {
        // No values gives null arguments, the form SQLiteDatabase takes for a where without
        // placeholders.
        if (values == null || values.length == 0) {
            return null;
        }
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Example: args(5, 100L) gives {"5", "100"}.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
