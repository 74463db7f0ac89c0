package com.cm.reminder.adapter;

import android.view.View;

import com.cm.reminder.model.Habit;
import com.cm.reminder.report.GuideReport;

/**
 * Toggles one habit in the guide adapter's selection. A selected habit is removed and reported
 * with click code 4; an unselected one is added and reported with 3. The activity then receives
 * the updated list, and the adapter refreshes so the row redraws.
 */
class HabitClickListener implements View.OnClickListener {
    final GuideHabitAdapter adapter;
    final Habit habit;

    HabitClickListener(GuideHabitAdapter adapter, Habit habit) {
        this.adapter = adapter;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedHabits.contains(habit)) {
            new GuideReport().setClick((byte) 4).send();
            adapter.selectedHabits.remove(habit);
        } else {
            new GuideReport().setClick((byte) 3).send();
            adapter.selectedHabits.add(habit);
        }
        adapter.activity.updateNextButton(adapter.selectedHabits);
        adapter.notifyDataSetChanged();
    }
}
