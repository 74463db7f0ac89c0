/*
 * Lists the short repeat options in the guide for choosing a cycle. A tap highlights the row at
 * once through GuideCycleClickListener, and DelayedSelectRunnable later reports the cycle to the
 * activity and clears the highlight. The highlighted row is held as a position, with -1 meaning
 * none.
 */
package com.cm.reminder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.GuideChoiceCycleActivity;
import com.cm.reminder.data.ReminderOptions;
import com.cm.reminder.model.IdName;

import java.util.List;

/**
 * Implementation of show cycle list Adapter in guide act
 *
 *
 */

public class GuideCycleAdapter extends BaseAdapter {
    /**
     * The options are read once, when the adapter is created.
     */
    private List<IdName> cycles = ReminderOptions.getShortRepeatOptions();
    private int selectedPosition = -1;

    GuideChoiceCycleActivity activity;

    public GuideCycleAdapter(GuideChoiceCycleActivity act) {
        activity = act;
    }

    @Override
    public int getCount() {
        return cycles == null ? 0 : cycles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_guide_cycle, null);
        }

        final TextView tv = (TextView) convertView.findViewById(R.id.cycle_name);
        final IdName idName = cycles.get(position);
        tv.setText(idName.getName());
        // A new listener is attached on every bind and captures the current position and cycle, so
        // a recycled row acts on the item it now shows.
        tv.setOnClickListener(new GuideCycleClickListener(this, position, tv, idName));

        // Both branches set the background, so a recycled row does not keep another row's
        // highlight.
        if (selectedPosition == position) {
            tv.setBackgroundResource(R.drawable.shape_shadow_button_select_bg);
        } else {
            tv.setBackgroundResource(R.drawable.shape_shadow_button_bg);
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
