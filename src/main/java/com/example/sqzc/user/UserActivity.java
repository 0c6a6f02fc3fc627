/*
 * Shows the signed-in customer's page: stored name and phone, a phone number that opens the
 * dialer, and rows that open order lists or the profile screen. onCreate first sends a POST to the
 * customer-info service keyed by the stored mobile number, then wires the views in init. The reply
 * writes the returned fields back into the same Utils storage. The request finishes
 * asynchronously, so init shows the values stored earlier, and the fetched values are only seen
 * when the keys are read again. The static isFinsh lets UserDataActivity close this page on
 * logout.
 */
package com.example.sqzc.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends Activity implements OnClickListener {
	/**
	 * Set to the current instance in onCreate so another screen can call finish on it; it points
	 * at the most recently created instance.
	 */
	public static Activity isFinsh; 
	private RelativeLayout shortrent_layout;
	private RelativeLayout discount_layout;
	private RelativeLayout sf_layout;
	ImageView user_data;
	private TextView CustomerLevel;
	private TextView user_name;
	private TextView moblie;
	private ImageView back;
	private TextView title;
	private ImageView top_right;
    /**
     * Endpoint built from Config.URL; Net_Register posts the stored mobile number here.
     */
    private String usrDedails = Config.URL + "CustomersJson.asmx/GetCustomerInfo";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_user);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		// Started before init, but its reply comes later, so the name and phone that init sets
		// come from earlier storage.
		Net_Register();
		isFinsh =this;
		TextView status = (TextView) findViewById(R.id.status);
		 StatusBar status_bar= new StatusBar();
		 status_bar.statusBar(status,UserActivity.this);
		 
		init();
	}
	 /**
    * 页面刷新
    * */
   public void onResume() {
       super.onResume();
       //统计页面
       MobclickAgent.onResume(this); 
       // Tracking starts here and ends in onPause, so each visible period is reported under the
       // fixed page name.
       MobclickAgent.onPageStart("SplashScreen");
  	
   }
   
   public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
       MobclickAgent.onPageEnd("SplashScreen");
   }


	private void init() {
		shortrent_layout = (RelativeLayout) findViewById(R.id.shortrent_layout);
		discount_layout = (RelativeLayout) findViewById(R.id.discount_layout);
		sf_layout = (RelativeLayout) findViewById(R.id.sf_layout);
		user_data = (ImageView)findViewById(R.id.user_data);
		title=(TextView)findViewById(R.id.title);
		 moblie = (TextView) findViewById(R.id.moblie);
		user_name=(TextView)findViewById(R.id.user_name);
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
	
		moblie.setOnClickListener(this);
		top_right.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	       title.setText("个人中心");
	       user_name.setText(Utils.getValue(UserActivity.this, "CustomerName"));
	       moblie.setText(Utils.getValue(UserActivity.this, "mobile"));
	       
	       back.setOnClickListener(this);
		user_data.setOnClickListener(this);
		shortrent_layout.setOnClickListener(this);
		discount_layout.setOnClickListener(this);
		sf_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moblie:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// Builds a tel: URI from the displayed text, e.g. a shown 12345 gives tel:12345;
			// ACTION_DIAL opens the dialer with it filled in and places no call.
			intent.setData(Uri.parse("tel:" + moblie.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.user_data:
			Intent person = new Intent();
			person.setClass(UserActivity.this,UserDataActivity.class);
			startActivity(person);
			break;
		// This row and discount_layout both open OtherOrderActivity with OrderType "0"; only
		// sf_layout opens OrderActivity, with "1".
		case R.id.shortrent_layout:
			Intent shortintent = new Intent(UserActivity.this,OtherOrderActivity.class);
			shortintent.putExtra("OrderType", "0");
			startActivity(shortintent);
			break;
		case R.id.discount_layout:
			Intent layoutintent = new Intent(UserActivity.this,OtherOrderActivity.class);
			layoutintent.putExtra("OrderType", "0");
			startActivity(layoutintent);
			break;
		case R.id.sf_layout:
			Intent intent2 = new Intent(UserActivity.this,OrderActivity.class);
			intent2.putExtra("OrderType", "1");
			startActivity(intent2);
			break;
		case R.id.back:
				finish();
			break;
		
		default:
			break;
		}

	}
	   /**
	    * Sends mobile plus an empty reserved field; nothing is returned, and the result only shows
	    * up through the stored keys.
	    */
	   public  void Net_Register(){
	       	RequestParams paramsone = new RequestParams();
	       	paramsone.addBodyParameter("mobile", Utils.getValue(UserActivity.this,"mobile"));
	     	paramsone.addBodyParameter("reserved", "");
	        HttpUtils http = new HttpUtils();
	        http.send(HttpRequest.HttpMethod.POST, usrDedails, paramsone, new RequestCallBack<String>() {
	            @Override
	            public void onStart() {
	            }

	            @Override
	            public void onLoading(long total, long current, boolean isUploading) {
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {
	         	   // Html.fromHtml drops tags around the reply and decodes entities, leaving only
	         	   // the JSON text for the parser.
	         	   String json = Html.fromHtml(responseInfo.result).toString();
	         	   
	         		JSONObject JsonObject;
					try {
						// A missing key throws JSONException here, so keys written before it stay
						// updated and later ones keep old values; a JSON null is stored as the
						// text "null".
						JsonObject = new JSONObject(json);  
						Utils.putValue(UserActivity.this,"CustomerID", JsonObject.getString("CustomerID"));//用户ID
						Utils.putValue(UserActivity.this,"CustomerName", JsonObject.getString("CustomerName"));//用户姓名
						Utils.putValue(UserActivity.this,"CustomerLevel", JsonObject.getString("CustomerLevel"));//用户等级
						Utils.putValue(UserActivity.this,"IDType", JsonObject.getString("IDType"));//身份证类型
						Utils.putValue(UserActivity.this,"IDNumber", JsonObject.getString("IDNumber"));//身份证号
						Utils.putValue(UserActivity.this,"Email", JsonObject.getString("Email"));//邮箱
						// The server's Mobile field goes under the lowercase key mobile, which
						// init and the next request read.
						Utils.putValue(UserActivity.this,"mobile", JsonObject.getString("Mobile"));//电话
					} catch (JSONException e) {
						e.printStackTrace();
					}

	            }

	            // Failures are ignored and stored values stay as they were.
	            @Override
	            public void onFailure(HttpException error, String msg) {
	          
	            }
	        });
	   }
}
