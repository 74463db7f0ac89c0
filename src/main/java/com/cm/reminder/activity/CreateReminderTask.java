package com.cm.reminder.activity;

import com.cm.reminder.ReminderManager;

/**
 * The form values are fixed at construction. repeatType, habitType and habitId on the activity are
 * read when run() executes.
 */
class CreateReminderTask implements Runnable {
    final ReminderDetailsActivity activity;
    final String title;
    final String content;
    final long startTime;
    final long endTime;
    final int cycleType;
    final int cycleDays;

    CreateReminderTask(ReminderDetailsActivity activity, String title, String content, long startTime, long endTime, int cycleType, int cycleDays) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cycleType = cycleType;
        this.cycleDays = cycleDays;
    }

    @Override
    public void run() {
        // The event is reported before creation, so it is sent even when creation then fails. The
        // last two arguments are always 0.
        activity.reportReminderEvent(activity.repeatType, activity.habitType, activity.habitId, title,
                content, startTime, endTime, cycleType, cycleDays, 0L, 0L);
        long reminderID;
        // The activity's repeatType chooses the overload. With 0, endTime, cycleType and cycleDays
        // are not passed on.
        if (activity.repeatType == 0) {
            reminderID = ReminderManager.getInstance().createReminder(title, content,
                    activity.habitId, activity.habitType, startTime);
        } else {
            reminderID = ReminderManager.getInstance().createReminder(title, content, activity.habitId,
                    activity.habitType, activity.repeatType, startTime, endTime, cycleType, cycleDays);
        }
        activity.postCreateResult(reminderID);
    }
}
