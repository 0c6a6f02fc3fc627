/*
 * Robolectric tests for short-term self-drive rental, from the form on the home screen to the
 * saved order. The form opens on 首都机场店 with its opening hours. search() lists that store's car
 * types as expandable rows, each with a price calendar as its child. services() taps a row's 租车
 * and waits for the services screen, and confirm() chains form, search and services into the order
 * screen. The tests also cover sorting, the filter pop-up, the service fees times the days,
 * submitting with login, span conflicts, cancellation, stores without hours, and city changes
 * whose stores are missing or fail to load. Some tests edit or stop the server first, to change
 * what the app reads.
 */
package com.example.sqzc.shortrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.customers.OrderDetailsActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.stores.StoresDetailsActivity;
import com.example.sqzc.tool.wheel.WheelView;
import com.example.sqzc.user.OtherOrderActivity;
import com.example.sqzc.user.UserActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 短租自驾 from the home screen: the form, the car types of its store (首都机场店, which holds 7
 * types, 奔驰E级 none), sorting, filtering, the price calendar, the services and the order.
 */
public class ShortRentTest extends StandInTest {

	private static ShortRentActivity form(MainActivity main) {
		ShortRentActivity form = open(main, R.id.shortrent, ShortRentActivity.class);
		// The default store fills in after the form loads, so the test waits for 首都机场店 before
		// using the form.
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		return form;
	}

	/** The car types the form's search lists. */
	private static ShortChooseActivity search(ShortRentActivity form) {
		ShortChooseActivity choose = open(form, R.id.button, ShortChooseActivity.class);
		// The choose screen fills its groups after opening, so the test waits until at least one
		// group exists.
		await(() -> groups(choose).getGroupCount() > 0);
		return choose;
	}

	private static ExpandableListAdapter groups(ShortChooseActivity choose) {
		return ((ExpandableListView) choose.findViewById(R.id.list)).getExpandableListAdapter();
	}

	/** The row of a car type, drawn into the given row as the list reuses rows. */
	private static View row(ShortChooseActivity choose, int position, View reused) {
		// Passing a previous row as the reused view makes the adapter redraw into it, as the list
		// does when it recycles rows.
		return groups(choose).getGroupView(position, false, reused, (ExpandableListView) choose.findViewById(R.id.list));
	}

	/** Each car type listed as "name price". */
	private static List<String> cars(ShortChooseActivity choose) {
		List<String> cars = new ArrayList<>();
		for (int i = 0; i < groups(choose).getGroupCount(); i++) {
			View row = row(choose, i, null);
			// Each group row is drawn fresh, so every car type is read, visible or not.
			cars.add(text(row, R.id.car_name) + " " + text(row, R.id.money));
		}
		return cars;
	}

	/** Taps 租车 on the car's row: its services, their fees in. */
	private static ServiceActivity services(ShortChooseActivity choose, int position) {
		row(choose, position, null).findViewById(R.id.car_button).performClick();
		ServiceActivity service = next(choose, ServiceActivity.class);
		// Waiting for the optional-services adapter means the fees are in before a caller taps
		// order.
		await(() -> ((ListView) service.findViewById(R.id.optionalList)).getAdapter() != null);
		return service;
	}

	/** The confirmation of the car of the row, for the span of a new form. */
	private static ShortOrderActivity confirm(MainActivity main, int car) {
		// Each call opens a new form, so the order uses the form's default span and stores.
		return open(services(search(form(main)), car), R.id.order_submit, ShortOrderActivity.class);
	}

	private static ListView orders(MainActivity main) {
		OtherOrderActivity orders = open(open(main, R.id.user, UserActivity.class), R.id.shortrent_layout,
				OtherOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		// Waits for exactly one order, so a stale or duplicated list makes the wait time out.
		await(() -> list.getAdapter().getCount() == 1);
		return list;
	}

	/** The price calendar of the car of the row, drawn as the list draws it when the row expands. */
	private static ListAdapter calendar(ShortChooseActivity choose, int position) {
		// Child 0 is drawn as a last child with no reused view, the way the list draws a group's
		// calendar when it expands.
		View child = groups(choose).getChildView(position, 0, true, null, (ExpandableListView) choose.findViewById(R.id.list));
		return ((GridView) child.findViewById(R.id.gridView)).getAdapter();
	}

	/** What a price calendar shows: blanks before the first day, then each day's price. */
	private static List<String> days(ListAdapter calendar) {
		List<String> shown = new ArrayList<>();
		for (int day = 0; day < calendar.getCount(); day++) {
			// Blank cells carry " " as their price, as the calendar test shows.
			shown.add(((AvgPriceBean) calendar.getItem(day)).getPrice());
		}
		return shown;
	}

	/** The city picker that the form's city row opens, its cities in. */
	private static CityAcitivity cities(ShortRentActivity form, int row) {
		CityAcitivity picker = open(form, row, CityAcitivity.class);
		// The cities load after the picker opens, so it is returned only once the list has rows.
		await(() -> ((ListView) picker.findViewById(R.id.country_lvcountry)).getAdapter().getCount() > 0);
		return picker;
	}

	/** Picks the store of the row of the list that the form's store row opens (北京市's three). */
	private static void store(ShortRentActivity form, int row, int position) {
		// 北京市 has three stores. The count lets pickStore check the list before choosing the
		// position.
		pickStore(form, open(form, row, StoresActivity.class), 3, position);
	}

	/** The time picker of the row, opened. */
	private static View picker(ShortRentActivity form, int row) {
		form.findViewById(row).performClick();
		// Tapping a time row opens a popup, and its content is taken from the newest popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void fillTheFormWithTimesAndDoorService() {
		ShortRentActivity form = form(home());
		assertEquals("北京市", text(form, R.id.send_city));
		assertEquals("首都机场店", text(form, R.id.also_address));
		// the store opens at 08:00: today then, back tomorrow
		assertEquals(Utils.getnewTime(Utils.getNowTime(1), 8, 0), text(form, R.id.take_day));
		assertEquals(Utils.getnewTime(Utils.getNowTime(2), 8, 0), text(form, R.id.also_day));

		// Setting the return day to today puts the return under a day after the pick-up, which the
		// search button refuses.
		View picker = picker(form, R.id.also_layout);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(Utils.getDay());
		picker.findViewById(R.id.ok).performClick();
		form.findViewById(R.id.button).performClick();
		assertEquals("租车时间至少一天,且还车时间不能早于当前时间", ShadowToast.getTextOfLatestToast());

		// Confirming the pick-up picker unchanged also moves the return past the one-day minimum,
		// so the next refusal is about the address.
		picker(form, R.id.take_times).findViewById(R.id.ok).performClick();
		// The door-service toggle shows the address field. With it on and the field empty, search
		// is refused and starts nothing.
		form.findViewById(R.id.take_toggle).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.take_edit).getVisibility());
		form.findViewById(R.id.button).performClick();
		assertEquals("请填写送车(取车)地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.take_edit, "北京市朝阳区望京街10号");
		ShortChooseActivity choose = open(form, R.id.button, ShortChooseActivity.class);
		Intent trip = choose.getIntent();
		// Both stores are 首都机场店 (101) in city 1. getCity joins city and store names, and the dates
		// are the shown times converted by Utils.getTime.
		assertEquals(Arrays.asList("101", "101", "1", "1", "北京市首都机场店", "北京市朝阳区望京街10号",
				Utils.getTime(text(form, R.id.take_day)), Utils.getTime(text(form, R.id.also_day))),
				Arrays.asList(trip.getStringExtra("getCarStore"), trip.getStringExtra("returnCarStore"),
						trip.getStringExtra("getCarCity"), trip.getStringExtra("returnCarCity"),
						trip.getStringExtra("getCity"), trip.getStringExtra("GetCarAddress"),
						trip.getStringExtra("getCarDate"), trip.getStringExtra("returnCarDate")));
		assertTrue(trip.getBooleanExtra("IsGetCarVisit", false));
	}

	@Test
	public void theSearchListsTheStoresCarTypesAndSoldOutOnesCannotBeBooked() {
		ShortChooseActivity choose = search(form(home()));
		// 奔驰E级 is listed with its price although the store holds none.
		assertEquals(Arrays.asList("大众捷达 118", "大众朗逸 158", "丰田卡罗拉 168", "本田雅阁 248", "别克GL8 398",
				"奔驰E级 588", "丰田RAV4 268"), cars(choose));

		// the row of 大众捷达 reused for 奔驰E级, which the store has none of, and back
		View row = row(choose, 0, null);
		// Drawing 奔驰E级 into 大众捷达's row makes its button 已租完, and the tap starts nothing.
		row(choose, 5, row);
		assertEquals("已租完", text(row, R.id.car_button));
		row.findViewById(R.id.car_button).performClick();
		assertNull(shadowOf(choose).getNextStartedActivity());
		// Drawing 大众捷达 back restores 租车. The state is set on every draw, not left over from the
		// previous car.
		row(choose, 0, row);
		assertEquals("租车", text(row, R.id.car_button));
		row.findViewById(R.id.car_button).performClick();
		ServiceActivity service = next(choose, ServiceActivity.class);
		// The services screen receives the type's id and name.
		assertEquals("1", service.getIntent().getStringExtra("CarTypeID"));
		assertEquals("大众捷达", service.getIntent().getStringExtra("carName"));
	}

	@Test
	public void sortByPriceBothWays() {
		ShortChooseActivity choose = search(form(home()));
		// The first tap sorts from high to low and the second from low to high. The first unsorted
		// list had 丰田RAV4 last, but here it sits between 248 and 398.
		choose.findViewById(R.id.down).performClick();
		assertEquals("价格由高到低", text(choose, R.id.left_txt));
		assertEquals(Arrays.asList("奔驰E级 588", "别克GL8 398", "丰田RAV4 268", "本田雅阁 248", "丰田卡罗拉 168",
				"大众朗逸 158", "大众捷达 118"), cars(choose));
		choose.findViewById(R.id.down).performClick();
		assertEquals("价格由低到高", text(choose, R.id.left_txt));
		assertEquals(Arrays.asList("大众捷达 118", "大众朗逸 158", "丰田卡罗拉 168", "本田雅阁 248", "丰田RAV4 268",
				"别克GL8 398", "奔驰E级 588"), cars(choose));
	}

	@Test
	public void filterByPriceBandLevelAndBrand() {
		ShortChooseActivity choose = search(form(home()));
		View popup = filter(choose);
		tick(popup, R.id.btn_price, 1, 2); // 150-200, 200-300
		tick(popup, R.id.btn_type, 2, 4); // 商务型, SUV
		tick(popup, R.id.btn_brand, 1, 2); // 丰田, 别克
		popup.findViewById(R.id.btn_ok).performClick();
		// Only 丰田RAV4 passes all three groups. A type must match one ticked value in each group.
		await(() -> cars(choose).equals(Arrays.asList("丰田RAV4 268")));
	}

	@Test
	public void picksSurviveTheirRowsBeingDrawnAgainAndUncheckedOnesAreNotSent() {
		ShortChooseActivity choose = search(form(home()));
		View popup = filter(choose);
		// Row 0 is ticked and then unticked, and row 1 is ticked. Switching to the type tab and
		// back redraws the price rows, and the picks must survive that.
		tick(popup, R.id.btn_price, 0, 1, 0); // 0-150 on and off, 150-200
		tick(popup, R.id.btn_type);
		tick(popup, R.id.btn_price);
		popup.findViewById(R.id.btn_ok).performClick();
		// Only the 150-200 band is sent: 大众朗逸 158 and 丰田卡罗拉 168. The unticked 0-150 band would add
		// 大众捷达 118.
		await(() -> cars(choose).equals(Arrays.asList("大众朗逸 158", "丰田卡罗拉 168")));
	}

	@Test
	public void thePriceCalendarShowsEachDayUnderItsWeekdayAndEachCarItsOwnPrices() {
		ShortRentActivity form = form(home());
		// The return moves two days after the pick-up, so each calendar holds two priced days.
		picker(form, R.id.take_times).findViewById(R.id.ok).performClick(); // back two days later
		ShortChooseActivity choose = search(form);
		ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.list);
		list.expandGroup(1); // 大众朗逸
		List<String> blanks = new ArrayList<>();
		LocalDate first = LocalDate.parse(choose.getIntent().getStringExtra("getCarDate").substring(0, 10));
		// The blanks are the day of the week modulo 7, so a Sunday pick-up gets none and a
		// Wednesday pick-up gets three. The calendar's first column is Sunday.
		for (int blank = 0; blank < first.getDayOfWeek().getValue() % 7; blank++) {
			blanks.add(" ");
		}
		List<String> expected = new ArrayList<>(blanks);
		expected.addAll(Arrays.asList("￥158", "￥158"));
		// The expanded child's position among the laid-out rows is not fixed, so every visible
		// child's calendar is checked.
		await(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				ListAdapter days = ((GridView) list.getChildAt(i).findViewById(R.id.gridView)).getAdapter();
				if (days != null && days(days).equals(expected)) {
					return true;
				}
			}
			return false;
		});

		// 大众捷达's calendar and 大众朗逸's drawn before either's prices are in
		ListAdapter jetta = calendar(choose, 0), lavida = calendar(choose, 1);
		List<String> jettas = new ArrayList<>(blanks);
		jettas.addAll(Arrays.asList("￥118", "￥118"));
		await(() -> days(jetta).equals(jettas) && days(lavida).equals(expected));
	}

	@Test
	public void chosenServicesAddTheirPriceTimesTheDays() {
		ShortRentActivity form = form(home());
		picker(form, R.id.take_times).findViewById(R.id.ok).performClick(); // two days
		ServiceActivity service = services(search(form), 1); // 大众朗逸, 158 a day
		ListView fees = (ListView) service.findViewById(R.id.chooseList);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < fees.getAdapter().getCount(); i++) {
			View row = fees.getAdapter().getView(i, null, fees);
			shown.add(text(row, R.id.cost_name) + " " + text(row, R.id.cost_fee));
		}
		// Two days at 158 is 316, the insurance is 80, and the fee is 20, so the total is 416.
		assertEquals(Arrays.asList("基本租金 ￥316", "基本保险费 ￥80", "手续费 ￥20"), shown);
		assertEquals("416.0", text(service, R.id.order_rental));

		ListView optional = (ListView) service.findViewById(R.id.optionalList);
		// The optional rows are ticked by child index, so all three must be laid out first.
		await(() -> optional.getChildCount() == 3);
		optional.getChildAt(0).findViewById(R.id.check).performClick(); // 儿童座椅 10 a day
		optional.getChildAt(1).findViewById(R.id.check).performClick(); // GPS导航 15 a day
		// Two days of 儿童座椅 (20) and GPS导航 (30) add 50: 416 + 50 = 466.
		assertEquals("466.0", text(service, R.id.order_rental));
		optional.getChildAt(1).findViewById(R.id.check).performClick();
		// Unticking GPS导航 takes off its 30.
		assertEquals("436.0", text(service, R.id.order_rental));
		ShortOrderActivity order = open(service, R.id.order_submit, ShortOrderActivity.class);
		assertEquals("436.0", text(order, R.id.order_rental));
		// Only the remaining tick is sent to the order, as kxid "11".
		assertEquals("11", order.getIntent().getStringExtra("kxid"));
	}

	@Test
	public void theServicesWithoutTheirFeesOrderNothing() {
		ShortChooseActivity choose = search(form(home()));
		View row = row(choose, 0, null);
		// The Fee table is emptied after the row is drawn, so the next services screen loads no
		// fees.
		server.table("Fee").clear();
		row.findViewById(R.id.car_button).performClick();
		ServiceActivity none = next(choose, ServiceActivity.class);
		// With no fees the total is 0.0, and order starts nothing.
		await(() -> "0.0".equals(text(none, R.id.order_rental)));
		none.findViewById(R.id.order_submit).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());

		server.stop();
		row.findViewById(R.id.car_button).performClick();
		ServiceActivity failed = next(choose, ServiceActivity.class);
		// With the server stopped, both requests fail, each with its own toast.
		await(() -> ShadowToast.shownToastCount() == 2); // the fees' and the optional services'
		failed.findViewById(R.id.order_submit).performClick();
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void submitLogsInSavesTheOrderAndTheSameSpanAgainIsRefused() {
		MainActivity main = home();
		// Row 6 is 丰田RAV4, and the store has one of it.
		ShortOrderActivity order = confirm(main, 6); // 丰田RAV4, the store's only one
		assertEquals("北京市首都机场店", text(order, R.id.send_city));
		assertEquals("北京市首都机场店", text(order, R.id.also_city));
		registerAndLogIn(open(order, R.id.order_submit, LoginActivity.class), "13900000002");

		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
		OrderRemindActivity remind = next(order, OrderRemindActivity.class);
		// The default span is one day: 268 rent + 40 insurance + 20 fee = 328.
		assertEquals("328.0", text(remind, R.id.order_money)); // 268 + 40 + 20
		OrderDetailsActivity details = open(remind, R.id.btn_ok, OrderDetailsActivity.class);
		// The reminder's order id reaches the details screen as MainOrderID. The details then load
		// a number starting with SR.
		assertEquals(text(remind, R.id.order_id), details.getIntent().getStringExtra("MainOrderID"));
		await(() -> text(details, R.id.order_id).startsWith("SR"));
		assertEquals(Arrays.asList("已预订", "丰田RAV4", "北京市首都机场店", "328"), Arrays.asList(
				text(details, R.id.order_state), text(details, R.id.car_name), text(details, R.id.get_city),
				text(details, R.id.price)));
		ListView list = orders(main);
		assertEquals("订单编号：" + text(details, R.id.order_id),
				text(list.getAdapter().getView(0, null, list), R.id.order_id));

		// After the booking, 丰田RAV4 shows 已租完 for the same span.
		assertEquals("已租完", text(row(search(form(main)), 6, null), R.id.car_button));
		confirm(main, 0).findViewById(R.id.order_submit).performClick();
		// Another car for the same span is refused, because this customer already has an order in
		// it.
		awaitToast("有订单未处理，已经在该时间段内下过订单了");
	}

	@Test
	public void anOrderReplyThatIsNoNumberSavedNoneAndOneInSpacesIsTheOrder() throws IOException {
		ShortOrderActivity order = confirm(home(), 0);
		logIn(open(order, R.id.order_submit, LoginActivity.class), "13800138000", "123456");
		HttpServer answer = answering("服务器繁忙");
		order.findViewById(R.id.order_submit).performClick();
		// A reply that is not a number saves nothing.
		awaitToast("订单保存失败");
		answer.stop(0);
		// Spaces and the newline around the number are dropped, and 1005 is passed on as the
		// orderId.
		answer = answering(" 1005 \n");
		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
		assertEquals("1005", next(order, OrderRemindActivity.class).getIntent().getStringExtra("orderId"));
		answer.stop(0);
	}

	@Test
	public void aCancelledOrderHoldsNeitherItsCarNorTheSpan() {
		MainActivity main = home();
		ShortOrderActivity order = confirm(main, 6);
		registerAndLogIn(open(order, R.id.order_submit, LoginActivity.class), "13900000002");
		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
		ListView list = orders(main);
		// The cancel button is on a freshly drawn row of the one order.
		list.getAdapter().getView(0, null, list).findViewById(R.id.order_cancel).performClick();
		awaitToast("订单取消成功");
		// After cancelling, the same car and span can be booked again.
		confirm(main, 6).findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
	}

	@Test
	public void bookingFromAStoresDetailsKeepsItsCityHoursAndName() {
		StoresActivity stores = open(home(), R.id.stores, StoresActivity.class);
		pickCity(stores, open(stores, R.id.city, CityAcitivity.class), "上海市");
		ListView list = (ListView) stores.findViewById(R.id.stores_listview);
		// 上海市 has two stores. Row 1 is 人民广场店.
		await(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		StoresDetailsActivity details = next(stores, StoresDetailsActivity.class);
		await(() -> "人民广场店".equals(text(details, R.id.title_tv)));
		ShortRentActivity form = open(details, R.id.tv_registe, ShortRentActivity.class);
		// 人民广场店 opens 09:30
		assertTrue(text(form, R.id.take_day).endsWith(" 09:30"));
		assertTrue(text(form, R.id.also_day).endsWith(" 09:30"));

		pickStore(form, open(form, R.id.get_stores, StoresActivity.class), 2, 1); // 人民广场店 again
		pickStore(form, open(form, R.id.return_stores, StoresActivity.class), 2, 0); // 上海市's 虹桥机场店
		// the return, moved to 虹桥机场店's 07:00, is under a day after the pickup: pick the pickup again
		picker(form, R.id.take_times).findViewById(R.id.ok).performClick();
		Intent trip = open(form, R.id.button, ShortChooseActivity.class).getIntent();
		// 上海市 is city 2, with 人民广场店 as store 202 and 虹桥机场店 as store 201.
		assertEquals(Arrays.asList("2", "2", "202", "201", "上海市人民广场店", "上海市虹桥机场店"),
				Arrays.asList(trip.getStringExtra("getCarCity"), trip.getStringExtra("returnCarCity"),
						trip.getStringExtra("getCarStore"), trip.getStringExtra("returnCarStore"),
						trip.getStringExtra("getCity"), trip.getStringExtra("returnCity")));
	}

	@Test
	public void aStoreWithoutHoursIsOpenAllDay() {
		// Store rows 0 and 1 lose their hours before the form reads them.
		for (Map<String, String> store : server.table("Store").subList(0, 2)) { // 首都机场店, 西单店
			store.put("StartTime", "");
			store.put("EndTime", "");
		}
		ShortRentActivity form = form(home());
		// With no hours, the time defaults to 00:00.
		assertTrue(text(form, R.id.take_day).endsWith(" 00:00"));
		store(form, R.id.return_stores, 2); // 国贸店, open 08:30-21:00
		// Picking a store with hours moves the return to its opening time.
		assertTrue(text(form, R.id.also_day).endsWith(" 08:30"));
		store(form, R.id.return_stores, 1); // 西单店
		assertTrue(text(form, R.id.also_day).endsWith(" 00:00"));
		// Moving the pick-up to 国贸店 and back to 西单店 resets both times to 00:00.
		store(form, R.id.get_stores, 2);
		store(form, R.id.get_stores, 1);
		assertTrue(text(form, R.id.take_day).endsWith(" 00:00") && text(form, R.id.also_day).endsWith(" 00:00"));

		StoresActivity stores = open(home(), R.id.stores, StoresActivity.class);
		ListView list = (ListView) stores.findViewById(R.id.stores_listview);
		await(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		StoresDetailsActivity details = next(stores, StoresDetailsActivity.class);
		await(() -> "西单店".equals(text(details, R.id.title_tv)));
		form = open(details, R.id.tv_registe, ShortRentActivity.class);
		// A form opened from 西单店's details also starts both times at 00:00.
		assertTrue(text(form, R.id.take_day).endsWith(" 00:00") && text(form, R.id.also_day).endsWith(" 00:00"));
	}

	@Test
	public void aNewCityWithoutStoresOrWhoseStoresFailKeepsNoStoreOfTheOldOne() {
		ShortRentActivity form = form(home());
		// 重庆市 has no stores, so both cities become 5 and neither store is sent.
		pickCity(form, open(form, R.id.send_city, CityAcitivity.class), "重庆市"); // no stores
		Intent trip = open(form, R.id.button, ShortChooseActivity.class).getIntent();
		assertEquals(Arrays.asList("5", "5", null, null), Arrays.asList(trip.getStringExtra("getCarCity"),
				trip.getStringExtra("returnCarCity"), trip.getStringExtra("getCarStore"), trip.getStringExtra("returnCarStore")));

		form = form(home());
		CityAcitivity picker = cities(form, R.id.also_city);
		// The server stops after the picker has its cities, so only the new city's store request
		// fails.
		server.stop();
		pickCity(form, picker, "上海市");
		await(() -> ShadowToast.getLatestToast() != null);
		// The failed load clears the return store instead of keeping 北京市's.
		assertEquals("", text(form, R.id.also_address));
		trip = open(form, R.id.button, ShortChooseActivity.class).getIntent();
		// The pick-up keeps 北京市 and store 101, while the return has city 2 and no store.
		assertEquals(Arrays.asList("1", "2", "101", null), Arrays.asList(trip.getStringExtra("getCarCity"),
				trip.getStringExtra("returnCarCity"), trip.getStringExtra("getCarStore"), trip.getStringExtra("returnCarStore")));
	}
}
