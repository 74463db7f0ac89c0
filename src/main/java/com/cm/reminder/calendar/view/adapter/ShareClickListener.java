/*
 * Click listener for the share button on an open reminder row. It forwards to the adapter's share,
 * which reports action 7 before opening the dialog.
 */
package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

class ShareClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder item;

    ShareClickListener(ReminderAdapter adapter,Reminder item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        adapter.share(item);
    }
}
