/*
 * Opens the help screen from home and checks that its web view loads the help page, that the
 * top-right button starts a dial intent for the service number, and that back finishes the screen.
 */
package com.example.sqzc.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.rentalcarapp.R;
import com.example.sqzc.StandInTest;

import org.junit.Test;

public class HelpActivityTest extends StandInTest {

	@Test
	public void showsTheHelpPageDialsAndCloses() {
		HelpActivity help = open(home(), R.id.help, HelpActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webView);
		assertEquals("http://rental.example/help_center/app", shadowOf(web).getLastLoadedUrl());

		help.findViewById(R.id.top_right).performClick();
		// getNextStartedActivity returns the intent the screen tried to start, so the dial is
		// checked without leaving the app.
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345678", dial.getDataString());

		help.findViewById(R.id.back).performClick();
		assertTrue(help.isFinishing());
	}
}
