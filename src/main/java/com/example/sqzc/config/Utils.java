/*
 * Shows toasts, stores strings and flags in one private preferences file, and handles the page's
 * year-less display dates. Every date operation goes through parse, which rebuilds a Calendar from
 * the display text, and format, which turns a Date back into that text. The rental-length checks
 * compare parsed instants, or whole calendar days through days. The wheel helpers return current
 * calendar fields as wheel positions.
 */
package com.example.sqzc.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提示、本地存储与日期工具。页面上的日期都是显示格式 "EEEE   MM月dd日     HH:mm"（星期、三个空格、
 * 月日、五个空格、时分），不带年份：解析时取当前年份，比现在早半年以上的日期算作明年。
 */
@SuppressLint("SimpleDateFormat")
public class Utils {
	/**
	 * Both parse and getnewTime depend on exactly three spaces after the weekday and a single last
	 * space before the time, so changing this pattern breaks them.
	 */
	private static final String FORMAT = "EEEE   MM月dd日     HH:mm";
	/**
	 * Every preference read and write uses this one file, so keys such as "State" and "Email" are
	 * shared by all pages.
	 */
	private static final String PREFS = "sqzc";
	private static final long DAY = 24 * 60 * 60 * 1000L;

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String key, String value) {
		// commit writes synchronously, so a value stored just before finish() is already on disk
		// when the next page reads it.
		prefs(context).edit().putString(key, value).commit();
	}

	/** 没有存过时返回 null */
	public static String getValue(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putBooleanValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key) {
		// A key that was never stored reads as false, so a fresh install counts as logged out.
		return prefs(context).getBoolean(key, false);
	}

	/** 当前年份 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份，从 0 起 */
	public static int getMonth() {
		// This is zero-based like Calendar, so March is 2.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** 日滚轮的位置：今天的日期减一 */
	public static int getDay() {
		// The result is a zero-based wheel index, so the 1st of the month maps to position 0.
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
	}

	/** 时滚轮用的当前小时（0-23） */
	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** 今天是星期几 */
	public static String getWeek() {
		return new SimpleDateFormat("EEEE").format(new Date());
	}

	/** 显示格式的日期是星期几 */
	public static String getWeek(String time) {
		// Takes the text before the first three spaces, which is the weekday name. Text without
		// those spaces gives "".
		return spliteString(time, "   ", "index", "front");
	}

	/** 现在起第 day 天的此刻：1 为现在，2 为明天 */
	public static String getNowTime(int day) {
		// Uses long arithmetic because DAY is long. getNowTime(3) is exactly 48 hours from now,
		// same clock time.
		return format(new Date(System.currentTimeMillis() + (day - 1) * DAY));
	}

	/** 下一个星期一的此刻 */
	public static String getNowweekTime() {
		Calendar c = Calendar.getInstance();
		// The do-while always advances at least one day, so on a Monday this gives the following
		// Monday, seven days later, not today.
		do {
			c.add(Calendar.DAY_OF_MONTH, 1);
		} while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		return format(c.getTime());
	}

	/** 同一天，时间换成 hour:minute */
	public static String getnewTime(String time, int hour, int minute) {
		// Keeps everything up to and including the last space and swaps in the new time. For
		// example "星期一   03月04日     09:30" with hour 14 and minute 0 becomes "星期一   03月04日
		// 14:00", and the weekday and date are left unchanged.
		return time.substring(0, time.lastIndexOf(' ') + 1)
				+ String.format("%02d:%02d", hour, minute);
	}

	/** 加 days 天 */
	public static String getnew2Time(String time, int days) {
		Calendar c = parse(time);
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime());
	}

	/** 已过去的时间换成现在 */
	public static String getolderTimes(String time) {
		Date date = parse(time).getTime();
		// A time earlier than this moment is replaced by the current time, so a pickup never shows
		// in the past.
		return format(date.before(new Date()) ? new Date() : date);
	}

	/** 接口用的 "yyyy-MM-dd HH:mm" */
	public static String getTime(String time) {
		// The year comes from parse, so a January date chosen in December comes out with next
		// year.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(parse(time).getTime());
	}

	/** 列表里的短日期 "MM月dd日" */
	public static String getTimes(String time) {
		return new SimpleDateFormat("MM月dd日").format(parse(time).getTime());
	}

	/** 短租：至少租一天，且还车不早于现在 */
	public static boolean getTimesdayFlage(String take, String also) {
		long end = parse(also).getTimeInMillis();
		// This needs a full 24 hours. For example 03月04日 10:00 to 03月05日 09:30 is 23.5 hours and
		// fails.
		return end - parse(take).getTimeInMillis() >= DAY && end >= System.currentTimeMillis();
	}

	/** 周租：7 到 27 天 */
	public static boolean getTimesweekFlage(String take, String also) {
		// Counts calendar days, not hours. 03月01日 22:00 to 03月08日 08:00 counts as 7 and passes.
		int days = days(take, also);
		return days >= 7 && days <= 27;
	}

	/** 月租：28 天以上 */
	public static boolean getTimesmonthFlage(String take, String also) {
		return days(take, also) >= 28;
	}

	/** 工作日套餐：周一到周五，4 天，且还车不早于现在 */
	public static boolean getTimesFlage(String take, String also) {
		// Only the calendar-day difference and the return time are checked. Monday to Friday gives
		// a difference of 4.
		return days(take, also) == 4
				&& parse(also).getTimeInMillis() >= System.currentTimeMillis();
	}

	/** 时间是否在门店营业时间 "HH:mm:ss" 之内；没有营业时间的门店全天营业 */
	public static boolean storesTime(String startTime, String endTime, String time) {
		// The last space-separated part of the display date is "HH:mm". minutes drops any seconds
		// in the store hours, so 20:00 compared with "20:00:00" is equal and allowed, because both
		// bounds are inclusive.
		int minute = minutes(spliteString(time, " ", "last", "back"));
		// An empty start or end time counts as open all day, and the other bound is then never
		// parsed.
		return startTime.isEmpty() || endTime.isEmpty()
				|| minute >= minutes(startTime) && minute <= minutes(endTime);
	}

	/** 取车时间在 start 与 end 之间 */
	public static boolean isTimeBetween(String start, String end, String time) {
		long t = parse(time).getTimeInMillis();
		return t >= parse(start).getTimeInMillis() && t <= parse(end).getTimeInMillis();
	}

	/** 取车时间在 start 起 days 天之内 */
	public static boolean gets_fTimesdayFlage(String time, String start, int days) {
		long t = parse(time).getTimeInMillis();
		long s = parse(start).getTimeInMillis();
		// A days-wide window from start, inclusive at both ends. The long DAY keeps the
		// multiplication from overflowing int.
		return t >= s && t <= s + days * DAY;
	}

	// 分割字符串
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		String result = "";
		int loc = -1;
		// Any value other than "index", ignoring case, searches from the end. Likewise any value
		// other than "front" takes the text after the match.
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1) {
				result = srcStr.substring(0, loc); // 截取子串
			}
		} else {
			if (loc != -1) {
				// The cut starts one character after the match, not after the whole pattern. With
				// a three-space pattern the result still starts with two spaces, so callers trim
				// it.
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
			}
		}
		return result;
	}

	private static String format(Date date) {
		return new SimpleDateFormat(FORMAT).format(date);
	}

	private static Calendar parse(String time) {
		// Drops the weekday, trims the two spaces left by spliteString and collapses the five
		// spaces to one, giving "MM月dd日 HH:mm" to match the pattern below.
		String date = spliteString(time, "   ", "index", "back").trim().replaceAll(" +", " ");
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		try {
			// The display text has no year, so the current year is prepended. Unparseable text
			// throws IllegalArgumentException carrying the original string.
			c.setTime(new SimpleDateFormat("yyyy MM月dd日 HH:mm").parse(now.get(Calendar.YEAR) + " " + date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
		// A date more than about half a year in the past is taken as next year. For example, on
		// 12月20日 the text "01月05日" first parses to January 5 of this year, about 349 days ago, and
		// becomes January 5 next year.
		if (now.getTimeInMillis() - c.getTimeInMillis() > 183 * DAY) {
			c.add(Calendar.YEAR, 1);
		}
		return c;
	}

	/** 两个日期相差的天数，不计时分 */
	private static int days(String take, String also) {
		Calendar from = parse(take);
		Calendar to = parse(also);
		// Both ends are moved back to midnight so the time of day is ignored. Rounding the result
		// absorbs days that are an hour short or long.
		long start = from.getTimeInMillis() - (from.get(Calendar.HOUR_OF_DAY) * 60 + from.get(Calendar.MINUTE)) * 60000L;
		long end = to.getTimeInMillis() - (to.get(Calendar.HOUR_OF_DAY) * 60 + to.get(Calendar.MINUTE)) * 60000L;
		return (int) Math.round((end - start) / (double) DAY);
	}

	/** "HH:mm" 或 "HH:mm:ss" 折成一天里的分钟数 */
	private static int minutes(String clock) {
		String[] parts = clock.trim().split(":");
		// The string must have at least "H:m" with numeric parts. Otherwise it throws
		// NumberFormatException or ArrayIndexOutOfBoundsException.
		return Integer.valueOf(parts[0]) * 60 + Integer.valueOf(parts[1]);
	}
}
