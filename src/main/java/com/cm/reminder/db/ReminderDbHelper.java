/*
 * Opens reminder.db at schema version 2 through SQLiteOpenHelper and creates five tables on first
 * use. They hold repeating series, their done and skip events, one-off reminders, per-occurrence
 * edits of a series, and calendar sync entries. reminder_repeat_event has no primary key, and its
 * rows are found by task_id and execute_time. On upgrade, only the step from version 1 to 2
 * changes anything.
 */
package com.cm.reminder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 1.数据库有多个表 需要创建 reminder_repeat  reminder_repeat_event  reminder_once  表示多次重复，一次重复的数据。
 * 2.创建 数据库的变更表
 */
public class ReminderDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when this is higher than the stored version. onUpgrade acts
     * only on the pair 1 and 2, so any other pair leaves the schema as it is.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "reminder.db";

    public ReminderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 1.重复提醒表
     * 2.重复提醒的完成、跳过事件
     * 3.表示只会一次的的重复任务
     * 4.表示重复提醒某一次的变化的内容
     * 5.同步到系统的日历数据
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // end_time 0 means the series has no end; isRepeatActive and isInRange read it that way
        // through the createTime field.
        db.execSQL("CREATE TABLE if not exists reminder_repeat ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT,"
                + "remark TEXT,"
                + "create_time INTEGER,"
                + "first_execute INTEGER,"
                + "repeat_time INTEGER,"
                + "end_time INTEGER DEFAULT (0),"
                + "repeat_type INTEGER DEFAULT (0),"
                + "habit_id INTEGER DEFAULT (0),"
                + "cycle_type INTEGER DEFAULT (0),"
                + "cycle_days INTEGER DEFAULT (0),"
                + "next_execute_time INTEGER DEFAULT (0),"
                + "total_count INTEGER DEFAULT (0),"
                + "habit_type INTEGER DEFAULT (0),"
                + "completed_count INTEGER DEFAULT (0));");

        db.execSQL("CREATE TABLE if not exists reminder_repeat_event ("
                + "task_id INTEGER,"
                + "event_time INTEGER,"
                + "execute_time INTEGER,"
                + "event INTEGER);"); // 1是完成 2是略过

        // is_complete keeps its default 0 on insert because buildOnceValues never writes it.
        db.execSQL("CREATE TABLE if not exists reminder_once ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT,"
                + "remark TEXT,"
                + "create_time INTEGER,"
                + "execute_time INTEGER,"
                + "habit_id INTEGER DEFAULT (0),"
                + "habit_type INTEGER DEFAULT (0),"
                + "is_complete INTEGER DEFAULT (0));");

        // Each row overrides one occurrence of series reminder_id. origin_execute_time names the
        // slot it replaces, and execute_time, title and remark hold the new content, where empty
        // or 0 means unchanged.
        db.execSQL("CREATE TABLE if not exists reminder_repeat_modify ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "reminder_id INTEGER,"
                + "execute_time INTEGER,"
                + "origin_execute_time INTEGER,"
                + "title TEXT,"
                + "remark TEXT);");

        // This definition is repeated in onUpgrade, and the two must match so that new and
        // upgraded databases end up with the same table.
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_reminder_event("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "reminder_id INTEGER,"
                + "execute_time INTEGER,"
                + "origin_execute_time INTEGER,"
                + "status INTEGER,"
                + "repeat_type INTEGER,"
                + "calendar_id INTEGER,"
                + "calendar_event_id INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            // Drops the version 1 table alarm_reminder_log together with its data and adds
            // alarm_reminder_event. The other tables are kept untouched.
            db.execSQL("DROP TABLE IF EXISTS alarm_reminder_log");
            db.execSQL("CREATE TABLE IF NOT EXISTS alarm_reminder_event("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "reminder_id INTEGER,"
                    + "execute_time INTEGER,"
                    + "origin_execute_time INTEGER,"
                    + "status INTEGER,"
                    + "repeat_type INTEGER,"
                    + "calendar_id INTEGER,"
                    + "calendar_event_id INTEGER);");
        }
    }
}
