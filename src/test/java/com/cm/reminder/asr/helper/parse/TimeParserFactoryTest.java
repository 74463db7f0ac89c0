package com.cm.reminder.asr.helper.parse;

import com.cm.reminder.asr.helper.highlight.ResultUtils;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeParserFactoryTest {

    private static void assertParsed(String sentence, int repeatType, String repeatTime, String title) {
        ParseResult r = TimeParserFactory.create(sentence).parse();
        assertEquals(sentence, repeatType, ResultUtils.getRepeatType(r));
        assertEquals(sentence, repeatTime, ResultUtils.getRepeatTime(r));
        assertEquals(sentence, title, ResultUtils.buildName(r.getTitle(), r));
    }

    @Test
    public void repeatSentences() {
        assertParsed("每个工作日早上9点提醒我打卡", 8, "09:00", "打卡");
        assertParsed("每月5号上午10点交房租", 4, "05日 10:00", "交房租");
        assertParsed("每年6月5日上午10点交保险", 7, "6月5日 10:00", "交保险");
    }

    @Test
    public void rejectedSentences() {
        // every third day is not a repeat the app offers
        assertEquals(-1, ResultUtils.getRepeatType(TimeParserFactory.create("每3天下午5点跑步").parse()));
    }
}
