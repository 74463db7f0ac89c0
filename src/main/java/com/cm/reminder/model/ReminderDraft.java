/*
 * Immutable set of values used to fill the reminder details form; every field is set once in the
 * constructor and only read through getters.
 */
package com.cm.reminder.model;

/**
 * The values the details form is filled with. A time of 0 means no specific time.
 */
public class ReminderDraft {
    private String title;
    private String remark;
    private int repeatType;
    private long time;
    private int cycleType;
    private int cycleDays;

    /**
     * Takes the values in field order; repeatType, cycleType and cycleDays are stored as given,
     * with no range check.
     */
    public ReminderDraft(String title, String remark, int repeatType, long time, int cycleType, int cycleDays) {
        this.title = title;
        this.remark = remark;
        this.repeatType = repeatType;
        this.time = time;
        this.cycleType = cycleType;
        this.cycleDays = cycleDays;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public long getTime() {
        return time;
    }

    public int getCycleType() {
        return cycleType;
    }

    public int getCycleDays() {
        return cycleDays;
    }
}
