package com.cm.reminder.calendar.view.adapter;

/**
 * Swipe events: progress as a float fraction, and the start and stop of swiping.
 */
public interface SwipeListener {
    void onSwipeProgress(float f);

    void onSwipeStateChanged(boolean z);
}
