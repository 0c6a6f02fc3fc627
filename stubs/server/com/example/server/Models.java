package com.example.server;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's car types of a city ({@code ProductsJson.asmx}): the hot deals of a coupon city
 * ({@code [HotDeal]}), the car types its stores hold, and the stores of the city that hold a car
 * type, each with its price and how many are free, by the rules of {@link Products}.
 */
class Models {
	private final Data data;
	private final Products products;

	Models(RentalServer server) {
		data = server.data;
		products = server.products;
		server.asmx("ProductsJson", "GetSearchCouponCarType", form -> Data.json(deals(new Trip(form.get("jsonForm")))));
		server.asmx("ProductsJson", "GetSearchCarType", form -> Data.json(carTypes(new Trip(form.get("jsonForm")))));
		server.asmx("ProductsJson", "GetSearchCarTypeByCity", form -> Data.json(stores(new Trip(form.get("jsonForm")))));
	}

	/**
	 * The hot deals of the trip's city that pass its Condition lists (the price bands by the deal's
	 * price a day), with the price for the span at that price and how many the city's stores have
	 * free over it (0 when none of them holds the type).
	 */
	private List<Map<String, String>> deals(Trip trip) {
		List<Map<String, String>> answer = new ArrayList<>();
		for (Map<String, String> deal : data.table("HotDeal")) {
			Map<String, String> car = new LinkedHashMap<>(data.row("CarType", "CarTypeID", deal.get("CarTypeID")));
			car.put("DailyPrice", deal.get("DailyPrice"));
			if (!deal.get("City_ID").equals(trip.text("GetCarCity")) || !matches(trip, car)
					|| !products.inBand(trip.condition("AvgPrice"), Integer.parseInt(car.get("DailyPrice")))) {
				continue;
			}
			List<Map<String, String>> stores = holders(deal.get("City_ID"), car);
			Map<String, String> row = row(car, stores, trip.from, trip.to);
			row.put("CityID", deal.get("City_ID"));
			answer.add(row);
		}
		return answer;
	}

	/**
	 * The car types the stores of the trip's city hold, in the order of [CarType], that pass its
	 * level and brand lists; priced for a day from now, the first store that holds it its StoreID.
	 */
	private List<Map<String, String>> carTypes(Trip trip) {
		List<Map<String, String>> answer = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		for (Map<String, String> car : data.table("CarType")) {
			List<Map<String, String>> stores = holders(trip.text("GetCarCity"), car);
			if (stores.isEmpty() || !matches(trip, car)) {
				continue;
			}
			Map<String, String> row = row(car, stores, now, now.plusDays(1));
			row.put("StoreID", stores.get(0).get("Organization_Code"));
			row.put("Sort", String.valueOf(answer.size() + 1));
			answer.add(row);
		}
		return answer;
	}

	/**
	 * The stores of the trip's city that hold its car type, each with the type's price for the
	 * span, how many it holds (Num) and has free then (Count), and its hours.
	 */
	private List<Map<String, String>> stores(Trip trip) {
		List<Map<String, String>> answer = new ArrayList<>();
		Map<String, String> car = data.row("CarType", "CarTypeID", trip.text("CarTypeID"));
		if (car == null) {
			return answer;
		}
		for (Map<String, String> store : holders(trip.text("GetCarCity"), car)) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("StoreID", store.get("Organization_Code"));
			row.put("CityID", store.get("CityID"));
			row.put("Organization_Name", store.get("Organization_Name"));
			row.put("Organization_Address", store.get("Organization_Address"));
			row.putAll(row(car, List.of(store), trip.from, trip.to));
			row.put("Num", String.valueOf(held(store, car)));
			row.put("Sort", String.valueOf(answer.size() + 1));
			row.put("StartTime", store.get("StartTime"));
			row.put("EndTime", store.get("EndTime"));
			answer.add(row);
		}
		return answer;
	}

	private static boolean matches(Trip trip, Map<String, String> car) {
		return Products.listed(trip.condition("CarLevel"), car.get("CarLevelID"))
				&& Products.listed(trip.condition("CarBrand"), car.get("CarBrandName"));
	}

	/** The stores of the city with a [Stock] row of the car type, in the order of [Store]. */
	private List<Map<String, String>> holders(String city, Map<String, String> car) {
		List<Map<String, String>> stores = new ArrayList<>();
		for (Map<String, String> store : data.table("Store")) {
			if (store.get("CityID").equals(city) && held(store, car) >= 0) {
				stores.add(store);
			}
		}
		return stores;
	}

	/** How many cars of the type the store holds; -1 when it has no [Stock] row of it. */
	private int held(Map<String, String> store, Map<String, String> car) {
		for (Map<String, String> stock : data.table("Stock")) {
			if (stock.get("Organization_Code").equals(store.get("Organization_Code"))
					&& stock.get("CarTypeID").equals(car.get("CarTypeID"))) {
				return Integer.parseInt(stock.get("Qty"));
			}
		}
		return -1;
	}

	/**
	 * The car type over the span at the stores: its price a day (0 when the span has no days) and
	 * for the span, how many of the stores have free, and IsClose "1" when none of them is open at
	 * the pickup time.
	 */
	private Map<String, String> row(Map<String, String> car, List<Map<String, String>> stores,
			LocalDateTime from, LocalDateTime to) {
		int total = Products.price(car, from, to);
		int free = 0;
		boolean open = false;
		LocalTime pickup = from.toLocalTime();
		for (Map<String, String> store : stores) {
			free += products.free(store, car, from, to);
			open |= !pickup.isBefore(Products.time(store, "StartTime", LocalTime.MIN))
					&& !pickup.isAfter(Products.time(store, "EndTime", LocalTime.MAX));
		}
		Map<String, String> row = products.carType(car);
		row.put("AvgPrice", String.valueOf(total / Math.max(Products.days(from, to), 1)));
		row.put("TotalPrice", String.valueOf(total));
		row.put("Count", String.valueOf(free));
		row.put("IsClose", open ? "0" : "1");
		return row;
	}
}
