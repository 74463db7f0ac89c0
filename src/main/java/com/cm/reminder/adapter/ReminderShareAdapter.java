/*
 * Lists the titles of at most six reminders for sharing. getItem returns the reminder itself and
 * getItemId returns its position.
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

import java.util.List;

public class ReminderShareAdapter extends BaseAdapter {
    private List<Reminder> shares;
    private Context context;
    /**
     * With eight reminders only the first six are shown; with three, all three are.
     */
    private final int maxCount = 6;

    public ReminderShareAdapter(Context cxt, List<Reminder> records) {
        context = cxt;
        shares = records;
    }

    @Override
    public int getCount() {
        // shares must not be null, since its size is read directly.
        return shares.size() <= maxCount ? shares.size() : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse; the title is rewritten every
            // time.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reminder_share_item, null);
        }

        Reminder record = shares.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_reminder_share_item_title)).setText(record.getTitle());

        return convertView;
    }
}
