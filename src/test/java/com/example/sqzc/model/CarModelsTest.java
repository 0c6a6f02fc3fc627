/*
 * Robolectric tests for the car-type query reached from the home screen: reading the grid's car
 * names, narrowing them with level and brand pop-ups, switching city, then listing a type's stores
 * for the shown times and booking at one. The helpers chain in that order. details() taps a grid
 * cell and returns the details screen, confirm() taps a store's rent button and passes through the
 * services screen to the order, and submit() logs a new customer in and submits. Some tests edit
 * the server's Store and Stock tables before acting, so the app reads changed data on its next
 * request.
 */
package com.example.sqzc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.hot.HotActivity;
import com.example.sqzc.shortrent.ServiceActivity;
import com.example.sqzc.shortrent.ShortChooseActivity;
import com.example.sqzc.shortrent.ShortOrderActivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.tool.wheel.WheelView;
import com.example.sqzc.user.OtherOrderActivity;
import com.example.sqzc.user.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 车型查询 from the home screen, and the stores of a car type (车型详情) that it and the hot deals open,
 * with a booking at one of them: 北京市's car types, of which 奔驰E级 is held once, by 国贸店.
 */
public class CarModelsTest extends StandInTest {

	/**
	 * Reads every cell's name by asking the adapter to draw each position with no reused view, so
	 * it also covers cells that are not laid out on screen.
	 */
	private static List<String> cars(ModelActivity model) {
		GridView grid = (GridView) model.findViewById(R.id.gridView);
		List<String> cars = new ArrayList<>();
		// The grid fills asynchronously, so callers wrap this in await and compare the whole list
		// until it matches.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			cars.add(text(grid.getAdapter().getView(i, null, grid), R.id.car_name));
		}
		return cars;
	}

	/** Opens the pop-up of the tab, ticks its rows and applies it. */
	private static void filter(ModelActivity model, int tab, int list, int... rows) {
		// Tapping the tab opens a pop-up, and the test then takes the newest popup window's
		// content rather than holding a reference from the activity.
		model.findViewById(tab).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView shown = (ListView) popup.findViewById(list);
		// getChildAt only returns rows that are laid out, so the test waits until a layout pass
		// has run and rows exist before ticking by row index.
		await(() -> !shown.isLayoutRequested() && shown.getChildCount() > 0);
		for (int row : rows) {
			((CheckBox) shown.getChildAt(row).findViewById(R.id.chexk)).performClick();
		}
		// Ticks only take effect once the pop-up's OK button is tapped.
		popup.findViewById(R.id.btn_ok).performClick();
	}

	/** The stores as the details list shows them, "name price button", its rows drawn again as it reloads. */
	private static List<String> stores(ModelDetailsActivity details) {
		ListView list = (ListView) details.findViewById(R.id.listView);
		List<String> stores = new ArrayList<>();
		// The loop stops as soon as the list has a pending layout, so a list that is reloading
		// yields a short or empty result, and the awaiting caller just tries again.
		for (int i = 0; i < list.getChildCount() && !list.isLayoutRequested(); i++) {
			View row = list.getChildAt(i);
			stores.add(text(row, R.id.shop_name) + " " + text(row, R.id.money) + " " + text(row, R.id.car_button));
		}
		return stores;
	}

	/** Picks the time of the row at today's date and the hour of the wheel's index. */
	private static void pick(ModelDetailsActivity details, int row, int hour) {
		// The row id opens that time's wheel picker. The day wheel is set to Utils.getDay()
		// (today), and the hour wheel to an index counted from the store's opening hour: at an
		// 08:00 store, index 12 is 20:00 and index 0 is 08:00.
		details.findViewById(row).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(Utils.getDay());
		((WheelView) picker.findViewById(R.id.min)).setCurrentItem(hour);
		picker.findViewById(R.id.ok).performClick();
	}

	/** The details of the car type of the grid's cell. */
	private static ModelDetailsActivity details(ModelActivity model, int cell) {
		GridView grid = (GridView) model.findViewById(R.id.gridView);
		// The click waits until the adapter holds the cell, because the grid's data arrives after
		// the screen opens.
		await(() -> grid.getAdapter().getCount() > cell);
		// Both the position and the id passed are the cell index.
		grid.performItemClick(null, cell, cell);
		return next(model, ModelDetailsActivity.class);
	}

	/** Taps the store's 租车 and goes through the services to the order. */
	private static ShortOrderActivity confirm(ModelDetailsActivity details, int store) {
		((ListView) details.findViewById(R.id.listView)).getChildAt(store).findViewById(R.id.car_button).performClick();
		ServiceActivity service = next(details, ServiceActivity.class);
		// The order button is tapped only after the optional-services list has its adapter, so the
		// services' data is loaded when the order opens.
		await(() -> ((ListView) service.findViewById(R.id.optionalList)).getAdapter() != null);
		return open(service, R.id.order_submit, ShortOrderActivity.class);
	}

	/** Logs a fresh customer in from the order and submits it, in an app that has opened no short-rent screen. */
	private void submit(ShortOrderActivity order) {
		// Both fields are static and could still hold a value from a screen opened earlier, so
		// they are cleared to submit as an app that never opened the short-rent screens.
		ShortRentActivity.shortClose = null;
		ShortChooseActivity.chooseClose = null;
		// With no one logged in, the first tap on submit leads to login. A new number is
		// registered there, and the next tap does the real submit.
		registerAndLogIn(open(order, R.id.order_submit, LoginActivity.class), "13900000008");
		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
	}

	@Test
	public void theCitysCarTypesByLevelAndBrandAndThoseOfAnotherCity() {
		ModelActivity model = open(home(), R.id.model, ModelActivity.class);
		// 北京市's eight car types, in the grid's order, before any filter.
		await(() -> cars(model).equals(Arrays.asList("大众捷达", "大众朗逸", "丰田卡罗拉", "别克英朗", "本田雅阁", "别克GL8",
				"奔驰E级", "丰田RAV4")));
		filter(model, R.id.down, R.id.listViews, 1); // 舒适型
		await(() -> cars(model).equals(Arrays.asList("丰田卡罗拉", "别克英朗")));
		// The brand pop-up keeps the ticked level, so only types that are both 舒适型 and 别克 remain.
		filter(model, R.id.screen, R.id.listView, 2); // 别克, with 舒适型 still ticked
		await(() -> cars(model).equals(Arrays.asList("别克英朗")));

		pickCity(model, open(model, R.id.city_down, CityAcitivity.class), "上海市");
		assertEquals("上海市", text(model, R.id.city_down));
		// The new city's four types are listed in full, so the earlier level and brand picks do
		// not narrow them.
		await(() -> cars(model).equals(Arrays.asList("大众朗逸", "丰田卡罗拉", "别克英朗", "丰田RAV4")));
		// 上海市 reaches the details screen as city id "2".
		assertEquals("2", details(model, 1).getIntent().getStringExtra("GetCarCity"));
	}

	@Test
	public void theStoresOfACarTypeForTheShownTimesAndAgainForNewOnes() {
		// Cell 6 of 北京市's grid is 奔驰E级.
		ModelDetailsActivity details = details(open(home(), R.id.model, ModelActivity.class), 6); // 奔驰E级
		// 首都机场店 holds no 奔驰E级, so it shows 已租完, while 国贸店's one is free.
		await(() -> stores(details).equals(Arrays.asList("首都机场店 588 已租完", "国贸店 588 租车")));
		assertEquals("北京市", text(details, R.id.shop_city));
		assertEquals("三厢 2.0T自动 5座", text(details, R.id.car_type));
		// 首都机场店 opens at 08:00: today then, back tomorrow
		assertEquals(Utils.getnewTime(Utils.getNowTime(1), 8, 0), text(details, R.id.take_times));
		assertEquals(Utils.getnewTime(Utils.getNowTime(2), 8, 0), text(details, R.id.also_times));

		// Index 12 on the hour wheel of an 08:00 store gives 08 + 12 = 20:00.
		pick(details, R.id.alsos_time, 12); // back today at 20:00
		assertEquals(Utils.getnewTime(Utils.getNowTime(1), 20, 0), text(details, R.id.also_times));
		// This books 国贸店's only 奔驰E级 for today from 08:00 to 20:00.
		submit(confirm(details, 1)); // 国贸店's one, today 08:00 to 20:00
		pick(details, R.id.takes_time, 0); // 08:00, back tomorrow
		// A pick-up at 08:00 overlaps that booking, so 国贸店 now shows 已租完 too.
		await(() -> stores(details).equals(Arrays.asList("首都机场店 588 已租完", "国贸店 588 已租完")));
		pick(details, R.id.takes_time, 12); // 20:00, back tomorrow
		// A pick-up at 20:00, the booking's end, is not counted as overlapping, so the car is
		// offered again.
		await(() -> stores(details).equals(Arrays.asList("首都机场店 588 已租完", "国贸店 588 租车")));
		assertEquals(Utils.getnewTime(Utils.getNowTime(1), 20, 0), text(details, R.id.take_times));
		assertEquals(Utils.getnewTime(Utils.getNowTime(2), 20, 0), text(details, R.id.also_times));
	}

	@Test
	public void storesWithoutHoursAreOpenAllDayAndATypeNoLongerHeldListsNone() {
		ModelActivity model = open(home(), R.id.model, ModelActivity.class);
		// The first three Store rows are 北京市's. Their hours are emptied before the details screen
		// reads them.
		for (Map<String, String> store : server.table("Store").subList(0, 3)) { // 北京市's
			store.put("StartTime", "");
			store.put("EndTime", "");
		}
		ModelDetailsActivity details = details(model, 6); // 奔驰E级
		await(() -> stores(details).equals(Arrays.asList("首都机场店 588 已租完", "国贸店 588 租车")));
		// With empty hours the default time is 00:00 instead of the opening hour.
		assertEquals(Utils.getnewTime(Utils.getNowTime(1), 0, 0), text(details, R.id.take_times));
		// Removing every Stock row for type 7 (奔驰E级) means the next reload finds no store holding
		// it at all.
		server.table("Stock").removeIf(held -> held.get("CarTypeID").equals("7"));
		// With no opening hour the wheel starts at 00:00, so index 20 is 20:00. The new time
		// reloads the list, which becomes empty rather than showing 已租完 rows.
		pick(details, R.id.takes_time, 20); // 20:00
		ListView list = (ListView) details.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void bookingAtAStoreOfAHotDealSavesTheOrderThere() {
		MainActivity main = home();
		HotActivity hot = open(main, R.id.hot, HotActivity.class);
		ListView deals = (ListView) hot.findViewById(R.id.list);
		await(() -> deals.getAdapter().getCount() > 0);
		// Row 1 of the hot deals is 丰田卡罗拉. Its rent button is tapped on a freshly drawn row view.
		deals.getAdapter().getView(1, null, deals).findViewById(R.id.car_button).performClick(); // 丰田卡罗拉
		ModelDetailsActivity details = next(hot, ModelDetailsActivity.class);
		await(() -> stores(details).equals(Arrays.asList("首都机场店 168 租车", "西单店 168 租车")));

		// Store row 1 of the deal's list is 西单店, and both the pick-up and return places become it.
		ShortOrderActivity order = confirm(details, 1);
		assertEquals("北京市西单店", text(order, R.id.send_city));
		assertEquals("北京市西单店", text(order, R.id.also_city));
		assertEquals("0", order.getIntent().getStringExtra("PackageType"));
		submit(order);
		OrderRemindActivity remind = next(order, OrderRemindActivity.class);
		assertEquals("228.0", text(remind, R.id.order_money)); // 168 + 40 + 20
		// After a successful submit the order screen finishes while the reminder opens.
		assertTrue(order.isFinishing());

		// The user's short-rent orders list shows the one saved order, its address joined as
		// city-store.
		Activity orders = open(open(main, R.id.user, UserActivity.class), R.id.shortrent_layout, OtherOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("北京市-西单店", text(list.getAdapter().getView(0, null, list), R.id.take_adress));
	}
}
