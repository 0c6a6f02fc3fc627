/*
 * A fragment for a weekly work-package car rental search. The user picks pickup and return cities,
 * stores and times, and the search button opens DiscountCarActivity with those choices once they
 * pass validation. On creation it inflates the layout, wires listeners in init, shows the pickup
 * time as now and a return time derived four days on, then posts to the store list service for the
 * default city. City and store pickers are started for result, and onActivityResult and the
 * getStores callback update shared fields. These fields hold city ids, store ids, store opening
 * hours and the minTime/maxTime hour bounds that the time picker receives.
 */
package com.example.sqzc.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.example.sqzc.view.togglebutton.ToggleButton.OnToggleChanged;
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
 * 工作套餐
 */
public class DiscountfourFragment extends Fragment implements OnClickListener {
	/**
	 * Root view inflated in onCreateView. init looks up every child through it and getDate anchors
	 * the popup on it, so it must be set before either runs.
	 */
	private View view;
	private TextView get_city_name, return_city_name, take_day, also_day, take_address, also_address;
	private Button button;
	ToggleButton take_toggle, also_toggle;
	private RelativeLayout return_stores, also_layout, take_times, get_stores;
	EditText also_edit, take_edit;
	/**
	 * Holds the popup from the latest getDate call. Its OK handler reads the chosen time back
	 * through this field.
	 */
	private TimePopupwindow pop;
	/**
	 * These four numbers go to startActivityForResult as request codes, and onActivityResult
	 * matches them against the result code the picker sends back: 10001 pickup city, 10002 return
	 * city, 10003 return store, 10004 pickup store.
	 */
	private final int RESULT_CODES = 10001;
	private final int RESULT_CODE = 10002;
	private final int RESULT_STORES_CODE = 10003;
	private final int RESULT_STORES_CODES = 10004;
	/**
	 * City ids start as "1". onCreateView uses this default to load stores before any city is
	 * picked.
	 */
	private String getcity_id = "1", returncity_id = "1";
	/**
	 * Hour range given to each new time picker. It starts as the whole day, 0 to 23, and is
	 * replaced by the opening and closing hours of the last store chosen or loaded for pickup.
	 */
	int minTime = 0, maxTime = 23;
	private String url = Config.URL + "ProductsJson.asmx/SearchCustomizeRentalWeek";
	private String urlstores = Config.URL + "BaseDataJson.asmx/GetStoreListByCity";
	/**
	 * Opening hours as "HH:mm:ss". The time checks in getDate use these defaults until a store
	 * reply or a store pick replaces them.
	 */
	private String get_stores_StartTime = "08:00:00", get_stores_EndTime = "21:00:00";
	private String return_stores_StartTime = "08:00:00", return_stores_EndTime = "21:00:00";
	/**
	 * Store ids stay null until the first store reply or a store pick. The search button passes
	 * them on as extras.
	 */
	private String get_stores_id, return_stores_id;
	/**
	 * Copies of the last picked store's hours, read only while parsing in onActivityResult.
	 */
	private String startTime, endTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_discount, container, false);
		init();
		// Type 0 makes the first store of the city both the pickup and the return store, and moves
		// both times to its opening time.
		getStores(getcity_id, 0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking. Each start is paired with onPageEnd in onPause so every visible interval
		// is counted.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * Looks up the views, registers this fragment as click handler for the seven clickable views,
	 * seeds both times and sets up the two address toggles.
	 */
	private void init() {
		get_city_name = (TextView) view.findViewById(R.id.get_city_name);
		return_city_name = (TextView) view.findViewById(R.id.return_city_name);
		take_day = (TextView) view.findViewById(R.id.take_day);
		also_day = (TextView) view.findViewById(R.id.also_day);
		button = (Button) view.findViewById(R.id.button);
		take_times = (RelativeLayout) view.findViewById(R.id.take_times);
		also_layout = (RelativeLayout) view.findViewById(R.id.also_layout);
		get_stores = (RelativeLayout) view.findViewById(R.id.get_stores);
		return_stores = (RelativeLayout) view.findViewById(R.id.return_stores);
		take_address = (TextView) view.findViewById(R.id.take_address);
		also_address = (TextView) view.findViewById(R.id.also_address);
		take_toggle = (ToggleButton) view.findViewById(R.id.take_toggle);
		also_toggle = (ToggleButton) view.findViewById(R.id.also_toggle);
		also_edit = (EditText) view.findViewById(R.id.also_edit);
		take_edit = (EditText) view.findViewById(R.id.take_edit);
		get_city_name.setOnClickListener(this);
		return_city_name.setOnClickListener(this);
		take_times.setOnClickListener(this);
		also_layout.setOnClickListener(this);
		button.setOnClickListener(this);
		return_stores.setOnClickListener(this);
		get_stores.setOnClickListener(this);
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE" + "   " + "MM月dd日" + "     " + "HH:mm");
		sdf.format(new Date());
		take_day.setText(Utils.getNowweekTime());
		// The return text is derived from the pickup text with 4 passed as the span, matching the
		// four-day limit the search button reports.
		also_day.setText(Utils.getnew2Time(take_day.getText().toString(), 4));
		// Each toggle shows its address field only while on. The search button requires that field
		// to be non-empty whenever its toggle is on.
		take_toggle.setOnToggleChanged(new OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					take_edit.setVisibility(View.VISIBLE);
				} else {
					take_edit.setVisibility(View.GONE);
				}
			}
		});
		also_toggle.setOnToggleChanged(new OnToggleChanged() {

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
	 * Posts the same city, store and date values the search button passes on, with PriceType 3.
	 * The dates are converted from the displayed text by Utils.getTime.
	 */
	private void getList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("getCarCity", getcity_id);
		params.addBodyParameter("returnCarCity", returncity_id);
		params.addBodyParameter("getCarStore ", get_stores_id);
		params.addBodyParameter("returnCarStore", return_stores_id);
		params.addBodyParameter("searchCondition", "");
		params.addBodyParameter("PriceType", "3");
		params.addBodyParameter("getCarDate", Utils.getTime(take_day.getText().toString()));
		params.addBodyParameter("returnCarDate", Utils.getTime(also_day.getText().toString()));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Html.fromHtml(responseInfo.result).toString();
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The city and store pickers answer later through
		// onActivityResult.
		switch (v.getId()) {
		case R.id.get_city_name: // 跳转到选择城市列表
			Intent intent = new Intent(getActivity(), CityAcitivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("city_name", get_city_name.getText().toString());
			// The reply is handled under RESULT_CODES, which sets both the pickup and the return
			// city.
			startActivityForResult(intent, RESULT_CODES);
			break;
		case R.id.return_city_name: // 跳转到选择城市列表
			Intent intent2 = new Intent(getActivity(), CityAcitivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("city_name", return_city_name.getText().toString());
			startActivityForResult(intent2, RESULT_CODE);
			break;
		case R.id.take_times:
			// The picker opens at the current date and hour from Utils, not at the time already
			// shown.
			getDate(take_day, Utils.getYear(), Utils.getMonth(), Utils.getDay(), Utils.getHour());
			break;
		case R.id.also_layout:
			getDate(also_day, Utils.getYear(), Utils.getMonth(), Utils.getDay(), Utils.getHour());
			break;
		case R.id.get_stores: // 门店搜索
			Intent intent_stores = new Intent(getActivity(), StoresActivity.class);
			intent_stores.putExtra("type", "3");
			// The store list is scoped to the currently selected pickup city id.
			intent_stores.putExtra("city_id", getcity_id);
			intent_stores.putExtra("city_name", get_city_name.getText().toString());
			startActivityForResult(intent_stores, RESULT_STORES_CODES);
			break;
		case R.id.return_stores: // 门店搜索
			Intent intent_stores2 = new Intent(getActivity(), StoresActivity.class);
			intent_stores2.putExtra("type", "4");
			intent_stores2.putExtra("city_id", returncity_id);
			intent_stores2.putExtra("city_name", return_city_name.getText().toString());
			startActivityForResult(intent_stores2, RESULT_STORES_CODE);
			break;
		// Checks run in order: both time texts non-empty, then Utils.getTimesFlage on the pair,
		// whose toast names the four-day limit and a return not earlier than now, then the address
		// rule below.
		case R.id.button: // 搜索车辆列表
			boolean take_toggle_isclick = take_toggle.status();
			boolean also_toggle_isclick = also_toggle.status();
			String take_edit_string = take_edit.getText().toString().trim();
			String also_edit_string = also_edit.getText().toString().trim();
			if (!("".equals(take_day.getText().toString())) && !("".equals(also_day.getText().toString()))) {
				if (Utils.getTimesFlage(take_day.getText().toString(), also_day.getText().toString())) {
					Intent intents = new Intent(getActivity(), DiscountCarActivity.class);
					intents.putExtra("get_city_name", get_city_name.getText().toString());
					intents.putExtra("get_city_id", getcity_id);
					intents.putExtra("return_city_id", returncity_id);
					intents.putExtra("return_city_name", return_city_name.getText().toString());
					intents.putExtra("GetCarStore", get_stores_id);
					// Dates go as Utils.getTime conversions of the shown text. The raw text is
					// also sent as take_day_time and also_day_time.
					intents.putExtra("GetCarDate", Utils.getTime(take_day.getText().toString()));
					intents.putExtra("ReturnCarStore", return_stores_id);
					intents.putExtra("ReturnCarDate", Utils.getTime(also_day.getText().toString()));
					intents.putExtra("PackageType", "3");
					intents.putExtra("take_address", take_address.getText().toString());
					intents.putExtra("also_address", also_address.getText().toString());
					intents.putExtra("IsGetCarVisit", take_toggle_isclick);
					intents.putExtra("IsReturnCarVisit", also_toggle_isclick);
					intents.putExtra("GetCarAddress", take_edit_string);
					intents.putExtra("ReturnCarAddress", also_edit_string);
					intents.putExtra("take_day_time", take_day.getText().toString());
					intents.putExtra("also_day_time", also_day.getText().toString());
					intents.putExtra("PackageType", "3");
					// Every toggle that is on needs its trimmed address non-empty. For example,
					// pickup on with an empty field and return off shows the toast, while both
					// toggles off starts the search at once.
					if (take_toggle_isclick) {
						if(also_toggle_isclick){
							if(also_edit_string.length() > 0 && take_edit_string.length() > 0){
								startActivity(intents);
							}else{
								Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
							}
						}else if(take_edit_string.length() > 0){
							startActivity(intents);
						}else{
							Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
						}
					} else {
						if (also_toggle_isclick) {
							if (also_edit_string.length() > 0) {
								startActivity(intents);
							}else{
								Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
							}
						}else{
							startActivity(intents);
						}
					}
				}else{
					Utils.showShortToast(getActivity(), "租车时间只能租4天,且还车时间不能早于当前时间");
				}
			}else{
				Utils.showShortToast(getActivity(), "请将信息填写完整");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh TimePopupwindow for the given TextView on each call, limited to minTime to
	 * maxTime and shown against the root view. All handling happens in its click listener.
	 */
	private void getDate(final TextView datetime, int year, int month, int day, int hour) {
		pop = new TimePopupwindow(getActivity(), getActivity().getApplication(), new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ok:
					// The chosen time is written before the checks, so they read the new text. A
					// failed check only shows a toast and leaves the text in place.
					datetime.setText(pop.setText());
					if (datetime.getId() == R.id.take_day) { // 取车时间判断
						// A pickup time must fall on Monday, and then within the pickup store's
						// opening hours.
						if (!Utils.getWeek(take_day.getText().toString()).equals("星期一")) {
							Utils.showLongToast(getActivity(), "工作套餐取车时间只能为周一");
						} else {
							// storesTime returning true means the time is inside the hours, so
							// nothing more is needed.
							if (Utils.storesTime(
										get_stores_StartTime,
										get_stores_EndTime, take_day.getText().toString())) {
							} else {
								Utils.showLongToast(getActivity(), "取车时间必须在" + get_stores_StartTime + "-" + get_stores_EndTime + "内");
							}
						}
						// After any pickup choice the return time is reset from it with span 4,
						// even when a toast has just warned.
						also_day.setText(pop.getolderTimes(take_day.getText().toString(), 4)); // 返回还车时间
					} else if (datetime.getId() == R.id.also_day) { // 还车时间判断
						// A return time must fall on Friday, and then within the return store's
						// hours.
						if (!Utils.getWeek(also_day.getText().toString()).equals("星期五")) {
							Utils.showLongToast(getActivity(), "工作日套餐租车时间只能是4天");
						} else {
							if (Utils.storesTime(
									return_stores_StartTime,
									return_stores_EndTime, also_day.getText().toString())) {
							} else {
								Utils.showLongToast(getActivity(), "还车时间必须在" + return_stores_StartTime + "-" + return_stores_EndTime + "内");
							}
						}
					}
					pop.dismissShow();
					break;
				// Tapping outside or cancel closes the popup without changing any text.
				case R.id.pop:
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
		// data is read in every matched case, so each picker must return its extras with the code.
		switch (resultCode) { // resultCode为回传的标记
		case RESULT_CODES:
			// Choosing a pickup city also sets the return city. Reloading with type 0 then resets
			// both stores to that city's first store.
			get_city_name.setText(data.getStringExtra("city_name"));
			getcity_id = data.getStringExtra("city_id");
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			getStores(getcity_id, 0);
			break;
		case RESULT_CODE:
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			// Type 1 replaces only the return store. Hours bounds and times stay as they are.
			getStores(returncity_id, 1);
			break;
		// A return store pick updates the return hours and the picker bounds, and moves only the
		// return time.
		case RESULT_STORES_CODE:
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = data.getStringExtra("startTime");
			return_stores_EndTime = data.getStringExtra("endTime");
			startTime = data.getStringExtra("startTime");
			String[] startTimess = { "00", "00" }, endTimess = { "23" };
			// Opening hours come as "HH:mm:ss". For example, "08:00:00" to "21:00:00" gives
			// minTime 8 and maxTime 21. An empty one leaves the whole day, 00:00 to 23.
			if (!startTime.equals("")) {
				startTimess = startTime.split(":");
			}
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimess = endTime.split(":");
			}
			minTime = Integer.valueOf(startTimess[0]);
			maxTime = Integer.valueOf(endTimess[0]);
			// Passes the opening hour and minutes to reposition the return date.
			also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime, Integer.valueOf(startTimess[1])));
			break;
		// A pickup store pick mirrors the return-store case but also overwrites the return store.
		case RESULT_STORES_CODES:
			take_address.setText(data.getStringExtra("stores_name"));
			get_stores_id = data.getStringExtra("stores_id");
			get_stores_StartTime = data.getStringExtra("startTime");
			get_stores_EndTime = data.getStringExtra("endTime");
			// Picking a pickup store also makes it the return store, with its opening hours.
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = get_stores_StartTime;
			return_stores_EndTime = get_stores_EndTime;
			startTime = data.getStringExtra("startTime");
			String[] startTimes = { "00", "00" }, endTimes = { "23" };
			if (!startTime.equals("")) {
				startTimes = startTime.split(":");
			}
			endTime = data.getStringExtra("endTime");
			if (!endTime.equals("")) {
				endTimes = endTime.split(":");
			}
			minTime = Integer.valueOf(startTimes[0]);
			maxTime = Integer.valueOf(endTimes[0]);
			// The pickup and return dates use the opening hour and minutes.
			take_day.setText(Utils.getnewTime(take_day.getText().toString(), minTime, Integer.valueOf(startTimes[1])));
			also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime, Integer.valueOf(startTimes[1])));
			break;
		}
	}

	/**
	 * Posts cityID to the store list service. The reply is HTML-decoded, parsed as a JSON array,
	 * and only its first element is used.
	 */
	private void getStores(String id, final int type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("cityID", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urlstores, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = Html.fromHtml(responseInfo.result).toString();
				try {
					// An empty array or a missing key throws JSONException, which is caught, so no
					// field or view changes.
					JSONObject object = new JSONArray(json).getJSONObject(0);
					String Organization_Code = object.getString("Organization_Code");
					String Organization_Name = object.getString("Organization_Name");
					object.getString("ManagerMoblie");
					object.getString("Organization_Address");
					String StartTime = object.getString("StartTime");
					String EndTime = object.getString("EndTime");
					object.getString("City_Name");
					// Type 0 sets both stores, both sets of hours and the picker bounds, then
					// moves both times to the opening hour and minute. For example, StartTime
					// "09:30:00" gives minTime 9 and minute 30.
					if (type == 0) {
						get_stores_id = Organization_Code;
						return_stores_id = Organization_Code;
						take_address.setText(Organization_Name);
						also_address.setText(Organization_Name);
						get_stores_StartTime = StartTime;
						get_stores_EndTime = EndTime;
						// The same defaults as in onActivityResult apply: an empty start keeps
						// hour 00 and minute 00, and an empty end keeps hour 23.
						String[] startTimess = { "00", "00" }, endTimess = { "23" };
						if (!get_stores_StartTime.equals("")) {
							startTimess = get_stores_StartTime.split(":");
						}
						if (!get_stores_EndTime.equals("")) {
							endTimess = get_stores_EndTime.split(":");
						}
						minTime = Integer.valueOf(startTimess[0]);
						maxTime = Integer.valueOf(endTimess[0]);
						return_stores_EndTime = EndTime;
						return_stores_StartTime = StartTime;
						take_day.setText(Utils.getnewTime(take_day.getText().toString(), minTime, Integer.valueOf(startTimess[1])));
						also_day.setText(Utils.getnewTime(also_day.getText().toString(), minTime, Integer.valueOf(startTimess[1])));
					} else {
						// Any other type changes only the return store and its hours. minTime,
						// maxTime and both times keep their values.
						return_stores_id = Organization_Code;
						also_address.setText(Organization_Name);
						return_stores_EndTime = EndTime;
						return_stores_StartTime = StartTime;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
