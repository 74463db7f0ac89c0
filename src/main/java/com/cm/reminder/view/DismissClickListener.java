/*
 * Dismisses the dialog on any click without notifying a caller; a null dialog makes the click do
 * nothing.
 */
package com.cm.reminder.view;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        if (dialog != null) dialog.dismiss();
    }
}
