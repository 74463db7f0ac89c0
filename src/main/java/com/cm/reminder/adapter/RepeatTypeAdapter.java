/*
 * Lists repeat types in a dialog with a marker on one selected row. The selection is stored as a
 * position starting at 0, so the first row is marked before any choice. Rows are reused from
 * convertView, and both the label and the marker are reset on each bind.
 */
package com.cm.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.model.IdLabel;

import java.util.List;

/**
 * adapter of repeat type dialog
 *
 */

public class RepeatTypeAdapter extends BaseAdapter {
    private Context context;
    private List<IdLabel> types;
    private int selected = 0;

    public RepeatTypeAdapter(Context context, List<IdLabel> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (types != null) {
            count = types.size();
        }
        return count;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_repeat_type_dialog, null);
        }

        IdLabel type = types.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(type.getLabel());

        // Only the row at selected shows the select marker; if selected lies outside the list, no
        // row does.
        convertView.findViewById(R.id.select)
                .setBackgroundResource((selected == position ? R.drawable.reminder_select : R.drawable.reminder_unselect));

        return convertView;
    }

    /**
     * This does not refresh the list; callers must call notifyDataSetChanged for the marker to
     * move.
     */
    public void setSelected(int pos) {
        selected = pos;
    }

    public int getSelected() {
        return selected;
    }
}
