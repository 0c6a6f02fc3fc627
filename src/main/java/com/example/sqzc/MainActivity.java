/*
 * Home screen that opens each feature page. It registers itself as the click listener for nine
 * buttons, and onClick picks the target page from the clicked view's id. The user button reads the
 * "State" flag that LoginActivity sets to true after a successful login, so a signed-in user goes
 * straight to the personal center. The translucent status bar is set up only after the layout is
 * inflated, because the status spacer is looked up in that layout.
 */
package com.example.sqzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.discount.DiscountActivity;
import com.example.sqzc.hot.HotActivity;
import com.example.sqzc.model.ModelActivity;
import com.example.sqzc.set.HelpActivity;
import com.example.sqzc.set.IdeaActivity;
import com.example.sqzc.sf_express.SfExpressActivity;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.user.UserActivity;

/**
 * 首页：打开各个功能页面
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run after setContentView, because every findViewById here returns null
		// until the layout is inflated.
		initView();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("租车");
		// All nine buttons share this activity as their listener, so a new button needs both a
		// line here and a case in onClick, or clicking it does nothing.
		findViewById(R.id.shortrent).setOnClickListener(this);
		findViewById(R.id.discount).setOnClickListener(this);
		findViewById(R.id.hot).setOnClickListener(this);
		findViewById(R.id.model).setOnClickListener(this);
		findViewById(R.id.sf_express).setOnClickListener(this);
		findViewById(R.id.stores).setOnClickListener(this);
		findViewById(R.id.user).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.idea).setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Ids with no matching case fall through the switch silently. Each case starts a new page
		// on top of this one without finishing it, so back returns to the home screen.
		switch (v.getId()) {
		case R.id.shortrent:
			startActivity(new Intent(this, ShortRentActivity.class));
			break;
		case R.id.discount:
			startActivity(new Intent(this, DiscountActivity.class));
			break;
		case R.id.hot:
			startActivity(new Intent(this, HotActivity.class));
			break;
		case R.id.model:
			startActivity(new Intent(this, ModelActivity.class));
			break;
		case R.id.sf_express:
			startActivity(new Intent(this, SfExpressActivity.class));
			break;
		case R.id.stores:
			startActivity(new Intent(this, StoresActivity.class));
			break;
		case R.id.user:
			// 已登录进个人中心，否则先登录
			startActivity(new Intent(this, Utils.getBooleanValue(this, "State") ? UserActivity.class
					: LoginActivity.class));
			break;
		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.idea:
			startActivity(new Intent(this, IdeaActivity.class));
			break;
		}
	}
}
