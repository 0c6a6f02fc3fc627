package com.example.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's booking ({@code OrderJson.asmx}): a car's price for each day of a rental, the fees
 * a rental must pay ({@code [Fee]}; "-1" when no car type or no days are asked), and saving an
 * order as an {@code [Order]} row with its {@code [OrderFee]} rows, which the personal centre then
 * lists (CustomerOrders).
 */
class Orders {
	private final Data data;
	private final Products products;

	Orders(RentalServer server) {
		data = server.data;
		products = server.products;
		server.asmx("OrderJson", "OrderCarRentalPreview", form -> Data.json(preview(new Trip(form.get("jsonString")))));
		server.asmx("OrderJson", "OrderOptionalInfo", form -> {
			Trip trip = new Trip(form.get("jsonString"));
			Map<String, String> car = data.row("CarType", "CarTypeID", trip.text("CarTypeID"));
			return car == null || Products.days(trip.from, trip.to) == 0 ? "-1" : Data.json(fees(trip, car));
		});
		server.asmx("OrderJson", "SaveOrderDailyAndWeek", this::saveDaily);
	}

	/** The car's price for each day of the rental ("158.00"), with the day's weekday, 1 Monday to 7 Sunday. */
	private List<Map<String, String>> preview(Trip trip) {
		List<Map<String, String>> days = new ArrayList<>();
		Map<String, String> car = data.row("CarType", "CarTypeID", trip.text("CarTypeID"));
		if (car == null) {
			return days;
		}
		for (int price : Products.dayPrices(car, trip.from, trip.to)) {
			Map<String, String> day = new LinkedHashMap<>();
			day.put("OptionalServiceName", fees(trip, car).get(0).get("OptionalServiceName"));
			day.put("Price", price + ".00");
			day.put("Week", String.valueOf(trip.from.plusDays(days.size()).getDayOfWeek().getValue()));
			days.add(day);
		}
		return days;
	}

	/**
	 * The fees the rental must pay, in the order of [Fee]: the rent (the car's price for the span,
	 * its Price the price a day), then each fee a day times the days or once, door service only on
	 * the sides that have it. Qty of the first is the days, which the app takes to price the
	 * optional services.
	 */
	List<Map<String, String>> fees(Trip trip, Map<String, String> car) {
		List<Map<String, String>> fees = new ArrayList<>();
		int days = Products.days(trip.from, trip.to);
		for (Map<String, String> fee : data.table("Fee")) {
			if (fee.get("Visit").equals("get") && !trip.flag("IsGetCarVisit")
					|| fee.get("Visit").equals("return") && !trip.flag("IsReturnCarVisit")) {
				continue;
			}
			int qty = fee.get("PerDay").equals("1") ? days : 1;
			int total = fee.get("Price").isEmpty() ? Packages.rent(data, trip, car)
					: Integer.parseInt(fee.get("Price")) * qty;
			Map<String, String> row = new LinkedHashMap<>();
			row.put("OrderServiceOptionalID", "0"); // not an order's row yet
			row.put("MainOrderID", "0");
			row.put("OptionalServiceID", fee.get("OptionalServiceID"));
			row.put("OptionalServiceName", fee.get("OptionalServiceName"));
			row.put("Price", fee.get("Price").isEmpty() ? String.valueOf(total / Math.max(qty, 1)) : fee.get("Price"));
			row.put("Qty", String.valueOf(qty));
			row.put("IsBeforeRental", fee.get("IsBeforeRental"));
			row.put("TotalFee", String.valueOf(total));
			row.put("Type", fee.get("Type"));
			row.put("Unit", fee.get("Unit"));
			fees.add(row);
		}
		return fees;
	}

	/** Whether the customer has an order, not cancelled, over part of the trip's span. */
	boolean hasOrderIn(Map<String, String> customer, Trip trip) {
		for (Map<String, String> order : data.table("Order")) {
			if (order.get("CustomerID").equals(customer.get("CustomerID")) && Products.overlaps(order, trip.from, trip.to)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Books a rental by the day: the order's id, or -1 when something asked is wrong (no such
	 * customer, car type, store or optional service, no days, door service without an address,
	 * or no car of the type free at the pickup store), -3 when the customer already has an
	 * order over part of the span, and a package's code (-4, -6, -7) when the span does not fit it.
	 */
	private String saveDaily(Map<String, String> form) {
		Trip trip = new Trip(form.get("jsonString"));
		Map<String, String> customer = data.row("Customer", "CustomerID", form.getOrDefault("customerid", ""));
		Map<String, String> car = data.row("CarType", "CarTypeID", trip.text("CarTypeID"));
		Map<String, String> store = data.row("Store", "Organization_Code", trip.text("GetCarStore"));
		int days = Products.days(trip.from, trip.to);
		if (customer == null || car == null || store == null || days == 0
				|| data.row("Store", "Organization_Code", trip.text("ReturnCarStore")) == null
				|| trip.flag("IsGetCarVisit") && trip.text("GetCarAddress").isBlank()
				|| trip.flag("IsReturnCarVisit") && trip.text("ReturnCarAddress").isBlank()) {
			return "-1";
		}
		if (Packages.misfit(data, trip) != null) {
			return Packages.misfit(data, trip);
		}
		List<Map<String, String>> fees = fees(trip, car);
		for (String id : trip.text("OptionalString").split(",")) {
			Map<String, String> service = data.row("Service", "OptionalServiceID", id);
			if (service == null && !id.equals("-1")) {
				return "-1";
			} else if (service != null) {
				Map<String, String> fee = new LinkedHashMap<>();
				fee.put("OptionalServiceName", service.get("OptionalServiceName"));
				fee.put("TotalFee", String.valueOf(Integer.parseInt(service.get("Price")) * Packages.serviceDays(data, trip)));
				fees.add(fee);
			}
		}
		if (hasOrderIn(customer, trip)) {
			return "-3";
		}
		if (products.free(store, car, trip.from, trip.to) == 0) {
			return "-1";
		}
		return save(customer, trip, car, fees, form.getOrDefault("ordersource", "")).get("MainOrderID");
	}

	/**
	 * Saves a booked rental (OrderType 0) of the car type as the customer's order: an [Order] row
	 * with the 36 keys, its TotalFee the sum of the fees, and an [OrderFee] row for each fee (each
	 * with OptionalServiceName and TotalFee). Answers the row.
	 */
	Map<String, String> save(Map<String, String> customer, Trip trip, Map<String, String> car,
			List<Map<String, String>> fees, String source) {
		String id = String.valueOf(data.nextId("Order", "MainOrderID"));
		String prefix = "SR" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		int sameDay = 1;
		for (Map<String, String> order : data.table("Order")) {
			sameDay += order.get("OrderNo").startsWith(prefix) ? 1 : 0;
		}
		int total = 0;
		for (Map<String, String> fee : fees) {
			total += Integer.parseInt(fee.get("TotalFee"));
			Map<String, String> row = new LinkedHashMap<>();
			row.put("MainOrderID", id);
			row.put("OptionalServiceName", fee.get("OptionalServiceName"));
			row.put("TotalFee", fee.get("TotalFee"));
			data.table("OrderFee").add(row);
		}
		Map<String, String> order = new LinkedHashMap<>();
		order.put("MainOrderID", id);
		order.put("CustomerID", customer.get("CustomerID"));
		order.put("OrderNo", prefix + String.format("%02d", sameDay));
		order.put("CustomerName", customer.get("CustomerName"));
		order.put("BookCarType", car.get("CarBrandName"));
		order.put("CarTypeName", car.get("CarTypeName"));
		order.put("GetCarDate", trip.text("GetCarDate"));
		order.put("ReturnCarDate", trip.text("ReturnCarDate"));
		side(order, "Get", trip);
		side(order, "Return", trip);
		order.put("OrderStatus", "1");
		order.put("OrderStatusName", "已预订");
		order.put("PrepaidStatus", "0");
		order.put("PrepaidStatusName", "未预付");
		order.put("OrderSource", source);
		order.put("OrderSourceName", source.equals("3") ? "APP" : source);
		order.put("OrderType", "0");
		order.put("OrderTypeName", "短租自驾");
		order.put("ImageName7", car.get("Image"));
		order.put("LicNo", "");
		order.put("ShouldPrepadiMoney", String.valueOf(total));
		order.put("NeedPrePay", "1");
		order.put("NeedPrePayName", "需要预付");
		order.put("ActualPrepaidMoney", "0");
		order.put("ShouldForwardPayMoney", "0");
		order.put("MD_SEAT", car.get("MD_SEAT"));
		order.put("CarTypeDescription", Products.description(car));
		order.put("TotalFee", String.valueOf(total));
		order.put("AfterDiscountFee", String.valueOf(total));
		order.put("DiscountFee", "0");
		data.table("Order").add(order);
		return order;
	}

	/** The city, store, address and door service of one side ("Get" or "Return") of the order. */
	private void side(Map<String, String> order, String side, Trip trip) {
		Map<String, String> store = data.row("Store", "Organization_Code", trip.text(side + "CarStore"));
		boolean visit = trip.flag("Is" + side + "CarVisit");
		order.put(side + "CarCity", data.row("City", "City_ID", store.get("CityID")).get("City_Name"));
		order.put(side + "CarStore", store.get("Organization_Name"));
		order.put(side + "CarAddress", visit ? trip.text(side + "CarAddress") : store.get("Organization_Address"));
		order.put("Is" + side + "CarVisit", visit ? "1" : "0");
	}
}
