package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's web service, which can't be had here: its ASMX methods
 * ({@code /XxxJson.asmx/Method}), the feedback API ({@code /api/1/feedback}), the help page
 * ({@code /help_center/app}) and the car images. It listens on loopback; the app reaches it
 * through the JVM's http.proxyHost/http.proxyPort, so it sees the paths of
 * {@code http://rental.example/...}. Every answer is computed from the seed data in seed.txt and
 * from what earlier requests changed.
 */
public class RentalServer {
	/** The salt the app's feedback token is made with. */
	static final String SIGN_SALT = "YOUR_SIGN_SALT@";
	private static final Pattern ASMX = Pattern.compile("/(\\w+)\\.asmx/(\\w+)");

	final Data data = Data.load();
	/** The rules of renting, for the booking methods of every service area. */
	final Products products;
	final Orders orders;
	private final HttpServer http;
	/** ASMX methods by "service/method", the service in lower case. */
	private final Map<String, Function<Map<String, String>, String>> methods = new HashMap<>();
	private final byte[] image;

	public static RentalServer start(int port) throws IOException {
		return new RentalServer(port);
	}

	private RentalServer(int port) throws IOException {
		try (InputStream in = RentalServer.class.getResourceAsStream("car.png")) {
			image = in.readAllBytes();
		}
		new Customers(this);
		new CustomerOrders(this);
		new BaseData(this);
		new Hitchhike(this);
		products = new Products(this);
		orders = new Orders(this);
		new Packages(this);
		new Models(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS check code issued for the mobile (the stand-in's log shows it too). */
	public synchronized String checkCode(String mobile) {
		return data.checkCodes.get(mobile);
	}

	/** The rows of a table of the seed, live: a test changes them to change what the stand-in answers. */
	public synchronized List<Map<String, String>> table(String name) {
		return data.table(name);
	}

	/** Registers an ASMX method of a service. */
	void asmx(String service, String method, Function<Map<String, String>, String> answer) {
		methods.put(service.toLowerCase() + "/" + method, answer);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(exchange);
		Matcher asmx = ASMX.matcher(path);
		if (asmx.matches() && methods.containsKey(asmx.group(1).toLowerCase() + "/" + asmx.group(2))) {
			String text = methods.get(asmx.group(1).toLowerCase() + "/" + asmx.group(2)).apply(form);
			reply(exchange, 200, "text/xml; charset=utf-8", envelope(text));
		} else if (path.equals("/api/1/feedback")) {
			reply(exchange, 200, "application/json; charset=utf-8", "{\"flag\":" + feedback(form) + "}");
		} else if (path.equals("/help_center/app")) {
			reply(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
					+ "<meta charset=\"utf-8\"><title>帮助中心</title></head><body><h1>帮助中心</h1>"
					+ "<p>预订、取车、还车与退款的问题，请拨打客服电话 12345678。</p></body></html>");
		} else if (path.startsWith("/images/")) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
		} else {
			reply(exchange, 404, "text/plain; charset=utf-8", "no such page: " + path);
		}
	}

	/** The feedback API's flag: 0 taken, 1 the token does not match, 2 no content. */
	private int feedback(Map<String, String> form) {
		String key = form.getOrDefault("key", "");
		if (!Data.md5(SIGN_SALT + key).equals(form.get("token"))) {
			return 1;
		}
		String content = form.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return 2;
		}
		data.feedback.add(content);
		System.out.println("feedback from terminal " + form.get("terminal") + ": " + content);
		return 0;
	}

	/** An ASMX answer: the text as the content of an XML string element. */
	static String envelope(String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
				+ escaped + "</string>";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String type, String text)
			throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts the stand-in alone: the port is the first argument, or a free one. */
	public static void main(String[] args) throws IOException {
		RentalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in listening on 127.0.0.1:" + server.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
	}
}
