/*
 * Mutable record of one completed or skipped occurrence of a repeating reminder, filled through
 * setters and read by task id, event kind and execution time.
 */
package com.cm.reminder.model;

/**
 * 重复提醒某一次的完成/跳过事件，对应 reminder_repeat_event 表的一行。event 1 是完成，2 是跳过。
 */
public class ReminderRule {

    private int taskId;         //重复提醒ID
    private int event;          //1是完成 2是略过
    private long executeTime;   //对应的那一次的执行时间
    private long eventTime;     //事件发生的时间

    public int getTaskId() {
        return taskId;
    }

    /**
     * Returns the event field, so 1 means completed and 2 skipped.
     */
    public int getType() {
        return event;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        // Lists all four fields, including eventTime, for logging.
        return "ReminderRule{" +
                "taskId=" + taskId +
                ", event=" + event +
                ", executeTime=" + executeTime +
                ", eventTime=" + eventTime +
                '}';
    }
}
