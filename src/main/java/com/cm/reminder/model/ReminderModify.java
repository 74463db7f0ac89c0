/*
 * Serializable record of one change to a reminder, linked to it by reminderId and identified by
 * modifyId. executeTime holds the time after the change. For repeating reminders,
 * originExecuteTime keeps the occurrence's original time, so together they show which occurrence
 * moved where. RepeatReminder carries a list of these as its modification history.
 */
package com.cm.reminder.model;

import com.cm.reminder.asr.helper.Logger;

import java.io.Serializable;

public class ReminderModify implements Serializable {

    private int modifyId;
    private int reminderId;
    private long executeTime;   //修改后执行时间
    private long originExecuteTime; //重复提醒事项（原始执行时间）

    private String title;   //修改后标题

    private String remark;  //备注

    private int repeatType; //重复类型

    /**
     * Leaves every field at zero or null for the setters to fill.
     */
    public ReminderModify() {
    }

    /**
     * Each argument maps straight onto the field of the same name.
     */
    public ReminderModify(int modifyId, int reminderId, long executeTime, long originExecuteTime, String title, String remark, int repeatType) {
        this.modifyId = modifyId;
        this.reminderId = reminderId;
        this.executeTime = executeTime;
        this.originExecuteTime = originExecuteTime;
        this.title = title;
        this.remark = remark;
        this.repeatType = repeatType;
    }

    public int getModifyId() {
        return modifyId;
    }

    public int getReminderId() {
        return reminderId;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public long getOriginExecuteTime() {
        return originExecuteTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOriginExecuteTime(long originExecuteTime) {
        this.originExecuteTime = originExecuteTime;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * Both times print through Logger.formatTime; title and remark print raw inside quotes, so a
     * null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ReminderModifyBean{" +
                "modifyId=" + modifyId +
                ", reminderId=" + reminderId +
                ", executeTime=" + Logger.formatTime(executeTime) +
                ", originExecuteTime=" + Logger.formatTime(originExecuteTime) +
                ", title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", repeatType=" + repeatType +
                '}';
    }
}
