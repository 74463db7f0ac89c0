/*
 * Shared constants for reading Chinese date and time phrases: date formats, numeral word tables,
 * regular expressions for repeat phrases, relative days, calendar dates, weekdays and clock times,
 * and groups of period-of-day words. Interface fields are implicitly public static final, so each
 * pattern is compiled once and each SimpleDateFormat here is one shared instance. DateParser uses
 * dateFormat and colonTimePattern directly, and PeriodTimeParser and TimeParser use halfMonthText.
 */
package com.cm.reminder.asr.helper.parse;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public interface TimeConstants {
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat weekTimeFormat = new SimpleDateFormat("E HH:mm");
	SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd HH:mm");
	SimpleDateFormat monthTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

	public static final String[] COUNT_WORDS = { "一", "俩", "仨" };

	public static final String[] unitWords = { "十", "百", "千", "万" };

	/**
	 * Indexed by value, so DIGIT_WORDS[3] is "三" and DIGIT_WORDS[0] is "零".
	 */
	public static final String[] DIGIT_WORDS = { "零", "一", "二", "三", "四", "五", "六",
			"七", "八", "九" };

	/**
	 * Every repeat pattern is one shared prefix plus a unit: "每", an optional "隔" or "个", any run
	 * of digits or numerals up to "十", an optional "个", then the unit. Because the count run is
	 * starred, both "每天" and "每隔两天" match here, and {1} adds nothing to the match.
	 */
	public static final Pattern dailyRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "(" + "日|" + "天|" + "晚" + "){1}"));
	public static final Pattern halfMonthRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "半月"));

	public static final Pattern weekRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "(" + "周|" + "礼拜|" + "星期" + "){1}"));

	public static final Pattern monthRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "月"));

	/**
	 * "每半年" matches here and not yearRepeatPattern, because "半" is not part of the count run.
	 */
	public static final Pattern quarterRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "(" + "季度|" + "半年" + "){1}"));
	public static final Pattern yearRepeatPattern = Pattern.compile(String
			.format("%s%s", "每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
					+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
					+ "十)*(个)?", "年"));

	public static final Pattern workdayRepeatPattern = Pattern
			.compile(String.format("%s%s",
					"每(隔|个)?(\\d|" + "俩|" + "仨|" + "两|" + "一|" + "二|"
							+ "三|" + "四|" + "五|" + "六|" + "七|" + "八|" + "九|"
							+ "十)*(个)?", "工作日"));

	public static final Pattern yearDatePattern = Pattern.compile("\\d{2,4}年");

	public static final Pattern todayPattern = Pattern.compile("今(日|晚|天|早)");

	public static final Pattern tomorrowPattern = Pattern.compile("明(日|晚|天|早)");
	public static final Pattern afterTomorrowPattern = Pattern
			.compile("后(日|晚|天|早)");

	/**
	 * Three date shapes. numericDatePattern needs digits throughout, as in "3月5日".
	 * looseNumericDatePattern lets the year part be any word characters. looseDatePattern lets
	 * every part be word characters. The day suffix "日" or "号" is optional in all three.
	 */
	public static final Pattern looseDatePattern = Pattern
			.compile("(\\w{1,4}年)?\\w{1,2}月\\w{1,2}(日|号)?");

	public static final Pattern numericDatePattern = Pattern
			.compile("(\\d{2,4}年)?\\d{1,2}月\\d{1,2}(日|号)?");

	public static final Pattern looseNumericDatePattern = Pattern
			.compile("(\\w{1,4}年)?\\d{1,2}月\\d{1,2}(日|号)?");

	/**
	 * One prefix ("周", "礼拜" or "星期") followed by exactly one day word or digit, as in "星期三", "周末"
	 * or "周6".
	 */
	public static final Pattern weekdayPattern = Pattern
			.compile("(周|礼拜|星期){1}(天|末|日|六|五|四|三|二|一|\\d){1}");

	public static final Pattern twoCountPattern = Pattern
			.compile("(两|俩|仨|\\d)+(两|俩|仨)");

	public static final Pattern colonTimePattern = Pattern.compile("\\d{1,2}:\\d{1,2}");

	/**
	 * Clock forms. minutePattern needs "分". clockPattern allows a bare minute, as in "8点30".
	 * hourMinutePattern counts quarter hours with "刻". hourPattern takes a whole or half hour, as
	 * in "8点半".
	 */
	public static final Pattern minutePattern = Pattern.compile("\\w{1,3}点(过)?\\w{1,3}分");
	public static final Pattern clockPattern = Pattern.compile("\\d{1,2}点(过)?\\d{1,2}(分)?");
	public static final Pattern hourMinutePattern = Pattern.compile("\\w{1,2}点\\w{1,2}刻");
	public static final Pattern noonPattern = Pattern.compile("午时\\w{1,2}刻");
	public static final Pattern hourPattern = Pattern.compile("\\d{1,2}点(整|钟|半)?");

	/**
	 * Five rows of period words, in order of the day: early morning, morning, noon, afternoon,
	 * evening.
	 */
	public static final String[][] PERIOD_WORDS = {
			{ "凌晨", "清晨", "黎明" },
			{ "上午", "早上", "早晨", "晌午", "今早", "明早", "早餐时间", "早饭时间", "起床时间" },
			{ "中午", "午时", "午餐时间", "午饭时间", "正午", "午休时间" },
			{ "下午", "午后", "天黑前" },
			{ "晚上", "傍晚", "今夜", "今晚", "明晚", "晚饭时间", "晚餐时间", "夜晚", "黄金时段",
					"天黑后" } };

	/**
	 * Plain text checked with contains(). PeriodTimeParser and TimeParser refuse any matched text
	 * that contains halfMonthText.
	 */
	public static final CharSequence halfYearText = "半年";
	public static final CharSequence quarterText = "季度";
	public static final CharSequence halfMonthText = "半月";
	public static final Pattern monthPattern = Pattern.compile("下[个]?月");
}
