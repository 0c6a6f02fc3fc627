/*
 * Robolectric tests for hitchhike cars: the list, its start and end city filters, the date search,
 * ordering after login, and how failed or odd server answers are shown. hitchhike() opens the list
 * and waits for all five seed cars, and order() opens a listed car's order screen once its details
 * load. fill() then sets the pick-up day by dragging the picker's wheels and picks a return store
 * in 上海市. Expected dates are built relative to the current day by date(), so the checks hold on
 * any day.
 */
package com.example.sqzc.sf_express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.customers.OrderDetailsActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.tool.wheel.WheelView;
import com.example.sqzc.view.SortModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Hitchhike cars (顺风车) from the home screen. The seed's cars, by pick-up day from today: 雪佛兰科鲁兹
 * 杭州→上海 from yesterday 10:00 for 3 days, 大众朗逸 北京首都机场店→上海 from tomorrow 10:00 for 2 days,
 * 丰田卡罗拉 北京→广州 from today, 别克英朗 上海→北京 from the day after tomorrow, 日产轩逸 北京→上海 from
 * two days ago for 5 days; a car whose days have passed is not offered.
 */
public class HitchhikeTest extends StandInTest {

	/** The date days from today at the hour, in the given form. */
	private static String date(String form, int days, int hour) {
		// Starts from now, shifts by the number of days, sets the hour and zeroes the minutes. For
		// example, date("yyyy/M/d H:mm", -1, 10) is yesterday at 10:00 in the unpadded form the
		// list rows use.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, 0);
		return new SimpleDateFormat(form).format(date.getTime());
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Names come from the adapter's SfExpress items rather than drawn rows, so they cover
			// every listed car.
			names.add(((SfExpress) list.getAdapter().getItem(i)).getCarTypeName());
		}
		return names;
	}

	private static ListView listed(Activity screen, String... cars) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The order of the names matters: the list must equal the given cars exactly.
		await(() -> names(list).equals(Arrays.asList(cars)));
		return list;
	}

	private static SfExpressActivity hitchhike(MainActivity main) {
		SfExpressActivity sf = open(main, R.id.sf_express, SfExpressActivity.class);
		listed(sf, "雪佛兰科鲁兹", "大众朗逸", "丰田卡罗拉", "别克英朗", "日产轩逸");
		return sf;
	}

	/** Chooses the city with the start or end city picker. */
	private static void city(SfExpressActivity sf, int picker, String name) {
		CityAcitivity cities = open(sf, picker, CityAcitivity.class);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		await(() -> list.getAdapter().getCount() > 0);
		// Walks the picker's cities until the name matches. If none matches, nothing is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SortModel) list.getAdapter().getItem(i)).getCity_Name().equals(name)) {
				shadowOf(list).performItemClick(i);
				break;
			}
		}
		// The picker's outcome is passed back to sf here, which the later checks of the city text
		// and the list rely on.
		result(sf, cities);
	}

	/** The order screen of the listed car, its details loaded. */
	private static SfExpressOrderActivity order(Activity screen, String car) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The position is the car's index among the adapter's items, so the car must already be
		// listed.
		shadowOf(list).performItemClick(names(list).indexOf(car));
		SfExpressOrderActivity order = next(screen, SfExpressOrderActivity.class);
		// The order screen loads the car's details after it opens, so the test waits for its type
		// name.
		await(() -> car.equals(text(order, R.id.sf_type)));
		return order;
	}

	/** Sets the open time picker to the day at 10:00 (the hours start at the store's 8:00) and confirms. */
	private static void pick(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView month = (WheelView) picker.findViewById(R.id.month);
		// The month wheel counts from 0, like Calendar.MONTH, so the drag covers the difference
		// from its current row.
		drag(month, date.get(Calendar.MONTH) - month.getCurrentItem());
		WheelView day = (WheelView) picker.findViewById(R.id.day);
		// Day row 0 is the 1st, hence the minus 1.
		drag(day, date.get(Calendar.DAY_OF_MONTH) - 1 - day.getCurrentItem());
		WheelView hour = (WheelView) picker.findViewById(R.id.min);
		// The hour wheel starts at the store's 08:00, so 10:00 is row 2. From row 0 that is a
		// two-row drag.
		drag(hour, 10 - 8 - hour.getCurrentItem());
		picker.findViewById(R.id.ok).performClick();
	}

	private static void drag(WheelView wheel, int rows) {
		// One wheel row is taken as 36 dp, converted to pixels with the screen density.
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		// Down at y 500 and up rows × row higher moves the wheel forward by that many rows. Both
		// events carry time 0, so there is no fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
	}

	/** Picks the pick-up day at 10:00 and 上海市人民广场店 to return the car to. */
	private static void fill(SfExpressOrderActivity order, int days) {
		order.findViewById(R.id.take_times).performClick();
		pick(days);
		// 上海市 has two stores. Row 1 is 人民广场店.
		pickStore(order, open(order, R.id.also_stores_layout, StoresActivity.class), 2, 1);
		assertEquals("人民广场店", text(order, R.id.also_address));
	}

	/** Waits for the screen to tell that its request failed, its spinner hidden. */
	private static void failed(Activity screen) {
		// With the server stopped, the request fails with this toast text.
		awaitToast("Connection refused");
		assertEquals(View.GONE, screen.findViewById(R.id.loding).getVisibility());
		// Toasts are cleared so that the next wait sees only a new toast.
		ShadowToast.reset();
	}

	private static MainActivity loggedIn() {
		MainActivity main = home();
		logIn(open(main, R.id.user, LoginActivity.class), "13800138000", "123456");
		return main;
	}

	@Test
	public void listTheHitchhikeCars() {
		ListView list = (ListView) hitchhike(home()).findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("杭州市西湖店 - 上海市人民广场店", text(row, R.id.city_name));
		// 雪佛兰科鲁兹 runs from yesterday 10:00 for 3 days, so its span ends the day after tomorrow at
		// 10:00.
		assertEquals(date("yyyy/M/d H:mm", -1, 10) + " - " + date("yyyy/M/d H:mm", 2, 10), text(row, R.id.time));
		assertEquals("3天", text(row, R.id.day));
		assertEquals("￥3", text(row, R.id.money));
	}

	@Test
	public void theCityPickersNarrowTheList() {
		SfExpressActivity sf = hitchhike(home());
		city(sf, R.id.end_city, "上海市");
		assertEquals("上海市", text(sf, R.id.end_city));
		// Only the cars bound for 上海市 remain.
		listed(sf, "雪佛兰科鲁兹", "大众朗逸", "日产轩逸");
		city(sf, R.id.start_city, "北京市");
		assertEquals("北京市", text(sf, R.id.start_city));
		// Both cities apply together: cars from 北京市 to 上海市.
		listed(sf, "大众朗逸", "日产轩逸");
	}

	@Test
	public void searchTheCarsOfADateWithinTheChosenCities() {
		SfExpressActivity sf = hitchhike(home());
		city(sf, R.id.start_city, "北京市");
		city(sf, R.id.end_city, "上海市");
		sf.findViewById(R.id.time).performClick();
		// today: 大众朗逸 is first offered tomorrow
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		SfExpressSearchActivity search = next(sf, SfExpressSearchActivity.class);
		listed(search, "日产轩逸");
		SfExpressOrderActivity order = order(search, "日产轩逸");
		assertEquals("北京市 - 上海市", text(order, R.id.sf_city));
		assertEquals("￥10", text(order, R.id.textView2));
	}

	@Test
	public void orderACarAfterLoggingIn() {
		MainActivity main = home();
		SfExpressOrderActivity order = order(hitchhike(main), "大众朗逸");
		assertEquals("首都机场店", text(order, R.id.take_address));
		// A pick-up tomorrow at 10:00. The return follows 2 rental days later, at day 3 and 10:00.
		fill(order, 1);
		assertTrue(text(order, R.id.take_day).endsWith(date("MM月dd日     HH:mm", 1, 10)));
		assertTrue(text(order, R.id.also_day).endsWith(date("MM月dd日     HH:mm", 3, 10)));
		// Not yet logged in, so the first tap leads to login, and the second tap books.
		order.findViewById(R.id.order).performClick();
		logIn(next(order, LoginActivity.class), "13800138000", "123456");

		order.findViewById(R.id.order).performClick();
		await(order::isFinishing);
		assertEquals("预定成功", ShadowToast.getTextOfLatestToast());
		OrderRemindActivity remind = next(order, OrderRemindActivity.class);
		assertEquals("1005", text(remind, R.id.order_id));
		assertEquals("￥2", text(remind, R.id.order_money));
		OrderDetailsActivity details = open(remind, R.id.btn_ok, OrderDetailsActivity.class);
		await(() -> "大众朗逸".equals(text(details, R.id.car_name)));
		assertEquals("上海市人民广场店", text(details, R.id.return_city));
		// Once booked, 大众朗逸 is no longer offered in a fresh list.
		listed(open(main, R.id.sf_express, SfExpressActivity.class), "雪佛兰科鲁兹", "丰田卡罗拉", "别克英朗", "日产轩逸");
	}

	@Test
	public void aPickupBeforeTheCarsDayIsRefused() {
		SfExpressOrderActivity order = order(hitchhike(loggedIn()), "大众朗逸");
		String back = text(order, R.id.also_day);
		// Today is before 大众朗逸's first day, so the pick-up is refused and the return date stays as
		// it was.
		fill(order, 0);
		assertEquals("取车时间不在规定时间内", ShadowToast.getTextOfLatestToast());
		assertEquals(back, text(order, R.id.also_day));
		ShadowToast.reset();
		// The refusal is checked again when the order is tapped, and no screen is started.
		order.findViewById(R.id.order).performClick();
		assertEquals("取车时间不在规定时间内", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void aCarBookedMeanwhileIsNotBookedAgain() {
		SfExpressActivity sf = hitchhike(loggedIn());
		SfExpressOrderActivity first = order(sf, "大众朗逸");
		// Two order screens are open for the same car, each filled for tomorrow.
		SfExpressOrderActivity second = order(sf, "大众朗逸");
		fill(first, 1);
		fill(second, 1);
		first.findViewById(R.id.order).performClick();
		await(first::isFinishing);
		second.findViewById(R.id.order).performClick();
		// After the first booking, the second is refused and its screen stays open.
		awaitToast("预定失败，有订单未处理");
		assertFalse(second.isFinishing());
	}

	@Test
	public void failedRequestsAreShown() {
		MainActivity main = home();
		SfExpressActivity sf = hitchhike(main);
		// The server stops after the first list has loaded, so each later request fails.
		server.stop();
		// the list, the date search and the order screen's details
		failed(open(main, R.id.sf_express, SfExpressActivity.class));
		sf.findViewById(R.id.time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		failed(next(sf, SfExpressSearchActivity.class));
		shadowOf((ListView) sf.findViewById(R.id.listview)).performItemClick(1);
		next(sf, SfExpressOrderActivity.class);
		// The order screen's details request shows the same failure toast.
		awaitToast("Connection refused");
	}

	@Test
	public void anOrderScreenWithoutItsCarsDetailsStaysOpen() {
		// The order screen is built straight from these extras, so it opens without the list's
		// tap.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SfExpressOrderActivity.class)
				.putExtra("OrderHitchhikingID", "99").putExtra("RentalDays", "2")
				.putExtra("GetCarDate", date("yyyy/M/d H:mm", 1, 10)).putExtra("ReturnCarDate", date("yyyy/M/d H:mm", 3, 10));
		SfExpressOrderActivity order = Robolectric.buildActivity(SfExpressOrderActivity.class, intent).setup().get();
		landed();
		// The car's details never arrive, so the type stays empty.
		assertEquals("", text(order, R.id.sf_type));
		// no return city to pick a store in yet
		order.findViewById(R.id.also_stores_layout).performClick();
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void anOrderAnsweredWithoutAnIdBooksNothing() throws IOException {
		SfExpressOrderActivity order = order(hitchhike(loggedIn()), "大众朗逸");
		fill(order, 1);
		server.stop();
		order.findViewById(R.id.order).performClick();
		// The first order attempt fails to connect.
		awaitToast("Connection refused");
		// a server's error text for an answer
		HttpServer error = answering("Server Error");
		order.findViewById(R.id.order).performClick();
		landed();
		error.stop(0);
		// An answer that is not an id books nothing, and the screen stays open.
		assertFalse(order.isFinishing());
	}
}
