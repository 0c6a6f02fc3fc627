/*
 * Walks the stores screen: the default city's stores in server order, a tapped store's details,
 * and booking from there into a prefilled short-rent form. It also switches to a city whose list
 * then empties. The second test opens the same screen from the form's two store fields, where a
 * tap ends the screen with a result the form then takes.
 */
package com.example.sqzc.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.view.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 门店查询: the city's stores, a store's details and booking there; stores picked for a form. */
public class StoresTest extends StandInTest {

	/**
	 * Reads the adapter's items, not the row views, so the names come out in adapter order even
	 * for rows that are not laid out.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Stores) list.getAdapter().getItem(i)).getOrganization_Name());
		}
		return names;
	}

	/**
	 * The list fills after a server reply, so callers must wait before they read or click rows.
	 */
	private static ListView stores(StoresActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.stores_listview);
		await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void browseTheStoresOfACityAndBookAtOne() {
		StoresActivity stores = open(home(), R.id.stores, StoresActivity.class);
		ListView list = stores(stores);
		assertEquals(Arrays.asList("首都机场店", "西单店", "国贸店"), names(list));

		shadowOf(list).performItemClick(1);
		StoresDetailsActivity details = next(stores, StoresDetailsActivity.class);
		await(() -> "西单店".equals(text(details, R.id.title_tv)));
		assertEquals("09:00:00-18:00:00", text(details, R.id.time));
		assertEquals("13800100102", text(details, R.id.phone));
		assertEquals("北京市西城区西单北大街120号", text(details, R.id.address));
		assertEquals("西二环复兴门桥向东，西单北大街路西地下停车场", text(details, R.id.drivepath));

		ShortRentActivity form = open(details, R.id.tv_registe, ShortRentActivity.class);
		assertEquals("北京市", text(form, R.id.send_city));
		assertEquals("西单店", text(form, R.id.take_address));
		assertEquals("西单店", text(form, R.id.also_address));
		// The pickup time is expected at the store's opening hour, the 09:00 its details show
		// above.
		assertTrue(text(form, R.id.take_day).endsWith(" 09:00"));

		// a city without stores lists none
		CityAcitivity picker = open(stores, R.id.city, CityAcitivity.class);
		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		await(() -> cities.getAdapter().getCount() > 0);
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			// There is no break, so every row with this city name is clicked; a duplicate name
			// would be clicked twice.
			if ("重庆市".equals(((SortModel) cities.getAdapter().getItem(i)).getCity_Name())) {
				shadowOf(cities).performItemClick(i);
			}
		}
		result(stores, picker);
		assertEquals("重庆市", text(stores, R.id.city));
		assertEquals("重庆市", text(stores, R.id.city_name));
		// Counts child views, not adapter items, so it waits until no row is drawn for the new
		// city.
		await(() -> list.getChildCount() == 0);
	}

	@Test
	public void pickThePickupAndReturnStoresOfTheShortRentForm() {
		ShortRentActivity form = open(home(), R.id.shortrent, ShortRentActivity.class);
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		StoresActivity pick = open(form, R.id.get_stores, StoresActivity.class);
		// When the screen is opened from the form, the city cannot be changed here.
		assertEquals(View.GONE, pick.findViewById(R.id.city_layout).getVisibility());
		assertEquals("北京市", text(pick, R.id.city_name));
		shadowOf(stores(pick)).performItemClick(2);
		// Picking from the pickup field gives result code 10004; picking from the return field
		// gives 10003, below.
		assertEquals(10004, shadowOf(pick).getResultCode());
		result(form, pick);
		assertEquals("国贸店", text(form, R.id.take_address));
		assertEquals("国贸店", text(form, R.id.also_address));
		// A pickup pick sets both stores and moves the pickup time so that it ends with 08:30.
		assertTrue(text(form, R.id.take_day).endsWith(" 08:30"));

		pick = open(form, R.id.return_stores, StoresActivity.class);
		shadowOf(stores(pick)).performItemClick(1);
		assertEquals(10003, shadowOf(pick).getResultCode());
		// The reply carries the second store's id and the same hours its details screen shows.
		assertEquals("102", shadowOf(pick).getResultIntent().getStringExtra("stores_id"));
		assertEquals("09:00:00", shadowOf(pick).getResultIntent().getStringExtra("startTime"));
		assertEquals("18:00:00", shadowOf(pick).getResultIntent().getStringExtra("endTime"));
		result(form, pick);
		// A return-store pick changes only the return store.
		assertEquals("国贸店", text(form, R.id.take_address));
		assertEquals("西单店", text(form, R.id.also_address));
	}
}
