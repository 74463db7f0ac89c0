/*
 * Marks a reminder record done and refreshes the record screen; the adapter's context must be a
 * ReminderRecordActivity or the refresh cast throws. A record with repeat type 0 is completed
 * alone by id. Any other repeat type goes through the series call with its id and next execute
 * time.
 */
package com.cm.reminder.adapter;

import android.view.View;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.ReminderRecordActivity;
import com.cm.reminder.model.Reminder;

class RecordCompleteClickListener implements View.OnClickListener {
    final ReminderRecordAdapter adapter;
    final Reminder record;

    RecordCompleteClickListener(ReminderRecordAdapter adapter, Reminder record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (record.getRepeatType() == 0) {
            ReminderManager.getInstance().completeRecord(record.getId());
        } else {
            ReminderManager.getInstance().completeRecords(record.getId(), record.getNextExecuteTime());
        }
        ((ReminderRecordActivity) adapter.context).refreshRecords();
    }
}
