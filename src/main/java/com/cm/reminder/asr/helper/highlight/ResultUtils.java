package com.cm.reminder.asr.helper.highlight;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.parse.model.ParseResult;

/**
 * Turns a ParseResult into the repeat type and repeat time of a Habit, in the forms the habit
 * catalogue (data.HabitProvider) uses.
 */
public class ResultUtils {

    /**
     * The repeat type of ReminderOptions.getRepeatFrequencies (0 无, 1 每天, 8 每工作日, 2 每周,
     * 3 每两周, 4 每月, 5 每3个月, 6 每6个月, 7 每年), or -1 for a repeat the app does not offer.
     */
    public static int getRepeatType(ParseResult r) {
        int count = r.getFrequency();
        switch (r.getType()) {
            case 0:
                return 0;
            case 1:
                return count == 1 ? 1 : -1;
            case 2:
                return count == 1 ? 8 : -1;
            case 3:
                return count == 1 ? 2 : (count == 2 ? 3 : -1);
            case 4:
                return count == 1 ? 4 : (count == 3 ? 5 : (count == 6 ? 6 : -1));
            case 5:
                return count == 1 ? 7 : -1;
            default:
                return -1;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" once, "HH:mm" daily, "星期六 16:00" weekly, "05日 10:00" monthly and
     * "6月5日 10:00" yearly; "" when the value does not fit.
     */
    public static String getRepeatTime(ParseResult r) {
        String time = r.getTime();
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        switch (r.getType()) {
            case 4:
                return time.replaceFirst(" ", "日 ");
            case 5:
                // "MM-dd HH:mm"
                String[] parts = time.split("[- ]");
                return parts.length != 3 ? ""
                        : DateUtils.toInt(parts[0]) + "月" + DateUtils.toInt(parts[1]) + "日 " + parts[2];
            default:
                return time;
        }
    }

    /**
     * The name of the habit: the title, else the content, without punctuation.
     */
    public static String buildName(String title, ParseResult r) {
        String name = TextUtils.isEmpty(title) ? r.getContent() : title;
        return name == null ? "" : name.replaceAll("[\\p{P}\\s]+", "");
    }
}
