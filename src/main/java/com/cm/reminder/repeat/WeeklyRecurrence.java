/*
 * Works out when a weekly repeating reminder falls inside a time window, and turns weekly time
 * strings into epoch millis. generateEvents and countMatches walk the same week numbers of the
 * start's month. In each week they place a candidate on the first execution's weekday and clock
 * time, then test it with the base class's isInRange. generateEvents passes the accepted times to
 * collectAllEvents, while countMatches only counts them. parseTime accepts either a full date-time
 * or a weekday plus time.
 */
package com.cm.reminder.repeat;

import com.cm.reminder.model.Reminder;
import com.cm.reminder.model.RepeatReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按周规则计算
 */
class WeeklyRecurrence extends RepeatCalculator {

	/**
	 * 按周规则计算
	 */
	@Override
	List<Reminder> generateEvents(RepeatReminder reminder, long start, long end) {

		// Only the weekday and clock time are read from this calendar; its date plays no part in
		// the candidates.
		Calendar firstExecuteCalendar = Calendar.getInstance();
		firstExecuteCalendar.setTimeInMillis(reminder.getFirstExecute());

		// 移动那个时间点所在的开始时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(start);
		// Candidate weeks are numbered by WEEK_OF_MONTH of start and end. If end's number is
		// lower than start's, the loop adds nothing.
		int firstWeek = calendar.get(Calendar.WEEK_OF_MONTH);

		// 移动那个时间点所在的结束时间
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTimeInMillis(end);
		int endWeek = calendarEnd.get(Calendar.WEEK_OF_MONTH);

		// Accepted candidate instants, in ascending week order.
		List<Long> results = new ArrayList<Long>();

		// 根据星期几来确定，this的所在天数的毫秒
		for (int i = firstWeek; i <= endWeek; i++) {

			// Each candidate keeps start's year and month, so the week index refers to start's
			// month. Example: first execution on Wednesday 08:30, start in week 2, end in week 4.
			// The candidates are Wednesday 08:30 of weeks 2, 3 and 4.
			Calendar local = Calendar.getInstance();
			local.setTimeInMillis(start);
			// 设定是第几周
			local.set(Calendar.WEEK_OF_MONTH, i);
			// 设定是第几天
			local.set(Calendar.DAY_OF_WEEK, firstExecuteCalendar.get(Calendar.DAY_OF_WEEK));
			// Copying every field below the day from the first execution puts each candidate on
			// exactly the same clock time, down to the millisecond.
			local.set(Calendar.HOUR_OF_DAY, firstExecuteCalendar.get(Calendar.HOUR_OF_DAY));
			local.set(Calendar.MINUTE, firstExecuteCalendar.get(Calendar.MINUTE));
			local.set(Calendar.SECOND, firstExecuteCalendar.get(Calendar.SECOND));
			local.set(Calendar.MILLISECOND, firstExecuteCalendar.get(Calendar.MILLISECOND));

			// Reading the time resolves the WEEK_OF_MONTH and DAY_OF_WEEK fields set above into
			// one instant.
			long timeMillis = local.getTimeInMillis();

			// A candidate is kept only if isInRange accepts it against the first execution, the
			// creation time and the window.
			if (isInRange(timeMillis, reminder.getFirstExecute(), reminder.getCreateTime(), start, end)) {
				results.add(timeMillis);
			}
		}

		// The accepted timestamps go to collectAllEvents together with the reminder and the
		// window, and its list is the result.
		return collectAllEvents(reminder, start, end, results);
	}

	/**
	 * Uses the same candidate walk as generateEvents, but takes the first execution and end time
	 * directly and returns only how many candidates pass. No list is built.
	 */
	@Override
	int countMatches(long firstExecute, long endTime, long start, long end) {

		Calendar firstExecuteCalendar = Calendar.getInstance();
		firstExecuteCalendar.setTimeInMillis(firstExecute);

		// 移动那个时间点所在的开始时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(start);
		int firstWeek = calendar.get(Calendar.WEEK_OF_MONTH);

		// 移动那个时间点所在的结束时间
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTimeInMillis(end);
		int endWeek = calendarEnd.get(Calendar.WEEK_OF_MONTH);

		// 根据星期几来确定，this的所在天数的毫秒
		int count = 0;
		for (int i = firstWeek; i <= endWeek; i++) {
			Calendar local = Calendar.getInstance();
			local.setTimeInMillis(start);
			// 设定是第几周
			local.set(Calendar.WEEK_OF_MONTH, i);
			// 设定是第几天
			local.set(Calendar.DAY_OF_WEEK, firstExecuteCalendar.get(Calendar.DAY_OF_WEEK));
			local.set(Calendar.HOUR_OF_DAY, firstExecuteCalendar.get(Calendar.HOUR_OF_DAY));
			local.set(Calendar.MINUTE, firstExecuteCalendar.get(Calendar.MINUTE));
			local.set(Calendar.SECOND, firstExecuteCalendar.get(Calendar.SECOND));
			local.set(Calendar.MILLISECOND, firstExecuteCalendar.get(Calendar.MILLISECOND));

			// Unlike generateEvents, the third isInRange argument here is the given endTime.
			if (isInRange(local.getTimeInMillis(), firstExecute, endTime, start, end)) {
				count++;
			}
		}

		return count;
	}


	/**
	 * Strings holding a yyyy-MM-dd HH:mm date-time are parsed as absolute times. Anything else is
	 * read as a weekday plus HH:mm. Any ParseException yields the current time instead of an
	 * error.
	 */
	@Override
	public long parseTime(String nextTime) {
		long time;
		SimpleDateFormat sdf;
		try {

			if (isFullDateFormat(nextTime)) {
				// 全日期格式
				time = parseFullTime(nextTime);
			} else {
				// The weekday name is Chinese, like "星期六 16:00".
				sdf = new SimpleDateFormat("EE HH:mm", Locale.CHINA);
				// A pattern with only weekday and time leaves the date fields at their defaults,
				// so only the weekday, hour and minute of the result are used below.
				Date date = sdf.parse(nextTime);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				// The weekday and time are moved into the week containing now, so the result can
				// be earlier than the current moment.
				Calendar now = Calendar.getInstance();
				now.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK));
				now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
				now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

				// Zeroing seconds and millis puts the result exactly on a minute boundary.
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MILLISECOND, 0);

				time = now.getTimeInMillis();
			}
		} catch (ParseException e) {
			// 解析失败
			time = System.currentTimeMillis();
		}
		return time;
	}


	/**
	 * Returns false only when cycleOption is 7 and customDays is below 7.
	 */
	@Override
	public boolean isSlotAllowed(int cycleOption, int customDays) {
		return cycleOption != 7 || customDays >= 7;
	}

	/**
	 * The weekly rule puts no limit on execution times: every execTime is accepted, whatever
	 * cycleDays is.
	 */
	@Override
	public boolean isTimeAllowed(long execTime, int cycleDays) {
		return true;
	}


	/**
	 * 解析全时间
	 */
	private long parseFullTime(String nextTime) throws ParseException {
		// Parsing uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d = sdf.parse(nextTime);
		return d.getTime();
	}

	/**
	 * 判断是否是全日期格式
	 */
	private boolean isFullDateFormat(String time) {
		// find() also accepts a string that only contains such a date-time. parseFullTime parses
		// from the string's start, so leading text makes it throw, and parseTime then returns the
		// current time.
		Pattern p = Pattern.compile("\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}:\\d{2}");
		Matcher m = p.matcher(time);
		return m.find();
	}

}
