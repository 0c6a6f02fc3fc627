/*
 * Exercises the personal centre as the logged-in seed customer. It covers the profile refresh into
 * stored values, editing the email and logging out. It also covers the order list with its tab_no
 * and tab_cancel filters, cancelling an order, row reuse, a failed load and the order details.
 * Each test logs in through the home screen's user button; after login, the same button opens the
 * centre instead of the login screen. Order rows are read by building views from the adapter, so
 * the checks do not depend on what the list has laid out.
 */
package com.example.sqzc.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.customers.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The personal centre, personal info, log out and my orders, as the seed customer. */
public class PersonalCentreTest extends StandInTest {

	/** Logs the seed customer in through the home screen's 个人中心. */
	private static MainActivity logIn() {
		MainActivity main = home();
		logIn(open(main, R.id.user, LoginActivity.class), "13800138000", "123456");
		return main;
	}

	/** The personal centre, logged in. */
	private static UserActivity userCentre() {
		return open(logIn(), R.id.user, UserActivity.class);
	}

	/** The order numbers the host's current list shows. */
	private static List<String> orders(Activity host) {
		ListView list = (ListView) host.findViewById(R.id.order_list);
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			numbers.add(text(row(list, i), R.id.order_id));
		}
		return numbers;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh view on each call, detached from the
		// list, so reading or clicking it goes through the adapter's own binding.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Each number gets the row's label prefix, and with no numbers the helper waits for an empty
	 * list. The second check makes sure the list itself, not only its adapter, has the new count.
	 */
	private static void awaitOrders(Activity host, String... numbers) {
		List<String> shown = new ArrayList<>();
		for (String number : numbers) {
			shown.add("订单编号：" + number);
		}
		await(() -> orders(host).equals(shown) // and the list told
				&& ((ListView) host.findViewById(R.id.order_list)).getCount() == shown.size());
	}

	@Test
	public void personalCentreShowsTheCustomerAndRefreshesTheStoredProfile() {
		MainActivity main = logIn();
		// Blanking the stored email and ID number first lets the wait below prove that opening the
		// centre fetches the profile again and stores it.
		Utils.putValue(main, "Email", "");
		Utils.putValue(main, "IDNumber", "");
		UserActivity user = open(main, R.id.user, UserActivity.class);
		assertEquals("张明", text(user, R.id.user_name));
		assertEquals("13800138000", text(user, R.id.moblie));
		await(() -> "zhangming@example.com".equals(Utils.getValue(user, "Email")));
		assertEquals("310101199001011234", Utils.getValue(user, "IDNumber"));
		assertEquals("13800138000", Utils.getValue(user, "mobile"));
	}

	@Test
	public void personalInfoShowsTheProfileAndTakesANewEmail() {
		UserDataActivity info = open(userCentre(), R.id.user_data, UserDataActivity.class);
		assertEquals("13800138000", text(info, R.id.txt_phone));
		assertEquals("zhangming@example.com", text(info, R.id.txt_email));
		assertEquals("身份证", text(info, R.id.sf_tv));
		assertEquals("310101199001011234", text(info, R.id.sf_number_tv));

		AmendUserActvity amend = open(info, R.id.email_layout, AmendUserActvity.class);
		type(amend, R.id.edit_email, "zm@example.org");
		amend.findViewById(R.id.btn_save).performClick();
		assertTrue(amend.isFinishing());
		// Robolectric does not deliver an activity's result to its caller, so the result is handed
		// to the info screen by hand; that screen then shows and stores the new email.
		shadowOf(info).receiveResult(amend.getIntent(), shadowOf(amend).getResultCode(),
				shadowOf(amend).getResultIntent());
		assertEquals("zm@example.org", text(info, R.id.txt_email));
		assertEquals("zm@example.org", Utils.getValue(info, "Email"));
	}

	@Test
	public void logOutClearsTheCustomerAndOpensTheLoginScreen() {
		UserActivity user = userCentre();
		UserDataActivity info = open(user, R.id.user_data, UserDataActivity.class);
		info.findViewById(R.id.btn_exit).performClick();
		next(info, LoginActivity.class);
		// Logging out finishes both the centre and the info screen, and clears the login state and
		// the customer values.
		assertTrue(user.isFinishing());
		assertTrue(info.isFinishing());
		assertFalse(Utils.getBooleanValue(info, "State"));
		assertEquals("", Utils.getValue(info, "CustomerID"));
		assertEquals("", Utils.getValue(info, "mobile"));
		// From a fresh home screen, the user button leads to the login screen again.
		open(home(), R.id.user, LoginActivity.class);
	}

	@Test
	public void orderListsShowTheOrdersUnderEachFilter() {
		OtherOrderActivity orders = open(userCentre(), R.id.shortrent_layout, OtherOrderActivity.class);
		awaitOrders(orders, "SR2026122001", "SR2026120301", "SR2026110501");
		orders.findViewById(R.id.tab_no).performClick();
		// Of the three orders, the first passes the tab_no filter and the second passes
		// tab_cancel.
		awaitOrders(orders, "SR2026122001");
		orders.findViewById(R.id.tab_cancel).performClick();
		awaitOrders(orders, "SR2026120301");
		assertFalse(ShadowToast.showedToast("暂无订单"));
	}

	@Test
	public void aReusedRowLosesTheCancelledLook() {
		OtherOrderActivity orders = open(userCentre(), R.id.shortrent_layout, OtherOrderActivity.class);
		awaitOrders(orders, "SR2026122001", "SR2026120301", "SR2026110501");
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		// Row 1 is the cancelled order, the one tab_cancel lists. Passing its view as convertView
		// makes the adapter reuse a cancelled row for order 0. The cancel label must then have no
		// background and the #ed6d1f text colour.
		View reused = list.getAdapter().getView(0, row(list, 1), list);
		TextView cancel = (TextView) reused.findViewById(R.id.order_cancel);
		assertNull(cancel.getBackground());
		assertEquals(Color.parseColor("#ed6d1f"), cancel.getCurrentTextColor());
	}

	@Test
	public void cancellingAnOrderMovesItUnderCancelled() {
		// The discount entry opens the same order screen as the short-rent entry.
		OtherOrderActivity orders = open(userCentre(), R.id.discount_layout, OtherOrderActivity.class);
		orders.findViewById(R.id.tab_no).performClick();
		awaitOrders(orders, "SR2026122001");
		// The click reaches the cancel listener the adapter sets in getView, even on this detached
		// view.
		row((ListView) orders.findViewById(R.id.order_list), 0).findViewById(R.id.order_cancel).performClick();
		awaitToast("订单取消成功");
		awaitOrders(orders);
		orders.findViewById(R.id.tab_cancel).performClick();
		// The newly cancelled order now heads the cancelled tab, above the one already there.
		awaitOrders(orders, "SR2026122001", "SR2026120301");
	}

	@Test
	public void aFailedOrderListStopsItsSpinnerAndSaysSo() {
		UserActivity user = userCentre();
		// Stopping the server before the order screen opens makes the first load and every tab
		// load fail.
		server.stop();
		OtherOrderActivity orders = open(user, R.id.shortrent_layout, OtherOrderActivity.class);
		for (int tab : new int[] { R.id.tab_all, R.id.tab_no, R.id.tab_cancel }) {
			// Counting toasts before each click ties the wait to that tab's own failure, and the
			// spinner must end hidden each time.
			int shown = ShadowToast.shownToastCount();
			orders.findViewById(tab).performClick();
			await(() -> ShadowToast.shownToastCount() > shown
					&& orders.findViewById(R.id.loding).getVisibility() == View.GONE);
		}
	}

	@Test
	public void tappingAnOrderShowsItsDetailsAndFees() {
		OtherOrderActivity orders = open(userCentre(), R.id.shortrent_layout, OtherOrderActivity.class);
		awaitOrders(orders, "SR2026122001", "SR2026120301", "SR2026110501");
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		list.performItemClick(row(list, 0), 0, 0);
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		await(() -> text(details, R.id.order_id).equals("SR2026122001"));
		assertEquals(Arrays.asList("已预订", "别克英朗", "沪B67890", "2026-12-28 09:00",
				"2026-12-31 09:00", "上海市虹桥机场店", "上海市人民广场店", "704"),
				Arrays.asList(text(details, R.id.order_state), text(details, R.id.car_name),
						text(details, R.id.car_id), text(details, R.id.task_time),
						text(details, R.id.end_time), text(details, R.id.get_city),
						text(details, R.id.return_city), text(details, R.id.price)));

		ListView fees = (ListView) details.findViewById(R.id.elistView);
		// The four fee rows load while the list is hidden, and each tap on the cost row toggles
		// its visibility.
		await(() -> fees.getAdapter().getCount() == 4);
		assertEquals(View.GONE, fees.getVisibility());
		details.findViewById(R.id.cost_layout).performClick();
		assertEquals(View.VISIBLE, fees.getVisibility());
		details.findViewById(R.id.cost_layout).performClick();
		assertEquals(View.GONE, fees.getVisibility());
	}
}
