/*
 * Mutable model of a repeating reminder. It holds the base reminder fields, the ReminderRule list
 * in repeatEvents, and modifyList with the ReminderModify records for changed occurrences. equals
 * and hashCode both rest on id alone, so two objects for the same reminder match in sets and maps
 * even when other fields differ. Both lists start as null and are stored as given by their
 * setters. endTime and repeatType are ints beside long time fields such as createTime and
 * firstExecute.
 */
package com.cm.reminder.model;

import com.cm.reminder.asr.helper.Logger;

import java.util.List;

public class RepeatReminder {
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
     * 结束时间（end_time 列，0 表示不结束）
     */
    private long createTime;
    /**
     * 重复类型（repeat_type 列）
     */
    private int endTime;
    /**
     * 关联习惯ID（habit_id 列）
     */
    private int repeatType;
    /**
     * 关联习惯ID
     */
    private int habitId;
    /**
     * 习惯类型
     */
    private int habitType;
    /**
     * 第一次执行时间
     */
    private long firstExecute;
    /**
     * 重复时间
     */
    private long repeatTime;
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
     * 下次执行时间
     */
    private long nextExecuteTime;
    /**
     * 重复事件
     */
    private List<ReminderRule> repeatEvents;
    /**
     * 修改记录
     */
    private List<ReminderModify> modifyList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the int endTime field, not a long like getCreateTime.
     */
    public int getEndTime() {
        return endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getHabitId() {
        return habitId;
    }

    public long getFirstExecute() {
        return firstExecute;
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

    public long getNextExecuteTime() {
        return nextExecuteTime;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getHabitType() {
        return habitType;
    }

    /**
     * Null until setModifyList is called, so callers must check before iterating.
     */
    public List<ReminderModify> getModifyList() {
        return modifyList;
    }

    /**
     * Null until setRepeatEvents is called.
     */
    public List<ReminderRule> getRepeatEvents() {
        return repeatEvents;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public void setRepeatEvents(List<ReminderRule> repeatEvents) {
        this.repeatEvents = repeatEvents;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyList(List<ReminderModify> modifyList) {
        this.modifyList = modifyList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public void setFirstExecute(long firstExecute) {
        this.firstExecute = firstExecute;

    }

    public void setHabitType(int habitType) {
        this.habitType = habitType;
    }

    /**
     * Setter only: repeatTime has no getter and is read only by toString.
     */
    public void setRepeatTime(long repeatTime) {
        this.repeatTime = repeatTime;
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

    public void setNextExecuteTime(long nextExecuteTime) {
        this.nextExecuteTime = nextExecuteTime;
    }

    /**
     * Matches equals, which also looks at id alone. For example, two objects with id 5 but
     * different titles are equal and share a hash bucket, so a HashSet keeps just one.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses, so a subclass instance with the same id counts as
        // equal.
        if (o == null || !(o instanceof RepeatReminder)) {
            return false;
        }
        RepeatReminder e = (RepeatReminder) o;
        if (this.id == e.getId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * createTime and firstExecute print as raw numbers, while repeatTime and nextExecuteTime go
     * through Logger.formatTime. The two lists print through each element's toString, so the
     * modifications show their formatted times.
     */
    @Override
    public String toString() {
        return "RepeatReminderBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", repeatType=" + repeatType +
                ", habitId=" + habitId +
                ", habitType=" + habitType +
                ", firstExecute=" + firstExecute +
                ", repeatTime=" + Logger.formatTime(repeatTime) +
                ", cycleType=" + cycleType +
                ", cycleDays=" + cycleDays +
                ", totalCount=" + totalCount +
                ", completedCount=" + completedCount +
                ", nextExecuteTime=" + Logger.formatTime(nextExecuteTime) +
                ", repeatEvent=" + repeatEvents +
                ", modifyList=" + modifyList +
                '}';
    }
}
