/*
 * Stores the wheel selection on the activity as dialogState.
 */
package com.cm.reminder.activity;

import com.cm.reminder.calendar.widget.loopview.LoopSelectListener;
import com.cm.reminder.calendar.widget.loopview.LoopView;

class CycleSelectListener implements LoopSelectListener {
    final GuideChoiceCycleActivity activity;

    CycleSelectListener(GuideChoiceCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(LoopView view, int index, int visibleCount) {
        // Stored one-based: index 0 becomes state 1 and index 2 becomes 3;
        // CycleConfirmClickListener later passes this value on.
        activity.dialogState = index + 1;
    }
}
