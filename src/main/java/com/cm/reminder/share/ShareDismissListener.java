/*
 * When a share dialog is dismissed, clears ShareDialog's dialog field so a new one can open, hides
 * the keyboard and deletes the recorded screenshot file if it exists.
 */
package com.cm.reminder.share;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialog share;
    final InputMethodManager manager;
    final EditText editText;
    ShareDismissListener(final ShareDialog share, final InputMethodManager manager, final EditText editText) {
        this.share = share;
        this.manager = manager;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        share.dialog = null;
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        // The result of delete is ignored, and imagePath keeps its value after the file is
        // removed.
        if(!TextUtils.isEmpty(share.imagePath)) {
            File f = new File(share.imagePath);
            if(f.exists()) f.delete();
        }
    }
}
