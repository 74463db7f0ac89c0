package com.cm.reminder.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the title field. The form reads the title only when saving, so nothing is done on
 * each change.
 */
class TitleTextWatcher implements TextWatcher {
    final ReminderDetailsActivity activity;

    TitleTextWatcher(ReminderDetailsActivity activity) {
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
