package com.cm.reminder.asr.helper.parse.model;

import android.text.TextUtils;

import com.cm.reminder.asr.helper.highlight.ReminderPhrases;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a time parser made of one sentence: the time value in the parser's pattern, the repeat
 * count, the parser type (0 once, 1 daily, 2 workday, 3 weekly, 4 monthly, 5 yearly) and the items
 * the value was built from.
 */
public class ParseResult {
    private int frequency;
    private int type;
    private String pattern;
    private String value;
    private String sourceText;
    private String matchedText;
    private List<ParseItem> items;

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setParserType(int type) {
        this.type = type;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setMatchedText(String matchedText) {
        this.matchedText = matchedText;
    }

    public void setItems(List<ParseItem> items) {
        this.items = items;
    }

    /** The repeat count: 1 for 每天, 2 for 每两周, 3 for 每季度... */
    public int getFrequency() {
        return frequency;
    }

    /** The parser type. */
    public int getType() {
        return type;
    }

    public String getPattern() {
        return pattern;
    }

    public String getTime() {
        return value;
    }

    public String getText() {
        return sourceText;
    }

    /** The repeat words, such as 每天 or 每周. */
    public String getKeyword() {
        return matchedText;
    }

    public List<ParseItem> getItems() {
        return items;
    }

    /**
     * The sentence without its time words, period words, repeat words and punctuation, e.g. 开会
     * for 明天下午3点开会.
     */
    public String getContent() {
        String text = sourceText == null ? "" : sourceText;
        List<String> words = new ArrayList<>();
        words.add(matchedText);
        if (items != null) {
            for (ParseItem item : items) {
                words.add(item.text);
                words.add(item.periodWord);
            }
        }
        // words may overlap (每周 and 周日 in 每周日), so every occurrence is cut from the source
        boolean[] cut = new boolean[text.length()];
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
                    Arrays.fill(cut, i, i + word.length(), true);
                }
            }
        }
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (!cut[i]) {
                content.append(text.charAt(i));
            }
        }
        return content.toString().replaceAll("[\\p{P}\\s]+", "");
    }

    /**
     * The event: what follows a trigger such as 提醒我 or 记得, else the whole content.
     */
    public String getTitle() {
        String content = getContent();
        String[][] groups = {ReminderPhrases.rememberPatterns, ReminderPhrases.remindPatterns,
                ReminderPhrases.rememberOnlyPatterns};
        for (String[] patterns : groups) {
            for (String p : patterns) {
                Matcher m = Pattern.compile(p).matcher(content);
                if (m.find()) {
                    // the pattern's literal prefix is the trigger itself
                    return m.group().substring(p.indexOf('('));
                }
            }
        }
        return content;
    }

}
