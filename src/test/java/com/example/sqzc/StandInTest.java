package com.example.sqzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.server.RentalServer;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.customers.RegisterActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.view.SortModel;
import com.lidroid.xutils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh web service stand-in, which the app reaches as its proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected RentalServer server;

	@Before
	public void startStandIn() throws IOException {
		server = RentalServer.start(0);
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopStandIn() {
		landed(); // in this test, not in the next one
		server.stop();
	}

	/** Lets every reply on its way land on the main thread. */
	protected static void landed() {
		await(() -> {
			ShadowLooper.idleMainLooper();
			return shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
					.noneMatch(thread -> thread.getName().equals(HttpUtils.WORKER));
		});
	}

	/** Points the app at a server that answers every request with the text, in place of the stand-in. */
	protected static HttpServer answering(String text) throws IOException {
		HttpServer answer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		answer.createContext("/", exchange -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		answer.start();
		System.setProperty("http.proxyPort", String.valueOf(answer.getAddress().getPort()));
		return answer;
	}

	/** Lets the stand-in's replies land on the main thread until the condition holds. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the replies land until the latest toast shows the text. */
	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the given one started last, brought up. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Activity from, int entry, Class<T> type) {
		from.findViewById(entry).performClick();
		return next(from, type);
	}

	/** The text of a TextView of the screen. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a TextView within the view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types the text into an EditText of the screen. */
	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The screen's filter pop-up, open, with its rows of price bands drawn. */
	protected static View filter(Activity screen) {
		screen.findViewById(R.id.screen).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView rows = (ListView) popup.findViewById(R.id.listView);
		await(() -> rows.getChildCount() == 4);
		return popup;
	}

	/** Taps the check box of each row of the filter pop-up's list shown under the tab. */
	protected static void tick(View popup, int tab, int... rows) {
		popup.findViewById(tab).performClick();
		ListView list = (ListView) popup.findViewById(R.id.listView);
		int highest = Arrays.stream(rows).max().orElse(-1);
		await(() -> !list.isLayoutRequested() && list.getChildCount() > highest);
		for (int row : rows) {
			((CheckBox) list.getChildAt(row).findViewById(R.id.chexk)).performClick();
		}
	}

	/** Picks the city of the name in the city picker, once its cities are in, and hands it back to the host. */
	protected static void pickCity(Activity host, CityAcitivity picker, String name) {
		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		await(() -> cities.getAdapter().getCount() > 0);
		for (int i = 0; !picker.isFinishing(); i++) {
			if (name.equals(((SortModel) cities.getAdapter().getItem(i)).getCity_Name())) {
				shadowOf(cities).performItemClick(i);
			}
		}
		result(host, picker);
	}

	/** Picks the store of the position, once the store list holds the count, and hands it back to the host. */
	protected static void pickStore(Activity host, StoresActivity stores, int count, int position) {
		ListView list = (ListView) stores.findViewById(R.id.stores_listview);
		await(() -> list.getAdapter().getCount() == count);
		shadowOf(list).performItemClick(position);
		result(host, stores);
	}

	/** Logs in from the login screen as the mobile and password, and waits for it to close. */
	protected static void logIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.et_tel, mobile);
		type(login, R.id.et_pass, password);
		login.findViewById(R.id.tv_login).performClick();
		await(login::isFinishing);
	}

	/** Registers a fresh customer of the mobile from the login screen and logs in as them. */
	protected void registerAndLogIn(LoginActivity login, String mobile) {
		RegisterActivity register = open(login, R.id.tv_register, RegisterActivity.class);
		type(register, R.id.et_tel, mobile);
		register.findViewById(R.id.code).performClick();
		awaitToast("验证码已发送");
		type(register, R.id.et_code, server.checkCode(mobile));
		type(register, R.id.et_pass, "abc123");
		type(register, R.id.et_passtrue, "abc123");
		register.findViewById(R.id.tv_registe).performClick();
		awaitToast("注册成功");
		logIn(next(register, LoginActivity.class), mobile, "abc123");
	}

	/** Hands the result the screen finished with back to the screen that started it. */
	protected static void result(Activity caller, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	protected static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
