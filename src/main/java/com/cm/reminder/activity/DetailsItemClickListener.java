/*
 * Moves the cycle adapter's selection to the tapped row and refreshes the list.
 */
package com.cm.reminder.activity;

import android.view.View;
import android.widget.AdapterView;

class DetailsItemClickListener implements AdapterView.OnItemClickListener {
    final ReminderDetailsActivity activity;

    DetailsItemClickListener(ReminderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The last row of cycleItems is skipped and never becomes selected; with 5 items only
        // positions 0 to 3 select.
        if (position < activity.cycleItems.size() - 1) {
            activity.cycleAdapter.setSelectedPosition(position);
            activity.cycleAdapter.notifyDataSetChanged();
        }
    }
}
