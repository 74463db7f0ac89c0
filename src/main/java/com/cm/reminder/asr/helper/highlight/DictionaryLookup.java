package com.cm.reminder.asr.helper.highlight;

import com.cm.reminder.asr.helper.parse.model.ParseItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Named days of a fixed date (元旦, 国庆节...) found in a sentence, as date items of their coming
 * date.
 */
public class DictionaryLookup {
    private static DictionaryLookup instance;

    private static final String[][] NAMED_DAYS = {
            {"元旦", "1-1"}, {"情人节", "2-14"}, {"妇女节", "3-8"}, {"植树节", "3-12"},
            {"愚人节", "4-1"}, {"劳动节", "5-1"}, {"青年节", "5-4"}, {"儿童节", "6-1"},
            {"建军节", "8-1"}, {"教师节", "9-10"}, {"国庆节", "10-1"}, {"平安夜", "12-24"},
            {"圣诞节", "12-25"}};

    public static synchronized DictionaryLookup getInstance() {
        if (instance == null) {
            instance = new DictionaryLookup();
        }
        return instance;
    }

    /**
     * One type-0 item per named day in the source, valued this year's date, or next year's once it
     * has passed.
     */
    public List<ParseItem> lookup(String source) {
        List<ParseItem> items = new ArrayList<>();
        if (source == null) {
            return items;
        }
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        for (String[] day : NAMED_DAYS) {
            int index = source.indexOf(day[0]);
            if (index < 0) {
                continue;
            }
            String[] md = day[1].split("-");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, Integer.parseInt(md[0]) - 1, Integer.parseInt(md[1]));
            if (c.get(Calendar.DAY_OF_YEAR) < dayOfYear) {
                c.add(Calendar.YEAR, 1);
            }
            ParseItem item = new ParseItem();
            item.text = day[0];
            item.position = index;
            item.type = 0;
            item.value = String.format(Locale.US, "%tF", c);
            items.add(item);
        }
        return items;
    }
}
