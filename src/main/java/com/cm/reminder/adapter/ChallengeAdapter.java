/*
 * Shows at most the first three habits in a RecyclerView, each as a name and an icon on a tinted
 * background. onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder,
 * which build a ChallengeViewHolder and fill it from the habit at that position.
 */
package com.cm.reminder.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cm.reminder.R;
import com.cm.reminder.image.ImageLoader;
import com.cm.reminder.model.Habit;

import java.util.ArrayList;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeViewHolder> {
    private ArrayList<Habit> habits;

    public ChallengeAdapter(ArrayList<Habit> highlights) {
        habits = highlights;
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public ChallengeViewHolder createHolder(ViewGroup viewGroup, int i) {
        // With no parent passed, the inflater does not apply the layout root's own layout
        // parameters.
        View v = View.inflate(viewGroup.getContext(), R.layout.item_challenge, null);
        return new ChallengeViewHolder(this, v);
    }

    @Override
    public int getItemCount() {
        // Caps the count at three. A null list gives 0, two habits give 2, and five habits give 3,
        // so later entries are never bound.
        return habits == null ? 0 : habits.size() < 3 ? habits.size() : 3;
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    public void bindHolder(ChallengeViewHolder holder, int i) {
        Habit habit = habits.get(i);
        holder.name.setText(habit.getName());
        // When there is no small icon URL, the value of getSortOrder() is used as a drawable
        // resource id. Otherwise the image is loaded from the URL.
        if (TextUtils.isEmpty(habit.getSmallIcon())) {
            holder.icon.setImageResource(habit.getSortOrder());
        } else {
            ImageLoader.loadImage(habit.getSmallIcon(), holder.icon);
        }

        GradientDrawable bg = (GradientDrawable) holder.icon.getBackground();
        // The icon's background must be a GradientDrawable or the cast throws. mutate keeps the
        // tint from reaching other views that share the drawable.
        bg.mutate();
        int color = Color.parseColor(habit.getBgColor());
        bg.setColor(color);

    }
}
