package com.cm.reminder.share;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the card's message field. The message is taken as drawn when the card is captured, so
 * nothing is done on each change.
 */
class ShareTextWatcher implements TextWatcher {
    final ShareDialog share;
    final EditText editText;
    final Activity activity;

    ShareTextWatcher(ShareDialog share, EditText editText, Activity activity) {
        this.share = share;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
