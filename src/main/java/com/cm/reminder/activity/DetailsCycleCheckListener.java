package com.cm.reminder.activity;

import android.view.View;
import android.widget.CompoundButton;

class DetailsCycleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderDetailsActivity activity;

    DetailsCycleCheckListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Turning the cycle on always resets the selection to the first item. Turning it off only
        // hides the list and keeps the old selection in the adapter.
        if (checked) {
            activity.cycleListView.setVisibility(View.VISIBLE);
            activity.cycleAdapter.setSelectedPosition(0);
            activity.cycleAdapter.notifyDataSetChanged();
        } else {
            activity.cycleListView.setVisibility(View.GONE);
        }
    }
}
