/*
 * Turns swipe progress on an open reminder row into actions. Past threshold2 it opens details, and
 * between the two thresholds it tries to complete the item. The larger threshold is checked first,
 * so a long swipe opens details only. A swipe that opens the menu is reported as action 6.
 */
package com.cm.reminder.calendar.view.adapter;

import com.cm.reminder.model.Reminder;

class ReminderSwipeListener implements SwipeListener {
    final ReminderAdapter                   adapter;
    final ReminderAdapter.ReminderViewHolder holder;
    final Reminder item;

    ReminderSwipeListener(ReminderAdapter adapter, ReminderAdapter.ReminderViewHolder h, Reminder item){
        this.adapter=adapter;
        this.holder=h;
        this.item=item;
    }

    @Override
    public void onSwipeProgress(float progress) {
        if (progress > holder.threshold2) {
            adapter.openDetails(item);
        } else if (progress > holder.threshold1) {
            adapter.performSwipeAction(item, 1);
        }
    }

    @Override
    public void onSwipeStateChanged(boolean isOpen) {
        if (isOpen) {
            adapter.reportAction((byte) 6);
        }
    }
}
