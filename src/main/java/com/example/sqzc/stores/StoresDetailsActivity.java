/*
 * Shows one store's name, hours, phone, address and drive path, fetched by a POST of the store
 * code received in the code extra. onCreate wires the views, reads that code and calls
 * Net_Register, whose callback copies each field of the JSON response into member fields and
 * views. onClick later reads those fields to start ShortRentActivity for this store, so a tap
 * before the response arrives carries null extras. The top-right icon opens the dialer with a
 * fixed number.
 */
package com.example.sqzc.stores;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.shortrent.ShortRentActivity;
import com.example.sqzc.tool.StatusBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店查询
 * 
 *
 */
public class StoresDetailsActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private String url=Config.URL+"BaseDataJson.asmx/GetStoreInfoByStoreID";
	private TextView tv_registe;
	private String code;
	private String Address;
	private String StartTime;
	private String EndTime;
	private String Name;
	private String City_Name;
	private TextView title_tv;
	private ImageView top_right;
	private String mobile;
	private TextView time;
	private TextView phone;
	private TextView address;
	private TextView drivepath;
	private String DrivePath;
	/**
	 * Organization_Code and CityID are kept only to be passed on when the register button is
	 * tapped.
	 */
	private String Organization_Code;
	private String CityID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storesdetails);
		init();
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar sb = new StatusBar();
		sb.statusBar(status, this);
		// code is read before Net_Register, which posts it as storeid; a missing extra leaves it
		// null.
		code=getIntent().getStringExtra("code");
		Net_Register();
	}
	private void init() {
		title=(TextView) findViewById(R.id.title);
		title_tv=(TextView) findViewById(R.id.title_tv);
		time=(TextView) findViewById(R.id.time);
		top_right=(ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		phone=(TextView) findViewById(R.id.phone);
		address=(TextView) findViewById(R.id.address);
		drivepath=(TextView) findViewById(R.id.drivepath);
		tv_registe=(TextView) findViewById(R.id.tv_registe);
		back=(ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title.setText("门店查询");
		back.setOnClickListener(this);
		tv_registe.setOnClickListener(this);
	}
	
	//门店详情

	public void Net_Register(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("storeid", code);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			// 下载过程中的操作
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			
			}

			// 下载成功之后的操作
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String json=Html.fromHtml(responseInfo.result).toString();
				try {
					JSONArray jsonarray=new JSONArray(json);
					// Each element overwrites the same fields and views, so with several elements
					// the last one is shown; an empty array leaves the views unchanged and the
					// fields null.
					for(int i=0;i<jsonarray.length();i++){
						JSONObject job=jsonarray.getJSONObject(i);
						Address=job.getString("Organization_Address");
						StartTime=job.getString("StartTime");
						EndTime=job.getString("EndTime");
						Name=job.getString("Organization_Name");
						City_Name=job.getString("City_Name");
						// CityID is read only here, not in the list screen's Stores, and is passed
						// on to ShortRentActivity.
						CityID=job.getString("CityID");
						mobile=job.getString("ManagerMoblie");
						DrivePath=job.getString("DrivePath");
						Organization_Code=job.getString("Organization_Code");
						title_tv.setText(Name);
						// Hours are joined with a dash, so StartTime 08:00 and EndTime 20:00 show
						// as 08:00-20:00.
						time.setText(StartTime+"-"+EndTime);
						phone.setText(mobile);
						address.setText(Address);
						drivepath.setText(DrivePath);
						System.out.println(json);
					}
				} catch (JSONException e) {							
					e.printStackTrace();
				}	
			}

			// A failed request changes nothing, so the views keep their layout text and the fields
			// stay null.
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	@Override
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_registe:
			// Passes the stored values under these keys; starttime and endtime are lower-case
			// here, unlike the startTime and endTime keys the list screen returns.
			Intent intent=new Intent(this,ShortRentActivity.class);
			intent.putExtra("CityID",CityID);
			intent.putExtra("City_Name", City_Name);
			intent.putExtra("Organization_Code", Organization_Code);
			intent.putExtra("Organization_Name", Name);
			intent.putExtra("starttime",StartTime);
			intent.putExtra("endtime", EndTime);
			startActivity(intent);
			break;
		case R.id.top_right:
			Intent intent1=new Intent();
			intent1.setAction(Intent.ACTION_DIAL);
			// Opens the dialer with the same number the list screen uses; the user still places
			// the call.
			intent1.setData(Uri.parse("tel:" + "55501234"));
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		default:
			break;
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	/**
	 * 友盟统计
	 */

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");

	}
	
}
