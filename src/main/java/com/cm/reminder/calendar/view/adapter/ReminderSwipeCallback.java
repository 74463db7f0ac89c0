package com.cm.reminder.calendar.view.adapter;

class ReminderSwipeCallback implements SwipeListener {
    final ReminderAdapter adapter;

    ReminderSwipeCallback(ReminderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwipeProgress(float progress) {
    }

    @Override
    public void onSwipeStateChanged(boolean isOpen) {
        if (isOpen) {
            // Only opening the menu calls through with action 6; closing it does nothing.
            this.adapter.reportAction((byte) 6);
        }
    }
}
