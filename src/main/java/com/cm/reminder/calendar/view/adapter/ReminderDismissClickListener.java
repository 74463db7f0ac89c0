/*
 * Click handler fixed to one reminder. A click calls the adapter's onDeleteRequested, the same
 * call the delete listener makes, so dismiss and delete take one path.
 */
package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

class ReminderDismissClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder reminder;

    ReminderDismissClickListener(ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onDeleteRequested(this.reminder);
    }
}
