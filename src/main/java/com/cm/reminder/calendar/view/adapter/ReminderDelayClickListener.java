package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

/**
 * Click handler bound to one row's reminder; a click passes that reminder to delayReminder.
 */
class ReminderDelayClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder reminder;

    ReminderDelayClickListener(ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.delayReminder(this.reminder);
    }
}
