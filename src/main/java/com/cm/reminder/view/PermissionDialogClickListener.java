/*
 * Shared click handler for each button of the permission dialog. It always dismisses first, then
 * for the right button reports action 2 and runs the caller's listener; any other view reports
 * action 3.
 */
package com.cm.reminder.view;

import android.app.Dialog;
import android.view.View;

import com.cm.reminder.R;
import com.cm.reminder.report.AutoRunReport;

final class PermissionDialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    PermissionDialogClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (dialog != null) dialog.dismiss();
        if (id ==  R.id.permission_dialog_right_btn) {
            new AutoRunReport()
                    .setAction((byte) 2)
                    .report();
            // The caller's listener runs after dismissal, so it cannot rely on the dialog still
            // showing.
            if(listener != null) listener.onClick(v);
        } else {
            new AutoRunReport()
                    .setAction((byte) 3)
                    .report();
        }
    }
}
