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
 * Holder for a finished reminder row. It has a revert button in place of delay, and its view ids
 * differ from the open-row layout.
 */
public class ReminderAdapter$ScheduleFinishViewHolder extends RecyclerView.ViewHolder {

    final ReminderAdapter adapter;
    protected ImageView typeIcon, stateIcon;
    protected TextView titleView, timeView, periodView;
    protected LinearLayout shareButton, revertButton, deleteButton;
    protected RelativeLayout background;
    protected SwipeMenuLayout swipeLayout;
    protected float threshold1, threshold2;

    public ReminderAdapter$ScheduleFinishViewHolder(final ReminderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.calendar_finish_task_title);
        timeView = (TextView) view.findViewById(R.id.calendar_finish_task_time);
        stateIcon = (ImageView) view.findViewById(R.id.calendar_finish_task_states);
        shareButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_share);
        deleteButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_del);
        revertButton = (LinearLayout) view.findViewById(R.id.calendar_finish_task_revert);
        typeIcon = (ImageView) view.findViewById(R.id.calendar_finish_task_type_img);
        background = (RelativeLayout) view.findViewById(R.id.calendar_finish_task_bg_rl);
        periodView = (TextView) view.findViewById(R.id.calendar_finish_task_period);
        swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.calendar_finish_task_swipe);
        // Same swipe thresholds as the open-row holder: 68.5dp, then another 44dp beyond it.
        threshold1 = CalendarViewUtil.dpToPx(68.5f);
        threshold2 = threshold1 + CalendarViewUtil.dpToPx(44f);
    }
}
