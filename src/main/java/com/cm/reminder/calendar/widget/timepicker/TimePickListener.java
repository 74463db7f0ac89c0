/*
 * Callback through which PickTimeView reports each newly picked time.
 */
package com.cm.reminder.calendar.widget.timepicker;

/**
 * 日期、小时或分钟任一滚轮停下时报新的时间（毫秒，秒数为 0）。
 */
public interface TimePickListener {
    void onTimeSelected(PickTimeView view, long timeMillis);
}
