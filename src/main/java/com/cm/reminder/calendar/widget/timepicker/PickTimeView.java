/*
 * Shows three looping wheels side by side (day of year, hour, minute) and keeps one Calendar in
 * step with them. setTimeMillis loads a time, rebuilds the day list only when the year changes,
 * and moves each wheel to that time. Each time a wheel stops, its index is written back into the
 * same Calendar and the new millis go to the listener. The date wheel spans the calendar year of
 * the last time set, so its index is the day of year minus one.
 */
package com.cm.reminder.calendar.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cm.reminder.calendar.widget.loopview.LoopSelectListener;
import com.cm.reminder.calendar.widget.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期 + 小时 + 分钟三个滚轮，没有年份列：日期列是所设时间那一年（默认今年）的每一天。
 * 修改模式下日期列锁定，只能改时分。
 */
public class PickTimeView extends LinearLayout implements LoopSelectListener {

    private final LoopView dateView;
    private final LoopView hourView;
    private final LoopView minuteView;
    /**
     * Shared by setTimeMillis and onItemSelected; seconds and milliseconds are zeroed on each
     * load, so reported times stay on whole minutes.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * -1 matches no real year, so the first setTimeMillis call always fills the date wheel.
     */
    private int year = -1;
    private TimePickListener listener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dateView = addWheel(context, 2, numbers(0, "")); // 日期项在 setTimeMillis 里按年份填
        hourView = addWheel(context, 1, numbers(24, "时"));
        minuteView = addWheel(context, 1, numbers(60, "分"));
        // Fills the date wheel and moves all three wheels to the current minute.
        setTimeMillis(System.currentTimeMillis());
    }

    private LoopView addWheel(Context context, float weight, List<String> items) {
        LoopView wheel = new LoopView(context);
        wheel.setItems(items);
        wheel.setIsLoop(true);
        wheel.setListener(this);
        // Width 0 with weights 2:1:1 gives the date wheel half of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        return wheel;
    }

    private static List<String> numbers(int count, String unit) {
        List<String> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Two digits plus the unit, e.g. 7 with "时" becomes "07时", so index i is the value
            // shown.
            items.add(String.format(Locale.CHINA, "%02d%s", i, unit));
        }
        return items;
    }

    public void setOnSelectedChangeListener(TimePickListener listener) {
        this.listener = listener;
    }

    public void setTimeMillis(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (year != calendar.get(Calendar.YEAR)) {
            year = calendar.get(Calendar.YEAR);
            List<String> dates = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            // Only the date matters here; the loop reads YEAR and formats month, day and weekday,
            // never the time of day.
            day.set(year, Calendar.JANUARY, 1);
            SimpleDateFormat format = new SimpleDateFormat("M月d日 E", Locale.CHINA);
            // Stops once the day rolls into the next year, giving 365 or 366 entries.
            while (day.get(Calendar.YEAR) == year) {
                dates.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_YEAR, 1);
            }
            dateView.setItems(dates);
        }
        // Day of year is 1-based while wheel indexes start at 0, e.g. February 1 is day 32 and
        // index 31.
        dateView.setInitPosition(calendar.get(Calendar.DAY_OF_YEAR) - 1);
        hourView.setInitPosition(calendar.get(Calendar.HOUR_OF_DAY));
        minuteView.setInitPosition(calendar.get(Calendar.MINUTE));
    }

    public void setModifyMode() {
        dateView.setEnabled(false);
    }

    @Override
    public void onItemSelected(LoopView view, int index, int visibleCount) {
        if (view == dateView) {
            // Inverse of the positioning in setTimeMillis: index 31 becomes day 32, February 1 of
            // the loaded year.
            calendar.set(Calendar.DAY_OF_YEAR, index + 1);
        } else if (view == hourView) {
            calendar.set(Calendar.HOUR_OF_DAY, index);
        } else {
            calendar.set(Calendar.MINUTE, index);
        }
        if (listener != null) {
            listener.onTimeSelected(this, calendar.getTimeInMillis());
        }
    }
}
