package com.example.server;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's discount packages (特惠套餐) over the {@code [Package]} table: the car types a
 * store can rent for a package's span ({@code ProductsJson.asmx/SearchCustomizeRentalWeekNew}),
 * the optional services ({@code OrderJson.asmx/DataOptional}), and the package rules the booking
 * methods apply to a trip whose PackageType is a package (1 week, 2 month, 3 work-week; 0 is
 * renting by the day): its rent, the days its optional services are charged for, and whether its
 * span fits.
 */
class Packages {

	Packages(RentalServer server) {
		Data data = server.data;
		server.asmx("ProductsJson", "SearchCustomizeRentalWeekNew", form -> {
			Trip trip = new Trip(form.get("jsonForm"));
			List<Map<String, String>> cars = of(data, trip) == null ? new ArrayList<>() : server.products.search(trip);
			for (Map<String, String> car : cars) {
				car.put("DISPLAC", data.row("CarType", "CarTypeID", car.get("CarTypeID")).get("Displacement"));
			}
			return Data.json(cars);
		});
		server.asmx("OrderJson", "DataOptional", form -> Data.json(data.table("Service")));
	}

	/** The trip's package, or null when it rents by the day. */
	static Map<String, String> of(Data data, Trip trip) {
		return data.row("Package", "PackageType", trip.text("PackageType"));
	}

	/**
	 * The car type's rent for the trip: in a package each day (Products.days) costs the package's
	 * Percent of the car's daily price, in whole yuan; else its price by the day (Products.price).
	 */
	static int rent(Data data, Trip trip, Map<String, String> car) {
		Map<String, String> pack = of(data, trip);
		if (pack == null) {
			return Products.price(car, trip.from, trip.to);
		}
		int dayPrice = Integer.parseInt(car.get("DailyPrice")) * Integer.parseInt(pack.get("Percent")) / 100;
		return dayPrice * Products.days(trip.from, trip.to);
	}

	/** The days optional services are charged for: the trip's days, in a package at most its ServiceDays. */
	static int serviceDays(Data data, Trip trip) {
		Map<String, String> pack = of(data, trip);
		int days = Products.days(trip.from, trip.to);
		return pack == null ? days : Math.min(days, Integer.parseInt(pack.get("ServiceDays")));
	}

	/**
	 * Null when the trip's span fits its package (or it rents by the day), else the package's
	 * Code: the calendar days from pickup to return, as the app's forms count them, must be
	 * MinDays to MaxDays, and the pickup on StartDay (1 Monday to 7 Sunday) where one is given.
	 */
	static String misfit(Data data, Trip trip) {
		Map<String, String> pack = of(data, trip);
		if (pack == null) {
			return null;
		}
		long days = ChronoUnit.DAYS.between(trip.from.toLocalDate(), trip.to.toLocalDate());
		boolean fits = days >= Integer.parseInt(pack.get("MinDays"))
				&& (pack.get("MaxDays").isEmpty() || days <= Integer.parseInt(pack.get("MaxDays")))
				&& (pack.get("StartDay").isEmpty()
						|| trip.from.getDayOfWeek().getValue() == Integer.parseInt(pack.get("StartDay")));
		return fits ? null : pack.get("Code");
	}
}
