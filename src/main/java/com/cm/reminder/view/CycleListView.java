/*
 * A ListView that measures itself tall enough for all its rows instead of limiting itself to the
 * height offered by its parent.
 */
package com.cm.reminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CycleListView extends ListView {
    public CycleListView(Context context) {
        super(context);
    }

    public CycleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 bits MeasureSpec keeps for size, because the top
        // two bits hold the mode; AT_MOST then lets ListView size itself to its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
