package com.example.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's hitchhike cars (顺风车): one-way cars that need bringing back, over the
 * {@code [Hitchhike]} table ({@code ProductsJson.asmx/EasyCarList}, {@code EasyCarListDetails},
 * {@code OrderJson.asmx/SaveEasyCarForm}). A car can be picked up from its GetCarDate, GetCarDay
 * days after the stand-in's start at GetCarTime, until its ReturnCarDate, RentalDays later; its
 * price is RentalDays times DailyPrice. A booked car keeps its order's MainOrderID and is taken
 * until that order is cancelled. Bookings are [Order] rows of OrderType "1" with one [OrderFee]
 * row.
 */
class Hitchhike {
	/** Dates as the app parses them from the list. */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/M/d H:mm");
	/** Dates the app sends. */
	private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-M-d H:mm");
	/** Dates of order rows. */
	private static final DateTimeFormatter ORDER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private final Data data;
	private final LocalDate start = LocalDate.now();

	Hitchhike(RentalServer server) {
		data = server.data;
		server.asmx("ProductsJson", "EasyCarList", this::list);
		server.asmx("ProductsJson", "EasyCarListDetails", form -> {
			Map<String, String> car = data.row("Hitchhike", "OrderHitchhikingID", form.get("OrderHitchhikingID"));
			List<Map<String, String>> answer = new ArrayList<>();
			if (car != null) {
				Map<String, String> details = car(car);
				details.put("StartTime", store(car, "GetCarStore").get("StartTime"));
				details.put("EndTime", store(car, "GetCarStore").get("EndTime"));
				answer.add(details);
			}
			return Data.json(answer);
		});
		server.asmx("OrderJson", "SaveEasyCarForm", this::save);
	}

	/**
	 * The cars not taken whose pick-up time has not passed, from and to the cities sent, and that
	 * can be picked up on the day sent ("yyyy-MM-dd HH:mm").
	 */
	private String list(Map<String, String> form) {
		String day = form.getOrDefault("GetCarDateTime", "");
		List<Map<String, String>> cars = new ArrayList<>();
		for (Map<String, String> row : data.table("Hitchhike")) {
			Map<String, String> car = car(row);
			if (!taken(row) && until(row).isAfter(LocalDateTime.now())
					&& matches(form.get("getCarCity"), car.get("GetCarCity"))
					&& matches(form.get("returnCarCity"), car.get("ReturnCarCity"))
					&& (day.isEmpty() || !LocalDate.parse(day, SENT).isBefore(from(row).toLocalDate())
							&& !LocalDate.parse(day, SENT).isAfter(until(row).toLocalDate()))) {
				cars.add(car);
			}
		}
		return Data.json(cars);
	}

	/**
	 * Books the car: the new MainOrderID; "-3" when the car is taken; "-1" for an unknown car or
	 * customer, a return store outside the car's return city or a pick-up time outside its window.
	 */
	private String save(Map<String, String> form) {
		Map<String, String> car = data.row("Hitchhike", "OrderHitchhikingID", form.get("hitchhikingid"));
		Map<String, String> customer = data.row("Customer", "CustomerID", form.get("customerid"));
		Map<String, String> store = data.row("Store", "Organization_Code", form.get("returnCarStore"));
		if (car == null || customer == null || store == null
				|| !store.get("CityID").equals(store(car, "ReturnCarStore").get("CityID"))) {
			return "-1";
		}
		if (taken(car)) {
			return "-3";
		}
		LocalDateTime pickup;
		try {
			pickup = LocalDateTime.parse(form.getOrDefault("getcarTime", ""), SENT);
		} catch (DateTimeParseException e) {
			return "-1";
		}
		if (pickup.isBefore(from(car)) || pickup.isAfter(until(car))) {
			return "-1";
		}
		Map<String, String> getStore = store(car, "GetCarStore");
		String id = String.valueOf(data.nextId("Order", "MainOrderID"));
		String price = price(car);
		Map<String, String> order = new LinkedHashMap<>();
		put(order, "MainOrderID", id, "CustomerID", customer.get("CustomerID"),
				"OrderNo", "SF" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id,
				"CustomerName", customer.get("CustomerName"), "BookCarType", car.get("CarBrand"),
				"CarTypeName", car.get("CarTypeName"), "GetCarDate", ORDER.format(pickup),
				"ReturnCarDate", ORDER.format(pickup.plusDays(days(car))), "GetCarCity", cityName(getStore),
				"GetCarStore", getStore.get("Organization_Name"), "GetCarAddress", getStore.get("Organization_Address"),
				"IsGetCarVisit", "0", "ReturnCarCity", cityName(store), "ReturnCarStore", store.get("Organization_Name"),
				"ReturnCarAddress", store.get("Organization_Address"), "IsReturnCarVisit", "0",
				"OrderStatus", "1", "OrderStatusName", "已预订", "PrepaidStatus", "0", "PrepaidStatusName", "未预付",
				"OrderSource", form.getOrDefault("orderSource", ""), "OrderSourceName", "APP",
				"OrderType", "1", "OrderTypeName", "顺风车", "ImageName7", car.get("ImageName7"),
				"LicNo", car.get("LicNo"), "ShouldPrepadiMoney", price, "NeedPrePay", "1", "NeedPrePayName", "需要预付",
				"ActualPrepaidMoney", "0", "ShouldForwardPayMoney", "0", "MD_SEAT", car.get("MD_SEAT"),
				"CarTypeDescription", car.get("CarTypeDescription"), "TotalFee", price, "AfterDiscountFee", price,
				"DiscountFee", "0");
		data.table("Order").add(order);
		Map<String, String> fee = new LinkedHashMap<>();
		put(fee, "MainOrderID", id, "OptionalServiceName", "基本租金", "TotalFee", price);
		data.table("OrderFee").add(fee);
		car.put("MainOrderID", id);
		return id;
	}

	/** The car as the service gives it, with its stores' cities and names. */
	private Map<String, String> car(Map<String, String> row) {
		Map<String, String> getStore = store(row, "GetCarStore");
		Map<String, String> returnStore = store(row, "ReturnCarStore");
		Map<String, String> car = new LinkedHashMap<>();
		put(car, "OrderHitchhikingID", row.get("OrderHitchhikingID"), "CarTypeID", row.get("CarTypeID"),
				"CarID", row.get("CarID"), "CarTypeName", row.get("CarTypeName"), "ImageName7", row.get("ImageName7"),
				"GetCarCity", getStore.get("CityID"), "GetCarCityName", cityName(getStore),
				"GetCarStore", getStore.get("Organization_Code"), "GetCarStoreName", getStore.get("Organization_Name"),
				"GetCarDate", SHOWN.format(from(row)), "RentalDays", row.get("RentalDays"), "Mileage", row.get("Mileage"),
				"ReturnCarCity", returnStore.get("CityID"), "ReturnCarCityName", cityName(returnStore),
				"ReturnCarDate", SHOWN.format(until(row)), "ReturnCarStore", returnStore.get("Organization_Code"),
				"ReturnCarStoreName", returnStore.get("Organization_Name"), "Price", price(row),
				"CarTypeDescription", row.get("CarTypeDescription"), "MD_SEAT", row.get("MD_SEAT"));
		return car;
	}

	private LocalDateTime from(Map<String, String> car) {
		return start.plusDays(Long.parseLong(car.get("GetCarDay"))).atTime(LocalTime.parse(car.get("GetCarTime")));
	}

	private LocalDateTime until(Map<String, String> car) {
		return from(car).plusDays(days(car));
	}

	private static int days(Map<String, String> car) {
		return Integer.parseInt(car.get("RentalDays"));
	}

	private static String price(Map<String, String> car) {
		return String.valueOf(days(car) * Integer.parseInt(car.get("DailyPrice")));
	}

	/** Booked by an order that is not cancelled. */
	private boolean taken(Map<String, String> car) {
		Map<String, String> order = data.row("Order", "MainOrderID", car.get("MainOrderID"));
		return order != null && !order.get("OrderStatus").equals("7");
	}

	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	private Map<String, String> store(Map<String, String> car, String column) {
		return data.row("Store", "Organization_Code", car.get(column));
	}

	private String cityName(Map<String, String> store) {
		return data.row("City", "City_ID", store.get("CityID")).get("City_Name");
	}

	private static void put(Map<String, String> map, String... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
	}
}
