/*
 * Shows a list of trip listings matching the start city, end city and time passed in the launching
 * intent, and lets the user open an order screen for one of them. onCreate binds the views, wraps
 * the shared list in an SfExpressAdapter, reads the three extras and then calls getList. getList
 * posts them as form fields, and its callback parses the JSON array reply into SfExpress rows in
 * that same list. Tapping a row starts SfExpressOrderActivity. The top-right icon opens the phone
 * dialer, and back finishes the screen.
 */
package com.example.sqzc.sf_express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.tool.StatusBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfExpressSearchActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Endpoint built once from Config.URL when the activity is constructed.
	 */
	private String url = Config.URL + "ProductsJson.asmx/EasyCarList";
	private TextView title;
	private ImageView back;
	private ListView listview;
	/**
	 * The adapter wraps this same instance, so rows added here appear after notifyDataSetChanged.
	 * Nothing here clears it, so each getList call appends to the rows already held.
	 */
	private List<SfExpress> list = new ArrayList<SfExpress>();
	private SfExpressAdapter adapter;
	/**
	 * Hidden on every way a request ends: success, JSON error and HTTP failure.
	 */
	private ProgressBar loding;
	private ImageView top_right;
	/**
	 * The three filters below default to empty and are sent to the server exactly as held.
	 */
	private String startcity="";
	private String endcitiy="";
	private String time="";
	/**
	 * Made visible only when the server returns an empty array.
	 */
	private TextView message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sf_expresssearch);
		AnalyticsConfig.enableEncrypt(true); 
		MobclickAgent.updateOnlineConfig(this);
		TextView status=(TextView) findViewById(R.id.status);
		StatusBar sta=new StatusBar();
		// The helper is given the status view and this activity to set up the status bar area.
		sta.statusBar(status, this);
		// Must run before the adapter line, because init is what assigns listview.
		init();
		adapter=new SfExpressAdapter(SfExpressSearchActivity.this, list);
		listview.setAdapter(adapter);
		// A missing extra becomes an empty string, so the request still sends the field, just with
		// no value.
		if(getIntent().getStringExtra("start_city_id")!=null){
			startcity=getIntent().getStringExtra("start_city_id");
		}else {
			startcity="";
		}
		if(getIntent().getStringExtra("end_city_id")!=null){
			endcitiy=getIntent().getStringExtra("end_city_id");
		}else {
			endcitiy="";
		}
		if(getIntent().getStringExtra("time")!=null){
			time=getIntent().getStringExtra("time");
		}else {
			time="";
		}
		// Runs last because getList reads the three filter fields at call time.
		getList();
	}

	private void init() {
		listview=(ListView) findViewById(R.id.listview);
		title=(TextView) findViewById(R.id.title);
		message=(TextView) findViewById(R.id.message);
		back=(ImageView) findViewById(R.id.back);
		loding=(ProgressBar) findViewById(R.id.loding);
		top_right=(ImageView) findViewById(R.id.top_right);
		// Both top_right and back are routed to onClick below.
		top_right.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		title.setText("查询结果");
		back.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(SfExpressSearchActivity.this,SfExpressOrderActivity.class);
				// The click position indexes the list directly, which matches the adapter order
				// because both share the same list. The order screen reads the days and dates too.
				intent.putExtra("OrderHitchhikingID", list.get(position).getOrderHitchhikingID());
				intent.putExtra("RentalDays", list.get(position).getRentalDays());
				intent.putExtra("GetCarDate", list.get(position).getGetCarDate());
				intent.putExtra("ReturnCarDate", list.get(position).getReturnCarDate());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ACTION_DIAL only fills in the dialer with the fixed number; the user must still place
		// the call.
		case R.id.top_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:5550123"));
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
	/**
	 * Sends a POST whose form body holds the three filters, with reserved and CarTypeName always
	 * empty. The result arrives later in the callback, so this method returns before any rows
	 * exist.
	 */
	public void getList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("getCarCity", startcity);
		params.addBodyParameter("returnCarCity", endcitiy);
		params.addBodyParameter("CarTypeName", "");
		params.addBodyParameter("GetCarDateTime", time);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url,params,
				new RequestCallBack<String>() {

					// onStart and onLoading do nothing, so the spinner and list are untouched
					// until the request ends.
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Html.fromHtml drops tags and decodes entities, so only the text of the
						// reply is parsed as a JSON array.
						String lease_return_list = Html.fromHtml(
								responseInfo.result).toString();
						try {
							// If the text is not a JSON array, the catch runs: no rows are added
							// and the empty message stays hidden.
							JSONArray array=new JSONArray(lease_return_list);
							// An empty array shows the message, and the loop below does not run.
							if(array.length()==0){
								message.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < array.length(); i++) {
								// getString throws JSONException if a key is missing, and that
								// ends the loop. Rows already added stay in the list and the
								// catch below hides the spinner.
								JSONObject obj = array.getJSONObject(i);
								String OrderHitchhikingID=obj.getString("OrderHitchhikingID");
								String CarTypeID=obj.getString("CarTypeID");
								String CarID=obj.getString("CarID");
								String CarTypeName=obj.getString("CarTypeName");
								// The image name is read from the key ImageName7.
								String ImageName=obj.getString("ImageName7");
								String GetCarCity=obj.getString("GetCarCity");
								String GetCarCityName=obj.getString("GetCarCityName");
								String GetCarStore=obj.getString("GetCarStore");
								String GetCarStoreName=obj.getString("GetCarStoreName");
								String GetCarDate=obj.getString("GetCarDate");
								String RentalDays=obj.getString("RentalDays");
								String Mileage=obj.getString("Mileage");
								String ReturnCarCity=obj.getString("ReturnCarCity");
								String ReturnCarCityName=obj.getString("ReturnCarCityName");
								String ReturnCarDate=obj.getString("ReturnCarDate");
								String ReturnCarStore=obj.getString("ReturnCarStore");
								String ReturnCarStoreName=obj.getString("ReturnCarStoreName");
								String Price=obj.getString("Price");
								String CarTypeDescription=obj.getString("CarTypeDescription");
								String MD_SEAT=obj.getString("MD_SEAT");
								SfExpress sf=new SfExpress(OrderHitchhikingID, CarTypeID, CarID, CarTypeName, ImageName, 
										GetCarCity, GetCarCityName, GetCarStore, GetCarStoreName, GetCarDate, RentalDays, 
										Mileage, ReturnCarCity, ReturnCarCityName, ReturnCarDate, ReturnCarStore, 
										ReturnCarStoreName, Price, CarTypeDescription, MD_SEAT);
								list.add(sf);
								// Notifies once per row, so a reply of 3 rows refreshes the list 3
								// times as it grows.
								adapter.notifyDataSetChanged();
							}
							// Every row has parsed; a JSONException hides the spinner below.
							loding.setVisibility(View.GONE);
							
						} catch (JSONException e) {
							loding.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The library's message is shown in a long toast. The list keeps whatever
						// it held, and the empty message stays hidden.
						loding.setVisibility(View.GONE);
						Utils.showLongToast(SfExpressSearchActivity.this, msg);
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		/**友盟统计SDK页面加入**/
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/**友盟统计SDK页面加入**/
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
	}
}
