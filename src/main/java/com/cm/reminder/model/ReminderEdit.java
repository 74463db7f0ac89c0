/*
 * Mutable holder describing an edit to a reminder: the modification id, new title and execute
 * time, the habit id and type, a position and the target reminder id. Only setters exist and
 * nothing in this class reads the fields back; unlike ReminderModify it is not Serializable.
 */
package com.cm.reminder.model;

public class ReminderEdit {
    private int modifyId;
    /**
     * 标题
     */
    private String title;
    /**
     * 执行时间
     */
    private long executeTime;
    /**
     * 习惯ID
     */
    private int habitId;
    /**
     * 习惯类型
     */
    private int habitType;
    private int position;
    /**
     * 提醒ID
     */
    private int reminderId;

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public void setHabitType(int habitType) {
        this.habitType = habitType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }
}
