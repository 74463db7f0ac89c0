/*
 * Click handler for one row's reminder that reports action 10, closes the adapter's dialog if it
 * is shown, and deletes the reminder with the delete-all flag set to true.
 */
package com.cm.reminder.calendar.view.adapter;

import android.view.View;

import com.cm.reminder.model.Reminder;

class DeleteAllClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final Reminder item;

    DeleteAllClickListener(ReminderAdapter adapter,Reminder item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        adapter.reportAction((byte) 10);

        if (adapter.dialog != null) adapter.dialog.dismiss();

        adapter.deleteReminder(item,true);

    }
}
