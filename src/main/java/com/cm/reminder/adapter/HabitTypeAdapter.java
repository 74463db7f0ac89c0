/*
 * Lists habit types in a ListView, each row showing a name, a description, an icon and a
 * background tinted in the type's color. Rows come from convertView when one is offered, and every
 * field is rebound on each call so nothing from a previous row remains. getItem and getItemId
 * return null and 0, so callers work with positions.
 */
package com.cm.reminder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.image.ImageLoader;
import com.cm.reminder.model.HabitType;

import java.util.List;

/**
 * Implementation of Adapter for the habit type list
 *
 */

public class HabitTypeAdapter extends BaseAdapter {
    private Context context;
    private List<HabitType> habitTypes;

    public HabitTypeAdapter(Context context, List<HabitType> habitTypes) {
        this.context = context;
        this.habitTypes = habitTypes;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list gives an empty list.
        if (habitTypes != null) {
            count = habitTypes.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_habit_type, null);
        }
        HabitType type = habitTypes.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(type.getName());
        ((TextView) convertView.findViewById(R.id.desc)).setText(type.getDescription());

        ImageView imgView = ((ImageView) convertView.findViewById(R.id.icon));
        // When there is no background icon URL, the value of getGroup() is used as a drawable
        // resource id. Otherwise the image is loaded from the URL.
        if (TextUtils.isEmpty(type.getBgIconUrl())) {
            imgView.setImageResource(type.getGroup());
        } else {
            ImageLoader.loadImage(type.getBgIconUrl(), imgView);
        }

        View itemLayout = convertView.findViewById(R.id.item_layout);
        // The item layout's background must be a GradientDrawable or this cast throws. mutate
        // keeps the tint from reaching other rows that share the drawable.
        GradientDrawable bg = (GradientDrawable) itemLayout.getBackground();
        bg.mutate();
        // parseColor throws IllegalArgumentException for a color string it cannot parse.
        bg.setColor(Color.parseColor(type.getBgColor()));
        return convertView;
    }
}
