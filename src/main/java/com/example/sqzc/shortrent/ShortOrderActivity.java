/*
 * Shows the confirmation screen for a standard car-rental order and submits that order. Everything
 * the screen shows and sends comes from the launching Intent's extras. Two string lists become
 * rows of the expandable list, and other extras fill the summary views; order() then rebuilds the
 * request from those same extras. A tap on submit posts the order only when a logged-in flag is
 * stored, and otherwise opens the login screen. The server's numeric reply decides between moving
 * on to the order reminder screen, which closes the booking screens, and showing an error toast.
 */
package com.example.sqzc.shortrent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *标准租车订单界面
 */
public class ShortOrderActivity extends Activity implements View.OnClickListener

{
	/**
	 * Views are looked up once in initView and are used afterwards by onClick.
	 */
	private ImageView back, top_right, car_icon;
	private RelativeLayout cost_layout;
	private TextView title, car_name, send_city, also_city, car_style,
			time, textView1,order_rental;
	private MyListView elistView;
	private ShortOrderAdapter order;
	/**
	 * Rows for the adapter: all bxlist entries first, then all kxlist entries, each in intent
	 * order.
	 */
	private ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	private Button order_submit;
	/**
	 * Holds the running instance so other screens can finish it. It is set in onCreate and cleared
	 * in onDestroy only while it still points to this instance.
	 */
	public static Activity shortOrderClose;
	/**
	 * Last trimmed server reply, set in onSuccess; when positive it is passed on as the order id.
	 */
	String json;
	 private View view;
	 /**
	  * Endpoint for daily and weekly orders, built from the configured site address.
	  */
	 private String orderUrl=Config.SITE_URL+"/OrderJson.asmx/SaveOrderDailyAndWeek";
	 private String jsonresult;
	 /**
	  * Taken unchanged from the kxid extra and sent as OptionalString in the order JSON.
	  */
	 private String OptionalString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_model_order);
		// Published before initView runs, so the reference exists as soon as the screen is built.
		shortOrderClose=this;
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);

		// initView reads the intent extras, so it must run after setContentView. The bxlist and
		// kxlist extras must be present.
		initView();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this);

	}

	public void initView() {
		ArrayList<String> bxlist=getIntent().getStringArrayListExtra("bxlist");
		// Each entry is split on @ and only its first two parts are kept. For example, "A@B"
		// becomes OrderBean("A", "B"), and "A@B@C" also gives OrderBean("A", "B"). Every entry
		// needs at least one @.
		for (int i = 0; i < bxlist.size(); i++) {
			String []str=bxlist.get(i).split("@");
			OrderBean ob=new OrderBean(str[0], str[1]);
			list.add(ob);
		}
		ArrayList<String> kxlist=getIntent().getStringArrayListExtra("kxlist");
		for (int i = 0; i < kxlist.size(); i++) {
			String []str=kxlist.get(i).split("@");
			OrderBean ob=new OrderBean(str[0], str[1]);
			list.add(ob);
		}
		OptionalString= getIntent().getStringExtra("kxid");
	
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		elistView = (MyListView) findViewById(R.id.elistView);
		title = (TextView) findViewById(R.id.title);
		car_name = (TextView) findViewById(R.id.car_name);
		car_style = (TextView) findViewById(R.id.car_style);
		order_rental=(TextView) findViewById(R.id.order_rental);
		send_city = (TextView) findViewById(R.id.send_city);
		also_city = (TextView) findViewById(R.id.also_city);
		time = (TextView) findViewById(R.id.time);
		textView1 = (TextView) findViewById(R.id.textView1);
		car_icon = (ImageView) findViewById(R.id.car_icon);
		cost_layout = (RelativeLayout) findViewById(R.id.cost_layout);
		order_submit = (Button) findViewById(R.id.order_submit);
		 view=findViewById(R.id.view);
		// The adapter is given this list after both loops have filled it, so every row is there
		// when the list is attached.
		order = new ShortOrderAdapter(this, list);
		elistView.setAdapter(order);
		cost_layout.setOnClickListener(this);
		order_submit.setOnClickListener(this);


		title.setText("确认订单");
		// allprice is shown as given, and it is forwarded unchanged after a successful order.
		order_rental.setText(getIntent().getStringExtra("allprice"));
		car_name.setText(getIntent().getStringExtra("carName"));
		// getCity and returnCity are the city name followed by the store name.
		send_city.setText(getIntent().getStringExtra("getCity"));
		also_city.setText(getIntent().getStringExtra("returnCity"));
		car_style.setText(getIntent().getStringExtra("carType"));
		time.setText(getIntent().getStringExtra("getCarDate"));
		textView1.setText(getIntent().getStringExtra("returnCarDate"));
		// Picasso loads the image from the carImage extra into car_icon without blocking this
		// method.
		Picasso.with(this).load(getIntent().getStringExtra("carImage")).into(car_icon);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_submit:
			// The stored State flag marks a logged-in customer. Without it no request is sent, and
			// the login screen opens instead.
			if (Utils.getBooleanValue(this, "State")) {
				//提交订单
				order();
			}else {
				//登陆
				Intent intent1 = new Intent(this, LoginActivity.class);
				startActivity(intent1);
			}

			break;
		case R.id.back:
			finish();
			break;
		case R.id.top_right:
			//拨打电话
			Intent phone = new Intent();
			phone.setAction(Intent.ACTION_DIAL);
			// The dial action opens the dialer with the number filled in; the user still places
			// the call.
			phone.setData(Uri.parse("tel:5550100"));
			phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phone);
			break;
		case R.id.cost_layout:
			// The list and the view below it are shown and hidden together, so each tap flips both
			// of them.
			if (elistView.getVisibility() == View.GONE) {
				elistView.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE	);
			}else {
				elistView.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}
	/**
	 *标准租车订单提交
	 */
	public void order(){
		try {
			// Extras are read again from the intent here, so the values sent match what initView
			// displayed. PackageType and IsInvoice are fixed, and the two visit flags default to
			// false when their extras are absent.
			JSONObject jsonObj=new JSONObject();
		//	还车门店编码
			jsonObj.put("ReturnCarStore", getIntent().getStringExtra("returnCarStore"));
		//	取车日期
			jsonObj.put("GetCarDate", getIntent().getStringExtra("getCarDate"));
	//		套餐编码
			jsonObj.put("PackageType", "0");
	//		还车日期
			jsonObj.put("ReturnCarDate", getIntent().getStringExtra("returnCarDate"));
	//		取车门店编码
			jsonObj.put("GetCarStore", getIntent().getStringExtra("getCarStore"));
	//		还车城市编码
			jsonObj.put("ReturnCarCity", getIntent().getStringExtra("returnCarCity"));
	//		取车城市编码
			jsonObj.put("GetCarCity", getIntent().getStringExtra("getCarCity"));
	//		是否上门取车
			jsonObj.put("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));
	//		上门取车地址
			jsonObj.put("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));
	//		是否上门还车
			jsonObj.put("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));
	//		上门还车地址
			jsonObj.put("ReturnCarAddress", getIntent().getStringExtra("ReturnCarAddress"));
	//		附加项编号
			jsonObj.put("OptionalString", OptionalString);
	//			车型编号
			jsonObj.put("CarTypeID", getIntent().getStringExtra("CarTypeID"));
	//			是否发票
			jsonObj.put("IsInvoice", false);
			// If building the JSON throws, the stack trace is printed and jsonresult keeps its
			// earlier value.
			jsonresult=jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The order JSON travels as one form field, beside the customer id stored under CustomerID
		// and a fixed ordersource of 3.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonString", jsonresult);
		params.addBodyParameter("customerid", Utils.getValue(this, "CustomerID"));
		params.addBodyParameter("ordersource", "3");
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, orderUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Network or HTTP errors show the library's message in a long toast, and the
				// screen stays open.
				Toast.makeText(ShortOrderActivity.this, msg, Toast.LENGTH_LONG).show();
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is run through Html.fromHtml and trimmed so that only its text, the
				// order result number, is left for parsing.
				json=Html.fromHtml(responseInfo.result).toString().trim();
				// A reply that is not a number carries no order id: the order is taken as not saved.
				if (!json.matches("-?\\d+")) {
					Toast.makeText(ShortOrderActivity.this,"订单保存失败" ,Toast.LENGTH_LONG).show();
					return;
				}
				// A positive number is the new order id. For example, the reply "1024" opens the
				// reminder screen with orderId "1024", plus the price and both lists from this
				// screen's intent.
				if (Integer.valueOf(json)>0) {
					Toast.makeText(ShortOrderActivity.this,"订单提交成功" ,Toast.LENGTH_LONG).show();
					Intent intent=new Intent();
					intent.setClass(ShortOrderActivity.this, OrderRemindActivity.class);
					intent.putExtra("orderId", json);
					intent.putExtra("allMoney", getIntent().getStringExtra("allprice"));
					intent.putStringArrayListExtra("bxlist", getIntent().getStringArrayListExtra("bxlist"));
					intent.putStringArrayListExtra("kxlist", getIntent().getStringArrayListExtra("kxlist"));
					intent.putExtra("allprice", getIntent().getStringExtra("allprice"));
					startActivity(intent);
					// On success the earlier booking screens are closed through their static
					// references, and then this one, so going back does not return into the
					// finished booking flow. A booking from the car-model details opened no form
					// and no car list.
					if (ShortRentActivity.shortClose != null) ShortRentActivity.shortClose.finish();
					if (ShortChooseActivity.chooseClose != null) ShortChooseActivity.chooseClose.finish();
					ServiceActivity.seviceClose.finish();
					finish();
				}else if (Integer.valueOf(json)==-1) {
					Toast.makeText(ShortOrderActivity.this,"订单保存失败" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-3) {
					Toast.makeText(ShortOrderActivity.this,"有订单未处理，已经在该时间段内下过订单了" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-4) {
					Toast.makeText(ShortOrderActivity.this,"不满足四日租条件" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-5) {
					Toast.makeText(ShortOrderActivity.this,"不是日租" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-6) {
					Toast.makeText(ShortOrderActivity.this,"不是周租套餐" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-7) {
					Toast.makeText(ShortOrderActivity.this,"不是月租套餐" ,Toast.LENGTH_LONG).show();
				}else if (Integer.valueOf(json)==-9) {
					Toast.makeText(ShortOrderActivity.this,"黑名单" ,Toast.LENGTH_LONG).show();
				}
			
			}
		});
		
	}

	/**
	 * 友盟统计
	 */

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the calls in onPause, so the analytics agent records the span while this
		// screen is in front.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen is let go, so the static handle does not keep it and its views alive.
		if (shortOrderClose == this) shortOrderClose = null;
	}
}
