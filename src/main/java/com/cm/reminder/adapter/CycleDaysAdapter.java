/*
 * Lists repeat cycles for a reminder; the cycle with id 7 is a custom entry whose day count is
 * picked on a wheel in a dialog. The selection is held as a position, with -1 meaning none.
 * Tapping the custom row opens the dialog, DaysWheelListener records the wheel value in
 * pendingDays, and DaysConfirmClickListener copies it into days, selects the last position and
 * refreshes. Callers read the result through getSelectedCycleType and getDays.
 */
package com.cm.reminder.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.model.IdName;
import com.cm.reminder.view.ReminderDialogs;

import java.util.List;

/**
 * adapter of cycles
 *
 */

public class CycleDaysAdapter extends BaseAdapter {
    int selectedPosition = -1;

    private Dialog dialog;
    /**
     * Holds the day count shown on the wheel but not yet confirmed; it is copied into days only on
     * confirm.
     */
    int pendingDays;
    int days;

    ReminderDetailsActivity activity;
    List<IdName> cycles;
    SelectCallback callback;

    public CycleDaysAdapter(ReminderDetailsActivity activity, List<IdName> cycles) {
        this.activity = activity;
        this.cycles = cycles;
    }

    @Override
    public int getCount() {
        return cycles == null ? 0 : cycles.size();
    }

    public int getItemViewType(int position) {
        // The cycle with id 7 gets the custom layout (type 1); every other cycle gets type 2.
        if (cycles.get(position).getId() == 7) {
            return 1;
        }
        return 2;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // A fresh row is inflated on each call and convertView is ignored, so no listener or
            // visibility from another row carries over.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_cycle_customize, null);

            View v = convertView.findViewById(R.id.custom);
            v.setOnClickListener(new CustomDaysClickListener(this));

            // The custom row counts as selected only when the last position is selected, which is
            // what the confirm listener sets. This relies on the id-7 cycle being the last entry.
            // With five cycles, confirm sets position 4 and the row shows days followed by a fixed
            // suffix.
            if (selectedPosition == cycles.size() - 1) {
                convertView.findViewById(R.id.custom_days_layout).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.custom_days)).setText(days + "天");
            } else {
                convertView.findViewById(R.id.custom_days_layout).setVisibility(View.GONE);
            }

        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_cycle_non_custom, null);
            ((TextView) convertView.findViewById(R.id.days)).setText(cycles.get(position).getName());

            // Ordinary rows show the selected marker only at selectedPosition.
            convertView.findViewById(R.id.status).setBackgroundResource(
                    (selectedPosition == position ? R.drawable.reminder_select : R.drawable.reminder_unselect));
        }

        return convertView;
    }

    /**
     * This does not refresh the list; callers must call notifyDataSetChanged for the change to
     * show.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    // get id of the selected cycle, 0 if not selected
    public int getSelectedCycleType() {
        int cycleType = 0;
        if (selectedPosition != -1) {
            // Throws if selectedPosition is past the end of the list, for example after the list
            // has shrunk.
            cycleType = cycles.get(selectedPosition).getId();
        }

        return cycleType;
    }

    // set custom days
    public void setDays(int days) {
        this.days = days;
    }

    // get custom days
    public int getDays() {
        return days;
    }

    /**
     * pop up select days dialog, unless it is already showing
     */
    final void showSelectDaysDialog(View.OnClickListener listener) {
        // A dialog already on screen is left alone, so repeated taps open only one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The pending value is reset to 1 on every open, so confirming without any wheel callback
        // yields one day.
        pendingDays = 1;
        if (dialog == null || !dialog.isShowing()) {
            if (dialog != null) {
                // A previous dialog that is no longer showing is dismissed before it is replaced.
                dialog.dismiss();
            }
            dialog = ReminderDialogs.createCycleSelectDialog(activity, new DaysWheelListener(this), listener, null);

            dialog.show();
        }
    }
}
