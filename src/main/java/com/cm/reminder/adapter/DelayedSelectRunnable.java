/*
 * Runs after a guide cycle tap. It passes the tapped cycle's id and 0 to the activity, then clears
 * the highlight and refreshes the list.
 */
package com.cm.reminder.adapter;

class DelayedSelectRunnable implements Runnable {
    final GuideCycleClickListener listener;

    DelayedSelectRunnable(GuideCycleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.setCycleAndContinue(listener.cycle.getId(), 0);
        listener.adapter.setSelectedPosition(-1);
        listener.adapter.notifyDataSetChanged();
    }
}
