/*
 * A one-way car booking is confirmed here. onCreate reads the rental length and the pickup and
 * return dates from the launching intent, then getDetails posts the booking id and fills in the
 * car, cities, store, mileage, price and allowed pickup hours from the JSON reply. The user picks
 * a pickup time in a TimePopupwindow limited to minTime..maxTime, which also derives the return
 * time, and picks a return store through StoresActivity, whose answer arrives in onActivityResult.
 * Tapping order checks the fields, the login flag and the pickup window, then getOrder submits and
 * opens OrderRemindActivity on a positive order id.
 */
package com.example.sqzc.sf_express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.shortrent.TimePopupwindow;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.tool.StatusBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfExpressOrderActivity extends Activity implements View.OnClickListener {
	TextView title, sf_city, sf_type, txt_mileage, start_city, take_day,
			take_address, also_address, textView2, also_day;
	private ImageView sf_icon, back, top_right;
	private LinearLayout layout;
	private RelativeLayout take_times, also_layout, stores_layout,
			also_stores_layout;
	TextView end_city;
	private Button order;
	private TimePopupwindow pop;
	SfExpress sfExpress;
	private String url = Config.URL + "ProductsJson.asmx/EasyCarListDetails";
	private String orderurl = Config.URL + "OrderJson.asmx/SaveEasyCarForm";
	/**
	 * These are compared against the resultCode that StoresActivity returns, not the requestCode,
	 * so the picker must answer with one of these values for its choice to be read.
	 */
	private final int RESULT_CODES = 10001;
	private final int RESULT_CODE = 10002;
	/**
	 * return_stores_id is set only together with the also_address text in onActivityResult, and
	 * the order button requires that text, so getOrder never runs before a return store is chosen.
	 */
	private String return_stores_id, get_stores_id;
	private String getcity_id, returncity_id, OrderHitchhikingID;
	private String ReturnCarDate, GetCarDates;
	/**
	 * These are the hour bounds handed to the time picker; the defaults 0..23 allow any hour until
	 * getDetails replaces them with the store's opening hours.
	 */
	int minTime = 0;
	int maxTime = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sfexpress_order);
		AnalyticsConfig.enableEncrypt(true);// 加密开关
		MobclickAgent.updateOnlineConfig(this);
		// Views must be bound before getDetails, because its callback writes straight into them.
		initView();
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar statusBar = new StatusBar();
		statusBar.statusBar(status, this);
		// Integer.valueOf throws NumberFormatException if the RentalDays extra is missing or not
		// numeric, which stops the screen at startup.
		RentalDays = Integer.valueOf(getIntent().getStringExtra("RentalDays"));
		GetCarDates = getIntent().getStringExtra("GetCarDate");
		ReturnCarDate = getIntent().getStringExtra("ReturnCarDate");
		// GetCarDates is turned into the display format by getTime and then passed through
		// Utils.getolderTimes; the result is the lower bound later checked by isTimeBetween and
		// gets_fTimesdayFlage. ReturnCarDate stays raw and is formatted at each check.
		GetCarDates = getTime(GetCarDates);
		GetCarDates = Utils.getolderTimes(GetCarDates);
		OrderHitchhikingID = getIntent().getStringExtra("OrderHitchhikingID");
		SimpleDateFormat df = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		df.format(new Date());
		getDetails();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.title);
		sf_city = (TextView) findViewById(R.id.sf_city);
		sf_type = (TextView) findViewById(R.id.sf_type);
		txt_mileage = (TextView) findViewById(R.id.txt_mileage);
		start_city = (TextView) findViewById(R.id.start_city);
		take_day = (TextView) findViewById(R.id.take_day);
		take_address = (TextView) findViewById(R.id.take_address);
		also_address = (TextView) findViewById(R.id.also_address);
		textView2 = (TextView) findViewById(R.id.textView2);
		also_day = (TextView) findViewById(R.id.also_day);
		order = (Button) findViewById(R.id.order);
		layout = (LinearLayout) findViewById(R.id.layout);
		take_times = (RelativeLayout) findViewById(R.id.take_times);
		also_layout = (RelativeLayout) findViewById(R.id.also_layout);
		stores_layout = (RelativeLayout) findViewById(R.id.stores_layout);
		also_stores_layout = (RelativeLayout) findViewById(R.id.also_stores_layout);
		end_city = (TextView) findViewById(R.id.end_city);
		sf_icon = (ImageView) findViewById(R.id.sf_icon);
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		start_city.setOnClickListener(this);
		back.setOnClickListener(this);
		end_city.setOnClickListener(this);
		also_layout.setOnClickListener(this);
		take_times.setOnClickListener(this);
		stores_layout.setOnClickListener(this);
		also_stores_layout.setOnClickListener(this);
		order.setOnClickListener(this);
		title.setText("确认订单");
	}

	/** 请求网络获取数据 */
	private void getDetails() {
		RequestParams params = new RequestParams();
		// The booking id from the intent selects which offer the server describes.
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("OrderHitchhikingID", OrderHitchhikingID);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Html.fromHtml turns the reply into plain text, dropping any markup and
						// unescaping entities, so the JSON inside can be parsed.
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						System.out.println(json);
						try {
							JSONArray array = new JSONArray(json);
							// Every element overwrites sfExpress and the same views, so with
							// several elements the last one wins.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								// The id is replaced by the server's value, and getOrder later
								// submits this one.
								OrderHitchhikingID = object
										.getString("OrderHitchhikingID");
								String CarTypeID = object
										.getString("CarTypeID");
								String CarID = object.getString("CarID");
								String CarTypeName = object
										.getString("CarTypeName");
								String ImageName5 = object
										.getString("ImageName7");
								String GetCarCity = object
										.getString("GetCarCity");
								String GetCarCityName = object
										.getString("GetCarCityName");
								String GetCarStore = object
										.getString("GetCarStore");
								String GetCarStoreName = object
										.getString("GetCarStoreName");
								String GetCarDate = object
										.getString("GetCarDate");
								String RentalDays = object
										.getString("RentalDays");
								String Mileage = object.getString("Mileage");
								String ReturnCarCity = object
										.getString("ReturnCarCity");
								String ReturnCarCityName = object
										.getString("ReturnCarCityName");
								String ReturnCarDate = object
										.getString("ReturnCarDate");
								String ReturnCarStore = object
										.getString("ReturnCarStore");
								String ReturnCarStoreName = object
										.getString("ReturnCarStoreName");
								String Price = object.getString("Price");
								String CarTypeDescription = object
										.getString("CarTypeDescription");
								String StartTime = object
										.getString("StartTime");
								String EndTime = object.getString("EndTime");
								String MD_SEAT = object.getString("MD_SEAT");
								sfExpress = new SfExpress(OrderHitchhikingID,
										CarTypeID, CarID, CarTypeName,
										ImageName5, GetCarCity, GetCarCityName,
										GetCarStore, GetCarStoreName,
										GetCarDate, RentalDays, Mileage,
										ReturnCarCity, ReturnCarCityName,
										ReturnCarDate, ReturnCarStore,
										ReturnCarStoreName, Price,
										CarTypeDescription, MD_SEAT, StartTime,
										EndTime);
								sf_city.setText(sfExpress.getGetCarCityName()
										+ " - "
										+ sfExpress.getReturnCarCityName());

								sf_type.setText(sfExpress.getCarTypeName());

								txt_mileage.setText(sfExpress.getMileage()
										+ "公里");

								end_city.setText(sfExpress
										.getReturnCarCityName());
								start_city.setText(sfExpress
										.getGetCarCityName());
								// These city ids are what the store picker receives, so it lists
								// stores of the offer's own cities.
								getcity_id = sfExpress.getGetCarCity();
								returncity_id = sfExpress.getReturnCarCity();
								also_day.setText(getTime(sfExpress
										.getReturnCarDate()));
								take_address.setText(sfExpress
										.getGetCarStoreName());
								textView2.setText("￥" + sfExpress.getPrice());
								Picasso.with(SfExpressOrderActivity.this)
										.load(sfExpress.getImageName5())
										.into(sf_icon);
							}
							// An empty array leaves sfExpress null, and the default hours stay.
							if (sfExpress == null) {
								return;
							}
							// Pickup and return share the same store hours from the reply.
							get_stores_StartTime = sfExpress.getStartTime();
							get_stores_EndTime = sfExpress.getEndTime();
							return_stores_EndTime = sfExpress.getEndTime();
							return_stores_StartTime = sfExpress.getStartTime();

							String[] start = null;
							// Only the hour part is kept: "08:30:00" splits into ["08","30","00"]
							// and sets minTime to 8. An empty string keeps the default bound.
							if (!get_stores_StartTime.equals("")) {
								start = get_stores_StartTime.split(":");
							}

							String[] end = null;
							if (!get_stores_EndTime.equals("")) {
								end = get_stores_EndTime.split(":");
							}
							// 门店营业时间为空时保留默认的可选小时范围
							if (start != null) {
								minTime = Integer.valueOf(start[0]);
							}
							if (end != null) {
								maxTime = Integer.valueOf(end[0]);
							}
						} catch (JSONException e) {
							// A missing key throws here and skips the remaining assignments, so
							// minTime and maxTime keep whatever values they had.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(SfExpressOrderActivity.this, msg);
					}
				});
	}

	/**
	 * Filled from the intent in onCreate; the RentalDays string inside getDetails is a separate
	 * local and does not change it.
	 */
	private int RentalDays;

	/**
	 * Defaults used until getDetails copies StartTime and EndTime from the reply.
	 */
	private String get_stores_StartTime = "08:00:00";
	private String get_stores_EndTime = "21:00:00";
	private String return_stores_StartTime = "08:00:00";
	private String return_stores_EndTime = "21:00:00";

	/** 预定 */
	private void getOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		// Uses OrderHitchhikingID as last set, which is the server's value once getDetails has
		// succeeded.
		params.addBodyParameter("hitchhikingid", OrderHitchhikingID);
		params.addBodyParameter("orderSource", "3");
		params.addBodyParameter("customerid",
				Utils.getValue(SfExpressOrderActivity.this, "CustomerID"));
		// The pickup time is stored on screen in display form and is converted back by
		// Utils.getTime before sending.
		params.addBodyParameter("getcarTime",
				Utils.getTime(take_day.getText().toString()));
		params.addBodyParameter("returnCarStore", return_stores_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, orderurl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						System.out.println("22222222222222" + json);
						// The reply is a bare number: -9, -3 and -1 are rejections and a positive
						// value is the new order id. Zero, other negatives and non-numeric text
						// show nothing.
						if (json.equals("-9")) {
							Utils.showShortToast(SfExpressOrderActivity.this,
									"黑名单");
						} else if (json.equals("-3")) {
							Utils.showShortToast(SfExpressOrderActivity.this,
									"预定失败，有订单未处理");
						} else if (json.equals("-1")) {
							Utils.showShortToast(SfExpressOrderActivity.this,
									"预定失败");
						} else if (json.matches("[1-9][0-9]*")) {
							Utils.showShortToast(SfExpressOrderActivity.this,
									"预定成功");
							Intent intent = new Intent(
									SfExpressOrderActivity.this,
									OrderRemindActivity.class);
							// The price text is passed as displayed, including the ￥ prefix.
							intent.putExtra("allMoney", textView2.getText()
									.toString());
							intent.putExtra("orderId", json);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(SfExpressOrderActivity.this, msg);
					}
				});
	}

	// 获取时间
	private String getTime(String time) {
		// Expects "year/month/day hour:minute..." text. The first two "/" split off year and
		// month, the first space splits the day from the time, and a time without ":" throws
		// ArrayIndexOutOfBoundsException.
		String yr = spliteString(time, "/", "index", "front").trim();
		String leftStr = spliteString(time, "/", "index", "back").trim();
		String mon = spliteString(leftStr, "/", "index", "front").trim();
		leftStr = spliteString(leftStr, "/", "index", "back").trim();
		String day = spliteString(leftStr, " ", "index", "front").trim();
		String splie = spliteString(leftStr, " ", "index", "back").trim();
		String timeStrings[] = splie.split("[:]");
		// Minutes are rounded down to the half hour: 45 becomes 30 and 10 becomes 00, so "9:45:00"
		// shows as 09:30.
		if (Integer.valueOf(timeStrings[1]) >= 30) {
			timeStrings[1] = "30";
		} else {
			timeStrings[1] = "00";
		}
		// Seconds and milliseconds keep the current clock values, which the output format never
		// shows.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.valueOf(yr), Integer.valueOf(mon) - 1,
				Integer.valueOf(day), Integer.valueOf(timeStrings[0]),
				Integer.valueOf(timeStrings[1]));
		// The weekday name follows the device's default locale.
		SimpleDateFormat df = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		return df.format(calendar.getTime());
	}
	/**
	 * Same parsing and half-hour rounding as getTime, with addday added to the day; Calendar is
	 * lenient by default, so day 30 plus 3 in a 31-day month rolls over to day 2 of the next
	 * month.
	 */
	private String getsfTime(String time, int addday) {
		String yr = spliteString(time, "/", "index", "front").trim();
		String leftStr = spliteString(time, "/", "index", "back").trim();
		String mon = spliteString(leftStr, "/", "index", "front").trim();
		leftStr = spliteString(leftStr, "/", "index", "back").trim();
		String day = spliteString(leftStr, " ", "index", "front").trim();
		String splie = spliteString(leftStr, " ", "index", "back").trim();
		String timeStrings[] = splie.split("[:]");
		if (Integer.valueOf(timeStrings[1]) >= 30) {
			timeStrings[1] = "30";
		} else {
			timeStrings[1] = "00";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.valueOf(yr), Integer.valueOf(mon) - 1,
				Integer.valueOf(day)+addday, Integer.valueOf(timeStrings[0]),
				Integer.valueOf(timeStrings[1]));
		SimpleDateFormat df = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		return df.format(calendar.getTime());
	}
	// 获取时间
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		// Returns "" whenever the pattern is absent. Example: "a/b/c" with "/" gives "a" for front
		// and "b/c" for back; the back branch skips exactly one character, so only one-character
		// patterns split cleanly.
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order:
			if (take_day.getText().toString().length() > 0
					&& also_address.getText().toString().length() > 0) {
				// The stored "State" flag decides whether the user counts as logged in; when
				// false, the login screen opens and nothing is submitted.
				if (Utils.getBooleanValue(this, "State")) {
					// The pickup time is checked again here, because the picker only warns about
					// an out-of-window time and still leaves it in take_day.
					boolean b = Utils.gets_fTimesdayFlage(
							take_day.getText().toString(), GetCarDates, RentalDays);
					if (b) {
						getOrder();
					} else {
						Utils.showShortToast(SfExpressOrderActivity.this,
								"取车时间不在规定时间内");
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			} else {
				Utils.showShortToast(SfExpressOrderActivity.this, "请将信息填写完整");
			}
			break;
		case R.id.take_times:
			// The picker opens at the current date and hour, limited to the store hours in
			// minTime..maxTime.
			getDate(take_day,
					Utils.getYear(), 
					Utils.getMonth(),
					Utils.getDay(), Utils.getHour());
			break;
		case R.id.also_stores_layout:
			// sfExpress is only set after getDetails succeeds; until then the return city is
			// unknown and the tap does nothing.
			if (sfExpress == null) {
				break;
			}
			Intent alsostores = new Intent(this, StoresActivity.class);
			alsostores.putExtra("type", "1");
			alsostores.putExtra("city_id", returncity_id);
			alsostores.putExtra("city_name", sfExpress.getReturnCarCityName());
			// Sent with RESULT_CODES so the chosen store lands in the return fields.
			startActivityForResult(alsostores, RESULT_CODES);
			break;
		case R.id.top_right:
			Intent intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + "5550100"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/** 获取时间 */
	private void getDate(final TextView datetime, int year, int month, int day, int hour) {
		pop = new TimePopupwindow(SfExpressOrderActivity.this,
				getApplication(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.ok:
							// The chosen time is shown first, so the window check below reads the
							// new value from take_day.
							datetime.setText(pop.setText());
							// Only the pickup field triggers the window check and the recomputed
							// return time.
							if (datetime.getId() == take_day.getId()) {
								boolean b = Utils.isTimeBetween(
										GetCarDates,
										getTime(ReturnCarDate),
										take_day.getText().toString());
								if(b){
									// The return time is derived from the new pickup time plus
									// RentalDays and replaces the one from getDetails.
									also_day.setText(pop.getolderTimes(take_day
										.getText().toString(), RentalDays));
								}else{
									Utils.showShortToast(SfExpressOrderActivity.this, "取车时间不在规定时间内");
								}
							}
							pop.dismissShow();
							break;
						case R.id.pop:
							pop.dismissShow();
							break;
						case R.id.cancel:
							pop.dismissShow();
							break;
						}
					}
				}, layout.getHeight(), year, month, day, hour, minTime, maxTime);
		pop.show(layout, layout.getHeight());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the store picker without a choice gives RESULT_CANCELED, which matches neither
		// case, so a null data is never read.
		switch (resultCode) {
		case RESULT_CODES:
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			break;
		case RESULT_CODE:
			take_address.setText(data.getStringExtra("stores_name"));
			get_stores_id = data.getStringExtra("stores_id");
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name, so each visible span
		// is counted once.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
	}
}
