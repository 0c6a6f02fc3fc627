/*
 * Fragment for searching monthly special-rate rentals: the user picks pickup and return cities,
 * stores, date-times and optional home-delivery addresses, then the search button opens
 * DiscountCarActivity with those choices as extras. On creation it fetches the store list for the
 * default city and preselects the first store for both ends. Store ids, store opening hours and
 * the hour bounds minTime/maxTime are shared fields. They are written by onActivityResult and the
 * getStores callback, and read by getDate's time picker and its validation toasts. init must run
 * before any getStores reply arrives, because the callback writes into the views it binds.
 */
package com.example.sqzc.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.shortrent.TimePopupwindow;
import com.example.sqzc.stores.StoresActivity;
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
 * 特惠月租界面
 */
public class DiscountmouthFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; getDate anchors the time popup on it and passes its
	 * height as the popup height.
	 */
	private View view;
	private TextView get_city_name, return_city_name, take_day, also_day;
	private Button button;
	private RelativeLayout take_times, also_layout, get_stores, return_stores;
	private TimePopupwindow pop;
	/**
	 * Request code for the pickup-city screen; onActivityResult matches it against the result
	 * code, so the city screen has to finish with this same value.
	 */
	private final int RESULT_CODES = 10001;
	/**
	 * Request code for the return-city screen, matched the same way as RESULT_CODES.
	 */
	private final int RESULT_CODE = 10002;
	private final int RESULT_STORES_CODE = 10003;// 参数区分还车门店界面
	private final int RESULT_STORES_CODES = 10004;// 参数区分取车门店界面
	/**
	 * City id "1" is the default until the city screen returns another id; getStores uses it at
	 * creation.
	 */
	private String getcity_id = "1";
	private String returncity_id = "1";
	private TextView take_address, also_address;
	ToggleButton take_toggle, also_toggle;
	EditText also_edit, take_edit;
	/**
	 * Hour bounds handed to TimePopupwindow, 0 to 23 by default; each store chosen for pickup (or
	 * preselected with type 0) replaces them with its opening and closing hours.
	 */
	int minTime = 0;
	int maxTime = 23;
	private String url = Config.URL+"ProductsJson.asmx/SearchCustomizeRentalWeek";
	private String urlstores = Config.URL+"BaseDataJson.asmx/GetStoreListByCity";
	/**
	 * Null until getStores succeeds or the store screen returns; it is sent to DiscountCarActivity
	 * as it is, even if still null.
	 */
	private String get_stores_id;// 取车门店id
	private String return_stores_id;// 还车门店id
	private String startTime, endTime;
	/**
	 * Defaults checked by Utils.storesTime in getDate until real store hours arrive from getStores
	 * or the store screen.
	 */
	private String get_stores_StartTime = "08:00:00";// 取车门店开始Time
	private String get_stores_EndTime = "19:00:00";// 取车门店结束Time
	private String return_stores_StartTime = "08:00:00";// 还车门店开始Time
	private String return_stores_EndTime = "19:00:00";// 还车门店结束Time

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discount, container, false);
		init();
		// Type 0 asks the callback to fill both pickup and return store from the first store of
		// the city.
		getStores(getcity_id, 0);// 调用链接获取门店
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page name "MainScreen" is paired with onPageEnd in onPause, so each resume/pause counts
		// one visit.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		get_city_name = (TextView) view.findViewById(R.id.get_city_name);// 取车城市名字
		return_city_name = (TextView) view.findViewById(R.id.return_city_name);// 还车城市名字
		take_day = (TextView) view.findViewById(R.id.take_day);// 取车日期&时间
		also_day = (TextView) view.findViewById(R.id.also_day);// 还车日期&时间
		button = (Button) view.findViewById(R.id.button);// 搜索按钮
		take_times = (RelativeLayout) view.findViewById(R.id.take_times);// 取车日期点击事件
		also_layout = (RelativeLayout) view.findViewById(R.id.also_layout);// 还车日期点击事件
		get_stores = (RelativeLayout) view.findViewById(R.id.get_stores);// 取车门店所有布局
		return_stores = (RelativeLayout) view.findViewById(R.id.return_stores);// 还车门店所有布局
		take_address = (TextView) view.findViewById(R.id.take_address);// 取车门店名字
		also_address = (TextView) view.findViewById(R.id.also_address);// 还车门店名字

		take_toggle = (ToggleButton) view.findViewById(R.id.take_toggle);// 上门取车开关
		also_toggle = (ToggleButton) view.findViewById(R.id.also_toggle);// 上门还车开关

		also_edit = (EditText) view.findViewById(R.id.also_edit);// 还车 地址
		take_edit = (EditText) view.findViewById(R.id.take_edit);// 上车 地址

		// 点击事件
		get_city_name.setOnClickListener(this);
		return_city_name.setOnClickListener(this);
		take_times.setOnClickListener(this);
		also_layout.setOnClickListener(this);
		button.setOnClickListener(this);
		return_stores.setOnClickListener(this);
		get_stores.setOnClickListener(this);

		// 设置默认取车/还车时间
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		sdf.format(new Date());
		// The two default offsets differ by 28, the same span getDate uses to derive the return
		// date and the minimum the search checks.
		take_day.setText(Utils.getNowTime(1));
		also_day.setText(Utils.getNowTime(29));

		// 上门取车/还车开关控制地址输入框显示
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
	}

	/**
	 * 特惠月租接口
	 */
	private void getList() {
		// Builds a POST to url with the current city and store ids, and with dates that
		// Utils.getTime converts from the displayed text; the response body is unwrapped through
		// Html.fromHtml like in getStores.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");// 保留字段
		params.addBodyParameter("getCarCity", getcity_id);// 取车城市id
		params.addBodyParameter("returnCarCity", returncity_id);// 还车城市id
		params.addBodyParameter("getCarStore ", get_stores_id);// 取车门店id
		params.addBodyParameter("returnCarStore", return_stores_id);// 还车门店id
		params.addBodyParameter("searchCondition", "");// 搜索条件
		params.addBodyParameter("PriceType", "3");// 套餐类型
		params.addBodyParameter("getCarDate", Utils.getTime(take_day.getText()
				.toString()));// 取车日期
		params.addBodyParameter("returnCarDate",
				Utils.getTime(also_day.getText().toString()));// 还车日期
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
						String json = Html.fromHtml(responseInfo.result)
								.toString();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_times// 日期选择
		: // 里面onclik是取消确认的点击
			getDate(take_day, Utils.getYear(), Utils.getMonth(),
					Utils.getDay(), Utils.getHour());
			break;
		case R.id.also_layout:
			getDate(also_day, Utils.getYear(), Utils.getMonth(),
					Utils.getDay(), Utils.getHour());
			break;
		case R.id.get_stores:// 取车门店
			Intent intent_stores = new Intent(getActivity(),
					StoresActivity.class);
			// The store screen receives "3" here with request code RESULT_STORES_CODES, and "4"
			// for the return store with RESULT_STORES_CODE; onActivityResult tells the two apart
			// by those codes.
			intent_stores.putExtra("type", "3");
			intent_stores.putExtra("city_id", getcity_id);
			intent_stores.putExtra("city_name", get_city_name.getText()
					.toString());
			startActivityForResult(intent_stores, RESULT_STORES_CODES);
			break;
		case R.id.return_stores:// 还车门店
			Intent intent_stores2 = new Intent(getActivity(),
					StoresActivity.class);
			intent_stores2.putExtra("type", "4");
			intent_stores2.putExtra("city_id", returncity_id);
			intent_stores2.putExtra("city_name", return_city_name.getText()
					.toString());
			startActivityForResult(intent_stores2, RESULT_STORES_CODE);
			break;
		case R.id.button:// 搜索
			// Toggle states and trimmed addresses are read before validation so they are sent
			// exactly as shown when the search proceeds.
			boolean take_toggle_isclick = take_toggle.status();
			boolean also_toggle_isclick = also_toggle.status();
			String take_edit_string = take_edit.getText().toString().trim();
			String also_edit_string = also_edit.getText().toString().trim();
			// An empty date text on either side stops the search with a toast before any span
			// check.
			if ("".equals(take_day.getText().toString())
					|| "".equals(also_day.getText().toString())) {
				Utils.showShortToast(getActivity(),
						"请将信息填写完整");
				return;
			} else {
				// 如果选择月数大于等于28天
				if (Utils.getTimesmonthFlage(take_day.getText().toString(),
						also_day.getText().toString())) {
					Intent intents = new Intent(getActivity(),
							DiscountCarActivity.class);
					intents.putExtra("get_city_name", get_city_name.getText()
							.toString());
					intents.putExtra("get_city_id", getcity_id);
					intents.putExtra("return_city_id", returncity_id);
					intents.putExtra("return_city_name", return_city_name
							.getText().toString());
					intents.putExtra("GetCarStore", get_stores_id);
					intents.putExtra("GetCarDate",
							Utils.getTime(take_day.getText().toString()));
					intents.putExtra("ReturnCarStore", return_stores_id);
					intents.putExtra("ReturnCarDate",
							Utils.getTime(also_day.getText().toString()));
					intents.putExtra("PackageType", "3");
					intents.putExtra("take_address", take_address.getText()
							.toString());
					intents.putExtra("also_address", also_address.getText()
							.toString());
					intents.putExtra("IsGetCarVisit", take_toggle_isclick);
					intents.putExtra("IsReturnCarVisit", also_toggle_isclick);
					intents.putExtra("GetCarAddress", take_edit_string);
					intents.putExtra("ReturnCarAddress", also_edit_string);
					intents.putExtra("take_day_time", take_day.getText()
							.toString());
					intents.putExtra("also_day_time", also_day.getText()
							.toString());
					intents.putExtra("PackageType", "2");
					startActivity(intents);
				} else {
					Utils.showShortToast(getActivity(),
							"租车时间必须大于等于28天");
				}
			}
			break;
		case R.id.get_city_name// 跳转获取城市
		: // 取车
			Intent intent = new Intent(getActivity(), CityAcitivity.class);
			// Choosing a pickup city also overwrites the return city; see onActivityResult.
			intent.putExtra("type", "1");
			intent.putExtra("city_name", get_city_name.getText().toString());
			startActivityForResult(intent, RESULT_CODES);
			break;
		case R.id.return_city_name:
			Intent intent2 = new Intent(getActivity(), CityAcitivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("city_name", return_city_name.getText().toString());
			startActivityForResult(intent2, RESULT_CODE);
			break;
		default:
			break;
		}
	}

	/** 日期 **/
	private void getDate(final TextView datetime, final int year,
			final int month, final int day, int hour) {
		// A new popup is built on every call and kept in pop so the anonymous listener can dismiss
		// it; the listener handles the backdrop (pop), ok and cancel ids.
		pop = new TimePopupwindow(getActivity(), getActivity()
				.getApplication(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pop:
					pop.dismissShow();
					break;
				case R.id.ok:
					// The picked text is written into the target first, because the checks below
					// read take_day and also_day rather than the popup.
					datetime.setText(pop.setText());
					if (datetime.getId() == R.id.take_day) {
						// 门店时间
						if (!Utils.storesTime(get_stores_StartTime,
								get_stores_EndTime, take_day.getText()
										.toString())) {
							// The store-hours checks only warn: the chosen time stays in the field
							// either way.
							Utils.showLongToast(getActivity(), "取车时间必须在"
									+ get_stores_StartTime + "-"
									+ get_stores_EndTime + "内");
						}
						// Every new pickup time resets the return date through getolderTimes with
						// 28, so any return date set earlier is replaced.
						also_day.setText(pop.getolderTimes(take_day.getText()
								.toString(), 28));// 还车时间
					} else if (datetime.getId() == R.id.also_day) {
						// The return store's hours are checked only when the span check passes, so
						// at most one toast shows per confirm.
						if (!Utils.getTimesmonthFlage(take_day.getText()
								.toString(), also_day.getText().toString())) {
							Utils.showLongToast(getActivity(),
									"租车时间必须大于等于28天");
						} else {
							// 门店时间
							if (!Utils.storesTime(return_stores_StartTime,
									return_stores_EndTime, also_day.getText()
											.toString())) {
								Utils.showLongToast(getActivity(), "还车时间必须在"
										+ return_stores_StartTime + "-"
										+ return_stores_EndTime + "内");
							}
						}
					}
					pop.dismissShow();
					break;
				case R.id.cancel:
					pop.dismissShow();
					break;
				}
			}
		}, view.getHeight(), year, month, day, hour, minTime, maxTime);
		pop.show(view, view.getHeight());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code the called screen set, matching the request-code constants
		// used when starting it.
		switch (resultCode) {
		// A pickup city sets both cities, then getStores with type 0 reselects the first store of
		// that city for both ends and resets both dates.
		case RESULT_CODES:// 取车城市
			get_city_name.setText(data.getStringExtra("city_name"));
			getcity_id = data.getStringExtra("city_id");
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			getStores(getcity_id, 0);
			break;
		case RESULT_CODE:// 还车城市
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			// Type 1 replaces only the return store and its hours; minTime, maxTime and the dates
			// stay as they are.
			getStores(returncity_id, 1);
			break;
		case RESULT_STORES_CODE: // 还车门店
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = data.getStringExtra("startTime");
			return_stores_EndTime = data.getStringExtra("endTime");
			startTime = data.getStringExtra("startTime");
			// The fallback arrays hold exactly the indexes read below: [0] and [1] of the start,
			// [0] of the end, so an empty time gives the full 0 to 23 window.
			String[] startTimess = { "00", "00" };
			if (!startTime.equals("")) {
				startTimess = startTime.split(":");
			}
			String[] endTimess = { "23" };
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimess = endTime.split(":");
			}

			// The store screen sends "HH:mm…" times, or an empty one, which leaves the whole day.
			// For example, "08:00:00" splits into ["08","00","00"], which gives minTime 8, and
			// "19:00:00" gives maxTime 19.
			minTime = Integer.valueOf(startTimess[0]);
			maxTime = Integer.valueOf(endTimess[0]);
			// Passes the current return text with the store's opening hour and minute to
			// Utils.getnewTime; for "08:30:00" that is hour 8, minute 30.
			also_day.setText(Utils
					.getnewTime(also_day.getText().toString(), minTime,
							Integer.valueOf(startTimess[1])));
			break;
		case RESULT_STORES_CODES:// 取车门店
			take_address.setText(data.getStringExtra("stores_name"));
			get_stores_id = data.getStringExtra("stores_id");
			get_stores_StartTime = data.getStringExtra("startTime");
			get_stores_EndTime = data.getStringExtra("endTime");
			// Choosing a pickup store also makes it the return store, copying its name, id and
			// hours to the return side.
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = get_stores_StartTime;
			return_stores_EndTime = get_stores_EndTime;
			startTime = data.getStringExtra("startTime");
			String[] startTimes = { "00", "00" };
			if (!startTime.equals("")) {
				startTimes = startTime.split(":");
			}
			String[] endTimes = { "23" };
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimes = endTime.split(":");
			}

			minTime = Integer.valueOf(startTimes[0]);
			maxTime = Integer.valueOf(endTimes[0]);
			// Both dates are passed through Utils.getnewTime with the pickup store's opening hour
			// and minute, because the return store now equals the pickup store.
			take_day.setText(Utils.getnewTime(take_day.getText().toString(),
					minTime, Integer.valueOf(startTimes[1])));
			also_day.setText(Utils
					.getnewTime(also_day.getText().toString(), minTime,
							Integer.valueOf(startTimes[1])));
			break;
		}

	}

	/** 链接获取门店 */
	private void getStores(String id, final int type) {
		// POSTs the city id to the store list service; the reply is handled asynchronously, so
		// fields may change after onCreateView has returned.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");// 保留字段
		params.addBodyParameter("cityID", id);// 城市id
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
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						try {
							JSONArray result = new JSONArray(json);
							// Only the first store in the array is used; an empty array makes
							// getJSONObject(0) throw JSONException, which is caught below, so
							// nothing changes.
							JSONObject object = result.getJSONObject(0);
							// getString throws when a key is missing, so one absent field aborts
							// every update in this callback.
							String Organization_Code = object
									.getString("Organization_Code");
							String Organization_Name = object
									.getString("Organization_Name");
							String ManagerMoblie = object
									.getString("ManagerMoblie");
							String Organization_Address = object
									.getString("Organization_Address");
							String StartTime = object.getString("StartTime");
							String EndTime = object.getString("EndTime");
							String cityName = object.getString("City_Name");
							// Type 0 (creation or pickup-city change) fills both ends and moves
							// both dates to the store's opening time; any other type touches the
							// return store only.
							if (type == 0) {
								get_stores_id = Organization_Code;
								return_stores_id = Organization_Code;
								take_address.setText(Organization_Name);
								also_address.setText(Organization_Name);
								get_stores_StartTime = StartTime;
								get_stores_EndTime = EndTime;
								return_stores_EndTime = EndTime;
								return_stores_StartTime = StartTime;
								String[] startTimess = { "00", "00" };
								if (!get_stores_StartTime.equals("")) {
									startTimess = get_stores_StartTime
											.split(":");
								}
								String[] endTimess = { "23" };
								if (!get_stores_EndTime.equals("")) {
									endTimess = get_stores_EndTime.split(":");
								}
								minTime = Integer.valueOf(startTimess[0]);
								maxTime = Integer.valueOf(endTimess[0]);
								take_day.setText(Utils.getnewTime(take_day
										.getText().toString(), minTime,
										Integer.valueOf(startTimess[1])));
								also_day.setText(Utils.getnewTime(also_day
										.getText().toString(), minTime,
										Integer.valueOf(startTimess[1])));
							} else {
								return_stores_id = Organization_Code;
								also_address.setText(Organization_Name);
								return_stores_EndTime = EndTime;
								return_stores_StartTime = StartTime;
							}

						} catch (JSONException e) {

							// Parse errors are only printed and onFailure is empty, so a failed
							// request leaves the previous ids, hours and dates in place.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
