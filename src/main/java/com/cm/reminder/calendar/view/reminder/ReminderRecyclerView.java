/*
 * Adds no behaviour of its own: both constructors only forward to RecyclerView, so the type names
 * the list that ReminderLayout inserts as its first child.
 */
package com.cm.reminder.calendar.view.reminder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 月历下方当天提醒的列表，由 ReminderLayout 创建并摆放。
 */
public class ReminderRecyclerView extends RecyclerView {

    public ReminderRecyclerView(Context context) {
        super(context);
    }

    public ReminderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
