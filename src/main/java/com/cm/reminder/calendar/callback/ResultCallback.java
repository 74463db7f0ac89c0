/*
 * A single-method callback that hands one result of type T to its receiver.
 */
package com.cm.reminder.calendar.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
