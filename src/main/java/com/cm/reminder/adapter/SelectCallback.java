package com.cm.reminder.adapter;

/**
 * Runs before the adapter commits the pending days and selection.
 */
public interface SelectCallback {
    // when confirm button of days dialog clicked
    void onConfirm();
}
