/*
 * Shows a grid of car types for one city, fetched by posting a JSON query to a web service, and
 * lets the user narrow it by city, car level and brand. onCreate builds the default query in
 * jsonresult, loads the filter options with searchList, and starts modelList, whose callback
 * appends parsed entries to the list the grid adapter is bound to. A city picked in the picker
 * screen, or a confirm in the popup, rebuilds jsonresult, swaps in a fresh list and adapter, then
 * fetches again. Tapping a grid cell opens the detail screen with the city id, the car type id and
 * the city name.
 */
package com.example.sqzc.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.search.BrandAdapter;
import com.example.sqzc.search.BrandBean;
import com.example.sqzc.search.PriceAdapter;
import com.example.sqzc.search.PriceBean;
import com.example.sqzc.search.TypeAdapter;
import com.example.sqzc.search.TypeBean;
import com.example.sqzc.shortrent.ShortChooseBean;
import com.example.sqzc.tool.StatusBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private RadioButton down, screen, city_down;
	private TextView title;
	private RadioGroup radioGroup;
	private ImageView back, top_right;
	private GridView gridView;
	private LinearLayout pop_parent;
	private View menuView;
	private PopupWindow pop;
	private ListView listView;
	/**
	 * Request code for the city picker; onActivityResult compares the returned result code against
	 * this same value.
	 */
	private final int RESULT_CODES = 10001;
	private final int RESULT_CODE = 10002;
	private ModelAdapter modelAdapter;
	private PriceAdapter pAdapter;
	private ModelPopAdapter adapter;
	/**
	 * Backs the grid; it is replaced, never cleared, before each new search and is filled later by
	 * modelList's callback.
	 */
	private ArrayList<ShortChooseBean> arrays;
	/**
	 * City sent in every query and passed on to the detail screen; it starts as id "1", whose name
	 * initView also puts on city_down.
	 */
	private String getcity_id = "1",cityname="北京市";
	private String modelUrl = Config.SITE_URL + "/ProductsJson.asmx/GetSearchCarType";
	/**
	 * Query text sent as the jsonForm body field by modelList, so it must be set before each
	 * modelList call.
	 */
	private String jsonresult;
	private BrandAdapter bAdapter;
	private TypeAdapter tAdapter;
	private Button btn_ok;
	/**
	 * Filter option lists, appended to by searchList's callback and never cleared.
	 */
	private ArrayList<TypeBean> types = new ArrayList<TypeBean>();
	private ArrayList<BrandBean> brands = new ArrayList<BrandBean>();
	private ArrayList<PriceBean> pricess = new ArrayList<PriceBean>();
	private String searchUrl = Config.SITE_URL + "/ProductsJson.asmx/GetSearchConditionTable";
	private ListView listViews;
	ProgressBar loaing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model);
		try {
			// Default query: the current city with all four flags false and no Condition object,
			// so the service is not asked to filter by level or brand.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("GetCarCity", getcity_id);
			jsonObj.put("IsGetCarVisit", false);
			jsonObj.put("IsReturnCarVisit", false);
			jsonObj.put("IsInvoice", false);
			jsonObj.put("IsBlack", false);
			jsonresult = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initView();
		searchList();
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar barColor = new StatusBar();
		barColor.statusBar(status, this);
		// The popup content is inflated once, and every PopupWindow made in onClick shows this
		// same view, so its list views keep their state between openings.
		menuView = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.model_search, null, true);
		
		pop_parent = (LinearLayout) menuView.findViewById(R.id.pop_parent);
		btn_ok = (Button) menuView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		listView = (ListView) menuView.findViewById(R.id.listView);
		listViews = (ListView) menuView.findViewById(R.id.listViews);
		tAdapter = new TypeAdapter(this, types);
		bAdapter = new BrandAdapter(this, brands);
		gridView = (GridView) findViewById(R.id.gridView);
		// The list must exist before modelList, which captures the current list as the one its
		// response fills.
		arrays = new ArrayList<ShortChooseBean>();
		loaing=(ProgressBar) findViewById(R.id.loaing);
		modelList();
		modelAdapter = new ModelAdapter(this, arrays);
		gridView.setAdapter(modelAdapter);
		pop_parent.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		// position indexes arrays, the same list the current adapter shows.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("GetCarCity", getcity_id);
				intent.putExtra("CarTypeID", arrays.get(position).getCarTypeID());
				intent.putExtra("CityName",cityname);
				intent.setClass(ModelActivity.this, ModelDetailsActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Routes clicks on the three top buttons to onClick and sets the screen title and the default
	 * city label.
	 */
	public void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		down = (RadioButton) findViewById(R.id.down);
		screen = (RadioButton) findViewById(R.id.screen);
		city_down = (RadioButton) findViewById(R.id.city_down);
		title = (TextView) findViewById(R.id.title);
		title.setText("车型查询");
		city_down.setText("北京市");
		screen.setOnClickListener(this);
		down.setOnClickListener(this);
		city_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_down:
			// The picker's answer comes back through onActivityResult, carrying city_name and
			// city_id.
			Intent flag = new Intent(this, CityAcitivity.class);
			flag.putExtra("type", "1");
			startActivityForResult(flag, RESULT_CODES);
			break;
		case R.id.down:
			// down and screen each build a new full-screen popup over menuView; down shows the
			// level list (listViews) and screen the brand list (listView), hiding the other one.
			pop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(0x55000000));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// This later call replaces the semi-transparent background set above, so the popup
			// background ends up fully transparent.
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			pop.showAsDropDown(radioGroup, 0, 0);
			listViews.setVisibility(View.VISIBLE);
           	listView.setVisibility(View.GONE);
			listViews.setAdapter(tAdapter);
			break;
		case R.id.screen:
			pop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(0x55000000));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			pop.showAsDropDown(radioGroup, 0, 0);
			listView.setVisibility(View.VISIBLE);
           	listViews.setVisibility(View.GONE);
			listView.setAdapter(bAdapter);
			break;
		case R.id.pop_parent:
			// Closes the popup created most recently by down or screen.
			pop.dismiss();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.top_right:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent call=new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:5550100"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		case R.id.btn_ok:
			// rebuild the query with the level and brand chosen in the popup
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("GetCarCity", getcity_id);
				jsonObj.put("IsGetCarVisit", false);
				jsonObj.put("IsReturnCarVisit", false);
				jsonObj.put("IsInvoice", false);
				jsonObj.put("IsBlack", false);
				JSONObject json=new JSONObject();
				// CarLevel is sent only when a level is chosen, while CarBrand and AvgPrice are
				// always present and empty when unset. For example, a brand and no level gives
				// Condition {"CarBrand":<brand>,"AvgPrice":""}.
				if(tAdapter.getCarLevel().length()>0){
					json.put("CarLevel", tAdapter.getCarLevel());
				}
				json.put("CarBrand", "");
				if(bAdapter.getCarBrand().length()>0){
					json.put("CarBrand", bAdapter.getCarBrand());
				}
				json.put("AvgPrice", "");
				jsonObj.put("Condition", json);
				jsonresult = jsonObj.toString();
				Toast.makeText(this, jsonresult, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// modelList appends to the arrays it was sent with, so a new list keeps the old
			// results, and a late answer to an older request, out of the grid.
			arrays = new ArrayList<ShortChooseBean>();
			modelList();
			modelAdapter = new ModelAdapter(this, arrays);
			gridView.setAdapter(modelAdapter);
			// The popup closes right away; the new results arrive later through modelList's
			// callback.
			pop.dismiss();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_CODES:
			city_down.setText(data.getStringExtra("city_name"));
			getcity_id = data.getStringExtra("city_id");
			cityname=data.getStringExtra("city_name");
			// The rebuilt query has no Condition, so a level or brand chosen earlier is dropped
			// when the city changes.
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("GetCarCity", getcity_id);
				jsonObj.put("IsGetCarVisit", false);
				jsonObj.put("IsReturnCarVisit", false);
				jsonObj.put("IsInvoice", false);
				jsonObj.put("IsBlack", false);
				jsonresult = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// As in the btn_ok branch, the new list is made before modelList captures it.
			arrays = new ArrayList<ShortChooseBean>();
			modelList();
			modelAdapter = new ModelAdapter(this, arrays);
			gridView.setAdapter(modelAdapter);
			break;
		}
	}

	/**
	 * The flag is not used; every call takes the default branch and puts adapter on listView.
	 */
	public void showPopupWindow(int flag) {
		switch (flag) {
		default:
			listView.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_price:
			showPopupWindow(1);
			listView.setVisibility(View.VISIBLE);
			break;
		case R.id.down:
			listView.setVisibility(View.VISIBLE);
			showPopupWindow(2);
			break;
		case R.id.screen:
			showPopupWindow(3);
			break;
		}
	}

	/**
	 * Posts jsonresult to modelUrl. On success it adds one ShortChooseBean per element of the
	 * returned array to the list captured below, hides the progress bar, and refreshes whichever
	 * adapter is current at that moment.
	 */
	public void modelList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonForm", jsonresult);
		// The list this request fills, even once a newer one is shown.
		final ArrayList<ShortChooseBean> arrays = this.arrays;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, modelUrl, params,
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
						// On failure it shows only the message; the progress bar stays visible and
						// the list is unchanged.
						Toast.makeText(ModelActivity.this, msg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response goes through Html.fromHtml to drop markup and unescape
						// entities before it is parsed as JSON.
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						try {
							// An empty array adds nothing but still hides the progress bar and
							// refreshes the grid.
							JSONArray array = new JSONArray(json);
							for (int i = 0; i < array.length(); i++) {
								// getString throws when a key is missing, which ends the loop:
								// entries already added stay in the list, and the progress bar
								// stays visible because the hide step is skipped.
								JSONObject object = array.getJSONObject(i);
								String StoreID = object.getString("StoreID");
								String CarTypeID = object
										.getString("CarTypeID");
								String CarTypeName = object
										.getString("CarTypeName");
								String CarLevelID = object.getString("CarLevelID");
								String Name = object.getString("Name");
								String CarLevelName = object
										.getString("CarLevelName");
								String MD_SEAT = object.getString("MD_SEAT");
								String CarTypeDescription = object
										.getString("CarTypeDescription");
								String ImageName5 = object
										.getString("ImageName5");
								String ImageName7 = object
										.getString("ImageName7");
								String Sort = object.getString("Sort");
								String AvgPrice = object.getString("AvgPrice");
								String TotalPrice = object
										.getString("TotalPrice");
								String Count = object.getString("Count");
								String IsClose = object.getString("IsClose");
								ShortChooseBean bean = new ShortChooseBean(
										StoreID, CarTypeID, CarTypeName,
										CarLevelID, Name, CarLevelName,
										MD_SEAT, CarTypeDescription,
										ImageName5, ImageName7, Sort,
										AvgPrice, TotalPrice, Count, IsClose);
								arrays.add(bean);
							}
							loaing.setVisibility(View.GONE);
							modelAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the filter options once, with no query and no city. It adds car levels to types,
	 * brands to brands and price ranges to pricess.
	 */
	public void searchList() {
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
						Toast.makeText(ModelActivity.this, msg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = Html.fromHtml(responseInfo.result).toString();
						try {
							JSONObject object=new JSONObject(json);
							// The sections are read in the order CarLevels, CarBrands, CarPrices;
							// a parse error in one skips the sections after it, but items already
							// added are kept.
							JSONArray carLevels=object.getJSONArray("CarLevels");
							for(int i=0;i<carLevels.length();i++){
								JSONObject objects=carLevels.getJSONObject(i);
								String CarLevelID=objects.getString("CarLevelID");
								String CarLevelName=objects.getString("CarLevelName");
								TypeBean t=new TypeBean(CarLevelID, CarLevelName);
								types.add(t);
							}
							JSONArray carBrands=object.getJSONArray("CarBrands");
							for(int i=0;i<carBrands.length();i++){
								JSONObject objects=carBrands.getJSONObject(i);
								String CarBrandName=objects.getString("CarBrandName");
								String CarBrandUrl=objects.getString("CarBrandUrl");
								BrandBean b=new BrandBean(CarBrandName, CarBrandUrl);
								brands.add(b);
							}
							JSONArray carPrices=object.getJSONArray("CarPrices");
							for(int i=0;i<carPrices.length();i++){
								JSONObject objects=carPrices.getJSONObject(i);
								String CarPriceID=objects.getString("CarPriceID");
								String CarMinPrice=objects.getString("CarMinPrice");
								String CarMaxPrice=objects.getString("CarMaxPrice");
								PriceBean p=new PriceBean(CarPriceID, CarMinPrice, CarMaxPrice);
								pricess.add(p);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	@Override
	public void onResume() {
		// Reports this screen to Umeng analytics under the page name "SplashScreen"; onPause ends
		// that same page.
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}
}
