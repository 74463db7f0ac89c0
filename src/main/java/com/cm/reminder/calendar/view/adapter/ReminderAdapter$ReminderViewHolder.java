package com.cm.reminder.calendar.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.calendar.util.CalendarViewUtil;
import com.cm.reminder.calendar.widget.swipmenu.SwipeMenuLayout;

/**
 * Holder for an open reminder row, including its swipe menu and its share, delay and delete
 * buttons.
 */
public class ReminderAdapter$ReminderViewHolder extends RecyclerView.ViewHolder {

    final ReminderAdapter adapter;
    protected ImageView typeIcon, stateIcon;
    protected TextView titleView, timeView, periodView;
    protected LinearLayout shareButton, delayButton, deleteButton;
    protected RelativeLayout background;
    protected SwipeMenuLayout swipeLayout;
    protected float threshold1, threshold2;

    public ReminderAdapter$ReminderViewHolder(final ReminderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        stateIcon = (ImageView) view.findViewById(R.id.calendar_task_states);
        titleView = (TextView) view.findViewById(R.id.calendar_task_title);
        timeView = (TextView) view.findViewById(R.id.calendar_task_time);
        shareButton = (LinearLayout) view.findViewById(R.id.calendar_task_share);
        delayButton = (LinearLayout) view.findViewById(R.id.calendar_task_delay);
        deleteButton = (LinearLayout) view.findViewById(R.id.calendar_task_del);
        typeIcon = (ImageView) view.findViewById(R.id.calendar_task_type_img);
        background = (RelativeLayout) view.findViewById(R.id.calendar_task_bg_rl);
        periodView = (TextView) view.findViewById(R.id.calendar_task_period);
        swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.calendar_task_swipe);
        // Swipe distances for ReminderSwipeListener. threshold2 is threshold1 plus dpToPx(44), so
        // it is the larger one: past threshold1 completes the item, and past threshold2 opens its
        // details.
        threshold1 = CalendarViewUtil.dpToPx(68.5f);
        threshold2 = threshold1 + CalendarViewUtil.dpToPx(44f);
    }

}
