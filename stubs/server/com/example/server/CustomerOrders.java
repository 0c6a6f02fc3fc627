package com.example.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the service's customer profile and order methods (CustomersJson.asmx). Orders are
 * the rows of the "Order" table, each with the 36 keys GetCustomerOrderList and
 * GetOrderDetailsList answer; their fee rows are the "OrderFee" table (MainOrderID,
 * OptionalServiceName, TotalFee), as GetRentalPriceAndOptional answers them. The seed holds the
 * seed customer's orders; the booking methods add theirs to the same tables. OrderStatus "0" is
 * finished, "7" cancelled, "1" booked; any state but "0" and "7" is unfinished.
 */
class CustomerOrders {
	private final Data data;

	CustomerOrders(RentalServer server) {
		data = server.data;
		server.asmx("CustomersJson", "GetCustomerInfo", this::info);
		server.asmx("CustomersJson", "GetCustomerOrderList", this::orders);
		server.asmx("CustomersJson", "GetOrderDetailsList", form -> Data.json(rows("Order", form)));
		server.asmx("CustomersJson", "GetRentalPriceAndOptional", form -> Data.json(rows("OrderFee", form)));
		server.asmx("CustomersJson", "OrderCancel", this::cancel);
	}

	/** The customer with the mobile, without the password; "0" when there is none. */
	private String info(Map<String, String> form) {
		Map<String, String> customer = data.row("Customer", "Mobile", form.get("mobile"));
		return customer == null ? "0" : Data.json(Customers.profile(customer));
	}

	/**
	 * The customer's orders, newest first. OrderStatus "" is any state, "-1" the unfinished ones,
	 * else that state; OrderSource, PrepaidStatus and OrderType filter when they are not empty.
	 */
	private String orders(Map<String, String> form) {
		List<Map<String, String>> answer = new ArrayList<>();
		String status = form.getOrDefault("OrderStatus", "");
		for (Map<String, String> order : data.table("Order")) {
			String state = order.get("OrderStatus");
			if (order.get("CustomerID").equals(form.get("CustomerID"))
					&& (status.equals("-1") ? !state.equals("0") && !state.equals("7") : matches(status, state))
					&& matches(form.get("OrderSource"), order.get("OrderSource"))
					&& matches(form.get("PrepaidStatus"), order.get("PrepaidStatus"))
					&& matches(form.get("OrderType"), order.get("OrderType"))) {
				answer.add(0, order);
			}
		}
		return Data.json(answer);
	}

	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	/** The rows of the table that belong to the order. */
	private List<Map<String, String>> rows(String table, Map<String, String> form) {
		List<Map<String, String>> answer = new ArrayList<>();
		for (Map<String, String> row : data.table(table)) {
			if (row.get("MainOrderID").equals(form.get("MainOrderID"))) {
				answer.add(row);
			}
		}
		return answer;
	}

	/** "1" when a booked order is cancelled; "0" for an order that is not booked or not there. */
	private String cancel(Map<String, String> form) {
		for (Map<String, String> order : rows("Order", form)) {
			if (order.get("OrderStatus").equals("1")) {
				order.put("OrderStatus", "7");
				order.put("OrderStatusName", "已取消");
				return "1";
			}
		}
		return "0";
	}
}
