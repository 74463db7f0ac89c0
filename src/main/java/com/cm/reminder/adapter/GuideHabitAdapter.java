/*
 * Lists suggested habits in the guide and lets the user toggle each into selectedHabits, with an
 * optional trailing row that asks for more habits. While allShown is false the list is one row
 * longer, and that last row uses the "more" layout and MoreHabitsClickListener. Habit rows use
 * HabitClickListener, which toggles the selection and refreshes. Each habit row is filled with the
 * habit's color, gets a lighter border while pressed, and switches to a different set of views
 * when selected.
 */
package com.cm.reminder.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.GuideActivity;
import com.cm.reminder.image.ImageLoader;
import com.cm.reminder.model.Habit;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of GuideAdapter for suggest habit list
 *
 */

public class GuideHabitAdapter extends BaseAdapter {
    /**
     * View types are 1 for a habit row and 2 for the more row.
     */
    private final int habitItemType = 1;
    private final int moreItemType = 2;
    private List<Habit> habits;

    GuideActivity activity;

    /**
     * Holds Habit objects directly, so contains and remove rely on Habit equality.
     * getSelectedHabits returns this same list, so a caller's changes alter which rows draw as
     * selected.
     */
    ArrayList<Habit> selectedHabits = new ArrayList<Habit>();
    private boolean allShown;

    public GuideHabitAdapter(GuideActivity act, List<Habit> allHabits) {
        activity = act;
        habits = allHabits;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (habits != null) {
            // Adds one row for the more button while not all habits are shown. For example, 4
            // habits give 5 rows, or 4 rows after setAllShown(true).
            count = allShown ? habits.size() : habits.size() + 1;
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

    public int getItemViewType(int position) {
        // The position just past the last habit is the more row. With 4 habits and allShown false,
        // position 4 is that row.
        return habits != null && !allShown && position == habits.size() ? moreItemType : habitItemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == habitItemType) {
            // A row is inflated anew on every call rather than reusing convertView, so visibility
            // set for one habit never carries into another.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_reminder_guide, null);

            final Habit h = habits.get(position);
            bindHabitItem(convertView, h, selectedHabits.contains(h));
            View v = convertView.findViewById(R.id.root_layout);
            v.setOnClickListener(new HabitClickListener(this, h));
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_reminder_guide_more, null);
            convertView.findViewById(R.id.more_habits).setOnClickListener(new MoreHabitsClickListener(this));
        }

        return convertView;
    }

    /**
     * This does not refresh the list; callers must call notifyDataSetChanged for the more row to
     * appear or vanish.
     */
    public void setAllShown(boolean flag) {
        allShown = flag;
    }

    public ArrayList<Habit> getSelectedHabits() {
        return selectedHabits;
    }

    private void bindHabitItem(View convertView, Habit habit, boolean isSelected) {
        View rootLayout = convertView.findViewById(R.id.root_layout);
        TextView unSelectCleanHabitView = ((TextView) convertView.findViewById(R.id.unselect_clean_habit));
        ImageView selectIconView = ((ImageView) convertView.findViewById(R.id.select_icon));
        View unSelectIconView = convertView.findViewById(R.id.unselect_icon);
        TextView selectCleanHabitView = ((TextView) convertView.findViewById(R.id.select_clean_habit));
        View selectTextLayout = convertView.findViewById(R.id.select_text_layout);
        TextView habitView = (TextView) convertView.findViewById(R.id.habit);

        String colorStr = habit.getBgColor();
        // The fill uses the habit color, and the pressed-state border uses the lighter form from
        // toLightColor.
        rootLayout.setBackgroundDrawable(createHabitBackground(colorStr, toLightColor(colorStr)));
        if (isSelected) {
            unSelectCleanHabitView.setVisibility(View.GONE);
            unSelectIconView.setVisibility(View.GONE);

            selectIconView.setVisibility(View.VISIBLE);
            // When there is no small icon URL, the value of getSortOrder() is used as a drawable
            // resource id.
            if (TextUtils.isEmpty(habit.getSmallIcon())) {
                selectIconView.setImageResource(habit.getSortOrder());
            } else {
                ImageLoader.loadImage(habit.getSmallIcon(), selectIconView);
            }
            selectTextLayout.setVisibility(View.VISIBLE);

            selectCleanHabitView.setText(habit.getCleanHabit());
            // setFlags replaces all of the paint's flags with the strike-through flag alone, so
            // the next line turns anti-aliasing back on.
            selectCleanHabitView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            selectCleanHabitView.getPaint().setAntiAlias(true);
            // Fills the habit name into the xx_habit format string.
            habitView.setText(String.format(activity.getString(R.string.xx_habit), habit.getName()));
        } else {
            // Unselected rows hide the selected views and show the plain text and the unselected
            // icon instead.
            selectTextLayout.setVisibility(View.GONE);
            selectIconView.setVisibility(View.GONE);

            unSelectCleanHabitView.setVisibility(View.VISIBLE);
            unSelectCleanHabitView.setText(habit.getCleanHabit());
            unSelectIconView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Puts the alpha byte 4d in front of the RGB digits. "#FF8800" (7 characters) becomes
     * "#4dFF8800", and "#80FF8800" (9 characters) drops its own alpha and becomes the same. Any
     * other length, such as "#F80", is returned unchanged.
     */
    private String toLightColor(String colorStr) {
        if (colorStr.length() == 7) {
            colorStr = "#4d" + colorStr.substring(1, colorStr.length());
        } else if (colorStr.length() == 9) {
            colorStr = "#4d" + colorStr.substring(3, colorStr.length());
        }
        return colorStr;
    }

    /**
     * Builds a background filled with color in both states. When pressed it has a border of width
     * R.dimen.dimen_2dp in strokeColor; otherwise the border is in color and blends into the fill.
     */
    private StateListDrawable createHabitBackground(String color, String strokeColor) {
        StateListDrawable bg = new StateListDrawable();

        // Each state gets its own drawable, mutated, so tinting one does not change the other or
        // the shared resource.
        GradientDrawable selected = (GradientDrawable) activity.getResources().getDrawable(R.drawable.shape_guide_habit_bg);
        selected.mutate();
        selected.setColor(Color.parseColor(color));
        selected.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp), Color.parseColor(strokeColor));

        // The pressed entry is added first so it matches while the view is pressed; every
        // unpressed state falls to the second entry.
        bg.addState(new int[]{android.R.attr.state_pressed}, selected);

        GradientDrawable normal = (GradientDrawable) activity.getResources()
                .getDrawable(R.drawable.shape_guide_habit_bg);
        normal.mutate();
        normal.setColor(Color.parseColor(color));
        normal.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp), Color.parseColor(color));
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
        return bg;
    }
}
