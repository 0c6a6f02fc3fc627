/*
 * Drives the short-rent form's date and time popup. It checks that the wheels open at today and at
 * the current hour, held within the store's hours. It then turns the hour and minute wheels by
 * simulated drags and checks the pickup and return times the form shows. The other two tests build
 * TimePopupwindow directly and read its text methods.
 */
package com.example.sqzc.shortrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;
import com.example.sqzc.tool.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The date and time picker of the short-rent form. */
public class TimePickerTest extends StandInTest {

	/** Drags the wheel by whole rows: a positive count shows later values. */
	private static void drag(WheelView wheel, int rows) {
		// A row is taken as 36 dp in pixels, and the finger moves up by rows times that: at
		// density 2, three rows go from y 500 to 284.
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
	}

	private static String display(Calendar date) {
		// The spacing matches the form's text exactly, and the weekday name follows the default
		// locale.
		return new SimpleDateFormat("EEEE   MM月dd日     HH:mm").format(date.getTime());
	}

	@Test
	public void pickThePickupTimeWithinTheStoresHours() {
		ShortRentActivity form = open(home(), R.id.shortrent, ShortRentActivity.class);
		// 首都机场店 opens 08:00-20:00
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		Calendar now = Calendar.getInstance();
		form.findViewById(R.id.take_times).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View picker = popup.getContentView();
		WheelView hour = (WheelView) picker.findViewById(R.id.min);
		// Year item 0 is 1950; months count from 0 as Calendar's do, and days count from 0 for the
		// 1st.
		assertEquals(now.get(Calendar.YEAR) - 1950, ((WheelView) picker.findViewById(R.id.year)).getCurrentItem());
		assertEquals(now.get(Calendar.MONTH), ((WheelView) picker.findViewById(R.id.month)).getCurrentItem());
		assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, ((WheelView) picker.findViewById(R.id.day)).getCurrentItem());
		// The hour wheel holds only 8 to 20, so at 6 it shows 8 as item 0, and at 22 it shows 20
		// as item 12.
		int opens = Math.min(Math.max(now.get(Calendar.HOUR_OF_DAY), 8), 20);
		assertEquals(opens - 8, hour.getCurrentItem());

		// one row before the first hour is the last: 20 o'clock; then half past
		drag(hour, -hour.getCurrentItem() - 1);
		drag((WheelView) picker.findViewById(R.id.sec), 1);
		picker.findViewById(R.id.ok).performClick();
		assertFalse(popup.isShowing());
		now.set(Calendar.HOUR_OF_DAY, 20);
		now.set(Calendar.MINUTE, 30);
		assertEquals(display(now), text(form, R.id.take_day));
		// The return time defaults to two days after the pickup, at the same time.
		now.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(display(now), text(form, R.id.also_day));
	}

	@Test
	public void theDayWheelOfMarchHasItsThirtyFirst() {
		ShortRentActivity form = open(home(), R.id.shortrent, ShortRentActivity.class);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// By the asserted text, 2 and 30 are wheel positions giving March 31st, and 10 is the
		// hour, which lies inside 8 to 20.
		TimePopupwindow pop = new TimePopupwindow(form, form, null, 0, year, 2, 30, 10, 8, 20);
		assertTrue(pop.setText().contains("03月31日     10:00"));
	}

	@Test
	public void beforeAnyPickTheEndTimesTakeTheHourTheWheelShows() {
		ShortRentActivity form = open(home(), R.id.shortrent, ShortRentActivity.class);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// at 6 o'clock the wheel shows the store's first hour, 8; at 10 o'clock, 10
		assertTrue(new TimePopupwindow(form, form, null, 0, year, 2, 30, 6, 8, 20).setalsoText(1).contains("03月31日     08:00"));
		assertTrue(new TimePopupwindow(form, form, null, 0, year, 2, 30, 10, 8, 20).setalsoText("").contains("03月31日     10:00"));
		assertTrue(new TimePopupwindow(form, form, null, 0, year, 2, 30, 10, 8, 20).setalsofourText().contains("03月31日     10:00"));
		assertTrue(new TimePopupwindow(form, form, null, 0, year, 2, 30, 10, 8, 20).setalsoweekText().contains("03月31日     10:00"));
		assertTrue(new TimePopupwindow(form, form, null, 0, year, 2, 30, 10, 8, 20).setalsomonthText().contains("03月31日     10:00"));
	}
}
