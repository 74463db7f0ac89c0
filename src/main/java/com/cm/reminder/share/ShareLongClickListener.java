/*
 * On a long press of the share card, hides the keyboard and runs the same permission check and
 * capture as the share buttons. PhotoSaveListener receives the saved path.
 */
package com.cm.reminder.share;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

class ShareLongClickListener implements View.OnLongClickListener {

    final ShareDialog share;
    final InputMethodManager manager;
    final EditText editText;
    final Activity activity;
    final LinearLayout shareView;
    /**
     * The origin code is kept for PhotoSaveListener, which is given this listener.
     */
    final int from;

    ShareLongClickListener(final ShareDialog share, final InputMethodManager manager, final EditText editText, final Activity activity, final LinearLayout shareView, final int from) {
        this.share = share;
        this.manager = manager;
        this.editText = editText;
        this.activity = activity;
        this.shareView = shareView;
        this.from = from;
    }

    @Override
    public boolean onLongClick(View v) {

        share.hideKeyboard(manager, editText);
        //权限检测、回调
        share.checkPermissionAndShare(activity, shareView, new PhotoSaveListener(this));
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
