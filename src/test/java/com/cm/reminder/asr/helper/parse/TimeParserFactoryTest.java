/*
 * Checks the voice-sentence parser: TimeParserFactory.create picks a parser for a sentence, and
 * ResultUtils reads the repeat type, repeat time and title out of the parse result. It also checks
 * classify's choice between two repeat phrases, defaulting when a sentence has no time, and
 * highlighting of item text. assertParsed passes each sentence as the assertion message, so a
 * failure names the sentence that broke.
 */
package com.cm.reminder.asr.helper.parse;

import android.text.Spanned;

import com.cm.reminder.asr.helper.highlight.DateUtils;
import com.cm.reminder.asr.helper.highlight.KeywordHighlighter;
import com.cm.reminder.asr.helper.highlight.ResultUtils;
import com.cm.reminder.asr.helper.parse.model.ParseItem;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeParserFactoryTest {

    private static void assertParsed(String sentence, int repeatType, String repeatTime, String title) {
        ParseResult r = TimeParserFactory.create(sentence).parse();
        assertEquals(sentence, repeatType, ResultUtils.getRepeatType(r));
        assertEquals(sentence, repeatTime, ResultUtils.getRepeatTime(r));
        // The title is built from the parsed title together with the result, so the time words are
        // left out, as in 打卡 from the workday sentence.
        assertEquals(sentence, title, ResultUtils.buildName(r.getTitle(), r));
    }

    @Test
    public void repeatSentences() {
        assertParsed("每个工作日早上9点提醒我打卡", 8, "09:00", "打卡");
        // A monthly sentence yields type 4 and a time written as day then clock time, 05日 10:00.
        assertParsed("每月5号上午10点交房租", 4, "05日 10:00", "交房租");
        assertParsed("每年6月5日上午10点交保险", 7, "6月5日 10:00", "交保险");
        // the later of two repeat phrases decides, at its place in the text
        ParseState state = TimeParserFactory.classify("每天早上8点跑步，每晚10点睡觉");
        assertEquals("每晚", state.matchedText);
        // Counting characters in 每天早上8点跑步，每晚10点睡觉, 每晚 starts at index 9, after the 8 characters of
        // the first phrase and the comma.
        assertEquals(9, state.position);
    }

    @Test
    public void sentencesWithoutTimeTakeTheCurrentTime() {
        ParseResult r = TimeParserFactory.create("明天交房租").parse();
        // The first ten characters of the parsed time must equal tomorrow's date string from
        // DateUtils.
        assertEquals(DateUtils.getTomorrow(), r.getTime().substring(0, 10));
        assertEquals("交房租", ResultUtils.buildName(r.getTitle(), r));
        assertEquals(1, ResultUtils.getRepeatType(TimeParserFactory.create("每天喝水").parse()));
        // With no time words at all, a daily and a workday sentence still get repeat types 1 and
        // 8.
        assertEquals(8, ResultUtils.getRepeatType(TimeParserFactory.create("每个工作日打卡").parse()));
    }

    @Test
    public void highlightTakesWordsAsText() {
        ParseResult r = new ParseResult();
        r.setSourceText("下午3点交报告(初稿)");
        ParseItem item = new ParseItem();
        // The item text contains parentheses, which must be matched as plain characters so the
        // span covers all of 报告(初稿).
        item.text = "报告(初稿)";
        r.setItems(Collections.singletonList(item));
        Spanned s = (Spanned) KeywordHighlighter.getInstance().highlight(RuntimeEnvironment.getApplication(), r);
        Object span = s.getSpans(0, s.length(), Object.class)[0];
        assertEquals("报告(初稿)", s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
    }

    @Test
    public void rejectedSentences() {
        // every third day is not a repeat the app offers
        assertEquals(-1, ResultUtils.getRepeatType(TimeParserFactory.create("每3天下午5点跑步").parse()));
    }
}
