/*
 * The view's scrollX is the swipe position: a positive value brings into view the menu placed
 * beyond the right edge, and a negative value moves the content right. onInterceptTouchEvent
 * records the touch-down and then detects a drag. onTouchEvent follows the finger while dragging
 * and calls settle on release or cancel. open keeps the last settled state, so onSwipeStateChanged
 * fires only when that state flips.
 */
package com.cm.reminder.calendar.widget.swipmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.cm.reminder.calendar.view.adapter.SwipeListener;

/**
 * 列表行的侧滑菜单。第一个子 View 是行内容（可带 margin），第二个是菜单按钮，摆在行的右边外侧，高度同行。
 * 向左拖出菜单，松手时拖过菜单一半宽就停在打开状态，否则收起，开合变化时报 onSwipeStateChanged；
 * 向右拖内容跟着手指走，松手弹回。每次拖动松手报一次 onSwipeProgress，参数是内容向右移开的距离（px，向左为负）。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private SwipeListener listener;
    private float downX, downY;
    /**
     * The scroll position at touch-down, so a drag that starts on an open menu continues from
     * where it is.
     */
    private int downScrollX;
    private boolean dragging;
    private boolean open;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 每次绑定新的提醒都会调用，所以这里把复用行上开着的菜单收起。
     */
    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
        open = false;
        scrollTo(0, 0);
    }

    private int menuWidth() {
        // This is 0 when there is no menu child, so settle can never open it.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        // Content is measured with its margins; the row height includes its top and bottom
        // margins.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The menu adds no width, because it is laid out outside the row.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin,
                widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        content.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + content.getMeasuredWidth(),
                lp.topMargin + content.getMeasuredHeight());
        if (getChildCount() > 1) {
            // The menu occupies x from width to width + menuWidth, just past the right edge;
            // scrolling by menuWidth brings it fully into view.
            getChildAt(1).layout(width, 0, width + menuWidth(), b - t);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params are required because onMeasure and onLayout cast the content's params to
        // MarginLayoutParams; checkLayoutParams makes the framework convert any other kind.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downScrollX = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragging(event);
        }
        // This returns true only once a drag is detected, so taps still reach the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When no child took the touch-down, later events skip onInterceptTouchEvent, so
                // the drag check has to run here as well.
                if (checkDragging(event)) {
                    // A finger moving left raises the scroll. Example: from 0, 40px left gives 40,
                    // clamped between -getWidth() and menuWidth().
                    int x = downScrollX - (int) (event.getX() - downX);
                    scrollTo(Math.max(-getWidth(), Math.min(menuWidth(), x)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && listener != null) {
                    // The value is the content's rightward shift: an open 120px menu reports -120.
                    listener.onSwipeProgress(-getScrollX());
                }
                // fall through: 松手和取消都让行停到打开或收起的位置
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 横向移动超过 touchSlop 且比纵向多时开始拖动，并不让列表再拦截这次触摸。
     */
    private boolean checkDragging(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        // Dragging starts at most once per gesture, on the first move that passes touchSlop and is
        // more horizontal than vertical.
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void settle() {
        // Example with a 200px menu: a scroll of 120 (more than 100) opens it and jumps to 200,
        // while 80 closes it; any rightward drag (negative scroll) returns the row to 0.
        boolean nowOpen = menuWidth() > 0 && getScrollX() > menuWidth() / 2;
        scrollTo(nowOpen ? menuWidth() : 0, 0);
        if (nowOpen != open) {
            open = nowOpen;
            if (listener != null) {
                listener.onSwipeStateChanged(open);
            }
        }
    }
}
