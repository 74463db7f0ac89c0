/*
 * Handles a tap on a guide cycle. It highlights the row, refreshes the list, then posts
 * DelayedSelectRunnable on the tapped view to run 100 ms later.
 */
package com.cm.reminder.adapter;

import android.view.View;
import android.widget.TextView;

import com.cm.reminder.model.IdName;

class GuideCycleClickListener implements View.OnClickListener {
    final GuideCycleAdapter adapter;
    final int position;
    final TextView view;
    final IdName cycle;

    GuideCycleClickListener(GuideCycleAdapter adapter, int position, TextView view, IdName cycle) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.cycle = cycle;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // The delay lets the list redraw with the highlight before the activity is told the
        // choice. postDelayed runs the task on the view's UI thread.
        view.postDelayed(new DelayedSelectRunnable(this), 100);
    }
}
