/*
 * The selected date in year, month and day is the only selection state. Drawing, tap hit-testing
 * and paging all read it, and select is the one place that writes it and notifies the listener.
 * The calendar's height follows expanded and decides where the children are measured and placed,
 * so any change to expanded needs a new layout pass. Reminder marks are read from and written to
 * the shared CalendarCache under the year and month currently shown.
 */
package com.cm.reminder.calendar.view.reminder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.cm.reminder.calendar.callback.DateSelectionListener;
import com.cm.reminder.calendar.util.CalendarCache;

import java.util.Calendar;
import java.util.List;

/**
 * 月历加当天的提醒列表。上部用 Canvas 画星期栏和周日开头的 6 行月份网格，有提醒的日子下面画点，
 * 节假日格子（CalendarCache.getDayCells：1 休，2 班）右上角标字，节日名（getHolidayName）小字画在日期下面；
 * 下部叠放 ReminderRecyclerView 和布局里写的子 View。
 * 点一天选中它；左右滑动翻到下/上一个月（收起时翻一周），选中新月份里的同一天，先报 onDateSelected，
 * 月份变了再报 onDateScrolled；上下滑动收起成选中日所在的一行或展开。
 * 日期标记按当前显示的年月存在 CalendarCache 里。月份从 0 开始。
 */
public class ReminderLayout extends ViewGroup {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_ACCENT = 0xFF3F8CFF;
    private static final int COLOR_TEXT = 0xFF1E2A37;
    private static final int COLOR_HINT = 0xFF999999;

    private final ReminderRecyclerView recyclerView;
    private final CalendarCache cache;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    private final float density;
    private final float headerHeight;
    /**
     * 展开（6 行）和收起（1 行）相差 5 行 = 183dp，与 ReminderCalendarFragment 的引导偏移 336/153 相符。
     */
    private final float rowHeight;
    private final int touchSlop;
    private DateSelectionListener listener;
    /**
     * The month is 0-based, like Calendar.MONTH, and is passed to CalendarCache in that form.
     */
    private int year, month, day;
    private boolean expanded = true;
    private float downX, downY;

    public ReminderLayout(Context context) {
        this(context, null);
    }

    public ReminderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        headerHeight = 30 * density;
        rowHeight = 36.6f * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        cache = CalendarCache.getInstance(context);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        recyclerView = new ReminderRecyclerView(context);
        // The list is inserted at index 0, so children inflated from the layout come after it and
        // draw over it; all children get the same bounds in onLayout.
        addView(recyclerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCalendarClickListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    public ReminderRecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    public boolean isCalendarExpanded() {
        return expanded;
    }

    /**
     * The days are stored under the month shown now, so callers must pass the days of the selected
     * month.
     */
    public void setDayMarks(List<Integer> days) {
        cache.addReminderDays(year, month, days);
        invalidate();
    }

    public void clearDayMarks() {
        cache.clearReminderDays(year, month);
        invalidate();
    }

    public void addDayMark(Integer day) {
        cache.addReminderDay(year, month, day);
        invalidate();
    }

    public void removeDayMark(Integer day) {
        cache.removeReminderDay(year, month, day);
        invalidate();
    }

    /**
     * Example: expanded gives 30 + 6 × 36.6 = 249.6dp and collapsed gives 66.6dp; at density 2 the
     * expanded value is 499.2px, which the callers cut to 499.
     */
    private float calendarHeight() {
        return headerHeight + rowHeight * (expanded ? 6 : 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Clamped at 0 when the view is shorter than the calendar. Every child gets the full width
        // and the same exact height.
        int listHeight = Math.max(0, height - (int) calendarHeight());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(listHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) calendarHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children start right below the calendar and span the full width, so collapsing moves
            // them up and makes them taller.
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        paint.setTextSize(13 * density);
        paint.setColor(COLOR_HINT);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), headerHeight * 0.65f, paint);
        }
        // Subtracting 1 turns the weekday into a 0-based column that matches WEEK_NAMES starting
        // at 日. Example: a weekday of 4 puts day 1 in cell 3 and day 5 in cell 7, which is row 1,
        // column 0.
        int firstCell = CalendarCache.getFirstWeekday(year, month) - 1;
        int weekRow = CalendarCache.getWeekOfMonth(year, month, day);
        int[] holidays = cache.getDayCells(year, month);
        List<Integer> marks = cache.getReminderDays(year, month);
        Calendar today = Calendar.getInstance();
        for (int d = 1; d <= CalendarCache.getDaysInMonth(year, month); d++) {
            int cell = firstCell + d - 1;
            // weekRow is compared with the 0-based row cell / 7. When collapsed, only that row is
            // drawn, and it is placed directly under the header.
            if (!expanded && cell / 7 != weekRow) {
                continue;
            }
            float cx = cellWidth * (cell % 7 + 0.5f);
            float top = headerHeight + (expanded ? rowHeight * (cell / 7) : 0);
            float cy = top + rowHeight / 2;
            boolean selected = d == day;
            if (selected) {
                paint.setColor(COLOR_ACCENT);
                canvas.drawCircle(cx, cy, rowHeight * 0.45f, paint);
            }
            boolean isToday = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                    && d == today.get(Calendar.DAY_OF_MONTH);
            paint.setTextSize(15 * density);
            paint.setColor(selected ? Color.WHITE : isToday ? COLOR_ACCENT : COLOR_TEXT);
            canvas.drawText(String.valueOf(d), cx, cy + 4 * density, paint);
            String holidayName = CalendarCache.getHolidayName(year, month, d);
            paint.setTextSize(7 * density);
            paint.setColor(selected ? Color.WHITE : COLOR_HINT);
            canvas.drawText(holidayName, cx, cy + 12 * density, paint);
            // The holiday array is indexed by grid cell, not by day, and its length is checked
            // before use.
            if (cell < holidays.length && holidays[cell] != 0) {
                paint.setTextSize(9 * density);
                paint.setColor(holidays[cell] == 1 ? 0xFFE50000 : COLOR_HINT);
                canvas.drawText(holidays[cell] == 1 ? "休" : "班", cx + 13 * density, top + 10 * density, paint);
            }
            if (marks.contains(d)) {
                paint.setColor(selected ? Color.WHITE : COLOR_ACCENT);
                // The dot moves 5dp lower when a holiday name sits under the number; an empty name
                // leaves it at 10dp.
                canvas.drawCircle(cx, cy + (holidayName.isEmpty() ? 10 : 15) * density, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // 只接手落在日历区域里的触摸，列表区域的留给子 View。
                return downY < calendarHeight();
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement within touchSlop on both axes counts as a tap. A larger horizontal move
                // pages, with a left swipe (dx < 0) going forward. A vertical swipe expands on
                // down and collapses on up.
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    clickCell(downX, downY);
                } else if (Math.abs(dx) > Math.abs(dy)) {
                    page(dx < 0 ? 1 : -1);
                } else if (expanded != dy > 0) {
                    expanded = dy > 0;
                    // calendarHeight changed, so the children must be measured and placed again.
                    requestLayout();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private void clickCell(float x, float y) {
        if (y < headerHeight) {
            return;
        }
        int row = expanded ? (int) ((y - headerHeight) / rowHeight) : CalendarCache.getWeekOfMonth(year, month, day);
        // This inverts cell = firstCell + d - 1 with firstCell = firstWeekday - 1. Example: with a
        // first weekday of 4, a tap on row 1, column 2 gives 7 + 2 - 4 + 2 = 7. Cells outside the
        // month give d out of range and are ignored.
        int d = row * 7 + (int) (x * 7 / getWidth()) - CalendarCache.getFirstWeekday(year, month) + 2;
        if (d >= 1 && d <= CalendarCache.getDaysInMonth(year, month)) {
            select(year, month, d);
        }
    }

    /**
     * 展开时翻一个月（日子超出新月份的天数时取最后一天），收起时翻一周。
     */
    private void page(int direction) {
        Calendar calendar = Calendar.getInstance();
        if (expanded) {
            // Starting from day 1 makes the month step independent of the selected day. The day is
            // then clamped: 31 becomes 30 in a 30-day month, and later pages keep the clamped day.
            calendar.set(year, month, 1);
            calendar.add(Calendar.MONTH, direction);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day,
                    CalendarCache.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))));
        } else {
            calendar.set(year, month, day);
            // A week step can cross into the next or the previous month or year.
            calendar.add(Calendar.DAY_OF_MONTH, direction * 7);
        }
        // This is computed before select, because select overwrites year and month.
        boolean monthChanged = CalendarCache.monthsBetween(year, month,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)) != 0;
        select(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (monthChanged && listener != null) {
            // The fields already hold the new date here, because select ran first.
            listener.onDateScrolled(year, month, day);
        }
    }

    private void select(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        invalidate();
        if (listener != null) {
            // This is reported on every call, including a tap on the day that is already selected.
            listener.onDateSelected(year, month, day);
        }
    }
}
