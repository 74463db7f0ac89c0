/*
 * Records each wheel selection in the adapter's pendingDays, turning the zero-based item index
 * into a day count.
 */
package com.cm.reminder.adapter;

import com.cm.reminder.calendar.widget.loopview.LoopSelectListener;
import com.cm.reminder.calendar.widget.loopview.LoopView;

class DaysWheelListener implements LoopSelectListener {
    final CycleDaysAdapter adapter;

    DaysWheelListener(CycleDaysAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(LoopView loopView, int item, int visibleCount) {
        // Index 0 gives 1 day; index 6 gives 7 days.
        adapter.pendingDays = item + 1;
    }
}
