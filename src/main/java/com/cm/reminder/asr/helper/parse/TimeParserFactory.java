/*
 * Picks a concrete AbstractTimeParser for a piece of source text. classify scans seven repeat
 * patterns from TimeConstants in a fixed order and records a type code, the matched text and its
 * start position in a ParseState. create maps the code to a parser and passes it the source,
 * matched text and position: 5, 4, 3, 2 and 1 select DateTimeParser, DayOfMonthParser,
 * WeekdayParser, PeriodTimeParser and TimeParser. Code 0, left when no pattern matches, selects
 * DateParser with a null matched text and position -1.
 */
package com.cm.reminder.asr.helper.parse;

import com.cm.reminder.asr.helper.parse.time.DateParser;
import com.cm.reminder.asr.helper.parse.time.DateTimeParser;
import com.cm.reminder.asr.helper.parse.time.DayOfMonthParser;
import com.cm.reminder.asr.helper.parse.time.PeriodTimeParser;
import com.cm.reminder.asr.helper.parse.time.TimeParser;
import com.cm.reminder.asr.helper.parse.time.WeekdayParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TimeParserFactory {
    public static AbstractTimeParser create(String sourceText) {
        ParseState parseState = classify(sourceText);

        switch (parseState.type) {
            case 5:
                return createDateTimeParser(sourceText, parseState.matchedText, parseState.position);
            case 3:
                return createWeekdayParser(sourceText, parseState.matchedText, parseState.position);
            case 2:
                return createPeriodTimeParser(sourceText, parseState.matchedText, parseState.position);
            case 1:
                return createTimeOfDayParser(sourceText, parseState.matchedText, parseState.position);
            case 4:
                return createDayOfMonthParser(sourceText, parseState.matchedText, parseState.position);
            default:
                return createGenericParser(sourceText, parseState.matchedText, parseState.position);
        }
    }

    private static AbstractTimeParser createGenericParser(String sourceText, String matchedText, int position) {
        return new DateParser(sourceText, matchedText, position);
    }

    private static AbstractTimeParser createDayOfMonthParser(String sourceText, String matchedText, int position) {
        return new DayOfMonthParser(sourceText, matchedText, position);
    }

    private static AbstractTimeParser createDateTimeParser(String sourceText, String matchedText, int position) {
        return new DateTimeParser(sourceText, matchedText, position);
    }

    private static AbstractTimeParser createWeekdayParser(String sourceText, String matchedText, int position) {
        return new WeekdayParser(sourceText, matchedText, position);
    }

    private static AbstractTimeParser createTimeOfDayParser(String sourceText, String matchedText, int position) {
        return new TimeParser(sourceText, matchedText, position);
    }

    private static AbstractTimeParser createPeriodTimeParser(String sourceText, String matchedText, int position) {
        return new PeriodTimeParser(sourceText, matchedText, position);
    }

    public static ParseState classify(String sourceText) {
        ParseState state = new ParseState(sourceText);

        // Order matters: a later pattern with a different code replaces the state even when its
        // match starts earlier, so workdayRepeatPattern, the only one with code 2, wins whenever
        // it matches.
        applyPattern(state, TimeConstants.yearRepeatPattern, 5);
        applyPattern(state, TimeConstants.quarterRepeatPattern, 4);
        applyPattern(state, TimeConstants.monthRepeatPattern, 4);
        applyPattern(state, TimeConstants.halfMonthRepeatPattern, 1);
        applyPattern(state, TimeConstants.weekRepeatPattern, 3);
        applyPattern(state, TimeConstants.dailyRepeatPattern, 1);
        applyPattern(state, TimeConstants.workdayRepeatPattern, 2);

        return state;
    }

    /**
     * A match replaces the state when it starts past the stored position or its code differs.
     * Example: quarterRepeatPattern matching at 10 sets code 4; a monthRepeatPattern match at 3
     * keeps it, one at 12 replaces it. Within one pattern, the last match is kept whenever any
     * match qualifies.
     */
    private static void applyPattern(ParseState state, Pattern pattern, int newType) {
        Matcher matcher = pattern.matcher(state.source);
        while (matcher.find()) {
            int start = matcher.start();
            if (start > state.position || state.type != newType) {
                state.type = newType;
                state.position = start;
                state.matchedText = matcher.group();
            }
        }
    }
}
