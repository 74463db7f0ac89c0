package com.cm.reminder.calendar.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The blank last row; it holds no views of its own.
 */
public class ReminderAdapter$ScheduleBottomViewHolder extends RecyclerView.ViewHolder {

    final ReminderAdapter adapter;

    public ReminderAdapter$ScheduleBottomViewHolder(final ReminderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
