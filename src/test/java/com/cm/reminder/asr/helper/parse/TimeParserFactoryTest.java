package com.cm.reminder.asr.helper.parse;

import com.cm.reminder.asr.helper.highlight.ResultUtils;
import com.cm.reminder.asr.helper.parse.model.ParseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TimeParserFactoryTest {

    private static void assertParsed(String sentence, int repeatType, String repeatTime, String title) {
        ParseResult r = TimeParserFactory.create(sentence).parse();
        assertEquals(sentence, repeatType, ResultUtils.getRepeatType(r));
        assertEquals(sentence, repeatTime, ResultUtils.getRepeatTime(r));
        assertEquals(sentence, title, ResultUtils.buildName(r.getTitle(), r));
    }

    @Test
    public void oneOffSentence() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        assertParsed("明天下午3点开会", 0, date + " 15:00", "开会");
    }

    @Test
    public void repeatSentences() {
        assertParsed("每天早上8点跑步", 1, "08:00", "跑步");
        assertParsed("每个工作日早上9点提醒我打卡", 8, "09:00", "打卡");
        assertParsed("每周日下午3点去跑步", 2, "星期日 15:00", "去跑步");
        assertParsed("每月5号上午10点交房租", 4, "05日 10:00", "交房租");
        assertParsed("每年6月5日上午10点交保险", 7, "6月5日 10:00", "交保险");
    }

    @Test
    public void rejectedSentences() {
        assertNull(TimeParserFactory.create("帮我买牛奶").parse());
        // every third day is not a repeat the app offers
        assertEquals(-1, ResultUtils.getRepeatType(TimeParserFactory.create("每3天下午5点跑步").parse()));
    }
}
