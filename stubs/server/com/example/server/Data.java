package com.example.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's state: the tables of seed.txt, read at start, and what requests add to them.
 * In seed.txt a line "[Name]" starts a table, its next line names the columns, and each line
 * after it is a row; cells are separated by "|", and lines starting with "#" are comments.
 */
class Data {
	final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	final List<String> feedback = new ArrayList<>();
	/** The last SMS check code issued for each mobile. */
	final Map<String, String> checkCodes = new HashMap<>();

	static Data load() {
		Data data = new Data();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Data.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
			List<Map<String, String>> table = null;
			String[] columns = null;
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					table = new ArrayList<>();
					data.tables.put(line.substring(1, line.indexOf(']')), table);
					columns = null;
				} else if (columns == null) {
					columns = line.split("\\|", -1);
				} else {
					String[] cells = line.split("\\|", -1);
					Map<String, String> row = new LinkedHashMap<>();
					for (int i = 0; i < columns.length; i++) {
						row.put(columns[i], i < cells.length ? cells[i] : "");
					}
					table.add(row);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return data;
	}

	List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, n -> new ArrayList<>());
	}

	/** The first row of the table whose column has the value, or null. */
	Map<String, String> row(String table, String column, String value) {
		for (Map<String, String> row : table(table)) {
			if (row.get(column).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** One more than the largest id in the column of the table. */
	int nextId(String table, String column) {
		int max = 0;
		for (Map<String, String> row : table(table)) {
			max = Math.max(max, Integer.parseInt(row.get(column)));
		}
		return max + 1;
	}

	/** Lower-case hex MD5 of the text's UTF-8 bytes. */
	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** JSON of maps, lists and strings (numbers and other values as strings). */
	static String json(Object value) {
		StringBuilder out = new StringBuilder();
		if (value instanceof Map) {
			out.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':')
						.append(json(e.getValue()));
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			for (Object item : (List<?>) value) {
				out.append(out.length() > 1 ? "," : "").append(json(item));
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : String.valueOf(value).toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
		return out.toString();
	}
}
