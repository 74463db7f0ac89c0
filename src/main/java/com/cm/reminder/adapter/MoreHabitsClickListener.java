/*
 * Handles the more row in the guide habit list. It sends a guide report with click code 2, then
 * asks the activity to add its pending habits.
 */
package com.cm.reminder.adapter;

import android.view.View;

import com.cm.reminder.report.GuideReport;

class MoreHabitsClickListener implements View.OnClickListener {
    final GuideHabitAdapter adapter;

    MoreHabitsClickListener(GuideHabitAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new GuideReport().setClick((byte) 2).send();
        adapter.activity.addPendingHabits();
    }
}
