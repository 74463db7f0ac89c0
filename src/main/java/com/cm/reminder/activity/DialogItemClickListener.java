/*
 * Applies a row picked in the repeat-type dialog: the id of the chosen IdLabel becomes the
 * activity's repeatType, its label from the map fills repeatNameView, and the dialog closes.
 */
package com.cm.reminder.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cm.reminder.adapter.RepeatTypeAdapter;
import com.cm.reminder.model.IdLabel;

import java.util.List;
import java.util.Map;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final ReminderDetailsActivity activity;
    final RepeatTypeAdapter adapter;
    final List list;
    final Map map;

    DialogItemClickListener(ReminderDetailsActivity activity, RepeatTypeAdapter adapter, List list, Map map) {
        this.activity = activity;
        this.adapter = adapter;
        this.list = list;
        this.map = map;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        adapter.setSelected(position);
        // The position is read back from the adapter, so the adapter's selection, not the raw tap,
        // picks the list entry.
        position = adapter.getSelected();
        activity.repeatType = ((IdLabel) list.get(position)).getId();
        // The map is looked up by the new repeatType; a missing key passes null to setText.
        activity.repeatNameView.setText((CharSequence) map.get(activity.repeatType));
        if (activity.repeatTypeDialog != null) {
            activity.repeatTypeDialog.dismiss();
        }
    }
}
