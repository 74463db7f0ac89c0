/*
 * Handles a confirmation dialog's right button: it runs the caller's listener when present, then
 * dismisses the dialog when present, so the callback sees the dialog still open.
 */
package com.cm.reminder.view;

import android.app.Dialog;
import android.view.View;

final class RightButtonClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final Dialog dialog;
    RightButtonClickListener(View.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        if (listener != null) listener.onClick(view);
        if (dialog != null) dialog.dismiss();
    }
}
