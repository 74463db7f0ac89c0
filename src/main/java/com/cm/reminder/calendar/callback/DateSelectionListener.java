/*
 * Declares two date events, each given as separate year, month and day values.
 */
package com.cm.reminder.calendar.callback;

public interface DateSelectionListener {
    void onDateSelected(int year, int month, int day);

    void onDateScrolled(int year, int month, int day);
}
