/*
 * Deletes a reminder record and refreshes the record screen; the adapter's context must be a
 * ReminderRecordActivity or the refresh cast throws. Repeat type 0 deletes the single record by
 * id. Other repeat types use the call that deletes records by id alone, with no time.
 */
package com.cm.reminder.adapter;

import android.view.View;

import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.ReminderRecordActivity;
import com.cm.reminder.model.Reminder;

class RecordDeleteClickListener implements View.OnClickListener {
    final ReminderRecordAdapter adapter;
    final Reminder record;

    RecordDeleteClickListener(ReminderRecordAdapter adapter, Reminder record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (record.getRepeatType() == 0) {
            ReminderManager.getInstance().deleteRecord(record.getId());
        } else {
            ReminderManager.getInstance().deleteRecords(record.getId());
        }
        ((ReminderRecordActivity) adapter.context).refreshRecords();
    }
}
