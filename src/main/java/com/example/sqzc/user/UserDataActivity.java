/*
 * Shows the stored profile fields (phone, email, ID number and ID type), opens editors for email
 * and password, and logs the user out. init reads each field from Utils storage once.
 * onActivityResult replaces the phone or email text when an editor returns. Logout blanks the
 * stored keys, sets State to false, opens LoginActivity, and finishes both this screen and
 * UserActivity through UserActivity's static reference.
 */
package com.example.sqzc.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.AmendActivity;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.tool.StatusBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class UserDataActivity extends Activity implements OnClickListener {
	/**
	 * Set in onCreate so another screen can finish this one.
	 */
	public static Activity isFinsh; 
	private RelativeLayout mobile_layout;
	private RelativeLayout email_layout;
	TextView txt_phone;
	TextView txt_email;
	private Button btn_exit;
	private RelativeLayout password;
	private ImageView back;
	TextView sf_tv,sf_number_tv,title;
	/**
	 * Result codes checked in onActivityResult: 10001 refreshes the phone text and 10002 the email
	 * text. RESULT_CODE is also the request code for the email editor.
	 */
	private final int  RESULT_CODES = 10001;
	private final int  RESULT_CODE = 10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		isFinsh =this;
		TextView status = (TextView) findViewById(R.id.status);
		 StatusBar status_bar= new StatusBar();
		 status_bar.statusBar(status,UserDataActivity.this);
		 AnalyticsConfig.enableEncrypt(true);
			MobclickAgent.updateOnlineConfig(this);
		init();
	}
	 /**
    * 页面刷新
    * */
   public void onResume() {
       super.onResume();
       //统计页面
       MobclickAgent.onResume(this); 
       MobclickAgent.onPageStart("SplashScreen");
  	
   }
   
   public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
       MobclickAgent.onPageEnd("SplashScreen");
   }

	public void init() {
		title=(TextView)findViewById(R.id.title);
		mobile_layout = (RelativeLayout) findViewById(R.id.mobile_layout);
		email_layout = (RelativeLayout) findViewById(R.id.email_layout);
		txt_phone = (TextView)findViewById(R.id.txt_phone);
		txt_email = (TextView)findViewById(R.id.txt_email);
		password=(RelativeLayout) findViewById(R.id.password);
		title=(TextView)findViewById(R.id.title);
		sf_number_tv=(TextView)findViewById(R.id.sf_number_tv);
		sf_tv=(TextView)findViewById(R.id.sf_tv);
		back = (ImageView) findViewById(R.id.back);
		btn_exit = (Button) findViewById(R.id.btn_exit);

		mobile_layout.setOnClickListener(this);
		email_layout.setOnClickListener(this);
		password.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		title.setText("个人信息");
		// A JSON null is stored as the text "null", so a missing value and a "null" value both
		// show as empty; e.g. an Email of "null" leaves txt_email blank.
		if (Utils.getValue(UserDataActivity.this, "mobile") != null && !(Utils.getValue(UserDataActivity.this, "mobile").equals("null"))) {
			txt_phone.setText(Utils.getValue(UserDataActivity.this, "mobile"));	
		}else {
			txt_phone.setText("");
		}			
		if (Utils.getValue(UserDataActivity.this, "Email") != null && !(Utils.getValue(UserDataActivity.this, "Email").equals("null"))) {
			txt_email.setText(Utils.getValue(UserDataActivity.this, "Email"));
		}else {
			txt_email.setText("");
		}		
		if (Utils.getValue(this, "IDNumber") != null && !(Utils.getValue(this, "IDNumber").equals("null"))) {
			sf_number_tv.setText(Utils.getValue(this, "IDNumber"));
		}else {
			sf_number_tv.setText("");
		}	
		if (Utils.getValue(this, "IDType") != null && !(Utils.getValue(this, "IDType").equals("null"))) {
			sf_tv.setText(Utils.getValue(UserDataActivity.this, "IDType"));
		}else {
			sf_tv.setText("");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_layout:
			// Started for a result so the edited email can be shown on return without rereading
			// storage.
			Intent intent2 = new Intent(UserDataActivity.this,AmendUserActvity.class);
			intent2.putExtra("type", "2");
			startActivityForResult(intent2,RESULT_CODE);
			break;
		case R.id.password:
			Intent passinent = new Intent(UserDataActivity.this,AmendActivity.class);
			passinent.putExtra("type", "1");
			// The password editor gets the stored mobile number and is started without a result,
			// so nothing on this screen changes when it returns.
			passinent.putExtra("mobile",Utils.getValue(UserDataActivity.this, "mobile"));
			startActivity(passinent);
			break;
		case R.id.btn_exit:
			// Blanks every key that UserActivity's request writes, plus Mobile and password,
			// before the login screen opens.
			Utils.putValue(UserDataActivity.this,"CustomerID", "");
			Utils.putValue(UserDataActivity.this,"CustomerName", "");
			Utils.putValue(UserDataActivity.this,"CustomerLevel", "");
			Utils.putValue(UserDataActivity.this,"IDType", "");
			Utils.putValue(UserDataActivity.this,"IDNumber", "");
			Utils.putValue(UserDataActivity.this,"Email", "");
			Utils.putValue(UserDataActivity.this,"Mobile", "");
			Utils.putValue(UserDataActivity.this,"mobile", "");
			Utils.putValue(UserDataActivity.this, "password", "");
		 	Utils.putBooleanValue(UserDataActivity.this,"State", false);
		 	Intent loginOne = new Intent(UserDataActivity.this,LoginActivity.class);
			startActivity(loginOne);
			// Closes the last created UserActivity so going back from login does not land on the
			// profile page.
			UserActivity.isFinsh.finish();
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Branches on the code the returning screen sets, not on the request code; any other code,
	    // including a cancel, leaves both texts unchanged.
	    switch (resultCode) {
	    case RESULT_CODES:
	    	// Shows the returned name extra as the phone text; storage is not updated here.
	    	txt_phone.setText(data.getStringExtra("name"));
		    break;
	    case RESULT_CODE:
	    	txt_email.setText(data.getStringExtra("name"));
		    break;
	    }
	
	}

	
}
