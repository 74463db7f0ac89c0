/*
 * Lists reminder records, showing each title, its cycle type as a plain number, and its end time.
 * Each row's delete, withdraw and complete buttons are wired to listeners that call
 * ReminderManager and then refresh the screen. Those listeners cast context back to
 * ReminderRecordActivity, so the adapter must be created with one.
 */
package com.cm.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.model.Reminder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * reminder record adapter.
 *
 */

public class ReminderRecordAdapter extends BaseAdapter {
    private List<Reminder> records;
    /**
     * Package-visible so the record listeners can reach the activity.
     */
    Context context;

    /**
     * Formats in the device's default time zone as year/month/day/hour:minute, with the end time
     * read as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/HH:mm");

    public ReminderRecordAdapter(Context context, List<Reminder> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reminder_record, null);
        }

        final Reminder reminder = records.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(reminder.getTitle());
        ((TextView) convertView.findViewById(R.id.status)).setText(
                String.valueOf(reminder.getCycleType()));
        ((TextView) convertView.findViewById(R.id.time)).setText(dateFormat.format(new Date(reminder.getEndTime())));

        // All three listeners are recreated on each bind, so a recycled row acts on the reminder
        // it now shows.
        convertView.findViewById(R.id.delete).setOnClickListener(new RecordDeleteClickListener(this, reminder));

        convertView.findViewById(R.id.withdraw).setOnClickListener(new RecordWithdrawClickListener(this, reminder));

        convertView.findViewById(R.id.complete).setOnClickListener(new RecordCompleteClickListener(this, reminder));

        return convertView;
    }
}
