/*
 * Checks the date helpers in Utils against texts in the shown form: weekday, then month and day,
 * then time, with no year. Most texts are built relative to the current clock, so every run tests
 * the same offsets. The cases cover turning a shown date back into a full date, the minimum
 * short-rent span, week and month package lengths, and weekday spans. They also cover store
 * opening hours and the pickup window for hitchhike orders.
 */
package com.example.sqzc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The date rules the booking forms rest on; display texts carry no year and name the weekday. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * One hour in milliseconds. The L keeps the products below in long arithmetic, since 40 * 24 *
	 * 3600 * 1000 is 3456000000, which overflows int.
	 */
	private static final long HOUR = 3600 * 1000L;

	private static String shown(long fromNow) {
		// The spacing, three spaces after the weekday and five before the time, matches the fixed
		// texts passed to Utils below.
		return new SimpleDateFormat("EEEE   MM月dd日     HH:mm").format(new Date(System.currentTimeMillis() + fromNow));
	}

	@Test
	public void serviceDateTakesTheYearOfTheShownDate() {
		Date inForty = new Date(System.currentTimeMillis() + 40 * 24 * HOUR);
		// Forty days ahead can cross into the next year, so this checks that getTime picks the
		// right year from a text that has none.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(inForty), Utils.getTime(shown(40 * 24 * HOUR)));
		// getnewTime keeps the date part and replaces only the time, here 17:00 with 08:30.
		assertEquals("星期一   03月02日     08:30", Utils.getnewTime("星期一   03月02日     17:00", 8, 30));
	}

	@Test
	public void shortRentNeedsADayAndAReturnToCome() {
		assertTrue(Utils.getTimesdayFlage(Utils.getNowTime(1), Utils.getNowTime(2)));
		// A return 23 hours after now is under a day, so the span is rejected.
		assertFalse(Utils.getTimesdayFlage(shown(0), shown(23 * HOUR)));
		// Both times lie in the past, so the span is rejected even though it is 48 hours long.
		assertFalse(Utils.getTimesdayFlage(shown(-50 * HOUR), shown(-2 * HOUR)));
	}

	@Test
	public void packagesCountCalendarDays() {
		String take = Utils.getnewTime(Utils.getNowTime(2), 20, 0);
		// Six days is too short for a week package. Seven calendar days is enough even when the
		// return time of 08:00 falls before the 20:00 take time, which makes 6.5 days in hours.
		assertFalse(Utils.getTimesweekFlage(take, Utils.getnew2Time(take, 6)));
		assertTrue(Utils.getTimesweekFlage(take, Utils.getnewTime(Utils.getnew2Time(take, 7), 8, 0)));
		// 27 days still counts as a week package but 28 does not, and 28 is the least a month
		// package accepts.
		assertTrue(Utils.getTimesweekFlage(take, Utils.getnew2Time(take, 27)));
		assertFalse(Utils.getTimesweekFlage(take, Utils.getnew2Time(take, 28)));
		assertTrue(Utils.getTimesmonthFlage(take, Utils.getnew2Time(take, 28)));
		assertFalse(Utils.getTimesmonthFlage(take, Utils.getnew2Time(take, 27)));
		// getNowweekTime must give a Monday. Monday to Friday, four days on, passes getTimesFlage,
		// while Monday to Saturday does not.
		String monday = Utils.getNowweekTime();
		assertEquals("星期一", Utils.getWeek(monday));
		assertEquals("星期五", Utils.getWeek(Utils.getnew2Time(monday, 4)));
		assertTrue(Utils.getTimesFlage(monday, Utils.getnew2Time(monday, 4)));
		assertFalse(Utils.getTimesFlage(monday, Utils.getnew2Time(monday, 5)));
	}

	@Test
	public void storeHoursBoundTheTime() {
		// Both the opening and the closing minute count as inside the hours, while half an hour
		// either side does not.
		assertTrue(Utils.storesTime("08:30:00", "20:00:00", "星期一   03月02日     08:30"));
		assertTrue(Utils.storesTime("08:30:00", "20:00:00", "星期一   03月02日     20:00"));
		assertFalse(Utils.storesTime("08:30:00", "20:00:00", "星期一   03月02日     08:00"));
		assertFalse(Utils.storesTime("08:30:00", "20:00:00", "星期一   03月02日     20:30"));
	}

	@Test
	public void hitchhikePickupStaysInItsWindow() {
		String start = shown(24 * HOUR);
		// A pickup already in the future is kept as it is, while one 30 days in the past is
		// replaced by getNowTime(1).
		assertEquals(start, Utils.getolderTimes(start));
		assertEquals(Utils.getNowTime(1), Utils.getolderTimes(shown(-30 * 24 * HOUR)));
		// 48 hours from now lies between the 24 and 72 hour bounds, while 96 hours lies past the
		// end.
		assertTrue(Utils.isTimeBetween(start, shown(72 * HOUR), shown(48 * HOUR)));
		assertFalse(Utils.isTimeBetween(start, shown(72 * HOUR), shown(96 * HOUR)));
		// With a limit of 2, a time 24 hours after start passes. One 12 hours before start fails,
		// and so does one 72 hours after it.
		assertTrue(Utils.gets_fTimesdayFlage(shown(48 * HOUR), start, 2));
		assertFalse(Utils.gets_fTimesdayFlage(shown(12 * HOUR), start, 2));
		assertFalse(Utils.gets_fTimesdayFlage(shown(96 * HOUR), start, 2));
		// getDay must be today's day of the month minus one, so on the 1st this compares against
		// 0.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, Utils.getDay());
	}
}
