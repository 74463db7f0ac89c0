package com.cm.reminder.calendar.widget.loopview;

/**
 * 滚轮停下时报选中项：index 从 0 开始，visibleCount 是滚轮上画出的行数。
 */
public interface LoopSelectListener {
    void onItemSelected(LoopView view, int index, int visibleCount);
}
