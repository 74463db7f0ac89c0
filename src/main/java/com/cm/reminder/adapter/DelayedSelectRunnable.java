package com.cm.reminder.adapter;

class DelayedSelectRunnable implements Runnable {
    final GuideCycleClickListener holder;

    DelayedSelectRunnable(GuideCycleClickListener h) {
        this.holder = h;
    }

    @Override
    public void run() {
        // Passes 0 as the second argument, then clears the highlight so the list starts unselected
        // if shown again.
        holder.adapter.activity.setCycleAndContinue(holder.cycle.getId(), 0);
        holder.adapter.setSelectedPosition(-1);
        holder.adapter.notifyDataSetChanged();
    }
}
