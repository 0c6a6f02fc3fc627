package com.example.server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's products ({@code ProductsJson.asmx}): the car types a store can rent for a span,
 * with their prices and how many are free, filtered by level, brand and price band, over the
 * {@code [CarType]}, {@code [Stock]}, {@code [CarLevel]}, {@code [CarBrand]} and {@code [CarPrice]}
 * tables; and the rules of renting the booking methods share: the days of a span, a car's price
 * for it, and how many of a type a store has free then.
 */
class Products {
	private final Data data;

	Products(RentalServer server) {
		data = server.data;
		server.asmx("ProductsJson", "SearchCustomizeRentalDailyNew", form ->
				Data.json(search(new Trip(form.get("jsonForm")))));
		server.asmx("ProductsJson", "GetSearchConditionTable", form -> {
			Map<String, Object> conditions = new LinkedHashMap<>();
			conditions.put("CarLevels", data.table("CarLevel"));
			conditions.put("CarBrands", data.table("CarBrand"));
			conditions.put("CarPrices", data.table("CarPrice"));
			return Data.json(conditions);
		});
	}

	/** The days of a span: each 24 hours begun is a day; 0 when it does not end after it starts. */
	static int days(LocalDateTime from, LocalDateTime to) {
		if (from == null || to == null || !to.isAfter(from)) {
			return 0;
		}
		return (int) ((Duration.between(from, to).toMinutes() + 24 * 60 - 1) / (24 * 60));
	}

	/** The car type's price for each day of the span, in order: its daily price. */
	static List<Integer> dayPrices(Map<String, String> car, LocalDateTime from, LocalDateTime to) {
		List<Integer> prices = new ArrayList<>();
		for (int day = 0; day < days(from, to); day++) {
			prices.add(Integer.parseInt(car.get("DailyPrice")));
		}
		return prices;
	}

	/** The car type's rent for the span: the sum of its day prices. */
	static int price(Map<String, String> car, LocalDateTime from, LocalDateTime to) {
		int price = 0;
		for (int dayPrice : dayPrices(car, from, to)) {
			price += dayPrice;
		}
		return price;
	}

	/** Whether the order, not cancelled, holds its car over part of the span. */
	static boolean overlaps(Map<String, String> order, LocalDateTime from, LocalDateTime to) {
		LocalDateTime start = Trip.date(order.get("GetCarDate"));
		LocalDateTime end = Trip.date(order.get("ReturnCarDate"));
		return !order.get("OrderStatus").equals("7") && start != null && end != null
				&& start.isBefore(to) && from.isBefore(end);
	}

	/** How many cars of the type the store has free over the span: those it holds less those booked. */
	int free(Map<String, String> store, Map<String, String> car, LocalDateTime from, LocalDateTime to) {
		int free = 0;
		for (Map<String, String> stock : data.table("Stock")) {
			if (stock.get("Organization_Code").equals(store.get("Organization_Code"))
					&& stock.get("CarTypeID").equals(car.get("CarTypeID"))) {
				free += Integer.parseInt(stock.get("Qty"));
			}
		}
		for (Map<String, String> order : data.table("Order")) {
			if (order.get("GetCarStore").equals(store.get("Organization_Name"))
					&& order.get("CarTypeName").equals(car.get("CarTypeName")) && overlaps(order, from, to)) {
				free--;
			}
		}
		return Math.max(free, 0);
	}

	/** The description the service gives a car type, e.g. "三厢 1.6自动 5座". */
	static String description(Map<String, String> car) {
		return car.get("Body") + " " + car.get("Displacement") + car.get("Gearbox") + " " + car.get("MD_SEAT") + "座";
	}

	/** What the service tells of a car type: its id, name, level, brand, seats, description and image. */
	Map<String, String> carType(Map<String, String> car) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("CarTypeID", car.get("CarTypeID"));
		row.put("CarTypeName", car.get("CarTypeName"));
		row.put("CarLevelID", car.get("CarLevelID"));
		row.put("Name", car.get("CarBrandName"));
		row.put("CarLevelName", data.row("CarLevel", "CarLevelID", car.get("CarLevelID")).get("CarLevelName"));
		row.put("MD_SEAT", car.get("MD_SEAT"));
		row.put("CarTypeDescription", description(car));
		row.put("ImageName5", car.get("Image"));
		row.put("ImageName7", car.get("Image"));
		return row;
	}

	/**
	 * The car types the pickup store holds, with their price a day and for the span (in the trip's
	 * package, if any) and how many are free (0 when none is), that pass the Condition lists: each
	 * list (level ids, brand names, price band ids) keeps the cars matching any of its items, an
	 * empty one all.
	 */
	List<Map<String, String>> search(Trip trip) {
		List<Map<String, String>> answer = new ArrayList<>();
		Map<String, String> store = data.row("Store", "Organization_Code", trip.text("getCarStore"));
		int days = days(trip.from, trip.to);
		if (store == null || days == 0) {
			return answer;
		}
		for (Map<String, String> stock : data.table("Stock")) {
			Map<String, String> car = data.row("CarType", "CarTypeID", stock.get("CarTypeID"));
			int total = Packages.rent(data, trip, car);
			if (!stock.get("Organization_Code").equals(store.get("Organization_Code"))
					|| !listed(trip.condition("CarLevel"), car.get("CarLevelID"))
					|| !listed(trip.condition("CarBrand"), car.get("CarBrandName"))
					|| !inBand(trip.condition("AvgPrice"), total / days)) {
				continue;
			}
			LocalTime opens = time(store, "StartTime", LocalTime.MIN);
			LocalTime closes = time(store, "EndTime", LocalTime.MAX);
			LocalTime pickup = trip.from.toLocalTime();
			Map<String, String> row = carType(car);
			row.put("StoreID", store.get("Organization_Code"));
			row.put("Sort", String.valueOf(answer.size() + 1));
			row.put("AvgPrice", String.valueOf(total / days));
			row.put("TotalPrice", String.valueOf(total));
			row.put("Count", String.valueOf(free(store, car, trip.from, trip.to)));
			row.put("IsClose", pickup.isBefore(opens) || pickup.isAfter(closes) ? "1" : "0");
			answer.add(row);
		}
		return answer;
	}

	/** Whether the comma-led list is empty or names the value. */
	static boolean listed(String list, String value) {
		return list.replace(",", "").isEmpty() || ("," + list + ",").contains("," + value + ",");
	}

	/** Whether the list of [CarPrice] ids is empty or has a band holding the price. */
	boolean inBand(String bands, int price) {
		if (bands.replace(",", "").isEmpty()) {
			return true;
		}
		for (Map<String, String> band : data.table("CarPrice")) {
			if (listed(bands, band.get("CarPriceID")) && Integer.parseInt(band.get("CarMinPrice")) <= price
					&& price < Integer.parseInt(band.get("CarMaxPrice"))) {
				return true;
			}
		}
		return false;
	}

	/** The store's opening or closing time; a store without hours is open all day. */
	static LocalTime time(Map<String, String> store, String column, LocalTime none) {
		return store.get(column).isEmpty() ? none : LocalTime.parse(store.get(column));
	}
}
