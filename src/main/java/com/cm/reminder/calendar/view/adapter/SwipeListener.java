package com.cm.reminder.calendar.view.adapter;

/**
 * Swipe events: the swipe distance in px, once per release, and the menu opening and closing.
 */
public interface SwipeListener {
    void onSwipeProgress(float progress);

    void onSwipeStateChanged(boolean isOpen);
}
