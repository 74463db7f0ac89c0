/*
 * Holds one challenge row's icon and name views, found once at construction so binding does not
 * search the layout again. It also keeps the adapter that created it.
 */
package com.cm.reminder.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.reminder.R;

class ChallengeViewHolder extends RecyclerView.ViewHolder {
    final ChallengeAdapter adapter;
    ImageView icon;
    TextView name;

    public ChallengeViewHolder(ChallengeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.habit_icon);
        name = (TextView) itemView.findViewById(R.id.habit_name);
    }
}
