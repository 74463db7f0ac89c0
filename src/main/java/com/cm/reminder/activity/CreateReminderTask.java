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
    final int repeatType;
    final int remindType;

    CreateReminderTask(ReminderDetailsActivity activity, String title, String content, long startTime, long endTime, int repeatType, int remindType) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        this.remindType = remindType;
    }

    @Override
    public void run() {
        // The event is reported before creation, so it is sent even when creation then fails. The
        // last two arguments are always 0.
        activity.reportReminderEvent(activity.repeatType, activity.habitType, activity.habitId, title,
                content, startTime, endTime, repeatType, remindType, 0L, 0L);
        long reminderID;
        // The activity's repeatType chooses the overload, not this task's own repeatType field.
        // With 0, endTime, repeatType and remindType are not passed on.
        if (activity.repeatType == 0) {
            reminderID = ReminderManager.getInstance().createReminder(title, content,
                    activity.habitId, activity.habitType, startTime);
        } else {
            reminderID = ReminderManager.getInstance().createReminder(title, content, activity.habitId,
                    activity.habitType, activity.repeatType, startTime, endTime, repeatType, remindType);
        }
        activity.postCreateResult(reminderID);
    }
}
