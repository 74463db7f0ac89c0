/*
 * Closes the repeat-type dialog when clicked.
 */
package com.cm.reminder.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ReminderDetailsActivity activity;

    DialogDismissClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog may not exist yet; the null check makes the click do nothing then.
        if (activity.repeatTypeDialog != null) {
            activity.repeatTypeDialog.dismiss();
        }
    }
}
