/*
 * The scroll state is selected plus offset. scrollItems writes both during a drag, onDraw reads
 * them, and releasing the touch drops offset and reports selected. The row height is twice the
 * text size, so setTextSize also changes the measured height. Index wrapping is used only when
 * loop is on and items is not empty.
 */
package com.cm.reminder.calendar.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：用 Canvas 画 VISIBLE_COUNT 行，中间一行是选中项。上下拖动换项，松手对齐到最近的一项并报给
 * LoopSelectListener。setIsLoop(true) 时首尾相接；未启用（setEnabled(false)）时不响应拖动。
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private boolean loop;
    private int selected;
    /**
     * 拖动中未满一行的偏移，向下为正。
     */
    private float offset;
    private float lastY;
    private LoopSelectListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The default is 16sp; requestLayout is needed because the measured height is derived from
        // the text size.
        setTextSize(16f);
    }

    /**
     * 字号单位为 sp。
     */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items;
        // With an empty list, size - 1 is -1, and the outer max turns that into 0.
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = position;
        // Any partial drag offset is dropped, so the new item sits exactly in the middle.
        offset = 0;
        invalidate();
    }

    public void setListener(LoopSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Example: 16sp at a scaledDensity of 3 gives 48px text, a 96px row and a 480px preferred
        // height.
        return paint.getTextSize() * 2;
    }

    private int wrap(int index) {
        // Java's % keeps the sign of the dividend, so size is added back. With 5 items, -1 gives 4
        // and 7 gives 2. Callers must make sure items is not empty.
        return (index % items.size() + items.size()) % items.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFE0E0E0);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (items.isEmpty()) {
            return;
        }
        // half is 3, so 7 rows are drawn, one more than the visible rows on each side, so that a
        // row sliding in during a drag is already painted.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (loop) {
                index = wrap(index);
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h + offset;
            paint.setColor(Math.abs(y - centerY) < h / 2 ? 0xFF1E2A37 : 0xFFAAAAAA);
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scrollItems has already moved selected whenever the offset passed half a row, so
                // dropping the offset snaps to the nearest item without any animation.
                offset = 0;
                invalidate();
                if (listener != null) {
                    // This is reported on every release or cancel, even when the selection did not
                    // change.
                    listener.onItemSelected(this, selected, VISIBLE_COUNT);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 偏移超过半行就换到相邻一项；不循环时停在首项和末项。
     */
    private void scrollItems(float dy) {
        float h = itemHeight();
        offset += dy;
        // Example with h = 96: a drag of 130 down leaves an offset of 34 and moves selected back
        // one item, because 34 is not above 48.
        while (offset > h / 2 && (loop || selected > 0)) {
            offset -= h;
            selected = wrap(selected - 1);
        }
        while (offset < -h / 2 && (loop || selected < items.size() - 1)) {
            offset += h;
            selected = wrap(selected + 1);
        }
        // Without looping, leftover offset past the first or last item is cleared, so the list
        // cannot be pulled beyond its ends.
        if (!loop && (selected == 0 && offset > 0 || selected == items.size() - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }
}
