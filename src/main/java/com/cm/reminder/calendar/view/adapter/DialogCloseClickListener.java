/*
 * Close button of the adapter's delete-confirmation dialog. It reports action 11, then dismisses
 * whatever dialog the adapter currently holds.
 */
package com.cm.reminder.calendar.view.adapter;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;

    DialogCloseClickListener(ReminderAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.reportAction((byte) 11);

        if (adapter.dialog != null) adapter.dialog.dismiss();
    }
}
