/*
 * Helpers for drawing calendar items: time formatting, dp conversion, loading the asset font,
 * binding one Reminder into a row, tinting a shaped background, and reading a process name from
 * /proc. dpToPx reads resources through the context held by ReminderManager, so that context must
 * be set before it is called.
 */
package com.cm.reminder.calendar.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.data.HabitProvider;
import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.image.ImageLoader;
import com.cm.reminder.model.HabitInfo;
import com.cm.reminder.model.Reminder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarViewUtil {

    public static String formatTime(long timestamp){
        // Gives 24-hour hours and minutes in the default time zone, for example 14:05. A new
        // formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(new Date(timestamp));
    }

    public static float dpToPx(float dp) {
        DisplayMetrics displayMetrics = ReminderManager.getInstance().getContext().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static Typeface loadCalendarTypeface(Context context){
        // Reads the font file from assets again on every call.
        return Typeface.createFromAsset(context.getAssets(), "calendar.ttf");
    }

    /**
     * Styles the row by whether HabitProvider finds a habit for the reminder's first execute value
     * and habit id. A match gives the habit's background color, its icon from a URL or a resource,
     * white text and white selection marks. No match gives a fixed light background, hides the
     * icon, and uses black text with gray marks.
     */
    public static void bindReminderItem(Reminder reminder, ImageView icon, RelativeLayout layout, ImageView flagSelect, boolean isSelected, TextView title, TextView tag, Context context) {
        HabitInfo info = HabitProvider.findHabit(reminder.getFirstExecute(), reminder.getHabitId());
        int titleColor, tagColor, resSelect;
        if (info != null) {
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            setLayoutColor(layout, Color.parseColor(info.getBackgroundColor()));
            if (TextUtils.isEmpty(info.getIconUrl())) {
                icon.setImageResource(info.getIconResId());
            } else {
                ImageLoader.loadImage(info.getIconUrl(), icon);
            }
            icon.setVisibility(View.VISIBLE);
            titleColor = R.color.colorWhite;
            tagColor = R.color.color_white_70;
            resSelect = isSelected ? R.drawable.reminder_select_white
                    : R.drawable.reminder_unselect_white;
        } else {
            setLayoutColor(layout, context.getResources().getColor(R.color.color_f0f4fb));
            icon.setVisibility(View.GONE);
            titleColor = R.color.colorBlack;
            tagColor = R.color.color_black_70;
            resSelect = isSelected ? R.drawable.reminder_select_gray : R.drawable.reminder_unselect;
        }

        // The tag shows reminder type and completed count joined by a slash, for example "3/1",
        // and is hidden when the count is 0.
        if (reminder.getCompletedCount() == 0) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(reminder.getReminderType() + "/" + reminder.getCompletedCount());
        }
        title.setText(reminder.getTitle());
        title.setTextColor(context.getResources().getColor(titleColor));
        tag.setTextColor(context.getResources().getColor(tagColor));
        flagSelect.setImageResource(resSelect);
    }

    public static void setLayoutColor(RelativeLayout rl, int color) {
        // The view's background must be a GradientDrawable, or the cast throws ClassCastException.
        // mutate() gives this view its own drawable state, so setting the color does not tint
        // other views that share the resource.
        GradientDrawable drawable = (GradientDrawable) rl.getBackground();
        drawable.mutate();
        drawable.setColor(color);
    }


    /**
     * /proc/<pid>/cmdline holds the process arguments separated by NUL bytes. trim strips every
     * character at or below a space, which removes trailing NULs. The method returns null if the
     * file cannot be read or is empty.
     */
    public static String readProcessName(int pid){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }finally {
            if(reader != null){
             try {
                 reader.close();
             } catch (IOException e) {
                 e.printStackTrace();
             }
            }
        }
        return null;
    }
}
