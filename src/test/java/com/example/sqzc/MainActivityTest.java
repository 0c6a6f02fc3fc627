/*
 * Opens the home screen once and taps each of its nine entries in turn. The base class's open
 * helper checks that each click started the expected screen class and that the screen did not
 * finish during setup. Each open reads the next started intent, so the entries are tapped one at a
 * time with nothing else started in between.
 */
package com.example.sqzc;

import static org.junit.Assert.assertFalse;

import com.example.rentalcarapp.R;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.discount.DiscountActivity;
import com.example.sqzc.hot.HotActivity;
import com.example.sqzc.model.ModelActivity;
import com.example.sqzc.set.HelpActivity;
import com.example.sqzc.set.IdeaActivity;
import com.example.sqzc.sf_express.SfExpressActivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.stores.StoresActivity;

import org.junit.Test;

/** Starts the app as its launcher does; each entry of the home screen opens its screen. */
public class MainActivityTest extends StandInTest {

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = home();
		assertFalse(open(main, R.id.shortrent, ShortRentActivity.class).isFinishing());
		assertFalse(open(main, R.id.discount, DiscountActivity.class).isFinishing());
		assertFalse(open(main, R.id.hot, HotActivity.class).isFinishing());
		assertFalse(open(main, R.id.model, ModelActivity.class).isFinishing());
		assertFalse(open(main, R.id.sf_express, SfExpressActivity.class).isFinishing());
		assertFalse(open(main, R.id.stores, StoresActivity.class).isFinishing());
		assertFalse(open(main, R.id.user, LoginActivity.class).isFinishing());
		assertFalse(open(main, R.id.help, HelpActivity.class).isFinishing());
		assertFalse(open(main, R.id.idea, IdeaActivity.class).isFinishing());
	}
}
