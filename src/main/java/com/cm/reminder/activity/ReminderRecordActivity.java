/*
 * Lists this month's completed reminders followed by its canceled reminders, and reloads the list
 * when the refresh view is tapped. records is the list the adapter is bound to, so refreshRecords
 * modifies it in place and then notifies the adapter.
 */
package com.cm.reminder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.adapter.ReminderRecordAdapter;
import com.cm.reminder.device.CalendarUtils;
import com.cm.reminder.model.Reminder;

import java.util.ArrayList;
import java.util.List;

public class ReminderRecordActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * This same instance is given to the adapter; it must be changed in place, never reassigned.
     */
    private List<Reminder> records = new ArrayList<>();
    private ReminderRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.refresh).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ReminderRecordAdapter(this, records);
        listView.setAdapter(adapter);
        refreshRecords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_record;
    }

    private void loadRecords() {
        long current = System.currentTimeMillis();
        long startTime = CalendarUtils.startOfMonth(current);
        long endTime = CalendarUtils.endOfMonth(current);
        // Both queries use the bounds of the current month, and completed reminders are appended
        // before canceled ones.
        List<Reminder> completed = ReminderManager.getInstance().getCompletedReminders(startTime, endTime);
        List<Reminder> canceled = ReminderManager.getInstance().getCanceledReminders(startTime, endTime);
        records.addAll(completed);
        records.addAll(canceled);
    }

    public void refreshRecords() {
        // Clearing first stops a refresh from duplicating the entries.
        records.clear();
        loadRecords();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the refresh view registers this listener, so any click reloads.
        refreshRecords();
    }
}
