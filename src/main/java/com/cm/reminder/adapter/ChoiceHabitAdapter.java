/*
 * Lists habits in a ListView, each row showing the habit's name and remark. Rows are reused
 * through convertView and rebound on every call. getItem and getItemId return null and 0, so
 * callers must map a position back to their own habit list.
 */
package com.cm.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.model.Habit;

import java.util.List;

/**
 * Implementation of habit choice list adapter
 */
public class ChoiceHabitAdapter extends BaseAdapter {
    private Context context;
    private List<Habit> habits;

    public ChoiceHabitAdapter(Context context, List<Habit> habits) {
        this.context = context;
        this.habits = habits;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        int count = 0;
        if (habits != null) {
            count = habits.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse. Both text fields are
            // rewritten below, so no stale text remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choice_habit, null);
        }

        Habit habit = habits.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(habit.getName());
        ((TextView) convertView.findViewById(R.id.remark)).setText(habit.getRemark());

        return convertView;
    }
}
