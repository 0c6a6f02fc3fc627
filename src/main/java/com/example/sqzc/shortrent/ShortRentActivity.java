/*
 * Booking screen for short-term self-drive rentals: the user sets a pickup and return city, store
 * and time, and can ask for delivery or collection at an address, then everything goes to
 * ShortChooseActivity. Shared fields hold each side's city id, store id and "city + store" label,
 * plus minTime and maxTime, the opening hours of the last chosen store. City and store pickers are
 * launched for a result and handled in onActivityResult. getStores asynchronously fills in a
 * city's first store. The hour bounds then limit what getDate's time popup lets the user choose.
 */
package com.example.sqzc.shortrent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.stores.StoresActivity;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.togglebutton.ToggleButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短租自驾
 */
public class ShortRentActivity extends Activity implements View.OnClickListener {

	private LinearLayout linear;
	private RelativeLayout take_time, also_layout, return_stores, get_stores;
	private TextView take_city, also_city, take_address, also_address,
			take_day, also_day, title;
	private TimePopupwindow pop;
	private ImageView back, top_right;
	private Button button;
	private ToggleButton also_toggle, take_toggle;
	private EditText also_edit, take_edit;
	
	/**
	 * Used as request codes, but onActivityResult switches on the result code, so the city and
	 * store screens must return these same values. RESULT_CODES is the pickup city, RESULT_CODE
	 * the return city, RESULT_STORES_CODES the pickup store and RESULT_STORES_CODE the return
	 * store.
	 */
	private final int RESULT_CODES = 10001, RESULT_CODE = 10002,
			RESULT_STORES_CODE = 10003, RESULT_STORES_CODES = 10004;

	/**
	 * Service that returns a JSON array of a city's stores; getStores reads only its first
	 * element.
	 */
	private String urlstores = Config.URL + "BaseDataJson.asmx/GetStoreListByCity";

	private Boolean isGetCarVisit = false, isReturnCarVisit = false;
	/**
	 * The city ids default to "1", which goes with the default city name 北京市 in onCreate and the
	 * next line.
	 */
	private String getTime, returnTime, getcity_id = "1",
			returncity_id = "1", get_stores_id, return_stores_id;
	/**
	 * Holds the bare city name until a store is known, then the city name with the store name
	 * appended, as in "北京市" plus the store name.
	 */
	private String getCity= "北京市", returnCity = "北京市";
	private String startTime, endTime;
	private String City_Name, Organization_Name, Organization_Code,
			Organization_Address, ManagerMoblie, StartTime, EndTime,
			getCarAddress, returnCarAddress;

	/**
	 * Hour range given to the time popup, 0 to 23 by default. Each pickup or return store choice
	 * overwrites it, so both sides share the hours of the store picked last.
	 */
	int minTime = 0, maxTime=23 ;

	public static Activity shortClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_rent);
		shortClose = this;
		initView();
		TextView statu = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(statu, ShortRentActivity.this);
		// Without a CityID extra, only the pickup city is shown and getStores(…, 0) later fills
		// both stores and shifts both times. With one, both sides take the same city and store
		// from the extras straight away.
		if (getIntent().getStringExtra("CityID")==null) {
			getcity_id = "1";
			take_city.setText("北京市");
			getStores(getcity_id, 0);
		}else {
			getcity_id = getIntent().getStringExtra("CityID");
			returncity_id = getcity_id;
			get_stores_id = getIntent().getStringExtra("Organization_Code");
			take_city.setText(getIntent().getStringExtra("City_Name"));
			take_address.setText(getIntent().getStringExtra("Organization_Name"));
			return_stores_id = getIntent().getStringExtra("Organization_Code");
			also_city.setText(getIntent().getStringExtra("City_Name"));
			also_address.setText(getIntent().getStringExtra("Organization_Name"));
			// Both labels become city name plus store name, the same form getStores and the store
			// picker produce.
			returnCity = getIntent().getStringExtra("City_Name")+getIntent().getStringExtra("Organization_Name");
			getCity = getIntent().getStringExtra("City_Name")+getIntent().getStringExtra("Organization_Name");
			
			// starttime and endtime are expected as "HH:mm". For example, "08:30" gives minTime 8
			// and minute 30. An empty or missing time reads as the whole day, 00:00 to 23, as before
			// any store.
			startTime = getIntent().getStringExtra("starttime");
			String [] startTimess={"00","00"};
			if (startTime != null && !startTime.equals("")) {
				startTimess = startTime.split(":");
			}
			
			String [] endTimess={"23"};
			endTime = getIntent().getStringExtra("endtime");
			if (endTime != null && !endTime.equals("")) {
				endTimess = endTime.split(":");
			}
			// Integer.valueOf throws NumberFormatException on a non-numeric hour. startTimess[1]
			// needs a colon in a non-empty starttime.
			minTime = Integer.valueOf(startTimess[0]);
			maxTime = Integer.valueOf(endTimess[0]);
			// Both texts are adjusted to the store's opening hour and minute.
			take_day.setText(Utils.getnewTime(take_day.getText().toString(), minTime,Integer.valueOf(startTimess[1])));
			also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime,Integer.valueOf(startTimess[1])));
			
			
		}
		
	}

	public void initView() {
		take_time = (RelativeLayout) findViewById(R.id.take_times);
		return_stores = (RelativeLayout) findViewById(R.id.return_stores);
		get_stores = (RelativeLayout) findViewById(R.id.get_stores);
		linear = (LinearLayout) findViewById(R.id.linear);
		take_day = (TextView) findViewById(R.id.take_day);// 取车时间
		also_day = (TextView) findViewById(R.id.also_day);// 还车时间
		take_city = (TextView) findViewById(R.id.send_city);// 送车城市
		also_city = (TextView) findViewById(R.id.also_city);// 还车 城市
		take_address = (TextView) findViewById(R.id.take_address);// 取车门店
		also_address = (TextView) findViewById(R.id.also_address);// 还车门店
		also_layout = (RelativeLayout) findViewById(R.id.also_layout);
		button = (Button) findViewById(R.id.button);

		take_time.setOnClickListener(this);
		also_layout.setOnClickListener(this);
		button.setOnClickListener(this);
		take_city.setOnClickListener(this);
		also_city.setOnClickListener(this);
		return_stores.setOnClickListener(this);
		get_stores.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);

		also_edit = (EditText) findViewById(R.id.also_edit);
		take_edit = (EditText) findViewById(R.id.take_edit);

		take_toggle = (ToggleButton) findViewById(R.id.take_toggle);
		also_toggle = (ToggleButton) findViewById(R.id.also_toggle);

		title.setText("短租自驾");
		// Each toggle shows its address box only while it is on; the button handler later requires
		// that box to be filled.
		take_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					take_edit.setVisibility(View.VISIBLE);
				} else {
					take_edit.setVisibility(View.GONE);
				}
			}
		});
		also_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					also_edit.setVisibility(View.VISIBLE);
				} else {
					also_edit.setVisibility(View.GONE);
				}
			}
		});

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		String fd = sdf.format(new Date());
		Date curDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
		String date = sdf.format(curDate);

		// These are only starting texts; onCreate, getStores or a store choice may shift them to
		// the store's opening time.
		take_day.setText(Utils.getNowTime(1));
		also_day.setText(Utils.getNowTime(2));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The city picker gets the current name so it can mark it. Types "1" and "2" tell it which
		// side is being chosen.
		case R.id.send_city:
			Intent intent = new Intent(this, CityAcitivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("city_name", take_city.getText().toString());
			startActivityForResult(intent, RESULT_CODES);
			break;
		case R.id.also_city:
			Intent intent2 = new Intent(this, CityAcitivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("city_name", also_city.getText().toString());
			startActivityForResult(intent2, RESULT_CODE);
			break;
		case R.id.take_times:
			// The pickup popup opens at the current date and hour, and the return popup one day
			// later.
			getDate(take_day, Utils.getYear(), Utils.getMonth(),Utils.getDay(),Utils.getHour());
			break;
		case R.id.also_layout:
			getDate(also_day, Utils.getYear(), Utils.getMonth(), Utils.getDay() + 1,Utils.getHour());

			break;
		// The store list is for the side's current city id, which a city choice in
		// onActivityResult updates.
		case R.id.get_stores:// 取车门店
			Intent intent_stores = new Intent(this, StoresActivity.class);
			intent_stores.putExtra("type", "3");
			intent_stores.putExtra("city_id", getcity_id);
			intent_stores.putExtra("city_name", take_city.getText().toString());
			startActivityForResult(intent_stores, RESULT_STORES_CODES);
			break;
		case R.id.return_stores://还车门店
			Intent intent_stores2 = new Intent(this, StoresActivity.class);
			intent_stores2.putExtra("type", "4");
			intent_stores2.putExtra("city_id", returncity_id);
			intent_stores2.putExtra("city_name", also_city.getText().toString());
			startActivityForResult(intent_stores2, RESULT_STORES_CODE);
			break;
		case R.id.button:
			boolean take_toggle_isclick = take_toggle.status();
			boolean also_toggle_isclick = also_toggle.status();
			
			String take_edit_string = take_edit.getText().toString().trim();
			String also_edit_string = also_edit.getText().toString().trim();
			
			// An empty pickup or return text stops the booking before any date parsing.
			if ("".equals(take_day.getText().toString())	|| "".equals(also_day.getText().toString())) {
				Utils.showShortToast(ShortRentActivity.this, "请将信息填写完整");
				return;
			}

			boolean timeFlage = Utils.getTimesdayFlage(take_day.getText().toString(), also_day.getText().toString());
			if (!timeFlage) {
				Utils.showShortToast(ShortRentActivity.this, "租车时间至少一天,且还车时间不能早于当前时间");
				return;
			}
			// Converts the display texts to "yyyy-MM-dd HH:mm". The texts carry no year; Utils.getTime
			// takes this year's date, or next year's when that is over half a year past, so a return
			// in January after a pickup in December falls in the next year.
			getTime = Utils.getTime(take_day.getText().toString());
			returnTime = Utils.getTime(also_day.getText().toString());
			
			
			// All chosen values travel as extras. The store ids can be null while a city's store
			// fetch is pending or failed.
			Intent intent3 = new Intent();
			intent3.setClass(ShortRentActivity.this, ShortChooseActivity.class);
			intent3.putExtra("getCarDate", getTime);
			intent3.putExtra("returnCarDate", returnTime);
			intent3.putExtra("returnCarStore", return_stores_id);
			intent3.putExtra("getCarStore", get_stores_id);
			
			intent3.putExtra("returnCarCity", returncity_id);
			intent3.putExtra("getCarCity", getcity_id);
			
			intent3.putExtra("IsGetCarVisit", take_toggle_isclick);
			intent3.putExtra("IsReturnCarVisit", also_toggle_isclick);
			
			intent3.putExtra("GetCarAddress", take_edit_string);
			intent3.putExtra("ReturnCarAddress", also_edit_string);
			intent3.putExtra("get_stores", take_address.getText().toString());
			intent3.putExtra("also_stores", also_address.getText().toString());
			intent3.putExtra("PackageType", "0");
			intent3.putExtra("getCity", getCity);
			intent3.putExtra("returnCity", returnCity);
			// Each side with its delivery toggle on must have a non-empty address. For example,
			// pickup on, return off and an empty pickup box shows the toast and does not navigate.
			// Both toggles off skips address checks entirely.
			if(take_toggle_isclick)
			{ 
				if(also_toggle_isclick)
				{ 
					if(also_edit_string.length() > 0 && take_edit_string.length() > 0)
					{ 
						startActivity(intent3);
					} 
					else
					{ 
						Utils.showShortToast(this,"请填写送车(取车)地址");
					} 
				} 
				else
				{ 
					// 如果只有取车地址
					if(take_edit_string.length() > 0)
					{ 
						startActivity(intent3);
					} 
					else
					{ 
						Utils.showShortToast(this,"请填写送车(取车)地址");
					} 
				} 
			} 
			else
			{ 
				// 如果只有还车地址
				if(also_toggle_isclick)
				{ 
					if(also_edit_string.length() > 0)
					{ 
						startActivity(intent3);
					} 
					else
					{ 
						Utils.showShortToast(this,"请填写送车(取车)地址");
					} 
				} 
				else
				{ 
					startActivity(intent3);//不执行地址操作直接跳转到另外界面
				} 
			} 
			
			
			break;
		// Opens the dialer prefilled with the service number rather than placing the call.
		case R.id.top_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + "55501234"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	/** 选择取车时间 弹出view **/
	private void getDate(final TextView datetime, int year, int month, int day,int hour) {
		// A new popup is built on each tap, bounded by the current minTime and maxTime.
		pop = new TimePopupwindow(this, getApplication(),new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ok:
					// Confirming a pickup time also rewrites the return time from it through
					// getolderTimes(…, 2). Confirming a return time changes only the return text.
					if (datetime.getId() == R.id.take_day) {
						datetime.setText(pop.setText());
						also_day.setText(pop.getolderTimes(
								take_day.getText().toString(), 2));
					} else if(datetime.getId() == R.id.also_day) {
						datetime.setText(pop.setText());
					}
					pop.dismissShow();
					break;
				case R.id.pop:
					pop.dismissShow();
					break;
				case R.id.cancel://取消 
					pop.dismissShow();
					break;
				default:
					break;
				}

			}
		},  linear.getHeight(), year, month, day,hour,minTime,maxTime);
		// Shown anchored to the root layout, using its height.
		pop.show(linear, linear.getHeight());
	}

	/** 城市 对应的门店 **/
	private void getStores(String id, final int type) {
		// POSTs the city id with an empty "reserved" field. Type 0 fills both sides from the first
		// store; any other type fills only the return side.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("cityID", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urlstores, params,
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
						String result = responseInfo.result;

						// The body is run through Html.fromHtml to strip markup around the JSON
						// text before parsing.
						String info= Html.fromHtml(result).toString();

						
						try {
							{
								JSONArray jsonArray = new JSONArray(info);
								// An empty array makes getJSONObject(0) throw JSONException,
								// handled below.
								JSONObject json = jsonArray.getJSONObject(0);

								String Organization_Code = json.getString("Organization_Code");
								String Organization_Name = json.getString("Organization_Name");
								String ManagerMoblie 	= json.getString("ManagerMoblie");
								String Organization_Address = json.getString("Organization_Address");
								String StartTime 		= json.getString("StartTime");
								String EndTime 			= json.getString("EndTime");
								String City_Name 		= json.getString("City_Name");
								
								
								// Type 0 makes the first store both pickup and return store and
								// takes its hours for the pickers. The return-only branch leaves
								// minTime and maxTime as they were.
								if(type == 0)
								{
									get_stores_id = Organization_Code;
									return_stores_id = Organization_Code;
									getCity = City_Name + Organization_Name;
									returnCity = getCity;
									take_address.setText(Organization_Name);
									also_address.setText(Organization_Name);
									
									startTime = StartTime;
									endTime = EndTime;
									String [] startTimess={"00","00"};
									if (!startTime.equals("")) {
										startTimess = startTime.split(":");
									}
									
									String [] endTimess={"23"};
									if (!endTime.equals("")) {
										endTimess = endTime.split(":");
									}
									minTime = Integer.valueOf(startTimess[0]);
									maxTime = Integer.valueOf(endTimess[0]);
									take_day.setText(Utils.getnewTime(take_day.getText().toString(), minTime,Integer.valueOf(startTimess[1])));
									also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime,Integer.valueOf(startTimess[1])));
									
									
								}
								else
								{
									return_stores_id = Organization_Code;
									also_address.setText(Organization_Name);
									returnCity = City_Name + Organization_Name;
								}
								
							}
						} catch (JSONException e) {
							// JSON errors, such as a city without stores, are only logged, and
							// onFailure shows its message. On either, the side whose city changed
							// has no store until one is picked.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(ShortRentActivity.this, msg);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns RESULT_CANCELED, which matches no case, so data is read only
		// when one of the four codes comes back.
		switch (resultCode) {
		case RESULT_CODES://取车城市
			take_city.setText(data.getStringExtra("city_name"));
			// A new pickup city also becomes the return city, so both sides restart from the same
			// place.
			getCity = data.getStringExtra("city_name");
			getcity_id = data.getStringExtra("city_id");
			also_city.setText(data.getStringExtra("city_name"));
			returnCity = data.getStringExtra("city_name");
			returncity_id = data.getStringExtra("city_id");
			// The stores of the old city go with it; getStores picks the new city's first store.
			get_stores_id = null;
			return_stores_id = null;
			take_address.setText("");
			also_address.setText("");
			getStores(getcity_id, 0);
			break;

		case RESULT_CODE://还车城市
			also_city.setText(data.getStringExtra("city_name"));
			returnCity = data.getStringExtra("city_name");
			returncity_id = data.getStringExtra("city_id");
			return_stores_id = null;
			also_address.setText("");
			getStores(returncity_id, 1);
			break;
			
		// A return store updates the shared hour range but shifts only the return time.
		case RESULT_STORES_CODE:// 还车门店
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			// returnCity is the return city followed by the store name.
			returnCity = also_city.getText() + data.getStringExtra("stores_name");
			
			startTime = data.getStringExtra("startTime");
			String [] startTimess={"00","00"};
			// An empty startTime or endTime keeps the whole-day defaults, as in onCreate.
			if (!startTime.equals("")) {
				startTimess = startTime.split(":");
			}
			
			String [] endTimess={"23"};
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimess = endTime.split(":");
			}
			minTime = Integer.valueOf(startTimess[0]);
			maxTime = Integer.valueOf(endTimess[0]);
			also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime,Integer.valueOf(startTimess[1])));
			break;
		// Picking a pickup store also sets the return store to the same one and shifts both times
		// to its opening time.
		case RESULT_STORES_CODES://取车门店
			take_address.setText(data.getStringExtra("stores_name"));
			getCity = take_city.getText() + data.getStringExtra("stores_name");
			get_stores_id = data.getStringExtra("stores_id");
			
			startTime = data.getStringExtra("startTime");
			String [] startTimes={"00","00"};
			if (!startTime.equals("")) {
				startTimes = startTime.split(":");
			}
			
			String [] endTimes={"23"};
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimes = endTime.split(":");
			}
			
			minTime = Integer.valueOf(startTimes[0]);
			maxTime = Integer.valueOf(endTimes[0]);

			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			returnCity = getCity;

			take_day.setText(Utils.getnewTime(take_day.getText().toString(), minTime,Integer.valueOf(startTimes[1])));
			also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime,Integer.valueOf(startTimes[1])));
			
			break;
		}
	}

	/**
	 * Cuts srcStr at the first ("index") or otherwise last match of pattern. It keeps the part
	 * before it ("front") or otherwise after it, and returns "" when there is no match. The back
	 * part starts one character after the match start, so spliteString("08:30", ":", "index",
	 * "back") gives "30".
	 */
	public static String spliteString(String srcStr, String pattern,String indexOrLast, String frontOrBack) {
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

	/**
	 * Starts the analytics session and page timer; onPause ends both, so the two calls must stay
	 * paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 友盟统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

}
