package com.example.sqzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.server.RentalServer;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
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
		// the replies still on their way land in this test, not in the next one
		await(() -> {
			ShadowLooper.idleMainLooper();
			return shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
					.noneMatch(thread -> thread.getName().equals(HttpUtils.WORKER));
		});
		server.stop();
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
