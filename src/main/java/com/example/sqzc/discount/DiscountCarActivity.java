/*
 * Shows the discounted rental cars for the pickup and return chosen on an earlier screen, and lets
 * the user sort them, filter them and open one. onCreate copies the Intent's trip extras into a
 * request object, builds the adapter over the shared lists field and posts the request; getList
 * then refills lists from the JSON reply and refreshes the adapter. The down and type headers
 * reorder lists in place with comparators, flipping direction on each tap. The filter popup loads
 * level, brand and price options through searchList, and its OK button repeats the search with
 * those choices added under Condition. Tapping an enabled row forwards the trip extras and that
 * car's fields to DiscountServiceAcitivty.
 */
package com.example.sqzc.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.ComPara;
import com.example.sqzc.config.ComParadown;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.DisPlac;
import com.example.sqzc.config.DisPlacdown;
import com.example.sqzc.config.Utils;
import com.example.sqzc.search.BrandAdapter;
import com.example.sqzc.search.BrandBean;
import com.example.sqzc.search.PriceAdapter;
import com.example.sqzc.search.PriceBean;
import com.example.sqzc.search.TypeAdapter;
import com.example.sqzc.search.TypeBean;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.DrawableCenterTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠租赁车型
 */
public class DiscountCarActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Adapter over lists; it holds the same list object, so changing lists and then calling
	 * notifyDataSetChanged is how the rows on screen get updated.
	 */
	DiscountCarAdapter model;
	private String url = Config.URL + "ProductsJson.asmx/SearchCustomizeRentalWeekNew";
	ListView list;
	/**
	 * Shared with model; getList clears and refills it and the sort headers reorder it, but the
	 * field is never reassigned.
	 */
	private List<DiscountCar> lists = new ArrayList<DiscountCar>();
	/**
	 * Base search request, built once by getJson from the Intent extras and sent on the first
	 * load.
	 */
	private JSONObject jsonObjects = new JSONObject();
	RadioGroup radioGroup;
	private DrawableCenterTextView down;
	TextView type;
	ImageView back, top_right;
	TextView title, screen;
	ImageView type_image, down_image;
	private String get_city_name, get_city_id, return_city_name, return_city_id;
	private ProgressBar loding;// 加载提示图
	View menuView;
	LinearLayout pop_parent;
	PopupWindow pop;
	RadioGroup radiogroup;

	/**
	 * Endpoint for the filter options; unlike url it is built from Config.SITE_URL.
	 */
	private String searchUrl = Config.SITE_URL
			+ "/ProductsJson.asmx/GetSearchConditionTable";
	/**
	 * Option lists for the filter popup; each is cleared when the popup opens and refilled by the
	 * searchList callback.
	 */
	ArrayList<TypeBean> types = new ArrayList<TypeBean>();
	ArrayList<BrandBean> brands = new ArrayList<BrandBean>();
	ArrayList<PriceBean> pricess = new ArrayList<PriceBean>();
	TypeAdapter tAdapter;
	BrandAdapter bAdapter;
	PriceAdapter pAdapter;
	ListView listView;
	private Button btn_ok;
	public static Activity discountCarClose;
	private String take_day_time;
	private String also_day_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_car);
		
		// Umeng analytics setup: encrypted reporting and a refresh of the online configuration.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);

		// initView binds the header views that onClick later updates, so it has to run before any
		// tap can arrive.
		initView();
		/******* 改变状态栏颜色 ********/
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar statusBar = new StatusBar();
		statusBar.statusBar(status, DiscountCarActivity.this);

		loding = (ProgressBar) findViewById(R.id.loding);
		list = (ListView) findViewById(R.id.list);
		discountCarClose = this;
		// getJson has to come before the adapter is built, because it sets get_city_name and
		// return_city_name used in the route label, and before getList, which sends jsonObjects.
		getJson();

		// Utils.getTimes reformats each raw time extra; the two results are joined with a dash
		// into the time label shown on every row.
		take_day_time = Utils.getTimes(getIntent().getStringExtra(
				"take_day_time"));
		also_day_time = Utils.getTimes(getIntent().getStringExtra(
				"also_day_time"));

		// The route and time labels are fixed here and every row shows the same text, e.g.
		// "CityA-CityB"; a missing city extra appears as "null" in the label.
		model = new DiscountCarAdapter(this, lists, get_city_name + "-"
				+ return_city_name, take_day_time + "-" + also_day_time);
		list.setAdapter(model);
		// The first load sends only the trip details, with no Condition object.
		getList(jsonObjects);
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows whose Count is "0" are disabled by the adapter, so tapping a sold-out car
				// does nothing.
				if (model.isEnabled(position)) {
					Intent intent = new Intent(DiscountCarActivity.this,
							DiscountServiceAcitivty.class);
					// The trip extras are passed on unchanged so the next screen keeps the same
					// booking context.
					intent.putExtra("id", lists.get(position).getCarTypeID());
					intent.putExtra("IsGetCarVisit", getIntent()
							.getBooleanExtra("IsGetCarVisit", false));
					intent.putExtra("IsReturnCarVisit", getIntent()
							.getBooleanExtra("IsReturnCarVisit", false));
					intent.putExtra("ReturnCarStore", getIntent()
							.getStringExtra("ReturnCarStore"));
					intent.putExtra("GetCarDate",
							getIntent().getStringExtra("GetCarDate"));
					intent.putExtra("PackageType",
							getIntent().getStringExtra("PackageType"));
					intent.putExtra("ReturnCarDate",
							getIntent().getStringExtra("ReturnCarDate"));
					intent.putExtra("GetCarStore",
							getIntent().getStringExtra("GetCarStore"));
					// The keys change here: the return_city_id extra is sent on as ReturnCarCity
					// and get_city_id as GetCarCity.
					intent.putExtra("ReturnCarCity",
							getIntent().getStringExtra("return_city_id"));
					intent.putExtra("GetCarCity",
							getIntent().getStringExtra("get_city_id"));

					// carimage carries getImageName5, which getList fills from the reply's
					// ImageName7 field.
					intent.putExtra("carimage", lists.get(position)
							.getImageName5());

					intent.putExtra("carname", lists.get(position)
							.getCarTypeName());
					intent.putExtra("GetCarAddress", getIntent()
							.getStringExtra("GetCarAddress"));
					intent.putExtra("ReturnCarAddress",
							getIntent().getStringExtra("ReturnCarAddress"));
					intent.putExtra("carType", lists.get(position)
							.getCarTypeDescription());
					// The address labels join the city name and the address extra with no
					// separator, e.g. "CityA" and "Station 1" give "CityAStation 1".
					intent.putExtra(
							"returnCity",
							return_city_name
									+ getIntent()
											.getStringExtra("also_address"));
					intent.putExtra(
							"getCity",
							get_city_name
									+ getIntent()
											.getStringExtra("take_address"));
					// PackageType and the two visit flags are written again with the same values;
					// putExtra overwrites, so the result is unchanged.
					intent.putExtra("PackageType", getIntent()
							.getStringExtra("PackageType"));
					intent.putExtra("IsGetCarVisit", getIntent()
							.getBooleanExtra("IsGetCarVisit", false));
					intent.putExtra("IsReturnCarVisit", getIntent()
							.getBooleanExtra("IsReturnCarVisit", false));
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 获取Json数据
	 */
	private void getJson() {
		// Copies the four city extras into fields, then copies the trip extras into jsonObjects
		// under the server's key names.
		get_city_name = getIntent().getStringExtra("get_city_name");
		get_city_id = getIntent().getStringExtra("get_city_id");
		return_city_name = getIntent().getStringExtra("return_city_name");
		return_city_id = getIntent().getStringExtra("return_city_id");
		// With these string and boolean values put does not throw; a null extra removes the key
		// instead of storing a value, so absent extras are simply left out of the request.
		try {
			jsonObjects.put("GetCarCity",
					getIntent().getStringExtra("get_city_id"));
			jsonObjects.put("GetCarStore",
					getIntent().getStringExtra("GetCarStore"));
			jsonObjects.put("GetCarDate",
					getIntent().getStringExtra("GetCarDate"));
			jsonObjects.put("ReturnCarCity",
					getIntent().getStringExtra("return_city_id"));
			jsonObjects.put("ReturnCarStore",
					getIntent().getStringExtra("ReturnCarStore"));
			jsonObjects.put("ReturnCarDate",
					getIntent().getStringExtra("ReturnCarDate"));
			jsonObjects.put("PackageType",
					getIntent().getStringExtra("PackageType"));
			jsonObjects.put("IsGetCarVisit",
					getIntent().getBooleanExtra("IsGetCarVisit", false));
			jsonObjects.put("IsReturnCarVisit",
					getIntent().getBooleanExtra("IsReturnCarVisit", false));
			jsonObjects.put("GetCarAddress",
					getIntent().getStringExtra("GetCarAddress"));
			jsonObjects.put("ReturnCarAddress",
					getIntent().getStringExtra("ReturnCarAddress"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the header views and routes their clicks to onClick; the title text is fixed.
	 */
	public void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		down = (DrawableCenterTextView) findViewById(R.id.down);
		type = (TextView) findViewById(R.id.type);
		screen = (TextView) findViewById(R.id.screen);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		type_image = (ImageView) findViewById(R.id.type_image);
		down_image = (ImageView) findViewById(R.id.down_image);
		title.setText("车型查询");
		screen.setOnClickListener(this);
		back.setOnClickListener(this);
		down.setOnClickListener(this);
		type.setOnClickListener(this);
	}

	/**
	 * Direction state for the down header: while false, the next tap sorts with ComParadown and
	 * shows the up arrow; while true, it sorts with ComPara and shows the down arrow.
	 */
	private boolean falge = false;
	/**
	 * Direction state for the type header; it starts as false, so the first tap sorts with
	 * DisPlacdown. After that the two flags change independently.
	 */
	private boolean isclick = falge;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down:
			if (falge) {
				down_image.setImageResource(R.drawable.down);
				type.setTextColor(Color.BLACK);
				ComPara comp = new ComPara();
				// Sorting reorders lists in place, and notifyDataSetChanged makes the ListView
				// redraw; a later getList replaces this order with the order the server returns.
				Collections.sort(lists, comp);
				model.notifyDataSetChanged();
				falge = false;
			} else {
				down_image.setImageResource(R.drawable.up);
				type.setTextColor(Color.BLACK);
				ComParadown comp = new ComParadown();
				Collections.sort(lists, comp);
				model.notifyDataSetChanged();
				falge = true;
			}
			break;
		case R.id.type:

			if (isclick) {

				DisPlac disPlac = new DisPlac();
				Collections.sort(lists, disPlac);
				type_image.setImageResource(R.drawable.up);
				down.setTextColor(Color.BLACK);
				model.notifyDataSetChanged();
				System.out.println(lists);
				isclick = false;
			} else {

				DisPlacdown disPlacdown = new DisPlacdown();
				Collections.sort(lists, disPlacdown);
				type_image.setImageResource(R.drawable.down);
				down.setTextColor(Color.BLACK);
				model.notifyDataSetChanged();
				System.out.println(lists);
				isclick = true;

			}

			break;
		case R.id.screen:

			// Each tap inflates a new popup view and a new PopupWindow, so listeners and adapters
			// are bound again every time.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			menuView = inflater.inflate(R.layout.model_pop, null, true);

			radiogroup = (RadioGroup) menuView.findViewById(R.id.radiogroup);
			radiogroup.setOnCheckedChangeListener(this);
			pop_parent = (LinearLayout) menuView.findViewById(R.id.pop_parent);
			pop_parent.setOnClickListener(this);
			btn_ok = (Button) menuView.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(this);
			listView = (ListView) menuView.findViewById(R.id.listView);
			listView.setVisibility(View.VISIBLE);

			pop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(0x55000000));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// This second setBackgroundDrawable call replaces the first, so the popup background
			// ends up transparent.
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pop.showAsDropDown(radioGroup, 0, 0);

			// The lists are cleared before the request so options from an earlier opening are not
			// duplicated.
			pricess.clear();
			types.clear();
			brands.clear();

			// searchList is asynchronous: the adapters below wrap the still-empty lists at once,
			// and the callback fills those same lists later and notifies only pAdapter, the one
			// shown first.
			searchList();

			pAdapter = new PriceAdapter(DiscountCarActivity.this, pricess);
			tAdapter = new TypeAdapter(DiscountCarActivity.this, types);
			bAdapter = new BrandAdapter(DiscountCarActivity.this, brands);
			// Price options show first; onCheckedChanged swaps in the level or brand adapter when
			// another tab is chosen.
			listView.setAdapter(pAdapter);
			break;
		case R.id.btn_ok:

			// Rebuilds the trip request from the Intent rather than reusing jsonObjects, then adds
			// the three chosen filters under Condition.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("GetCarCity",
						getIntent().getStringExtra("get_city_id"));
				jsonObject.put("GetCarStore",
						getIntent().getStringExtra("GetCarStore"));
				jsonObject.put("GetCarDate",
						getIntent().getStringExtra("GetCarDate"));
				jsonObject.put("ReturnCarCity",
						getIntent().getStringExtra("return_city_id"));
				jsonObject.put("ReturnCarStore",
						getIntent().getStringExtra("ReturnCarStore"));
				jsonObject.put("ReturnCarDate",
						getIntent().getStringExtra("ReturnCarDate"));
				jsonObject.put("PackageType",
						getIntent().getStringExtra("PackageType"));
				jsonObject.put("IsGetCarVisit",
						getIntent().getBooleanExtra("IsGetCarVisit", false));
				jsonObject.put(
						"IsReturnCarVisit",
						getIntent().getBooleanExtra("IsReturnCarVisit", false));

				jsonObject.put("GetCarAddress",
						getIntent().getStringExtra("GetCarAddress"));
				jsonObject.put("ReturnCarAddress",
						getIntent().getStringExtra("ReturnCarAddress"));

				JSONObject json = new JSONObject();
				// The selections are read here, before clean is called on each adapter below.
				String leve = tAdapter.getCarLevel();
				String brand = bAdapter.getCarBrand();
				String price = pAdapter.getCarPrice();
				json.put("CarLevel", leve);
				json.put("CarBrand", brand);
				json.put("AvgPrice", price);

				jsonObject.put("Condition", json);
				// getList is asynchronous, so the notifyDataSetChanged below redraws the current
				// rows; the filtered cars appear when its callback runs.
				getList(jsonObject);

				tAdapter.clean();
				bAdapter.clean();
				pAdapter.clean();
				model.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The popup closes even when building the request threw.
			pop.dismiss();
			break;
		case R.id.pop_parent:
			// Tapping pop_parent closes the popup without running a search.
			pop.dismiss();
			break;
		case R.id.back:
			finish();
			break;
		// ACTION_DIAL only opens the dialer with a fixed number filled in; the user still places
		// the call, so no call permission is needed.
		case R.id.top_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:10100000"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);

			break;
		default:
			break;
		}
	}

	/**
	 * Shows the option list for one popup tab: 1 is price, 2 is level (tAdapter), 3 is brand, and
	 * any other value changes nothing. The popup has to have been opened first, since that is
	 * where listView and the adapters are created.
	 */
	public void showPopupWindow(int flag) {

		switch (flag) {
		case 1:
			listView.setVisibility(View.VISIBLE);

			listView.setAdapter(pAdapter);
			break;
		case 2:
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(tAdapter);

			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(bAdapter);

			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the popup's tab ids to the codes showPopupWindow expects.
		switch (checkedId) {

		case R.id.btn_price:

			showPopupWindow(1);

			break;
		case R.id.btn_type:

			showPopupWindow(2);

			break;
		case R.id.btn_brand:

			showPopupWindow(3);

			break;

		default:
			break;
		}
	}

	/**
	 * 获取筛选条件
	 */
	public void searchList() {

		// Asks the server for the filter options and appends them to types, brands and pricess in
		// the callback.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, searchUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(DiscountCarActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is passed through Html.fromHtml to get plain text, which is
						// then parsed as JSON.
						String json = Html.fromHtml(responseInfo.result).toString();
						try {
							// A missing key throws JSONException and stops the parsing; arrays
							// read before that point keep their entries, but pAdapter is then not
							// notified.
							JSONObject object = new JSONObject(json);
							JSONArray carLevels = object
									.getJSONArray("CarLevels");

							for (int i = 0; i < carLevels.length(); i++) {

								JSONObject type = carLevels.getJSONObject(i);
								String carLevelID = type.getString("CarLevelID");
								String carLevelName = type
										.getString("CarLevelName");
								TypeBean t = new TypeBean(carLevelID,
										carLevelName);
								types.add(t);
							}

							JSONArray carBrands = object
									.getJSONArray("CarBrands");
							for (int i = 0; i < carBrands.length(); i++) {

								JSONObject brand = carBrands.getJSONObject(i);
								String carBrandName = brand
										.getString("CarBrandName");
								String carBrandUrl = brand
										.getString("CarBrandUrl");
								BrandBean b = new BrandBean(carBrandName,
										carBrandUrl);
								brands.add(b);

							}

							JSONArray carPrices = object
									.getJSONArray("CarPrices");
							for (int i = 0; i < carPrices.length(); i++) {

								JSONObject prices = carPrices.getJSONObject(i);
								String carPriceID = prices
										.getString("CarPriceID");
								String carMinPrice = prices
										.getString("CarMinPrice");
								String carMaxPrice = prices
										.getString("CarMaxPrice");
								PriceBean p = new PriceBean(carPriceID,
										carMinPrice, carMaxPrice);
								pricess.add(p);
							}
							pAdapter.notifyDataSetChanged();

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 友盟统计 */
		MobclickAgent.onResume(this);
		// onPageStart here is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SplashScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		/* 友盟统计 */
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	/**
	 * 获取数据
	 */
	public void getList(JSONObject obj) {

		// Posts the request in the jsonForm body field; on success it replaces the contents of
		// lists with the cars returned.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonForm", obj.toString());
		System.out.println(obj.toString());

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

						System.out.println(json);

						try {
							// The reply has to be a top-level JSON array; anything else throws
							// before lists is cleared, so the previous cars stay and only the
							// spinner is hidden.
							JSONArray array = new JSONArray(json);

							// Every result replaces the cars on screen; an empty one says 暂无车型.
								// The old cars are cleared before parsing. A JSONException part
								// way through shows only the cars parsed so far.
								lists.clear();
								if (array.length() == 0) {
									Utils.showShortToast(
											DiscountCarActivity.this, "暂无车型");
									loding.setVisibility(View.GONE);
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									String StoreID = object
											.getString("StoreID");
									String CarTypeID = object
											.getString("CarTypeID");
									String CarTypeName = object
											.getString("CarTypeName");

									String CarLevelID = object
											.getString("CarLevelID");
									String Name = object.getString("Name");
									String CarLevelName = object
											.getString("CarLevelName");
									String MD_SEAT = object
											.getString("MD_SEAT");
									String CarTypeDescription = object
											.getString("CarTypeDescription");
									// The image field read from the reply is ImageName7, stored in
									// DiscountCar as ImageName5.
									String ImageName5 = object
											.getString("ImageName7");
									String Sort = object.getString("Sort");
									String AvgPrice = object
											.getString("AvgPrice");
									String TotalPrice = object
											.getString("TotalPrice");
									String Count = object.getString("Count");
									String IsClose = object.getString("IsClose");

									// Only the first three characters are kept, so "1.6L"
									// becomes "1.6"; a shorter DISPLAC stays as it is.
									String displac = object.getString("DISPLAC");
									displac = displac.substring(0, Math.min(3, displac.length()));

									DiscountCar discountCar = new DiscountCar(
											StoreID, CarTypeID, CarTypeName,
											CarLevelID, Name, CarLevelName,
											MD_SEAT, CarTypeDescription,
											ImageName5, Sort, AvgPrice,
											TotalPrice, Count, IsClose,
											displac);
									lists.add(discountCar);
								}
								model.notifyDataSetChanged();
							// loding is hidden on every path: success, parse error and HTTP
							// failure.
							loding.setVisibility(View.GONE);
						} catch (JSONException e) {
							model.notifyDataSetChanged();
							loding.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On an HTTP failure lists is left untouched, so the previous results stay
						// on screen.
						Toast.makeText(DiscountCarActivity.this, msg,
								Toast.LENGTH_LONG).show();
						loding.setVisibility(View.GONE);
					}
				});

	}

}
