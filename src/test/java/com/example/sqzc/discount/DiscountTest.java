/*
 * Exercises the package flow end to end: the package screen's three tab forms, the car list a form
 * searches, the services screen for a chosen car, the order screen and, after login, the saved
 * order. The helpers at the top walk that chain. Each taps a control, takes the screen it starts
 * with next, and waits for the server's data before returning it. Several tests edit the server's
 * tables before opening a screen, or stop the server partway, to see how a screen copes with a
 * failed request. Asserted prices follow the class comment's rule; for example, 大众朗逸 at 158 a day
 * becomes 142 on a week day at 90%.
 */
package com.example.sqzc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.tool.wheel.WheelView;
import com.example.sqzc.user.OtherOrderActivity;
import com.example.sqzc.user.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 特惠套餐 from the home screen: the week, month and work-week forms, the car types of their store
 * (首都机场店, 7 types, 奔驰E级 none free) at the package's price (a week day 90% of the daily
 * price, a month day 80%, a work-week day 85%), sorting, filtering, the services and the order.
 */
public class DiscountTest extends StandInTest {
	/**
	 * Ordered like the forms under R.id.content, so tab index i shows child i.
	 */
	private static final int[] TABS = { R.id.tab_week, R.id.tab_month, R.id.tab_four };

	/** The form of the tab (0 week, 1 month, 2 work-week), shown, with the default city's first store. */
	private static View form(DiscountActivity discount, int tab) {
		discount.findViewById(TABS[tab]).performClick();
		// The wait ends once the form's first store shows, which signals that its server data has
		// arrived.
		View form = ((ViewGroup) discount.findViewById(R.id.content)).getChildAt(tab);
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		return form;
	}

	/** The time picker of the form's row, opened. */
	private static View picker(View form, int row) {
		form.findViewById(row).performClick();
		// The time picker is a popup window, so it is found as the application's latest popup
		// rather than among the form's views.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The car types the form's search lists. */
	private static DiscountCarActivity search(DiscountActivity discount, View form) {
		form.findViewById(R.id.button).performClick();
		DiscountCarActivity cars = next(discount, DiscountCarActivity.class);
		// An empty list means the search hasn't answered yet.
		await(() -> list(cars).getCount() > 0);
		return cars;
	}

	private static ListView list(DiscountCarActivity cars) {
		return (ListView) cars.findViewById(R.id.list);
	}

	/** Each car type listed as "name price". */
	private static List<String> cars(DiscountCarActivity cars) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list(cars).getCount(); i++) {
			// Each row is built fresh from the adapter rather than taken from the ListView's
			// children, so every car is read, whatever is laid out.
			View row = list(cars).getAdapter().getView(i, null, list(cars));
			shown.add(text(row, R.id.car_name) + " " + text(row, R.id.rmb));
		}
		return shown;
	}

	/** Taps the car's row: its services, the fees and the optional services in. */
	private static DiscountServiceAcitivty services(DiscountCarActivity cars, int position) {
		shadowOf(list(cars)).performItemClick(position);
		DiscountServiceAcitivty services = next(cars, DiscountServiceAcitivty.class);
		// The optional services are read as laid-out children, so the helper waits until all three
		// rows exist.
		await(() -> optional(services).getChildCount() == 3);
		return services;
	}

	private static ListView optional(DiscountServiceAcitivty services) {
		return (ListView) services.findViewById(R.id.kx_listview);
	}

	@Test
	public void eachFormTakesCityStoreTimesAndDoorServiceAndChecksItsSpan() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		// The refusal each form gives once its return is set back to today, in tab order.
		String[] spans = { "租车时间应在7-27天之间", "租车时间必须大于等于28天", "租车时间只能租4天,且还车时间不能早于当前时间" };
		for (int tab = 0; tab < 3; tab++) {
			View form = form(discount, tab);
			form.findViewById(R.id.get_city_name).performClick();
			pickCity(discount, next(discount, CityAcitivity.class), "上海市");
			await(() -> "虹桥机场店".equals(text(form, R.id.take_address)));
			form.findViewById(R.id.get_stores).performClick();
			// Picking a store moves both times to that store's opening time, 09:30 here.
			pickStore(discount, next(discount, StoresActivity.class), 2, 1); // 人民广场店, open 09:30-19:00
			assertEquals(Arrays.asList("上海市", "上海市", "人民广场店", "人民广场店"), Arrays.asList(text(form, R.id.get_city_name),
					text(form, R.id.return_city_name), text(form, R.id.take_address), text(form, R.id.also_address)));
			assertTrue(text(form, R.id.take_day).endsWith(" 09:30") && text(form, R.id.also_day).endsWith(" 09:30"));

			if (tab != 1) { // the month form asks for no address
				// Turning on door delivery without an address must block the search with a toast
				// and start nothing.
				form.findViewById(R.id.take_toggle).performClick();
				form.findViewById(R.id.button).performClick();
				assertEquals("请填写送车(取车)地址", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(discount).getNextStartedActivity());
				((EditText) form.findViewById(R.id.take_edit)).setText("上海市黄浦区南京东路1号");
			}
			form.findViewById(R.id.button).performClick();
			Intent trip = shadowOf(discount).getNextStartedActivity();
			// The search passes tab+1 as the package type, the city and store IDs, the return date
			// in the app's own format, and whether door delivery is on. The month form's toggle is
			// never touched, so it passes false.
			assertEquals(Arrays.asList(String.valueOf(tab + 1), "2", "202", "202", Utils.getTime(text(form, R.id.also_day)),
					tab != 1), Arrays.asList(trip.getStringExtra("PackageType"), trip.getStringExtra("get_city_id"),
					trip.getStringExtra("GetCarStore"), trip.getStringExtra("ReturnCarStore"),
					trip.getStringExtra("ReturnCarDate"), trip.getBooleanExtra("IsGetCarVisit", false)));

			picker(form, R.id.also_layout).findViewById(R.id.ok).performClick(); // back today
			// With the return set to today, every form fails its span check, so no screen starts.
			form.findViewById(R.id.button).performClick();
			assertEquals(spans[tab], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(discount).getNextStartedActivity());
		}
	}

	/** Picks the store of the row of the list that the form's store row opens. */
	private static void store(DiscountActivity discount, View form, int row, int position) {
		form.findViewById(row).performClick();
		pickStore(discount, next(discount, StoresActivity.class), 3, position);
	}

	@Test
	public void aStoreWithoutHoursIsOpenAllDay() {
		// Blanking both hours of the first two stores makes them open all day, so their default
		// times fall to 00:00.
		for (Map<String, String> store : server.table("Store").subList(0, 2)) { // 首都机场店, 西单店
			store.put("StartTime", "");
			store.put("EndTime", "");
		}
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		for (int tab = 0; tab < 3; tab++) {
			View form = form(discount, tab);
			assertTrue(text(form, R.id.take_day).endsWith(" 00:00"));
			// Switching the return to a store with hours moves only the return time. Switching
			// back to an all-day store takes it back to 00:00.
			store(discount, form, R.id.return_stores, 2); // 国贸店, open 08:30-21:00
			assertTrue(text(form, R.id.also_day).endsWith(" 08:30"));
			store(discount, form, R.id.return_stores, 1);
			store(discount, form, R.id.get_stores, 1);
			assertEquals("西单店", text(form, R.id.also_address));
			assertTrue(text(form, R.id.take_day).endsWith(" 00:00") && text(form, R.id.also_day).endsWith(" 00:00"));
			// Confirming the pickup time at an all-day store must not raise the opening-hours
			// warning. The check also passes when no toast was shown at all.
			picker(form, R.id.take_times).findViewById(R.id.ok).performClick();
			assertTrue(ShadowToast.getLatestToast() == null || !ShadowToast.getTextOfLatestToast().startsWith("取车时间必须在"));
		}
	}

	@Test
	public void theCarListTakesAShortDisplacementAndAFailedSearchStopsItsSpinner() {
		// A displacement of plain 2, shorter than the others, must still be handled: all 7 types
		// still appear.
		server.table("CarType").get(4).put("Displacement", "2"); // 本田雅阁
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		View form = form(discount, 0);
		assertEquals(7, list(search(discount, form)).getCount());
		// With the server stopped, a second search fails. The new car list must show a toast and
		// hide its loading spinner rather than leave it spinning.
		server.stop();
		form.findViewById(R.id.button).performClick();
		DiscountCarActivity cars = next(discount, DiscountCarActivity.class);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(View.GONE, cars.findViewById(R.id.loding).getVisibility());
	}

	@Test
	public void theServicesTakeNoFeesAndASubmitBeforeTheFeesIsIgnored() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		DiscountCarActivity cars = search(discount, form(discount, 0));
		// With the fee table empty, the services screen totals 0.0.
		server.table("Fee").clear();
		DiscountServiceAcitivty services = services(cars, 1);
		await(() -> "0.0".equals(text(services, R.id.order_rental)));
		server.stop();
		// A services screen opened while the server is down shows a failure toast, and its submit
		// then starts nothing.
		shadowOf(list(cars)).performItemClick(1);
		DiscountServiceAcitivty failed = next(cars, DiscountServiceAcitivty.class);
		awaitToast("修改失败");
		failed.findViewById(R.id.order_submit).performClick();
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void theCarListShowsThePackagePricesAndSortsByPriceAndDisplacementBothWays() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		DiscountCarActivity cars = search(discount, form(discount, 0));
		assertEquals(Arrays.asList("大众捷达 106", "大众朗逸 142", "丰田卡罗拉 151", "本田雅阁 223", "别克GL8 358",
				"奔驰E级 529", "丰田RAV4 241"), cars(cars));
		// 奔驰E级 has no car free, so its row shows 已租完 and tapping it starts nothing.
		assertEquals("已租完", text(list(cars).getAdapter().getView(5, null, list(cars)), R.id.count));
		shadowOf(list(cars)).performItemClick(5);
		assertNull(shadowOf(cars).getNextStartedActivity());
		cars.findViewById(R.id.top_right).performClick(); // the hotline
		assertEquals("tel:10100000", shadowOf(cars).getNextStartedActivity().getDataString());

		// Each tap of down flips the price order. The first order puts 丰田RAV4 at 241 last, so the
		// second tap shows a real ascending sort, not the first order again.
		cars.findViewById(R.id.down).performClick();
		assertEquals(Arrays.asList("奔驰E级 529", "别克GL8 358", "丰田RAV4 241", "本田雅阁 223", "丰田卡罗拉 151",
				"大众朗逸 142", "大众捷达 106"), cars(cars));
		cars.findViewById(R.id.down).performClick();
		assertEquals(Arrays.asList("大众捷达 106", "大众朗逸 142", "丰田卡罗拉 151", "本田雅阁 223", "丰田RAV4 241",
				"别克GL8 358", "奔驰E级 529"), cars(cars));
		cars.findViewById(R.id.type).performClick(); // displacement: 2.4, 2.0, 2.0T, 1.6, 1.4, 1.2T
		assertEquals(Arrays.asList("别克GL8 358", "本田雅阁 223", "丰田RAV4 241", "奔驰E级 529", "大众朗逸 142",
				"大众捷达 106", "丰田卡罗拉 151"), cars(cars));
		// A second tap reverses the displacement order, smallest first.
		cars.findViewById(R.id.type).performClick();
		assertEquals(Arrays.asList("丰田卡罗拉 151", "大众捷达 106", "大众朗逸 142", "本田雅阁 223", "丰田RAV4 241",
				"奔驰E级 529", "别克GL8 358"), cars(cars));
	}

	@Test
	public void filterByPriceBandLevelAndBrandAndAFilterNothingMatchesLeavesNoCars() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		DiscountCarActivity cars = search(discount, form(discount, 0));
		View popup = filter(cars);
		tick(popup, R.id.btn_price, 0, 2); // 0-150 (大众朗逸: 142 a week day, 158 by the day), 200-300
		tick(popup, R.id.btn_type, 0, 2); // 经济型, 商务型
		tick(popup, R.id.btn_brand, 0); // 大众
		popup.findViewById(R.id.btn_ok).performClick();
		// Ticks within one group are alternatives, and every group must match: 0-150 or 200-300,
		// 经济型 or 商务型, and 大众. Only 捷达 and 朗逸 meet all three.
		await(() -> cars(cars).equals(Arrays.asList("大众捷达 106", "大众朗逸 142")));

		popup = filter(cars);
		tick(popup, R.id.btn_price, 0);
		tick(popup, R.id.btn_brand, 4); // 奔驰
		popup.findViewById(R.id.btn_ok).performClick();
		awaitToast("暂无车型");
		// No car meets the second set of ticks, so the list empties and a toast says so.
		assertEquals(0, list(cars).getCount());
	}

	@Test
	public void chosenServicesAddTheirPriceTimesThePackageDays() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		DiscountServiceAcitivty services = services(search(discount, form(discount, 0)), 1); // 大众朗逸, 7 days at 142
		ListView fees = (ListView) services.findViewById(R.id.bx_listview);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < fees.getAdapter().getCount(); i++) {
			View row = fees.getAdapter().getView(i, null, fees);
			shown.add(text(row, R.id.cost_name) + " " + text(row, R.id.cost_fee));
		}
		assertEquals(Arrays.asList("基本租金 ￥994", "基本保险费 ￥280", "手续费 ￥20"), shown);
		// The total is the sum of the fee rows: 994 + 280 + 20 = 1294, where 994 is 142 a day for
		// 7 days.
		assertEquals("1294.0", text(services, R.id.order_rental));

		optional(services).getChildAt(0).findViewById(R.id.check).performClick(); // 儿童座椅 10 a day
		optional(services).getChildAt(1).findViewById(R.id.check).performClick(); // GPS导航 15 a day
		// Each ticked service adds its daily price times the package's 7 days: 1294 + 10×7 + 15×7
		// = 1469.
		assertEquals("1469.0", text(services, R.id.order_rental));
		optional(services).getChildAt(1).findViewById(R.id.check).performClick();
		// After unticking GPS, the child seat alone remains: 1294 + 70 = 1364. The order screen
		// receives the ticked service IDs as kxid.
		DiscountOrderActivity order = open(services, R.id.order_submit, DiscountOrderActivity.class);
		assertEquals("1364.0", text(order, R.id.order_rental));
		assertEquals("11", order.getIntent().getStringExtra("kxid"));
	}

	@Test
	public void submitLogsInSavesTheOrderAndClosesThePackageScreens() {
		MainActivity main = home();
		DiscountActivity discount = open(main, R.id.discount, DiscountActivity.class);
		DiscountCarActivity cars = search(discount, form(discount, 1)); // a month, 28 days
		DiscountServiceAcitivty services = services(cars, 1); // 大众朗逸, 126 a day
		optional(services).getChildAt(0).findViewById(R.id.check).performClick(); // 儿童座椅, 10 a day for 7 days
		DiscountOrderActivity order = open(services, R.id.order_submit, DiscountOrderActivity.class);
		assertEquals("北京市首都机场店", text(order, R.id.send_city));
		// Submitting while logged out opens the login screen first; the inherited helper registers
		// a new number there and logs it in.
		registerAndLogIn(open(order, R.id.order_submit, LoginActivity.class), "13900000003");

		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
		// Once the order is saved, the reminder screen shows the order number and total.
		OrderRemindActivity remind = next(order, OrderRemindActivity.class);
		assertEquals(Arrays.asList("1005", "4738.0"), // 126×28 + 40×28 + 20 + 10×7
				Arrays.asList(text(remind, R.id.order_id), text(remind, R.id.order_money)));
		assertTrue(discount.isFinishing() && cars.isFinishing() && services.isFinishing() && order.isFinishing());

		// The order then appears among the customer's package orders, with the total as a whole
		// number.
		OtherOrderActivity orders = open(open(main, R.id.user, UserActivity.class), R.id.discount_layout,
				OtherOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("4738", text(list.getAdapter().getView(0, null, list), R.id.allnumber));
	}

	@Test
	public void aWorkWeekNotFromAMondayIsRefused() {
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		View form = form(discount, 2);
		LocalDate day = LocalDate.now().plusDays(1);
		// Tomorrow, unless tomorrow is a Monday, in which case the day after; either way the start
		// is never a Monday.
		day = day.getDayOfWeek() == DayOfWeek.MONDAY ? day.plusDays(1) : day;
		View picker = picker(form, R.id.take_times);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
		picker.findViewById(R.id.ok).performClick(); // only a warning; the return moves 4 days on
		DiscountOrderActivity order = open(services(search(discount, form), 0), R.id.order_submit,
				DiscountOrderActivity.class);
		logIn(open(order, R.id.order_submit, LoginActivity.class), "13800138000", "123456");
		order.findViewById(R.id.order_submit).performClick();
		// The refusal comes only on submit from the order screen, after login, not when the date
		// is picked.
		awaitToast("不满足四日租条件");
	}

	@Test
	public void aWorkWeekFromAMondayAboutFiveMonthsOnShowsItsWeekdaysAndSaves() {
		// From August on, this month and day of the current year lie over half a year past, so
		// the app reads them as next year's: the form shows next year's weekdays.
		DiscountActivity discount = open(home(), R.id.discount, DiscountActivity.class);
		View form = form(discount, 2);
		// Adds 150 days, then moves to that day or the next Monday, so the start is a Monday about
		// five months ahead. The picker sets only its month and day.
		LocalDate monday = LocalDate.now().plusDays(150).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
		View picker = picker(form, R.id.take_times);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(monday.getMonthValue() - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(monday.getDayOfMonth() - 1);
		picker.findViewById(R.id.ok).performClick();
		// A Monday start gives no warning, and the return falls on the Friday of the same week.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Arrays.asList("星期一", "星期五"), Arrays.asList(Utils.getWeek(text(form, R.id.take_day)),
				Utils.getWeek(text(form, R.id.also_day))));
		DiscountOrderActivity order = open(services(search(discount, form), 0), R.id.order_submit,
				DiscountOrderActivity.class);
		logIn(open(order, R.id.order_submit, LoginActivity.class), "13800138000", "123456");
		order.findViewById(R.id.order_submit).performClick();
		awaitToast("订单提交成功");
	}

	/** The order screen of 大众捷达 at 首都机场店 in the package, from tomorrow 10:00 to 18:00 the days later. */
	private static DiscountOrderActivity order(String packageType, int days) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		// Starting tomorrow keeps both dates in the future whatever day the test runs.
		LocalDateTime from = LocalDate.now().plusDays(1).atTime(10, 0);
		// Builds the order screen directly from the extras it is started with, skipping the search
		// and services screens, with empty fee and service lists.
		Intent trip = new Intent(RuntimeEnvironment.getApplication(), DiscountOrderActivity.class)
				.putExtra("PackageType", packageType).putExtra("CarTypeID", "1").putExtra("kxid", "-1")
				.putExtra("getCarCity", "1").putExtra("returnCarCity", "1").putExtra("getCarStore", "101")
				.putExtra("returnCarStore", "101").putExtra("getCarDate", from.format(format))
				.putExtra("returnCarDate", from.plusDays(days).withHour(18).format(format))
				.putStringArrayListExtra("bxlist", new ArrayList<String>())
				.putStringArrayListExtra("kxlist", new ArrayList<String>());
		// setup takes the activity through create, start and resume, as a normal start would.
		return Robolectric.buildActivity(DiscountOrderActivity.class, trip).setup().get();
	}

	@Test
	public void aWeekOrMonthWhoseCalendarDaysDoNotFitIsRefused() {
		// 6 and 27 days as the forms count them, though 7 and 28 begun 24 hours
		DiscountOrderActivity week = order("1", 6), month = order("2", 27);
		logIn(open(week, R.id.order_submit, LoginActivity.class), "13800138000", "123456");
		week.findViewById(R.id.order_submit).performClick();
		awaitToast("不是周租套餐");
		// The month screen is never logged in through its own button. The login made from the week
		// screen is what lets its submit reach the package check.
		month.findViewById(R.id.order_submit).performClick();
		awaitToast("不是月租套餐");
	}
}
