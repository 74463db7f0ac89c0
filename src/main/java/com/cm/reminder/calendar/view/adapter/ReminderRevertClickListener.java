package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

class ReminderRevertClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder reminder;

    ReminderRevertClickListener(ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        // Passes the bound reminder and 0 (revert) to the adapter's performSwipeAction on every click.
        this.adapter.performSwipeAction(this.reminder, 0);
    }
}
