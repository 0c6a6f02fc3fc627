/*
 * Checks the city picker as opened from the store list, the short-rent form and the hot deals
 * screen. Each test waits for the city list to fill from the server. It reads the rows through the
 * adapter's SortModel items, taps one and hands the picker's result back to the screen that opened
 * it. The list starts with a 热门城市 group and then gives every city under its pinyin letter, so a
 * city can appear twice. Rows are therefore named with their group as well as the city.
 */
package com.example.sqzc.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;
import com.example.sqzc.hot.HotActivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.view.SideBar;
import com.example.sqzc.view.SortModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city picker: hot cities, then every city by pinyin letter; jump, filter, choose. */
public class CityPickerTest extends StandInTest {

	/** The rows as "group:city". */
	private static List<String> rows(ListView list) {
		// Reads the adapter rather than the laid-out children, so rows out of sight are counted
		// too.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SortModel city = (SortModel) list.getAdapter().getItem(i);
			rows.add(city.getSortLetters() + ":" + city.getCity_Name());
		}
		return rows;
	}

	private static ListView cities(CityAcitivity picker) {
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		// The list fills only after the server answers, so an empty adapter means the cities
		// haven't loaded yet.
		await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps the row of the city. */
	private static void choose(ListView list, String city) {
		// With the group in the label, 热门城市:杭州市 and H:杭州市 are different rows, and the test chooses
		// which one is tapped.
		shadowOf(list).performItemClick(rows(list).lastIndexOf(city));
	}

	@Test
	public void pickACityForTheStoreList() {
		StoresActivity stores = open(home(), R.id.stores, StoresActivity.class);
		CityAcitivity picker = open(stores, R.id.city, CityAcitivity.class);
		assertEquals("北京市", text(picker, R.id.now_city));
		ListView list = cities(picker);
		assertEquals(Arrays.asList("热门城市:北京市", "热门城市:上海市", "热门城市:广州市", "热门城市:深圳市", "热门城市:杭州市",
				"B:北京市", "C:成都市", "C:重庆市", "G:广州市", "H:杭州市", "K:昆明市", "K:昆山市", "N:南京市", "Q:青岛市",
				"S:上海市", "S:深圳市", "S:苏州市", "T:天津市", "W:武汉市", "X:西安市"), rows(list));

		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		// Touches the middle of the S band. The bar's height is split evenly over SideBar.letters,
		// so band i runs from height×i/n to height×(i+1)/n, and adding 0.5 lands at its centre.
		// For example, a 260-pixel bar with 26 letters puts index 18 at 260×18.5/26 = 185.
		float s = bar.getHeight() * (Arrays.asList(SideBar.letters).indexOf("S") + 0.5f) / SideBar.letters.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
		// Runs the work posted to the main looper, so the list's jump and the letter dialog take
		// effect before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("S", text(picker, R.id.dialog));
		assertEquals(rows(list).indexOf("S:上海市"), list.getFirstVisiblePosition());

		TextView filter = (TextView) picker.findViewById(R.id.filter_edit);
		// The filter matches pinyin as well as characters: kun finds both K cities, and 州 finds
		// the three cities whose names hold it.
		filter.setText("kun");
		assertEquals(Arrays.asList("K:昆明市", "K:昆山市"), rows(list));
		filter.setText("州");
		assertEquals(Arrays.asList("G:广州市", "H:杭州市", "S:苏州市"), rows(list));

		choose(list, "G:广州市");
		result(stores, picker);
		assertEquals("广州市", text(stores, R.id.city));
		ListView shops = (ListView) stores.findViewById(R.id.stores_listview);
		// The store list reloads for the chosen city, which has one store in the server's data.
		await(() -> shops.getAdapter().getCount() == 1);
	}

	@Test
	public void pickThePickupAndReturnCitiesOfTheShortRentForm() {
		ShortRentActivity form = open(home(), R.id.shortrent, ShortRentActivity.class);
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		CityAcitivity picker = open(form, R.id.send_city, CityAcitivity.class);
		assertEquals("北京市", text(picker, R.id.now_city));
		choose(cities(picker), "S:上海市");
		result(form, picker);
		assertEquals("上海市", text(form, R.id.send_city));
		// Choosing the pickup city also sets the return city, and both store fields follow it.
		assertEquals("上海市", text(form, R.id.also_city));
		await(() -> "虹桥机场店".equals(text(form, R.id.take_address)));
		assertEquals("虹桥机场店", text(form, R.id.also_address));

		// Changing only the return city must leave the pickup city and store as they were.
		picker = open(form, R.id.also_city, CityAcitivity.class);
		choose(cities(picker), "热门城市:杭州市");
		result(form, picker);
		assertEquals("杭州市", text(form, R.id.also_city));
		await(() -> "西湖店".equals(text(form, R.id.also_address)));
		assertEquals("上海市", text(form, R.id.send_city));
		assertEquals("虹桥机场店", text(form, R.id.take_address));
	}

	@Test
	public void theHotDealsPickerOffersTheCitiesWithHotDeals() {
		HotActivity hot = open(home(), R.id.hot, HotActivity.class);
		CityAcitivity picker = open(hot, R.id.city_down, CityAcitivity.class);
		ListView list = cities(picker);
		// This picker lists only the cities that have hot deals, not every city.
		assertEquals(Arrays.asList("热门城市:北京市", "热门城市:上海市", "热门城市:深圳市", "B:北京市", "C:成都市", "S:上海市",
				"S:深圳市"), rows(list));
		choose(list, "C:成都市");
		result(hot, picker);
		assertEquals("成都市", text(hot, R.id.city_down));
	}
}
