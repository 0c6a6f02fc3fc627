package com.example.sqzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.rentalcarapp.R;
import com.example.sqzc.discount.DiscountActivity;
import com.example.sqzc.discount.DiscountCarActivity;
import com.example.sqzc.discount.DiscountOrderActivity;
import com.example.sqzc.discount.DiscountServiceAcitivty;
import com.example.sqzc.model.ModelDetailsActivity;
import com.example.sqzc.sf_express.SfExpressOrderActivity;
import com.example.sqzc.sf_express.SfExpressSearchActivity;
import com.example.sqzc.shortrent.ServiceActivity;
import com.example.sqzc.shortrent.ShortChooseActivity;
import com.example.sqzc.shortrent.ShortOrderActivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.stores.StoresActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each booking screen opens from the home screen or from its caller without a crash, the forms
 * with the default city's first store and the store list with the city's stores.
 */
public class BookingScreensTest extends StandInTest {

	/** A screen that a later flow reaches, opened with the extras its caller gives it. */
	private static void opens(Class<? extends Activity> screen, Intent extras) {
		// Copying the extras and then setting the class builds the intent a caller would send,
		// without going through the caller's screen.
		Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen);
		// setup runs create, start and resume, so a screen that calls finish during those steps
		// fails this check.
		assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
	}

	@Test
	public void eachBookingScreenOpens() {
		MainActivity main = home();
		ShortRentActivity form = open(main, R.id.shortrent, ShortRentActivity.class);
		// Only the take field is awaited, and the return field is read right after without
		// waiting, so it must be filled by then.
		await(() -> "首都机场店".equals(text(form, R.id.take_address)));
		assertEquals("首都机场店", text(form, R.id.also_address));
		assertFalse(open(form, R.id.button, ShortChooseActivity.class).isFinishing());

		DiscountActivity discount = open(main, R.id.discount, DiscountActivity.class);
		ViewGroup forms = (ViewGroup) discount.findViewById(R.id.content);
		// The three discount forms are direct children of content, and each one's store is awaited
		// separately.
		assertEquals(3, forms.getChildCount());
		for (int i = 0; i < 3; i++) {
			View tab = forms.getChildAt(i);
			await(() -> "首都机场店".equals(text(tab, R.id.take_address)));
		}
		discount.findViewById(R.id.tab_month).performClick();
		// The wait covers a visibility change that may be posted rather than applied at once.
		await(() -> forms.getChildAt(1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, forms.getChildAt(0).getVisibility());
		// The button is looked up inside the now-visible second form, since each form has its own
		// R.id.button.
		forms.getChildAt(1).findViewById(R.id.button).performClick();
		assertFalse(next(discount, DiscountCarActivity.class).isFinishing());

		StoresActivity stores = open(main, R.id.stores, StoresActivity.class);
		ListView list = (ListView) stores.findViewById(R.id.stores_listview);
		await(() -> list.getAdapter().getCount() == 3);

		// The dates are fixed far ahead so the trip stays in the future, and the two list extras
		// are passed empty.
		Intent trip = new Intent().putExtra("getCarDate", "2030-05-01 10:00").putExtra("returnCarDate", "2030-05-03 10:00")
				.putExtra("PackageType", "1").putStringArrayListExtra("bxlist", new ArrayList<String>())
				.putStringArrayListExtra("kxlist", new ArrayList<String>());
		opens(ServiceActivity.class, trip);
		opens(ShortOrderActivity.class, trip);
		opens(DiscountServiceAcitivty.class, trip);
		opens(DiscountOrderActivity.class, trip);
		opens(ModelDetailsActivity.class, new Intent().putExtra("GetCarCity", "1").putExtra("CarTypeID", "1")
				.putExtra("CityName", "北京市"));
		opens(SfExpressSearchActivity.class, new Intent().putExtra("time", "2030-05-01 10:00"));
		// This screen takes its dates in the yyyy/M/d H:mm form. The date is computed at run time
		// as one day, 86400000 ms, after now so it is never in the past.
		String tomorrow = new SimpleDateFormat("yyyy/M/d H:mm").format(new Date(System.currentTimeMillis() + 86400000L));
		opens(SfExpressOrderActivity.class, new Intent().putExtra("OrderHitchhikingID", "1").putExtra("RentalDays", "2")
				.putExtra("GetCarDate", tomorrow).putExtra("ReturnCarDate", tomorrow));
		opens(OrderRemindActivity.class, new Intent().putExtra("orderId", "1001").putExtra("allMoney", "614"));
	}
}
