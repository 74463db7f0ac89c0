package com.cm.reminder.calendar.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cm.reminder.R;

/**
 * The single divider row between open and finished reminders; its hint is toggled on bind.
 */
public class ReminderAdapter$ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

    final ReminderAdapter adapter;
    protected LinearLayout hintView;

    public ReminderAdapter$ScheduleCenterViewHolder(final ReminderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        hintView = (LinearLayout) view.findViewById(R.id.tvFinishHint);
    }
}
