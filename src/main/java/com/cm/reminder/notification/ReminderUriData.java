/*
 * Mutable holder for the three ids read from an alarm intent's URI, filled by setters after the
 * no-argument constructor.
 */
package com.cm.reminder.notification;

/**
 * The ids AlarmReminderUtils.parseUri reads back from an alarm intent's data URI.
 */
public class ReminderUriData {
    private int reminderId;
    private int repeatType;
    private int modifyId;

    /**
     * Every id stays 0 until its setter is called.
     */
    public ReminderUriData() {
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    public int getReminderId() {
        return reminderId;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getModifyId() {
        return modifyId;
    }
}
