/*
 * Hosts the three discount package forms for weekly, monthly and four-day rentals. All three
 * fragments are added once into the content container, and changing the radio tab only shows one
 * and hides the others. The fragments are never recreated, so what each form holds stays in place.
 * The title-bar right button opens the phone dialer, and back closes the page.
 */
package com.example.sqzc.discount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.tool.StatusBar;

/**
 * 特惠套餐：周租、月租、工作套餐三个页签。三个表单一直保留，切换页签只是显示其中一个，
 * 已填的城市、门店和时间不会丢；选城市、门店的结果由 FragmentActivity 交给发起的表单。
 */
public class DiscountActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/** 下单成功后由 DiscountOrderActivity 关闭 */
	public static Activity discountClose;
	/**
	 * tabs and fragments are parallel arrays: tabs[i] shows fragments[i], so both must keep the
	 * same order and length.
	 */
	private final int[] tabs = { R.id.tab_week, R.id.tab_month, R.id.tab_four };
	private final Fragment[] fragments = { new DiscountweekFragment(),
			new DiscountmouthFragment(), new DiscountfourFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		discountClose = this;
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this);
		((TextView) findViewById(R.id.title)).setText("特惠套餐");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Adding all three in one transaction creates each form exactly once. Later tab changes
		// only toggle visibility.
		for (Fragment fragment : fragments) {
			transaction.add(R.id.content, fragment);
		}
		transaction.commit();
		RadioGroup group = (RadioGroup) findViewById(R.id.tabs);
		// The listener is attached before check, so the initial check runs onCheckedChanged and
		// hides the month and four-day forms.
		group.setOnCheckedChangeListener(this);
		group.check(R.id.tab_week);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Every fragment is either shown or hidden. An id not in tabs hides all three.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == checkedId) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_right:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// without the user.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:55501234"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		}
	}
}
