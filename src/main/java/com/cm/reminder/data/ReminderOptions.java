/*
 * Static option tables for reminders: motto strings, repeat durations as id and label pairs, and
 * repeat frequency codes mapped to labels. Each getter builds a new collection on every call, so a
 * caller can change its copy without affecting others.
 */
package com.cm.reminder.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cm.reminder.model.IdName;

public class ReminderOptions {

    public static final String[] MOTTOS = {
            "“罗马不是一天建成的”",
            "“人生永远没有太晚的开始”",
            "“用坚持让梦想落地”",
            "“每件事到最后一定会变成好事”",
            "“坚持是通往成功的必经之路”",
            "“努力是因为想去的很远，想要的很贵”",
            "“人生像马拉松……坚持到最后才能胜利”",
            "“少成若天性，习惯成自然”"
    };

    public static List<IdName> getRepeatOptions() {
        List<IdName> options = new ArrayList<>();
        options.add(new IdName(1, "一周"));
        options.add(new IdName(2, "两周"));
        options.add(new IdName(3, "21天"));
        options.add(new IdName(4, "一个月"));
        options.add(new IdName(5, "半年"));
        options.add(new IdName(6, "一年"));
        options.add(new IdName(7, "自定义"));
        return options;
    }

    /**
     * Gives the first four ids and labels of getRepeatOptions, without the half-year, year and
     * custom entries.
     */
    public static List<IdName> getShortRepeatOptions() {
        List<IdName> options = new ArrayList<>();
        options.add(new IdName(1, "一周"));
        options.add(new IdName(2, "两周"));
        options.add(new IdName(3, "21天"));
        options.add(new IdName(4, "一个月"));
        return options;
    }

    public static Map<Integer, String> getRepeatFrequencies() {
        // LinkedHashMap keeps insertion order, so workday (code 8) follows daily (code 1) even
        // though its key is larger. The keys are codes, not positions.
        Map<Integer, String> frequencies = new LinkedHashMap<>();
        frequencies.put(0, "无");
        frequencies.put(1, "每天");
        frequencies.put(8, "每工作日");
        frequencies.put(2, "每周");
        frequencies.put(3, "每两周");
        frequencies.put(4, "每月");
        frequencies.put(5, "每3个月");
        frequencies.put(6, "每6个月");
        frequencies.put(7, "每年");
        return frequencies;
    }

}
