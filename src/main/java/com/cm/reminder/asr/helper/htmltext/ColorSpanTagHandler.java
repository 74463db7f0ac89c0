/*
 * Colours the text between each opening and closing tag that its caller reports in order: an
 * opening tag pushes its start offset and parsed colour onto a stack, and each closing tag pops
 * the most recent one. Nested tags therefore pair innermost first.
 */
package com.cm.reminder.asr.helper.htmltext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Colours the text of a tag whose style holds "text-color:#AARRGGBB".
 */
public class ColorSpanTagHandler implements HtmlTagHandler.TagHandler {
    private final Deque<int[]> open = new ArrayDeque<>();

    public ColorSpanTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            open.push(new int[]{output.length(), parseColor(attributes.getValue("style"))});
        } else if (!open.isEmpty()) {
            int[] span = open.pop();
            // Tags with no colour (0) and tags that enclose no text, such as start 5 with length
            // 5, get no span.
            if (span[1] != 0 && span[0] < output.length()) {
                output.setSpan(new ForegroundColorSpan(span[1]), span[0], output.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** The text-color of a style, or 0 when it has none. */
    private static int parseColor(String style) {
        if (style == null) {
            return 0;
        }
        for (String rule : style.split(";")) {
            String[] pair = rule.split(":");
            // "text-color: #FF0000" splits into two parts. Only the first text-color rule counts.
            if (pair.length == 2 && "text-color".equals(pair[0].trim())) {
                try {
                    return Color.parseColor(pair[1].trim());
                } catch (IllegalArgumentException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
