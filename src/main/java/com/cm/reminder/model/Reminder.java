/*
 * Serializable, fully mutable record of one reminder. It holds the title and remark; creation, end
 * and next run times; repeat and cycle settings; and the linked habit with its completed and total
 * counts. Every field has a plain getter and setter with no checks, and no value here is tied to
 * another.
 */
package com.cm.reminder.model;

import java.io.Serializable;

/**
 * No equals or hashCode of its own, so two instances carrying the same id still compare unequal
 * and are not merged in sets or maps.
 */
public class Reminder implements Serializable {

    /**
     * 提醒ID
     */
    private int id;
    /**
     * 提醒事项标题
     */
    private String title;
    /**
     * 备注
     */
    private String remark;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 重复类型
     */
    private int repeatType;
    /**
     * 关联习惯ID
     */
    private int habitId;
    /**
     * 周期类型
     */
    private int cycleType;
    /**
     * 周期天数
     */
    private int cycleDays;
    /**
     * 总次数
     */
    private int totalCount;
    /**
     * 完成次数
     */
    private int completedCount;
    /**
     * 状态
     */
    private int reminderType;
    /**
     * 第一次执行
     */
    private int firstExecute;
    /**
     * 重复时间
     */
    private int repeatTime;
    /**
     * 下次执行时间
     */
    private long nextExecuteTime;

    /**
     * There is no explicit constructor, so a new instance starts with Java's zeros and nulls until
     * the setters below fill it.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getHabitId() {
        return habitId;
    }

    public int getCycleType() {
        return cycleType;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getReminderType() {
        return reminderType;
    }

    /**
     * firstExecute is an int here, while RepeatReminder stores its first run time as a long.
     */
    public int getFirstExecute() {
        return firstExecute;
    }

    /**
     * repeatTime is an int here but a long in RepeatReminder and a String in Habit, so moving it
     * between these types needs a conversion.
     */
    public int getRepeatTime() {
        return repeatTime;
    }

    public long getNextExecuteTime() {
        return nextExecuteTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public void setNextExecuteTime(long nextExecuteTime) {
        this.nextExecuteTime = nextExecuteTime;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public void setFirstExecute(int firstExecute) {
        this.firstExecute = firstExecute;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }
}
