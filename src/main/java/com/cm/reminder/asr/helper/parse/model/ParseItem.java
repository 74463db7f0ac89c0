package com.cm.reminder.asr.helper.parse.model;

/**
 * One expression found in the text: a date (type 0, value "yyyy-MM-dd" or a day of month), a time
 * (type 1, value "H:mm") or a period word (type 3, empty value).
 */
public class ParseItem implements Comparable<ParseItem> {
    /** The words matched in the source text. */
    public String text;
    public String value;
    public int type;
    /** Offset of the match in the source text. */
    public int position;
    /** The period word (上午, 晚上...) that shifted this time. */
    public String periodWord;
    /** 1 when the value is a default rather than something said. */
    public int defaultFlag;
    public String format;

    /**
     * Dates sort before times, and items of one type by their place in the text.
     */
    @Override
    public int compareTo(ParseItem o) {
        if (type != o.type) {
            return type < o.type ? -1 : 1;
        }
        return position < o.position ? -1 : (position == o.position ? 0 : 1);
    }

    @Override
    public String toString() {
        return "ParseItem{text=" + text + ", value=" + value + ", type=" + type
                + ", position=" + position + ", periodWord=" + periodWord + "}";
    }
}
