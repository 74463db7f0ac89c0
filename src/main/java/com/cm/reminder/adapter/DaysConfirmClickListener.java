/*
 * Confirms the custom days chosen in the dialog. It notifies the adapter's callback if one is set,
 * stores the pending day count, selects the last row and refreshes the list.
 */
package com.cm.reminder.adapter;

import android.view.View;

class DaysConfirmClickListener implements View.OnClickListener {
    final CustomDaysClickListener parent;

    DaysConfirmClickListener(CustomDaysClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before days and the selection change, so it sees the values from
        // before this confirm.
        if (parent.parent.callback != null) {
            parent.parent.callback.onConfirm();
        }

        parent.parent.days = parent.parent.pendingDays;
        parent.parent.selectedPosition = parent.parent.cycles.size() - 1;
        parent.parent.notifyDataSetChanged();
    }
}
