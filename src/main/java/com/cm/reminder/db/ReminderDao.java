/*
 * Converts reminder data between SQLite rows and the model classes. Builders return ContentValues
 * for the reminder_repeat, reminder_once, reminder_repeat_event and reminder_repeat_modify tables,
 * and writing them is left to the caller. The cursor readers turn query results back into
 * Reminder, RepeatReminder, ReminderModify and ReminderRule objects. The event table records a
 * completion (event 1) or a skip (event 2) for one occurrence, keyed by task_id and execute_time.
 * countCompletedEvents reads the number of completions, which updateCompletedCount can then store
 * on the series row.
 */
package com.cm.reminder.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.ReminderModify;
import com.cm.reminder.model.ReminderRule;
import com.cm.reminder.model.RepeatReminder;
import com.cm.reminder.repeat.AlarmTimeCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO: 数据库表和 Reminder 模型之间的转换
 */
public abstract class ReminderDao {

    //生成 repeat 表专用的ContentValues
    protected ContentValues buildRepeatValues(String title, String remark, int habitId,int habitType,int repeatType, long repeatTime, long firstExecute, long endTime,int cycleType, int  cycleDays) {
        // Every column is set except total_count when endTime is 0. create_time takes the current
        // clock each time these values are built, so using them in an update overwrites the stored
        // creation time.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("remark", remark);
        values.put("habit_id", habitId);
        values.put("habit_type", habitType);
        values.put("repeat_type", repeatType);
        values.put("create_time", System.currentTimeMillis());
        values.put("repeat_time", repeatTime);
        // firstExecute is both first_execute and next_execute_time, so a new series starts pending at
        // its first execution.
        values.put("first_execute", firstExecute);
        values.put("end_time", endTime);
        values.put("cycle_type", cycleType);
        values.put("cycle_days", cycleDays);
        values.put("next_execute_time", firstExecute);

        // total_count is only written when an end time is set. With endTime 0 an insert keeps
        // the column default of 0, and an update leaves the stored count as it is.
        if(endTime != 0){
            // The count uses the calculator chosen by repeatType, counting from the first
            // execution up to the end time.
            int totalCount = AlarmTimeCalculator.forRepeatType(repeatType).countOccurrences(firstExecute,endTime);
            values.put("total_count", totalCount);
        }
        // completed_count is set to 0 whenever these values are written, whether for a new row or
        // an update.
        values.put("completed_count", 0);

        return values;
    }

    /**
     * Values for a reminder_once row. is_complete is not put, so an insert gets its default 0 and
     * an update leaves the stored flag as it is. create_time is the current clock.
     */
    protected ContentValues buildOnceValues(String title, String remark, int habitId,int habitType, long executeTime) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("remark", remark);
        values.put("habit_id", habitId);
        values.put("habit_type", habitType);
        values.put("create_time", System.currentTimeMillis());
        values.put("execute_time", executeTime);
        return values;
    }

    // 跳过 一次重复闹钟的跳过事件
    protected ContentValues buildCancelEventValues(int taskId, long executeTime) {
        // event_time records when the skip was made, while taskId and executeTime identify which
        // occurrence is skipped.
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("event", 2);
        values.put("event_time", System.currentTimeMillis());
        values.put("execute_time", executeTime);
        return values;
    }


    protected int deleteRepeatEvent(SQLiteDatabase db, int taskId, long executeTime) {
        // Removes every event row for that occurrence, done and skipped alike, so both flags are
        // cleared together. Returns how many rows were removed, which is 0 when none matched.
        int cnt = db.delete(
                "reminder_repeat_event", "task_id= ? and execute_time= ?",
                new String[] { String.valueOf(taskId), String.valueOf(executeTime) });

        return  cnt;
    }

    // 拿到完成的次数
    protected int countCompletedEvents(SQLiteDatabase db, int taskId) {
        Cursor cursor = db.query(
                "reminder_repeat_event", null, "task_id = ? and event = ?",
                new String[] { String.valueOf(taskId), String.valueOf(1) }, null, null, null);

        // The count is the number of done rows (event 1); skip rows are not counted. Duplicate
        // done rows for the same execute_time are each counted.
        int completedCount = cursor.getCount();
        cursor.close();
        return completedCount;
    }

    // 一次重复闹钟的完成事件
    protected ContentValues buildDoneEventValues(int taskId, long executeTime) {
        // Event 1 marks a completion for the occurrence at executeTime.
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("event", 1);
        values.put("event_time", System.currentTimeMillis());
        values.put("execute_time", executeTime);
        return values;
    }

    protected int updateCompletedCount(SQLiteDatabase db, int id,int completedCount) {
        // Writes completedCount as-is into completed_count of the row with this _id. Returns the
        // number of rows changed.
        ContentValues values  = new ContentValues();
        values.put("completed_count",completedCount);
        return db.update("reminder_repeat", values, "_id= ?",
                new String[] { String.valueOf(id) });

    }

    // 转换成 Reminder 类型的 List
    protected List<Reminder> cursorToEvents(Cursor cursor) {
        List<Reminder> events = new ArrayList<>();

        // Reads every row from the first one, and an empty cursor gives an empty list. The cursor
        // is left open for the caller to close.
        if (cursor.moveToFirst()) {
            do {

                Reminder event = new Reminder();
                event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                event.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                // execute_time fills both endTime and nextExecuteTime, habit_type goes into
                // firstExecute and is_complete into cycleType. repeatType is always 0 for these
                // rows.
                long executeTime = cursor.getLong(cursor.getColumnIndex("execute_time"));
                event.setEndTime(executeTime);
                event.setNextExecuteTime(executeTime);
                event.setHabitId(cursor.getInt(cursor.getColumnIndex("habit_id")));
                event.setFirstExecute(cursor.getInt(cursor.getColumnIndex("habit_type")));
                event.setCycleType(cursor.getInt(cursor.getColumnIndex("is_complete")));
                event.setRepeatType(0);
                events.add(event);
            } while (cursor.moveToNext());
        }

        return events;
    }

    protected RepeatReminder cursorToRepeatReminder(Cursor cursor) {
        // Reads only the current row. The caller positions the cursor and closes it. The fields are
        // filled the way their readers take them: endTime holds the repeat type, createTime the
        // series end (0 = none) and repeatType the habit id.
        RepeatReminder reminder = new RepeatReminder();
        reminder.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        reminder.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        reminder.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        reminder.setCreateTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        reminder.setFirstExecute(cursor.getLong(cursor.getColumnIndex("first_execute")));
        reminder.setHabitId(cursor.getInt(cursor.getColumnIndex("habit_id")));
        reminder.setHabitType(cursor.getInt(cursor.getColumnIndex("habit_type")));
        reminder.setRepeatType(cursor.getInt(cursor.getColumnIndex("habit_id")));
        reminder.setRepeatTime(cursor.getLong(cursor.getColumnIndex("repeat_time")));
        reminder.setEndTime(cursor.getInt(cursor.getColumnIndex("repeat_type")));
        reminder.setCycleType(cursor.getInt(cursor.getColumnIndex("cycle_type")));
        reminder.setCycleDays(cursor.getInt(cursor.getColumnIndex("cycle_days")));
        reminder.setTotalCount(cursor.getInt(cursor.getColumnIndex("total_count")));
        reminder.setNextExecuteTime(cursor.getLong(cursor.getColumnIndex("next_execute_time")));
        reminder.setCompletedCount(cursor.getInt(cursor.getColumnIndex("completed_count")));
        return reminder;
    }

    protected List<ReminderModify> queryRepeatModifies(SQLiteDatabase db, String where, String[] whereArgs) {
        // A null where returns every row. There is no ORDER BY, so rows come in the database's own
        // order. The cursor is closed here, and an empty result gives an empty list.
        Cursor cursor = db.query("reminder_repeat_modify", null,
                where, whereArgs, null, null, null);
        List<ReminderModify> modifies = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                ReminderModify modify = new ReminderModify();
                modify.setModifyId(cursor.getInt(cursor.getColumnIndex("_id")));
                modify.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
                modify.setExecuteTime(cursor.getLong(cursor.getColumnIndex("execute_time")));
                modify.setOriginExecuteTime(cursor.getLong(cursor.getColumnIndex("origin_execute_time")));
                modify.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                modify.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                modifies.add(modify);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return modifies;
    }

    // 执行和跳过的事件
    protected List<ReminderRule> queryRepeatEvents(SQLiteDatabase db, String where, String[] whereArgs) {
        // Same pattern as queryRepeatModifies: each row becomes a ReminderRule holding its flag,
        // occurrence time and event time, and the cursor is closed before returning.
        Cursor cursor = db.query("reminder_repeat_event", null,
                where, whereArgs, null, null, null);

        List<ReminderRule> events = new ArrayList<ReminderRule>();
        if (cursor.moveToFirst()) {
            do {
                ReminderRule event = new ReminderRule();
                event.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                event.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                event.setExecuteTime(cursor.getLong(cursor.getColumnIndex("execute_time")));
                event.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                events.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return events;
    }

    // 变化的ContentValues
    protected ContentValues buildModifyValues(ReminderModify modify) {
        // Only fields that are set are put: a non-empty title or remark, or a non-zero execute
        // time. An update with these values keeps any stored column the edit leaves empty or 0. If
        // all three are unset, the result is empty.
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(modify.getTitle()))
            values.put("title", modify.getTitle());

        if (!TextUtils.isEmpty(modify.getRemark()))
            values.put("remark", modify.getRemark());

        if (0 != modify.getExecuteTime())
            values.put("execute_time", modify.getExecuteTime());

        return values;
    }


    //创建 时间变化的ContentValues
    protected ContentValues buildModifyValuesWithTime(long originTime, ReminderModify modify) {
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(modify.getTitle()))
            values.put("title", modify.getTitle());

        if (!TextUtils.isEmpty(modify.getRemark()))
            values.put("remark", modify.getRemark());

        if (0 != modify.getExecuteTime()) {
            // The new time is passed through CalendarUtils.mergeTimeOfDay with originTime, and the
            // result is written to both first_execute and repeat_time, so those two columns always
            // change together.
            long day = CalendarUtils.mergeTimeOfDay(originTime, modify.getExecuteTime());
            values.put("first_execute", day);
            values.put("repeat_time", day);
        }

        return values;
    }

    /**
     * Produces the same three columns under the same empty and zero rules as buildModifyValues.
     */
    protected ContentValues buildModifyExecuteValues(ReminderModify modify) {
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(modify.getTitle()))
            values.put("title", modify.getTitle());

        if (!TextUtils.isEmpty(modify.getRemark()))
            values.put("remark", modify.getRemark());

        if (0 != modify.getExecuteTime()){
            values.put("execute_time", modify.getExecuteTime());
        }

        return values;
    }
}
