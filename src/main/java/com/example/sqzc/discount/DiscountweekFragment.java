/*
 * Sets up a weekly rental: the user picks pickup and return cities, stores and date-times, and the
 * screen then opens DiscountCarActivity with the chosen values. onCreateView inflates the layout,
 * wires the views in init and loads the stores of the default city "1". City and store pickers
 * report back through onActivityResult, which may start another getStores request. Store opening
 * hours are kept in the get_/return_stores_StartTime/EndTime fields and in minTime/maxTime, which
 * getDate passes to TimePopupwindow and uses to check picked times. The start button checks the
 * dates and the home-delivery addresses before it launches the next screen.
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
 * Registers itself as the click listener for the city, store, date and start views, and onClick
 * tells them apart by view id.
 */
public class DiscountweekFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Root view from onCreateView; init looks up every widget in it, and getDate passes its height
	 * to TimePopupwindow.
	 */
	private View view;
	private Button button;
	private TextView get_city_name, return_city_name;// 取车城市
	private TextView take_day, also_day;// 取车日期
	private RelativeLayout take_times, also_layout, get_stores, return_stores;//// 取车时间，还车日期
	/**
	 * Replaced by a new popup on each getDate call; the ok/cancel listener reads this field when
	 * clicked, so it acts on whichever popup was created last.
	 */
	private TimePopupwindow pop;
	private TextView take_address, also_address;
	/**
	 * Scratch copy of a store-picker result's opening time; only onActivityResult reads it, right
	 * after setting it, and endTime below works the same way.
	 */
	private String startTime;
	/**
	 * Their status() values are sent as IsGetCarVisit and IsReturnCarVisit, and they decide which
	 * address fields the start button requires.
	 */
	ToggleButton take_toggle, also_toggle;// 弹出上门取车输入框
	EditText also_edit, take_edit;
	/**
	 * Hour bounds that getDate hands to TimePopupwindow, 0 to 23 until a store's hours replace
	 * them; both store results and a type-0 getStores response write these same two fields, so
	 * whichever ran last sets the bounds for both date pickers.
	 */
	int minTime = 0;
	int maxTime = 23;

	/**
	 * onActivityResult switches on the result code, not the request code, so CityAcitivity and
	 * StoresActivity must finish with these same numbers as result codes for the chosen values to
	 * be applied.
	 */
	private final int RESULT_CODES = 10001;// 选择取车城市
	private final int RESULT_CODE = 10002;// 选择还车城市
	private final int RESULT_STORES_CODE = 10003;// 选择还车门店
	private final int RESULT_STORES_CODES = 10004;// 选择取车门店
	/**
	 * Both start as "1", and onCreateView loads stores for that id before any city has been
	 * picked; a pickup-city result overwrites both.
	 */
	private String getcity_id = "1", returncity_id = "1";
	/**
	 * 查询周租车的url
	 */
	private String url = Config.URL + "ProductsJson.asmx/SearchCustomizeRentalWeek";

	/**
	 * getStores posts the city id here as "cityID" and reads the reply as a JSON array of stores.
	 */
	private String urlstores = Config.URL + "BaseDataJson.asmx/GetStoreListByCity";// 根据城市id获取门店列表地址

	/**
	 * 取车门店
	 */
	private String get_stores_id;

	/**
	 * 还车门店
	 */
	private String return_stores_id;

	private String endTime;

	/**
	 * These defaults hold until getStores or a store-picker result overwrites them; getDate checks
	 * picked times against them and shows them in its toast.
	 */
	private String get_stores_StartTime = "08:00:00", get_stores_EndTime = "19:00:00";
	private String return_stores_StartTime = "08:00:00", return_stores_EndTime = "19:00:00";

	/**
	 * init must run before getStores, because the store response writes into take_address,
	 * take_day and the other views that init looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_discount, container, false);
		init();
		getStores(getcity_id, 0);
		return view;
	}

	/**
	 * Must stay paired with the onPageEnd call in onPause under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 手动统计页面("MainScreen"为页面名称，可自定义)
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); // 结束页面统计
	}

	/**
	 * 初始化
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
		// All seven clickable views share onClick.
		get_city_name.setOnClickListener(this);
		return_city_name.setOnClickListener(this);
		take_times.setOnClickListener(this);
		also_layout.setOnClickListener(this);
		button.setOnClickListener(this);
		return_stores.setOnClickListener(this);
		get_stores.setOnClickListener(this);

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		sdf.format(new Date());
		// The pickup and return texts use arguments 1 and 8, seven apart; these same display
		// strings are later converted by Utils.getTime and checked by Utils.getTimesweekFlage.
		take_day.setText(Utils.getNowTime(1));
		also_day.setText(Utils.getNowTime(8));
		// Toggling only changes visibility; the typed text is not cleared, and the start button
		// reads it either way.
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
	 * 获取套餐数据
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
		params.addBodyParameter("returnCarDate",
				Utils.getTime(also_day.getText().toString()));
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
						Html.fromHtml(responseInfo.result).toString();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_times:// 选取取车日期
			// The picker always opens at the current date and hour from Utils, not at the time
			// already shown in take_day.
			getDate(take_day, Utils.getYear(), Utils.getMonth(),
					Utils.getDay(), Utils.getHour());
			break;
		case R.id.also_layout:// 选取还车日期
			getDate(also_day, Utils.getYear(), Utils.getMonth(),
					Utils.getDay(), Utils.getHour());
			break;
		case R.id.get_stores:// 门店选择 取车门店
			Intent intent_stores = new Intent(getActivity(),
					StoresActivity.class);
			// The "type" extra is "3" for the pickup store here and "4" for the return store
			// below, sent with the id and name of the city whose stores are wanted.
			intent_stores.putExtra("type", "3");
			intent_stores.putExtra("city_id", getcity_id);
			intent_stores.putExtra("city_name", get_city_name.getText()
					.toString());
			startActivityForResult(intent_stores, RESULT_STORES_CODES);
			break;
		case R.id.return_stores:// 门店选择 还车门店
			Intent intent_stores2 = new Intent(getActivity(),
					StoresActivity.class);
			intent_stores2.putExtra("type", "4");
			intent_stores2.putExtra("city_name", return_city_name.getText()
					.toString());
			intent_stores2.putExtra("city_id", returncity_id);
			startActivityForResult(intent_stores2, RESULT_STORES_CODE);
			break;
		case R.id.button:// 开始选车
			// The toggle states and trimmed addresses are read once up front, so the checks and
			// the extras below use the same values.
			boolean take_toggle_isclick = take_toggle.status();
			boolean also_toggle_isclick = also_toggle.status();
			String take_edit_string = take_edit.getText().toString().trim();
			String also_edit_string = also_edit.getText().toString().trim();
			// Checks run in order: both date texts present, then the span check, then the delivery
			// addresses; the first failure shows its toast and nothing is started.
			if (!"".equals(take_day.getText().toString())
					&& !"".equals(also_day.getText().toString())) {
				if (Utils.getTimesweekFlage(take_day.getText().toString(),
						also_day.getText().toString())) {
					Intent intents = new Intent(getActivity(),
							DiscountCarActivity.class);
					intents.putExtra("get_city_name", get_city_name.getText()
							.toString());
					intents.putExtra("get_city_id", getcity_id);
					intents.putExtra("return_city_id", returncity_id);

					intents.putExtra("return_city_name", return_city_name
							.getText().toString());

					// get_stores_id and return_stores_id are set by the first getStores response
					// or by a store pick, and are still null if neither has happened yet.
					intents.putExtra("GetCarStore", get_stores_id);
					intents.putExtra("GetCarDate",
							Utils.getTime(take_day.getText().toString()));
					intents.putExtra("ReturnCarStore", return_stores_id);
					intents.putExtra("ReturnCarDate",
							Utils.getTime(also_day.getText().toString()));
					intents.putExtra("PackageType", "3");
					// 取车门店
					intents.putExtra("take_address",
							take_address.getText().toString());
					// 还车门店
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
					intents.putExtra("PackageType", "1");

					// Every toggle that is on needs a non-blank address: both on needs both texts,
					// only pickup needs take_edit, only return needs also_edit, both off needs
					// none; for example, pickup on with take_edit empty shows the toast even when
					// the return address is filled.
					if (take_toggle_isclick) {
						if (also_toggle_isclick) {
							if (also_edit_string.length() > 0
									&& take_edit_string.length() > 0) {
								startActivity(intents);
							} else {
								Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
							}
						} else {
							if (take_edit_string.length() > 0) {
								startActivity(intents);
							} else {
								Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
							}
						}
					} else {
						if (also_toggle_isclick) {
							if (also_edit_string.length() > 0) {
								startActivity(intents);
							} else {
								Utils.showShortToast(getActivity(), "请填写送车(取车)地址");
							}
						} else {
							startActivity(intents);
						}
					}
				} else {
					Utils.showShortToast(getActivity(), "租车时间应在7-27天之间");
				}
			} else {
				Utils.showShortToast(getActivity(), "请将信息填写完整");
			}
			break;
		case R.id.get_city_name:// 取车区域
			// Type "1" asks for the pickup city and "2" below for the return city, and the current
			// name is passed along.
			Intent intent = new Intent(getActivity(), CityAcitivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("city_name", get_city_name.getText().toString());
			startActivityForResult(intent, RESULT_CODES);
			break;
		case R.id.return_city_name:// 还车区域
			Intent intent2 = new Intent(getActivity(), CityAcitivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("city_name", return_city_name.getText().toString());
			startActivityForResult(intent2, RESULT_CODE);
			break;

		}
	}

	/**
	 * 日期选择
	 * 
	 * @param datetime
	 * @param year现在的年
	 * @param month现在的月
	 * @param day现在的天
	 */
	private void getDate(final TextView datetime, int year, int month, int day,
			int hour) {
		// datetime is final so the listener can write into whichever TextView opened the popup;
		// the hour range comes from minTime and maxTime as they stand at this call.
		pop = new TimePopupwindow(getActivity(), getActivity()
				.getApplication(), new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ok:// 将事件选中
					// The picked text is written before any check, so a time outside store hours
					// or an out-of-range span stays on screen; the checks only warn with a toast.
					datetime.setText(pop.setText());

					// 时间判断
					if (datetime.getId() == R.id.take_day) {
						// 取车只用判断门店营业时间是否是合理的
						if (!Utils.storesTime(get_stores_StartTime,
								get_stores_EndTime, take_day.getText()
										.toString())) {
							Utils.showLongToast(getActivity(), "取车时间必须在"
									+ get_stores_StartTime + "-"
									+ get_stores_EndTime + "内");
						}
						// Any new pickup time also rewrites the return date through getolderTimes
						// with 7, discarding a return date picked earlier; this new return date is
						// not checked against the return store's hours.
						also_day.setText(pop.getolderTimes(take_day.getText()
								.toString(), 7));
					} else if (datetime.getId() == R.id.also_day) {
						// The span rule is checked first, and the return store's hours only when
						// the span passes, so at most one toast appears.
						if (!Utils.getTimesweekFlage(take_day.getText()
								.toString(), also_day.getText().toString())) {
							Utils.showLongToast(getActivity(), "租车时间必须在7-27天之间");
						} else {
							if (!Utils.storesTime(return_stores_StartTime,
									return_stores_EndTime, also_day.getText()
											.toString())) {
								Utils.showLongToast(getActivity(), "还车时间必须在"
										+ return_stores_StartTime + "-"
										+ return_stores_EndTime + "内");
							}
						}

					}
					// Cancel and a tap on R.id.pop only dismiss the popup and leave the text
					// unchanged.
					pop.dismissShow();
					break;
				case R.id.pop:// 消影
					pop.dismissShow();
					break;
				case R.id.cancel:// 取消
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
		switch (resultCode) {
		case RESULT_CODES:// 选择城市
			// A pickup-city choice also sets the return city to the same one, and getStores with
			// type 0 then resets both stores, their hours and both dates to that city's first
			// store.
			get_city_name.setText(data.getStringExtra("city_name"));
			getcity_id = data.getStringExtra("city_id");
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			getStores(getcity_id, 0);
			break;
		case RESULT_CODE:// 选择城市
			// A return-city choice changes only the return side; getStores with type 1 replaces
			// the return store and its hours but leaves minTime, maxTime and the dates alone.
			return_city_name.setText(data.getStringExtra("city_name"));
			returncity_id = data.getStringExtra("city_id");
			getStores(returncity_id, 1);
			break;
		case RESULT_STORES_CODE:// 选择还车门店
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = data.getStringExtra("startTime");
			return_stores_EndTime = data.getStringExtra("endTime");
			/**
			 * 营业开始时间
			 */
			startTime=data.getStringExtra("startTime");
			 // Empty opening or closing times fall back to "00","00" and "23", so an empty pair
			 // gives minTime 0, opening minute 0 and maxTime 23.
			 String[] startTimess = { "00", "00" };
			    if (startTime.equals("")) {
					
				}else{	    	
				 startTimess = startTime.split(":");}
			    String[] endTimess = { "23" };
			    endTime=data.getStringExtra("endTime");
			    if (endTime.equals("")) {
					
				}else{
				endTimess = endTime.split(":");	
			    }
			    // The hour fields come from "HH:mm:ss" strings. For example "08:30:00" and
			    // "19:00:00" give minTime 8 and maxTime 19, and the return time is passed minTime
			    // with the opening minute "30".
			    minTime = Integer.valueOf(startTimess[0]);
			    // Only the return date is moved to the opening time; the pickup date keeps its
			    // time, yet these bounds now also apply to the next pickup picker.
			    maxTime = Integer.valueOf(endTimess[0]);
				/**
				 * 还车时间
				 */
				also_day.setText(Utils.getnewTime(also_day.getText()
						.toString(), minTime, Integer.valueOf(startTimess[1])));

			break;
		case RESULT_STORES_CODES:// 选择取车门店
			// A pickup-store result resets the return side as well, so a return store picked
			// earlier is overwritten.
			take_address.setText(data.getStringExtra("stores_name"));
			get_stores_id = data.getStringExtra("stores_id");
			get_stores_StartTime = data.getStringExtra("startTime");
			get_stores_EndTime = data.getStringExtra("endTime");
			
			// The chosen pickup store is also copied in as the return store, so both ids, labels
			// and hours match until a return store is picked.
			also_address.setText(data.getStringExtra("stores_name"));
			return_stores_id = data.getStringExtra("stores_id");
			return_stores_StartTime = get_stores_StartTime;
			return_stores_EndTime = get_stores_EndTime;
			
			/**
			 * 营业开始时间
			 */
			startTime=data.getStringExtra("startTime");
			 // Same empty-time fallback as in the return-store case: hour 0, minute 0 and closing
			 // hour 23.
			 String[] startTimes = { "00", "00" };
			    if (startTime.equals("")) {
					
				}else{	    	
				 startTimes = startTime.split(":");}
			    String[] endTimes = { "23" };
			    endTime=data.getStringExtra("endTime");
			    if (endTime.equals("")) {
					
				}else{
				endTimes = endTime.split(":");	
			    }
			    // The pickup and return dates get the opening hour and minute.
			    minTime = Integer.valueOf(startTimes[0]);
			    maxTime = Integer.valueOf(endTimes[0]);
			    //取车时间
			    
			    take_day.setText(Utils.getnewTime(take_day.getText()
						.toString(), minTime, Integer.valueOf(startTimes[1])));
				/**
				 * 还车时间
				 */
				also_day.setText(Utils.getnewTime(also_day.getText()
						.toString(), minTime, Integer.valueOf(startTimes[1])));

			break;
		}
	}

	/**
	 * 根据城市id获取门店列表
	 * 
	 * @param id
	 * @param type0出车1还车
	 */
	private void getStores(String id, final int type) {
		// Only the first store in the reply is used: type 0 applies it to both pickup and return,
		// type 1 only to return.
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
						// The body goes through Html.fromHtml before parsing, so HTML markup and
						// entities are reduced to plain text first.
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						try {
							// An empty array or a missing key throws JSONException, which is
							// caught and printed, leaving every store field and view as it was;
							// each getString here, including ManagerMoblie, Organization_Address
							// and City_Name, throws when its key is absent.
							JSONArray jsonArray = new JSONArray(json);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String Organization_Code = jsonObject
									.getString("Organization_Code");
							String Organization_Name = jsonObject
									.getString("Organization_Name");
							jsonObject.getString("ManagerMoblie");
							jsonObject.getString("Organization_Address");
							String StartTime = jsonObject
									.getString("StartTime");
							String EndTime = jsonObject.getString("EndTime");
							jsonObject.getString("City_Name");
							// 如果为0，表示是取车门店，1则是还车门店
							if (type == 0) {
								get_stores_id = Organization_Code;
								return_stores_id = Organization_Code;
								take_address.setText(Organization_Name);
								
								get_stores_StartTime = StartTime;
								get_stores_EndTime = EndTime;

								return_stores_EndTime = EndTime;
								return_stores_StartTime = StartTime;
								
								
								/**
								 * 营业开始时间
								 */
								 String[] startTimess = { "00", "00" };
								    // Same empty-time fallback as in onActivityResult; with a
								    // start of "08:30:00", both dates get hour 8 and minute 30.
								    if (get_stores_StartTime.equals("")) {
										
									}else{	    	
									 startTimess = get_stores_StartTime.split(":");}
								    String[] endTimess = { "23" };
								    if (get_stores_EndTime.equals("")) {
										
									}else{
									endTimess = get_stores_EndTime.split(":");	
								    }
								    minTime = Integer.valueOf(startTimess[0]);
								    maxTime = Integer.valueOf(endTimess[0]);
								    //取车时间
								    
								    take_day.setText(Utils.getnewTime(take_day.getText()
											.toString(), minTime, Integer.valueOf(startTimess[1])));
									
									also_address.setText(Organization_Name);
									

									also_day.setText(Utils.getnewTime(also_day.getText()
											.toString(), minTime, Integer.valueOf(startTimess[1])));
								
							}else{
								// The return store's hours are stored, but minTime and maxTime
								// keep the values derived from the pickup store.
								return_stores_id = Organization_Code;
								also_address.setText(Organization_Name);
								
								return_stores_EndTime = EndTime;
								return_stores_StartTime = StartTime;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// A failed request changes nothing, so the defaults or the previously loaded
					// store stay in place.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});

	}

}
