package com.example.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's base data ({@code BaseDataJson.asmx}): the cities with their pinyin and hot flags,
 * the cities that have hot deals, the stores of a city or by code, and the optional services a
 * rental may add, over the {@code [City]}, {@code [CouponCity]}, {@code [Store]} and
 * {@code [Service]} tables.
 */
class BaseData {
	private final Data data;

	BaseData(RentalServer server) {
		data = server.data;
		server.asmx("BaseDataJson", "GetCityList", form -> Data.json(cities(data.table("City"))));
		server.asmx("BaseDataJson", "GetCityCoupon", form -> Data.json(cities(couponCities())));
		server.asmx("BaseDataJson", "GetStoreListByCity", form ->
				Data.json(stores("CityID", form.getOrDefault("cityID", ""))));
		server.asmx("BaseDataJson", "GetStoreInfoByStoreID", form ->
				Data.json(stores("Organization_Code", form.getOrDefault("storeid", ""))));
		server.asmx("BaseDataJson", "GetServiceList", form -> Data.json(data.table("Service")));
	}

	/** The rows of [City] named in [CouponCity]. */
	private List<Map<String, String>> couponCities() {
		List<Map<String, String>> cities = new ArrayList<>();
		for (Map<String, String> coupon : data.table("CouponCity")) {
			cities.add(data.row("City", "City_ID", coupon.get("City_ID")));
		}
		return cities;
	}

	/** The cities as the service gives them: ExistStore is "1" where the city has a store. */
	private List<Map<String, String>> cities(List<Map<String, String>> rows) {
		List<Map<String, String>> cities = new ArrayList<>();
		for (Map<String, String> row : rows) {
			Map<String, String> city = new LinkedHashMap<>(row);
			city.put("ExistStore", data.row("Store", "CityID", row.get("City_ID")) == null ? "0" : "1");
			cities.add(city);
		}
		return cities;
	}

	/** The stores whose column has the value, each with its city's name. */
	private List<Map<String, String>> stores(String column, String value) {
		List<Map<String, String>> stores = new ArrayList<>();
		for (Map<String, String> row : data.table("Store")) {
			if (row.get(column).equals(value)) {
				Map<String, String> store = new LinkedHashMap<>(row);
				store.put("City_Name", data.row("City", "City_ID", row.get("CityID")).get("City_Name"));
				stores.add(store);
			}
		}
		return stores;
	}
}
