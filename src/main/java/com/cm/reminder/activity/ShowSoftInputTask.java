/*
 * Asks the input method to show the keyboard for the details screen's title field, using an
 * implicit request.
 */
package com.cm.reminder.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputTask implements Runnable {
    final ReminderDetailsActivity activity;

    ShowSoftInputTask(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; then nothing happens.
        if (imm != null) {
            imm.showSoftInput(activity.titleEdit,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
