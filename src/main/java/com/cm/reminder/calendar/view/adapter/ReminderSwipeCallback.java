package com.cm.reminder.calendar.view.adapter;

class ReminderSwipeCallback implements SwipeListener {
    final ReminderAdapter adapter;

    ReminderSwipeCallback(ReminderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwipeProgress(float fraction) {
    }

    @Override
    public void onSwipeStateChanged(boolean isSwiping) {
        if (isSwiping) {
            // Only the start of a swipe calls through with action 6; ending a swipe does nothing.
            this.adapter.reportAction((byte) 6);
        }
    }
}
