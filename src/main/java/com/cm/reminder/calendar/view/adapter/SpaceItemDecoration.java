/*
 * Adds a fixed top gap, in pixels, above every RecyclerView child except the one at adapter
 * position 0. Spacing therefore appears only between rows and never above the first.
 */
package com.cm.reminder.calendar.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
