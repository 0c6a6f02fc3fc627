package com.example.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A rental as the booking methods are asked for it: the JSON the app posts (jsonForm or
 * jsonString), whose keys are lower-camel in the searches ("getCarStore") and upper-camel in the
 * order methods ("GetCarStore"), so they are read without regard to case.
 */
class Trip {
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** The pickup and return times; null when not given in the service's form. */
	final LocalDateTime from, to;

	Trip(String json) {
		try {
			JSONObject object = new JSONObject(json == null ? "{}" : json);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				values.put(key, object.get(key));
			}
		} catch (JSONException e) {
			// not JSON: a trip with nothing given
		}
		from = date(text("GetCarDate"));
		to = date(text("ReturnCarDate"));
	}

	static LocalDateTime date(String text) {
		try {
			return LocalDateTime.parse(text, DATE);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** The value of the key as text, "" when it is not given. */
	String text(String key) {
		Object value = values.get(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	boolean flag(String key) {
		return text(key).equals("true");
	}

	/** The comma-led list of the Condition key ("CarLevel", "CarBrand", "AvgPrice"), "" for none. */
	String condition(String key) {
		Object condition = values.get("Condition");
		return condition instanceof JSONObject ? ((JSONObject) condition).optString(key) : "";
	}
}
