/*
 * Lists one-way ride rental cars fetched from the server and lets the user narrow them by pickup
 * and return city or move on to a timed search. On create, a POST fetches the list into the shared
 * list that backs the adapter. Choosing a city opens the city page, and its result stores the city
 * id, clears the list and fetches it again. Tapping an item opens the order page with that car's
 * IDs and dates. Picking a time opens the search page with both city ids and the chosen time.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.shortrent.TimePopupwindow;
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

/**
 * 顺风车
 */
public class SfExpressActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView end_city;
	private TextView start_city;
	private TextView title;
	private TextView time_tv;
	LinearLayout linear;
	/**
	 * The hour range handed to the time picker: hours 0 through 23, so any hour of the day can be
	 * chosen.
	 */
	int minTime = 0;
	int maxTime = 23;
    private ListView listview;
    /**
     * The server endpoint. It is queried with POST body parameters, and the reply is expected to
     * be a JSON array of cars.
     */
    private String url = Config.URL+"ProductsJson.asmx/EasyCarList";
    /**
     * This same list instance is handed to the adapter, so getList and onActivityResult change the
     * rows shown by editing it and then calling notifyDataSetChanged.
     */
    private List<SfExpress> list=new ArrayList<SfExpress>();
    private SfExpressAdapter adapter;
    private ProgressBar loding;
    /**
     * City ids sent as filters. They start empty, so the first fetch sends empty city filters;
     * onActivityResult fills them from the city page.
     */
    private String getCarCity = "";
    private String returnCarCity = "";
    private ImageView top_right;
    /** 城市页按 type "3"/"4" 返回的结果码 */
    private final int RESULT_START = 10003;
    private final int RESULT_END = 10004;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sf_express);
		AnalyticsConfig.enableEncrypt(true);
		 MobclickAgent.updateOnlineConfig(this);
		 init();
			// init must run before the adapter is attached, because it is what assigns listview.
			TextView status_ = (TextView) findViewById(R.id.status);
			new StatusBar().statusBar(status_, this);
			adapter = new SfExpressAdapter(this, list);
		    listview.setAdapter(adapter);
		    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				  Intent intent=new Intent(SfExpressActivity.this,SfExpressOrderActivity.class);
				  // The position indexes the shared list, so it matches the row the adapter shows.
				  // Only these four fields are passed on to the order page.
				  intent.putExtra("OrderHitchhikingID", list.get(position).getOrderHitchhikingID());
				  intent.putExtra("RentalDays", list.get(position).getRentalDays());
				  intent.putExtra("GetCarDate", list.get(position).getGetCarDate());
				  intent.putExtra("ReturnCarDate", list.get(position).getReturnCarDate());
				  startActivity(intent);
				}
			});	
		    getList();
	}

	private void init() {
		time_tv = (TextView) findViewById(R.id.time);
		linear = (LinearLayout) findViewById(R.id.layout);
		listview=(ListView) findViewById(R.id.listview);
		title=(TextView) findViewById(R.id.title);
		start_city=(TextView) findViewById(R.id.start_city);
		end_city=(TextView) findViewById(R.id.end_city);
		back=(ImageView) findViewById(R.id.back);
		loding=(ProgressBar) findViewById(R.id.loding);
		back.setVisibility(View.VISIBLE);
		top_right=(ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		title.setText("顺风车");
		back.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		end_city.setOnClickListener(this);
		start_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.start_city:
			Intent intent=new Intent(SfExpressActivity.this,CityAcitivity.class);
		    // The type extra tells the city page whether a start ("3") or end ("4") city is
		    // wanted, and the request code doubles as the result code checked in onActivityResult.
		    intent.putExtra("type", "3");
			startActivityForResult(intent, RESULT_START);
			break;
		case R.id.end_city:
			Intent intent2=new Intent(SfExpressActivity.this,CityAcitivity.class);
		    intent2.putExtra("type", "4");
			startActivityForResult(intent2, RESULT_END);
			break;
		case R.id.top_right:
			   Intent intent1 = new Intent();
               intent1.setAction(Intent.ACTION_DIAL);
               intent1.setData(Uri.parse("tel:10105678"));
               intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent1);
			break;    
		case R.id.time:
			// Seeds the picker with the current year, month, day and hour from Utils.
			getDate(Utils.getYear(),Utils.getMonth(),Utils.getDay(),Utils.getHour());
			break;
		default:
			break;
		}
	}

	
	public void getList() {
		RequestParams params = new RequestParams();
		// Empty strings leave reserved, car type and time unfiltered; only the two city ids vary
		// between calls.
		params.addBodyParameter("reserved","");
		params.addBodyParameter("getCarCity", getCarCity);
		params.addBodyParameter("returnCarCity", returnCarCity);
		params.addBodyParameter("CarTypeName","");
		params.addBodyParameter("GetCarDateTime", "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is passed through Html.fromHtml and turned back into text,
						// which strips any markup wrapped around the JSON before it is parsed.
						String  json= Html.fromHtml(responseInfo.result).toString();
						System.out.println(json);
						try {
							JSONArray array=new JSONArray(json);
							if(array.length()>0){
							// Each object is added and shown as soon as it is parsed. If a later
							// object lacks a key, getString throws and the catch hides the
							// spinner, but the rows already added stay in the list.
							for(int i=0;i<array.length();i++){
							JSONObject ob=array.getJSONObject(i);
							//顺风车订单ID
							String OrderHitchhikingID=ob.getString("OrderHitchhikingID");
							//车型ID
							String CarTypeID=ob.getString("CarTypeID");
							//车辆ID
							String CarID=ob.getString("CarID");
							//车型名称-品牌
							String CarTypeName=ob.getString("CarTypeName");
							// The key ImageName7 is read into the variable ImageName5, which is
							// the value passed to SfExpress.
							String ImageName5=ob.getString("ImageName7");
							//取车城市
							String GetCarCity=ob.getString("GetCarCity");
							String GetCarCityName=ob.getString("GetCarCityName");
							//取车门店
							String GetCarStore=ob.getString("GetCarStore");
							String GetCarStoreName=ob.getString("GetCarStoreName");
							//取车日期
							String GetCarDate=ob.getString("GetCarDate");
							//租赁天数
							String RentalDays=ob.getString("RentalDays");
							//里程
							String Mileage=ob.getString("Mileage");
							//还车城市
							String ReturnCarCity=ob.getString("ReturnCarCity");
							String ReturnCarCityName=ob.getString("ReturnCarCityName");
							//还车日期
							String ReturnCarDate=ob.getString("ReturnCarDate");
							//还车门店
							String ReturnCarStore=ob.getString("ReturnCarStore");
							String ReturnCarStoreName=ob.getString("ReturnCarStoreName");
							//价格
							String Price=ob.getString("Price");
							String CarTypeDescription=ob.getString("CarTypeDescription");
							//车辆座位数
							String MD_SEAT=ob.getString("MD_SEAT");
						SfExpress sfExpress = new SfExpress(OrderHitchhikingID,CarTypeID,CarID,CarTypeName,ImageName5,GetCarCity,GetCarCityName,
								GetCarStore,GetCarStoreName,GetCarDate,RentalDays,
								Mileage,ReturnCarCity,ReturnCarCityName,ReturnCarDate,
								ReturnCarStore,ReturnCarStoreName,Price,CarTypeDescription,MD_SEAT);
						      list.add(sfExpress);
						      adapter.notifyDataSetChanged();
						      loding.setVisibility(View.GONE);
							}
							}else{
							    loding.setVisibility(View.GONE);
							    Utils.showShortToast(SfExpressActivity.this, "暂无查找车型");
						    }
						} catch (JSONException e) {
							loding.setVisibility(View.GONE);
							e.printStackTrace();
						}
					
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// msg comes from the HTTP library and is shown to the user as it is.
						loding.setVisibility(View.GONE);
						Utils.showLongToast(SfExpressActivity.this, msg);
					}
				});

	}
	
	private TimePopupwindow pop;
	private String startTime;
	private String endTime;
	private String get_stores_StartTime = "08:00:00";
	private String get_stores_EndTime = "19:00:00";
	/**
	 * The listener reads the pop field rather than a local, because the picked text is only read
	 * when OK is pressed, after the popup has been built and assigned.
	 */
	private void getDate(int year,int month,int day,int hour){
		pop = new TimePopupwindow(SfExpressActivity.this, getApplication(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.ok:
							// The picked text carries no year: Utils reads it in this year, or in the
							// next when that would be over half a year past.
							String yeas = Utils.getTime(pop.setText()).substring(0, 4);
							// The picked text is split in stages: first the part after the three
							// spaces, then at 日 into the date and time, then at 月 into the month
							// and day.
							String smDate = Utils.spliteString(pop.setText(),"   ", "index", "back").trim();
							String date = Utils.spliteString(smDate, "日", "index",
									"front");
							String time = Utils.spliteString(smDate, "日", "index",
									"back").trim();
							String md = Utils.spliteString(date, "月", "index", "front").trim();
							String d = Utils.spliteString(date, "月", "index", "back");
							Intent intent=new Intent(SfExpressActivity.this,SfExpressSearchActivity.class);
							intent.putExtra("start_city_id", getCarCity);
							intent.putExtra("end_city_id", returnCarCity);
							// The time extra is assembled as year-month-day, then a space, then
							// the time, from the pieces split out above.
							intent.putExtra("time", yeas+"-"+md+"-"+d + " "
							+ time);
	                        startActivity(intent);
							pop.dismissShow();
							break;
						// Tapping the popup background or Cancel only dismisses it, without
						// starting a search.
						case R.id.pop:
							pop.dismissShow();
							break;
						case R.id.cancel:
							pop.dismissShow();
							break;
						}
					}
				}, linear.getHeight(), year, month, day,hour,minTime,maxTime);
		pop.show(linear, linear.getHeight());
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选中的出发或到达城市显示出来，并按它重新查找
		switch (resultCode) {
		case RESULT_START:
			start_city.setText(data.getStringExtra("city_name"));
			getCarCity = data.getStringExtra("city_id");
			break;
		case RESULT_END:
			end_city.setText(data.getStringExtra("city_name"));
			returnCarCity = data.getStringExtra("city_id");
			break;
		default:
			// Any other result code, such as the city page closing without a choice, returns early
			// and skips the reload below.
			return;
		}
		// Clearing before the fetch makes the new results replace the old ones instead of being
		// appended to them. The notify call empties the list view while the spinner shows.
		list.clear();
		adapter.notifyDataSetChanged();
		loding.setVisibility(View.VISIBLE);
		getList();
	}

	public void onResume() {
		super.onResume();
		// The analytics session and page tracking are opened here and closed in onPause, so each
		// resume is paired with a pause.
		MobclickAgent.onResume(this); 
		MobclickAgent.onPageStart("SplashScreen");
		}
		public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
		MobclickAgent.onPageEnd("SplashScreen");
		}

}
