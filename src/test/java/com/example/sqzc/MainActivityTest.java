package com.example.sqzc;

import static org.junit.Assert.assertFalse;

import com.example.rentalcarapp.R;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.set.HelpActivity;
import com.example.sqzc.set.IdeaActivity;

import org.junit.Test;

/** Starts the app as its launcher does; each entry of the home screen opens its screen. */
public class MainActivityTest extends StandInTest {

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = home();
		assertFalse(open(main, R.id.user, LoginActivity.class).isFinishing());
		assertFalse(open(main, R.id.help, HelpActivity.class).isFinishing());
		assertFalse(open(main, R.id.idea, IdeaActivity.class).isFinishing());
	}
}
