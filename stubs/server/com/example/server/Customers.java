package com.example.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's accounts ({@code CustomersJson.asmx}): log in, SMS check codes (printed to the
 * log in place of an SMS), register and change password, over the {@code [Customer]} table.
 */
class Customers {
	private final Data data;
	private final SecureRandom random = new SecureRandom();

	Customers(RentalServer server) {
		data = server.data;
		server.asmx("CustomersJson", "Login", this::login);
		server.asmx("CustomersJson", "GetCheckCodeNew", this::checkCode);
		server.asmx("CustomersJson", "GetVerifyCheckCode", form ->
				form.getOrDefault("checkCode", "").equals(data.checkCodes.get(form.get("mobile"))) ? "1" : "0");
		server.asmx("CustomersJson", "Register", this::register);
		server.asmx("CustomersJson", "ChangePassword", this::changePassword);
	}

	/** The customer with that mobile, or null. */
	Map<String, String> find(String mobile) {
		return data.row("Customer", "Mobile", mobile);
	}

	/** What the app keeps of a customer: every field but the password. */
	static Map<String, String> profile(Map<String, String> customer) {
		Map<String, String> profile = new LinkedHashMap<>(customer);
		profile.remove("Password");
		return profile;
	}

	/** The customer's profile as JSON when mobile and password match, else "0". */
	private String login(Map<String, String> form) {
		Map<String, String> customer = find(form.get("mobile"));
		if (customer == null || !customer.get("Password").equals(form.get("password"))) {
			return "0";
		}
		return Data.json(profile(customer));
	}

	/**
	 * Issues a code for the mobile: "1" when sent, "" when not (action 0, registering, refuses a
	 * mobile already registered; action 2, a reset, one that is not).
	 */
	private String checkCode(Map<String, String> form) {
		String mobile = form.getOrDefault("mobile", "");
		boolean registered = find(mobile) != null;
		String action = form.getOrDefault("action", "");
		if (!mobile.matches("1\\d{10}") || (action.equals("0") && registered)
				|| (action.equals("2") && !registered)) {
			return "";
		}
		String code = String.format("%06d", random.nextInt(1000000));
		data.checkCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": check code " + code);
		return "1";
	}

	/** "1" created, "0" failed (no password or a bad number), "2" already registered. */
	private String register(Map<String, String> form) {
		String mobile = form.getOrDefault("mobile", "");
		String password = form.getOrDefault("password", "");
		if (find(mobile) != null) {
			return "2";
		}
		if (!mobile.matches("1\\d{10}") || password.isEmpty()) {
			return "0";
		}
		List<Map<String, String>> customers = data.table("Customer");
		Map<String, String> customer = new LinkedHashMap<>();
		for (String column : customers.get(0).keySet()) {
			customer.put(column, "");
		}
		customer.put("CustomerID", String.valueOf(data.nextId("Customer", "CustomerID")));
		customer.put("CustomerName", form.getOrDefault("name", mobile));
		customer.put("Mobile", mobile);
		customer.put("Password", password);
		customers.add(customer);
		return "1";
	}

	/** "1" when the customer's password is changed, else "0". */
	private String changePassword(Map<String, String> form) {
		Map<String, String> customer = find(form.get("mobile"));
		String password = form.getOrDefault("NewPassword", "");
		if (customer == null || password.isEmpty()) {
			return "0";
		}
		customer.put("Password", password);
		return "1";
	}
}
