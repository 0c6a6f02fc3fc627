/*
 * Shows how one car type is available across the stores of a city and passes the chosen store to
 * the booking screen. onCreate binds the views and puts the current time in the pick-up text and
 * the time 24 hours later in the return text. modelList then posts both times, with the city and
 * type id from the launching Intent, to the server. The JSON answer refills the details list,
 * which the inner adapter reads by reference, and sets the picker hour bounds from the first
 * store's hours. Confirming a time popup rewrites the texts and posts again, and a row's rent
 * button packs the store, type and times into an Intent for ServiceActivity.
 */
package com.example.sqzc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.shortrent.ServiceActivity;
import com.example.sqzc.shortrent.TimePopupwindow;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型详情
 * 
 */

public class ModelDetailsActivity extends Activity implements OnClickListener {
	private ImageView back;
	private ImageView car_icon;// 车型图片
	private TextView car_type;// 车型
	private TextView shop_city;// 城市
	private ListView listView;// 车行
	/**
	 * The adapter holds this same list instance, so clearing and refilling it in onSuccess and
	 * then calling notifyDataSetChanged is enough to redraw the rows; assigning a new list to this
	 * field would leave the adapter showing the old one.
	 */
	private ArrayList<ModelDetailsBean> details = new ArrayList<ModelDetailsBean>();
	private ModelDetailsAdapter model;// 适配器
	private TextView take_times;// 取车时间
	private TextView title;// 车型详情
	/**
	 * JSON text built by modelList and sent as the jsonForm body field; each modelList call sets
	 * it again.
	 */
	private String jsonresult;
	private RelativeLayout takes_time;// 取车
	private RelativeLayout alsos_time;// 还车
	/**
	 * The popup now open; its confirm listener reads the chosen time back through this field,
	 * which getDate assigns before calling show.
	 */
	private TimePopupwindow pop;
	private TextView also_times;// 还车时间
	private String getTime;
	private String returnTime;
	private ImageView top_right;
	private String modelDetailsUrl = Config.SITE_URL
			+ "/ProductsJson.asmx/GetSearchCarTypeByCity";
	private LinearLayout linears;// 最外层布局
	private TextView endTime;// 还车结束时间
	private ScrollView scroll;// 最外层滚动视图
	// 可选的最早和最晚小时
	int minTime = 0;
	int maxTime = 23;

	// 车行时间
	private String get_stores_StartTime = "08:00:00";
	/**
	 * Each non-empty answer overwrites all four with the first store's StartTime and EndTime.
	 */
	private String get_stores_EndTime = "21:00:00";
	private String return_stores_StartTime = "08:00:00";
	private String return_stores_EndTime = "21:00:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_details);
		// Turns on encrypted reporting in the analytics library, then asks it to refresh its
		// online settings.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		// initView must run before modelList, because the request reads the time texts that
		// initView fills.
		initView();
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar statusbar = new StatusBar();
		// 透明状态栏
		statusbar.statusBar(status, this);
		modelList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing opened here is closed under the same name in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		car_icon = (ImageView) findViewById(R.id.car_icon);
		car_type = (TextView) findViewById(R.id.car_type);
		shop_city = (TextView) findViewById(R.id.shop_city);
		take_times = (TextView) findViewById(R.id.take_times);
		title = (TextView) findViewById(R.id.title);
		takes_time = (RelativeLayout) findViewById(R.id.takes_time);
		also_times = (TextView) findViewById(R.id.also_times);
		alsos_time = (RelativeLayout) findViewById(R.id.alsos_time);
		top_right = (ImageView) findViewById(R.id.top_right);
		linears = (LinearLayout) findViewById(R.id.linear);
		scroll = (ScrollView) findViewById(R.id.scroll);
		scroll.smoothScrollTo(0, 0);
		back.setOnClickListener(this);
		takes_time.setOnClickListener(this);
		alsos_time.setOnClickListener(this);
		top_right.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter gets the details field itself, not a copy, which is what lets onSuccess
		// update it in place.
		model = new ModelDetailsAdapter(this, details);
		listView.setAdapter(model);
		title.setText("车型详情");
		shop_city.setText(getIntent().getStringExtra("CityName"));
		// The pattern gives weekday, month, day and hour:minute with no year, e.g. a Monday 5
		// March at 14:30 formats as "Monday   03月05日     14:30" in an English locale.
		final SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		String date = sdf.format(new Date());
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and fits in an int; java.sql.Date extends
		// java.util.Date, so the formatter keeps its time of day.
		java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis()
				+ 24 * 60 * 60 * 1000);
		String alsoDate = sdf.format(curDate);
		take_times.setText(date);
		also_times.setText(alsoDate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			finish();
			break;
		// The pick-up picker starts at today's date and current hour from Utils, bounded by
		// minTime and maxTime.
		case R.id.takes_time:
			// 取车
			getDate(take_times, Utils.getYear(), Utils.getMonth(),
					Utils.getDay(), Utils.getHour());

			break;
		// The return picker starts one day after today at the current hour.
		case R.id.alsos_time:
			// 还车
			getDate(also_times, Utils.getYear(), Utils.getMonth(),
					Utils.getDay() + 1, Utils.getHour());
			break;
		case R.id.top_right:
			// 拨打客服电话
			Intent call = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + "5550100"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the query as two form fields: an empty reserved field and jsonForm; the times are
	 * turned from display text into request form by Utils.getTime, and the visit, invoice and
	 * black flags all go as false with package type "0".
	 */
	public void modelList() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("GetCarCity", getIntent().getStringExtra("GetCarCity"));
			jsonObj.put("CarTypeID", getIntent().getStringExtra("CarTypeID"));
			jsonObj.put("GetCarDate", Utils.getTime(take_times.getText().toString()));
			jsonObj.put("IsGetCarVisit", false);
			jsonObj.put("PackageType", "0");
			jsonObj.put("ReturnCarDate", Utils.getTime(also_times.getText().toString()));
			jsonObj.put("IsReturnCarVisit", false);
			jsonObj.put("IsInvoice", false);
			jsonObj.put("IsBlack", false);
			jsonresult = jsonObj.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonForm", jsonresult);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, modelDetailsUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Html.fromHtml(...).toString() drops any markup and turns entities such
						// as &quot; back into characters, so the array text can be parsed even if
						// the body wraps it.
						String json = Html.fromHtml(response.result).toString();
						try {
							JSONArray array = new JSONArray(json);
							// A new answer replaces the list; only the first moves the times to the
							// opening hour, later ones are for the times picked.
							boolean first = details.isEmpty();
							details.clear();
							for (int i = 0; i < array.length(); i++) {
								// getString throws JSONException on a missing key; that goes to
								// the catch below, keeping only the rows added so far and skipping
								// notifyDataSetChanged.
								JSONObject object = array.getJSONObject(i);
								String storeID = object.getString("StoreID");
								String cityID = object.getString("CityID");
								String organization_Name = object
										.getString("Organization_Name");
								String organization_Address = object
										.getString("Organization_Address");
								String carTypeID = object
										.getString("CarTypeID");
								String carTypeName = object
										.getString("CarTypeName");
								String imageName5 = object
										.getString("ImageName5");
								String imageName7 = object
										.getString("ImageName7");
								String carTypeDescription = object
										.getString("CarTypeDescription");
								String mD_SEAT = object.getString("MD_SEAT");
								String carLevelID = object
										.getString("CarLevelID");
								String carLevelName = object
										.getString("CarLevelName");
								String num = object.getString("Num");
								String sort = object.getString("Sort");
								String count = object.getString("Count");
								String isClose = object.getString("IsClose");
								String AvgPrice = object.getString("AvgPrice");
								String totalPrice = object
										.getString("TotalPrice");
								String StartTime = object.getString("StartTime");
								String EndTime = object.getString("EndTime");
								// These are set for every row, so the description and ImageName7
								// picture of the last row are the ones left on screen.
								car_type.setText(carTypeDescription);
								Picasso.with(ModelDetailsActivity.this)
										.load(imageName7).into(car_icon);
								ModelDetailsBean bean = new ModelDetailsBean(
										storeID, cityID, organization_Name,
										organization_Address, carTypeID,
										carTypeName, imageName5, imageName7,
										carTypeDescription, mD_SEAT,
										carLevelID, carLevelName,
										carLevelName, num, sort, count, isClose,
										totalPrice, AvgPrice, StartTime, EndTime);
								details.add(bean);
							}
							if (details.isEmpty()) {
								// No store of the city has the type: the list goes empty.
								model.notifyDataSetChanged();
								return;
							}
							// The first store's hours stand for every store, and the return hours
							// copy the pick-up hours.
							get_stores_StartTime = details.get(0).getStartTime();
							get_stores_EndTime = details.get(0).getEndTime();
							return_stores_EndTime = details.get(0).getEndTime();
							return_stores_StartTime = details.get(0).getStartTime();

							// A store without hours leaves the whole day, 00:00 to 23.
							String[] start = { "00", "00" };
							if (!get_stores_StartTime.equals("")) {
								// "08:30:00".split(":") gives ["08", "30", "00"], so start[0] is
								// "08" and start[1] is "30".
								start = get_stores_StartTime.split(":");
							}

							String[] end = { "23" };
							if (!get_stores_EndTime.equals("")) {
								end = get_stores_EndTime.split(":");
							}

							minTime = Integer.valueOf(start[0]);
							// Integer.valueOf("08") is 8, so hours 08:30 to 21:00 give minTime 8
							// and maxTime 21.
							maxTime =  Integer.valueOf(end[0]);
							// The pick-up and return texts are given the opening hour and minute.
							if (first) {
							// Both texts get the opening hour and minute, e.g. 08:30; the return
							// text is not set to the closing hour.
							take_times
							.setText(Utils.getnewTime(take_times
									.getText().toString(), minTime,Integer.valueOf(start[1]) ));
					also_times
							.setText(Utils.getnewTime(also_times
									.getText().toString(), minTime,Integer.valueOf(start[1]) ));
							}
							model.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The list and the texts keep whatever they showed before the request.
						Toast.makeText(ModelDetailsActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

				});
	}

	/**
	 * Builds a new popup on each call, sized to the outer layout and limited to minTime through
	 * maxTime from the last answer; the TextView's id decides which time is being edited.
	 */
	private void getDate(final TextView datetime, int year, int month,
			int day, int hour) {
		pop = new TimePopupwindow(ModelDetailsActivity.this, getApplication(),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.ok:
							// Changing the pick-up time also rewrites the return time from
							// pop.getolderTimes with an offset of 1; changing the return time
							// leaves the pick-up time as it is.
							if (datetime.getId() == R.id.take_times) {
								// 取车时间
								datetime.setText(pop.setText());
								also_times.setText(pop.getolderTimes(
										take_times.getText().toString(), 1));
							} else if (datetime.getId() == R.id.also_times) {
								datetime.setText(pop.setText());
							}
							pop.dismissShow();
							// 按新的时间重新查询门店
							modelList();
							break;
						// Tapping the popup's own background view closes it in the same way as
						// cancel.
						case R.id.pop:
							pop.dismissShow();
							break;
						case R.id.cancel:
							// 取消
							pop.dismissShow();
							break;
						default:
							break;
						}
					}
				}, linears.getHeight(), year, month, day, hour,minTime,maxTime);
		// The popup is anchored to the outer layout and uses its height.
		pop.show(linears, linears.getHeight());

	}

	/**
	 * Draws one row per store from the activity's details list; Holder caches each row's views so
	 * recycled rows skip findViewById.
	 */
	class ModelDetailsAdapter extends BaseAdapter {
		private Context context;
		ArrayList<ModelDetailsBean> list;

		/**
		 * Captures the row's holder and position when the row is bound, so the shared click
		 * handler knows which store was tapped.
		 */
		abstract class MyClickListener implements OnClickListener {
			Holder holder;
			int position;

			public MyClickListener(Holder holder, int position) {
				this.position = position;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				click(holder, v, position);
			}

			abstract void click(Holder holder, View view, int position);
		}

		public ModelDetailsAdapter(Context context,
				ArrayList<ModelDetailsBean> details) {
			this.context = context;
			this.list = details;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			// A recycled row comes back with its Holder in the tag, and every field is set again
			// below, so nothing from the old row stays.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.modeldetayils_item, null);
				holder.shop_name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.shop_address = (TextView) convertView
						.findViewById(R.id.shop_address);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.car_button = (Button) convertView
						.findViewById(R.id.car_button);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.shop_name.setText(list.get(position).getOrganization_Name());
			holder.shop_address.setText(list.get(position)
					.getOrganization_Address());
			// The price shown is the AvgPrice text exactly as the server sent it.
			holder.money.setText(list.get(position).getAvgPrice()
					);
			// A store is shown as sold out only when Count is exactly the string "0". That branch
			// drops the booking listener a reused row may carry; the others get the booking look back.
			if (list.get(position).getCount().equals("0")) {
				holder.car_button.setText("已租完");
				holder.car_button.setBackgroundResource(R.drawable.color_back);
				holder.car_button.setOnClickListener(null);
			} else {
				holder.car_button.setText("租车");
				holder.car_button.setBackgroundResource(R.drawable.button_round);
				holder.car_button.setOnClickListener(new MyClickListener(
						holder, position) {

					@Override
					void click(Holder holder, View v, int position) {
						// 短租预订
						// The displayed texts carry no year; Utils.getTime takes this year's date, or
						// next year's when that is over half a year past.
						getTime = Utils.getTime(take_times.getText().toString());
						returnTime = Utils.getTime(also_times.getText().toString());

						// The same store and city go in as both pick-up and return; the visit
						// flags and addresses are empty strings and the package type is "0", as in
						// the query.
						Intent intent = new Intent();
						intent.putExtra("returnCarStore", list.get(position)
								.getStoreID());
						intent.putExtra("getCarDate", getTime);
						intent.putExtra("PackageType", "0");
						intent.putExtra("returnCarDate", returnTime);
						intent.putExtra("getCarStore", list.get(position)
								.getStoreID());
						intent.putExtra("returnCarCity", list.get(position)
								.getCityID());
						intent.putExtra("getCarCity", list.get(position)
								.getCityID());
						intent.putExtra("IsGetCarVisit", "");
						intent.putExtra("GetCarAddress", "");
						intent.putExtra("IsReturnCarVisit", "");
						intent.putExtra("ReturnCarAddress", "");
						intent.putExtra("CarTypeID", list.get(position)
								.getCarTypeID());
						intent.putExtra("carName", list.get(position)
								.getCarTypeName());
						intent.putExtra("carType", list.get(position)
								.getCarTypeDescription());
						intent.putExtra("carImage", list.get(position)
								.getImageName5());
						// The city name followed by the store name, as the order screen shows it.
						intent.putExtra("returnCity", getIntent().
								getStringExtra("CityName")
								+ list.get(position).getOrganization_Name());
						intent.putExtra("getCity", getIntent()
								.getStringExtra("CityName") + list.get(position).getOrganization_Name());
						// The rent amount passed on is the store's AvgPrice.
						intent.putExtra("zujin", list.get(position).getAvgPrice());
						intent.setClass(ModelDetailsActivity.this,
								ServiceActivity.class);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}

		class Holder {
			private TextView shop_name;// 店名
			private TextView shop_address;// 店地址
			private Button car_button;// 取车
			private TextView money;

		}
	}

	// 分割字符串
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		// Finds pattern in srcStr, using the first match when indexOrLast is "index" (any case)
		// and the last match for any other value; if there is no match, the result is "".
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个
		}
		// "front" keeps the text before the match, and any other value keeps the text after the
		// match's first character, e.g. ("08:30:00", ":", "index", "front") gives "08" and
		// ("08:30:00", ":", "last", "back") gives "00".
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1) {
				result = srcStr.substring(0, loc); // 截取子串
			}
		} else {
			if (loc != -1) {
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
			}
		}
		return result;
	}
}
