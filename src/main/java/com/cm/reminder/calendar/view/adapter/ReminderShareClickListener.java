/*
 * Click handler fixed to one reminder at construction. Each click passes that reminder to the
 * adapter's share method, whichever view fired it.
 */
package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

class ReminderShareClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder reminder;

    ReminderShareClickListener(ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.share(this.reminder);
    }
}
