/*
 * Shows or hides the time picker as the switch toggles, keeping the activity's selectedTime in
 * step with it.
 */
package com.cm.reminder.activity;

import android.view.View;
import android.widget.CompoundButton;

class DetailsTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderDetailsActivity activity;

    DetailsTimeCheckListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            activity.timePickLayout.setVisibility(View.VISIBLE);
            // Turning on seeds both the picker and selectedTime with the same current time, so
            // they start equal.
            long currentMillis = System.currentTimeMillis();
            activity.timePicker.setTimeMillis(currentMillis);
            activity.selectedTime = currentMillis;
        } else {
            // Cleared to 0 whenever the picker is hidden.
            activity.selectedTime = 0L;
            activity.timePickLayout.setVisibility(View.GONE);
        }
    }
}
