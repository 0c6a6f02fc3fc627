/*
 * Hosts three order-list tabs in one container. Each tap swaps in a new fragment and marks only
 * the tapped tab as selected. onCreate wires the status bar, title, back button and tab clicks,
 * then opens the first tab. onClick maps each tab id to an index for show, and maps the back id to
 * finish.
 */
package com.example.sqzc.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.tool.StatusBar;

/**
 * 我的订单：全部、未完成、已取消三个标签，各是一个订单列表。UserActivity 用 OrderType 打开本页
 * （顺风车订单为 "1"），列表从本页的 Intent 里读它。
 */
public class OrderActivity extends FragmentActivity implements View.OnClickListener {
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		new StatusBar().statusBar((TextView) findViewById(R.id.status), this);
		((TextView) findViewById(R.id.title)).setText("我的订单");
		findViewById(R.id.top_right).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		// The array order must match the indexes used in show and onClick: 0 is tab_all, 1 is
		// tab_no and 2 is tab_cancel.
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_all),
				(TextView) findViewById(R.id.tab_no), (TextView) findViewById(R.id.tab_cancel) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		show(0);
	}

	/**
	 * 换到第 index 个标签：换上新的列表，列表重新加载
	 */
	private void show(int index) {
		// Any index other than 0 or 1 falls through to OrderCancelFragment.
		Fragment fragment = index == 0 ? new OrderFragment()
				: index == 1 ? new OrderNOFragment() : new OrderCancelFragment();
		// replace discards the previous fragment, so returning to a tab builds a fresh instance
		// instead of reusing the earlier one.
		getSupportFragmentManager().beginTransaction().replace(R.id.order_content, fragment).commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_all:
			show(0);
			break;
		case R.id.tab_no:
			show(1);
			break;
		case R.id.tab_cancel:
			show(2);
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
