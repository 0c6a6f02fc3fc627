/*
 * Shows an order reminder built from the launching Intent's extras: the order id, and the total
 * amount shown twice. Tapping the phone text or the top-right icon opens the dialer with a fixed
 * service number. The confirm button forwards the order data to OrderDetailsActivity and closes
 * this screen. The views are looked up in init, so init has to run after setContentView.
 */
package com.example.sqzc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.customers.OrderDetailsActivity;
import com.example.sqzc.tool.StatusBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class OrderRemindActivity extends Activity implements View.OnClickListener {
	TextView order_id,order_money, tel,order_all;
	ImageView back,top_right;
	Button btn_ok;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_remind);
		TextView status=(TextView)findViewById(R.id.status);
		new StatusBar().statusBar(status, OrderRemindActivity.this);
		
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		init();
	}

	public void init() {
		order_id = (TextView) findViewById(R.id.order_id);
		order_money = (TextView) findViewById(R.id.order_money);
		title = (TextView) findViewById(R.id.title);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		order_all= (TextView) findViewById(R.id.order_all);
		tel= (TextView) findViewById(R.id.tel);
		
		order_id.setText(getIntent().getStringExtra("orderId"));
		order_money.setText(getIntent().getStringExtra("allMoney"));
		// The same "allMoney" extra fills both order_money and order_all.
		order_all.setText(getIntent().getStringExtra("allMoney"));

		btn_ok.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		title.setText("订单提醒");
		
		// The colour span starts at character 20 of the phone text from the layout, so that text
		// must be at least 20 characters long. Otherwise setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder styled = new SpannableStringBuilder(tel.getText().toString());
        ForegroundColorSpan Span = new ForegroundColorSpan(Color.parseColor("#56a4c9"));
        styled.setSpan(Span, 20, tel.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tel.setText(styled);
		tel.setOnClickListener(this);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	// 按钮事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tel:
			getCalltel();
			break;
		case R.id.btn_ok:
			intent = new Intent();
			intent.setClass(OrderRemindActivity.this, OrderDetailsActivity.class);
			// The id read as "orderId" is passed on under the key "MainOrderID". bxlist, kxlist
			// and allprice are copied across unchanged.
			intent.putExtra("MainOrderID",getIntent().getStringExtra("orderId"));
			intent.putStringArrayListExtra("bxlist",getIntent().getStringArrayListExtra("bxlist") );
			intent.putStringArrayListExtra("kxlist",getIntent().getStringArrayListExtra("kxlist") );
			intent.putExtra("allprice",getIntent().getStringExtra("allprice"));
			
			startActivity(intent);
			// Finishing here means Back from the details screen skips this reminder.
			finish();
			break;
		case R.id.top_right:
			getCalltel();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	private void getCalltel() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:10105678"));
		// NEW_TASK starts the dialer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
