/*
 * Checks the hot deals screen: the default city's list, the price sort toggle, a row reused for
 * another deal, the filter popup and a switch of city. The list is read through the adapter's
 * getView. Row can draw a deal into a row already built, as the ListView recycles rows, so a
 * leftover 已租完 state would show. A 租车 button starts the car details screen with the city ID, car
 * type ID and city name, and an 已租完 button starts nothing.
 */
package com.example.sqzc.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.model.ModelDetailsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 特价爆款 from the home screen: 北京市's six hot deals (雪佛兰科鲁兹 held by none of its stores), then 上海市's. */
public class HotDealsTest extends StandInTest {

	/** The row of a deal, drawn into the given row as the list reuses rows. */
	private static View row(HotActivity hot, int position, View reused) {
		ListView list = (ListView) hot.findViewById(R.id.list);
		// Passing a built row as convertView makes the adapter refill it for the new position
		// instead of building a new one.
		return list.getAdapter().getView(position, reused, list);
	}

	/** Each deal listed as "name price button". */
	private static List<String> deals(HotActivity hot) {
		List<String> deals = new ArrayList<>();
		for (int i = 0; i < ((ListView) hot.findViewById(R.id.list)).getAdapter().getCount(); i++) {
			View row = row(hot, i, null);
			deals.add(text(row, R.id.car_name) + " " + text(row, R.id.money) + " " + text(row, R.id.car_button));
		}
		return deals;
	}

	@Test
	public void theCitysHotDealsSortedFilteredAndThoseOfAnotherCity() {
		HotActivity hot = open(home(), R.id.hot, HotActivity.class);
		// Before any sort, the deals come in the server's order, not by price.
		await(() -> deals(hot).equals(Arrays.asList("大众捷达 98 租车", "丰田卡罗拉 138 租车", "本田雅阁 198 租车",
				"奔驰E级 488 租车", "丰田RAV4 228 租车", "雪佛兰科鲁兹 128 已租完")));

		hot.findViewById(R.id.down).performClick();
		// The button's label names the order now shown, so it reads high to low after the first
		// tap.
		assertEquals("价格由高到低", text(hot, R.id.down));
		assertEquals(Arrays.asList("奔驰E级 488 租车", "丰田RAV4 228 租车", "本田雅阁 198 租车", "丰田卡罗拉 138 租车",
				"雪佛兰科鲁兹 128 已租完", "大众捷达 98 租车"), deals(hot));
		// the row of 雪佛兰科鲁兹 reused for 奔驰E级, and back
		View row = row(hot, 4, null);
		// The button's label and its click must follow the deal now drawn, not the one drawn in
		// the row before.
		row(hot, 0, row);
		assertEquals("租车", text(row, R.id.car_button));
		row.findViewById(R.id.car_button).performClick();
		Intent details = shadowOf(hot).getNextStartedActivity();
		assertEquals(ModelDetailsActivity.class.getName(), details.getComponent().getClassName());
		// 奔驰E级 in 北京市 is passed as city ID 1 and car type ID 7.
		assertEquals(Arrays.asList("1", "7", "北京市"), Arrays.asList(details.getStringExtra("GetCarCity"),
				details.getStringExtra("CarTypeID"), details.getStringExtra("CityName")));
		row(hot, 4, row);
		// Drawn again as 雪佛兰科鲁兹, the same row goes back to 已租完, and its button starts nothing.
		assertEquals("已租完", text(row, R.id.car_button));
		row.findViewById(R.id.car_button).performClick();
		assertNull(shadowOf(hot).getNextStartedActivity());
		hot.findViewById(R.id.down).performClick();
		assertEquals("价格由低到高", text(hot, R.id.down));
		// The second tap sorts ascending, so 雪佛兰科鲁兹 at 128 now comes second.
		assertEquals(Arrays.asList("大众捷达 98 租车", "雪佛兰科鲁兹 128 已租完", "丰田卡罗拉 138 租车", "本田雅阁 198 租车",
				"丰田RAV4 228 租车", "奔驰E级 488 租车"), deals(hot));

		pickCity(hot, open(hot, R.id.city_down, CityAcitivity.class), "上海市");
		// Picking 上海市 reloads the list with that city's deals and prices.
		await(() -> deals(hot).equals(Arrays.asList("大众朗逸 128 租车", "丰田卡罗拉 148 租车", "别克英朗 158 租车",
				"丰田RAV4 218 租车")));

		View popup = filter(hot);
		tick(popup, R.id.btn_price, 0, 1); // 0-150, 150-200
		tick(popup, R.id.btn_type, 1, 4); // 舒适型, SUV
		tick(popup, R.id.btn_brand, 0, 1); // 大众, 丰田
		// Ticks within a group are alternatives and every group must match. Of 上海市's deals, only
		// 丰田卡罗拉 meets all three.
		popup.findViewById(R.id.btn_ok).performClick();
		// 北京市's 丰田卡罗拉 is 138
		await(() -> deals(hot).equals(Arrays.asList("丰田卡罗拉 148 租车")));
		row(hot, 0, null).findViewById(R.id.car_button).performClick();
		details = shadowOf(hot).getNextStartedActivity();
		// The details now carry 上海市's city ID 2, 丰田卡罗拉's car type ID 3 and the new city name.
		assertEquals(Arrays.asList("2", "3", "上海市"), Arrays.asList(details.getStringExtra("GetCarCity"),
				details.getStringExtra("CarTypeID"), details.getStringExtra("CityName")));
	}
}
