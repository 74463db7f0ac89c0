/*
 * Holds one scheduled alarm record as plain mutable fields: record id, reminder id, repeat type,
 * status, calendar and calendar-event ids, and two timestamps, the current execute time and the
 * original execute time. Setters and getters do no checking, so any value, including zero or
 * negative, is stored and returned as given.
 */
package com.cm.reminder.notification;

import com.cm.reminder.asr.helper.Logger;

public class AlarmReminderBean {
    private int id;
    private int reminderId;
    private int repeatType;
    private long executeTime;
    private int status;
    private long calendarId;
    private long calendarEventId;
    private long originExecuteTime;

    /**
     * Every field starts at zero, as Java primitives do, until its setter is called, so an unset
     * id or time reads as 0 rather than failing.
     */
    public AlarmReminderBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setCalendarEventId(long calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOriginExecuteTime(long originExecuteTime) {
        this.originExecuteTime = originExecuteTime;
    }

    public int getId() {
        return id;
    }

    public int getReminderId() {
        return reminderId;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public long getOriginExecuteTime() {
        return originExecuteTime;
    }

    public int getStatus() {
        return status;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public long getCalendarEventId() {
        return calendarEventId;
    }

    @Override
    public String toString() {
        // Both timestamps go through Logger.formatTime for the logged form, while every other
        // field prints as its raw number.
        return "AlarmReminderBean{" +
                "id=" + id +
                ", reminderId=" + reminderId +
                ", repeatType=" + repeatType +
                ", executeTime=" + Logger.formatTime(executeTime) +
                ", status=" + status +
                ", calendarId=" + calendarId +
                ", calendarEventId=" + calendarEventId +
                ", originExecuteTime=" + Logger.formatTime(originExecuteTime) +
                '}';
    }
}
