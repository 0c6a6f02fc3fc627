/*
 * Registers a customer by mobile number in steps that must follow one order. The code button
 * validates the number, POSTs a request for a verification code, and starts a 60-second countdown
 * that blocks the button. The register button checks that the two passwords match and that the
 * number is valid, has the server verify the typed code, and submits the registration only on a
 * "1" reply. The mobile field is shared state: onClick sets it from the phone box and each request
 * reads it when built. On success the screen opens the login screen and finishes both itself and
 * the earlier login screen.
 */
package com.example.sqzc.customers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener{
	private TextView code,tv_registe,title;
	private String url=Config.URL+"CustomersJson.asmx/Register";//注册
	private String codeurl=Config.URL+"CustomersJson.asmx/GetCheckCodeNew";//验证码
	private String codetrue=Config.URL+"CustomersJson.asmx/GetVerifyCheckCode";//验证验证码
	private EditText et_tel,et_pass,et_code,et_passtrue;
	private ImageView back,top_right;
	/**
	 * Countdown for the code button. It is created on the first valid code request and reused
	 * afterwards, and stays null until then.
	 */
	private MyCount mc;
	/**
	 * Phone number captured in onClick and read by all three requests when they are built.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		init();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, RegisterActivity.this);
	}

	/**初始化控件*/
	private void init() {
		et_pass=(EditText) findViewById(R.id.et_pass);//密码
		et_passtrue=(EditText) findViewById(R.id.et_passtrue);//再次输入密码
		et_tel=(EditText) findViewById(R.id.et_tel);//手机号码
		et_code=(EditText) findViewById(R.id.et_code);//输入验证码
		tv_registe=(TextView) findViewById(R.id.tv_registe);//注册按钮
		code=(TextView) findViewById(R.id.code);//获取验证码
		title=(TextView) findViewById(R.id.title);
		back=(ImageView) findViewById(R.id.back);
		top_right=(ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		title.setText("注册");
		tv_registe.setOnClickListener(this);
		code.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	//注册
	
	public void Net_Register() {
		// The password is read at send time, after code verification, so it is whatever the box
		// holds at that moment.
		final String password=et_pass.getText().toString().trim();
		String yan=et_code.getText().toString().trim();
		RequestParams params=new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("password", password);
		// The mobile number is also submitted as the name.
		params.addBodyParameter("name", mobile);
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = Html.fromHtml(responseInfo.result).toString();
				// A reply of "1" means registered and "0" means failure; any other text is
				// reported as already registered.
				if (json.equals("1")) {
					Utils.showLongToast(RegisterActivity.this, "注册成功");
					// Starts a fresh login screen, then finishes the earlier one reached through
					// LoginActivity.close, and then this one.
					startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
					LoginActivity.close.finish();
					finish();
				}else if(json.equals("0")){
					Utils.showLongToast(RegisterActivity.this, "注册失败");
				}else{
					Utils.showLongToast(RegisterActivity.this, "用户已注册");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	//发送验证码 
	public void Net_GetCheckCode() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("source", "3");
		params.addBodyParameter("action", "0");
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, codeurl, params, new RequestCallBack<String>() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {  
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = Html.fromHtml(responseInfo.result).toString();
				// Any non-empty reply counts as sent and starts the countdown. An empty reply
				// shows the code-error toast and leaves the button active.
				if (!json.equals("")) {
					Utils.showLongToast(RegisterActivity.this, "验证码已发送");
					// onClick sets mc before this request is sent, so it is non-null here.
					mc.start();
				}else{
					Utils.showLongToast(RegisterActivity.this, "验证码错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.showLongToast(RegisterActivity.this, "验证码发送失败");
			}
		});
	}
	
	//验证验证码是否正确 
	public void GetVerifyCheckCode() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("mobile", mobile);
		// This local code holds the typed verification code and hides the TextView field of the
		// same name within this method.
		String code = et_code.getText().toString().trim();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("checkCode", code);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, codetrue, params, new RequestCallBack<String>() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = Html.fromHtml(responseInfo.result).toString();
				if (json.equals("1")) {
					// Only a "1" reply leads to registration, so Net_Register always runs after a
					// successful code check.
					Net_Register();
				}else{
					Utils.showLongToast(RegisterActivity.this, "验证码错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.showLongToast(RegisterActivity.this, "验证码失败");
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_registe://注册
			 mobile = et_tel.getText().toString().trim();
			 // The checks run in order: password mismatch first, then number format. The code is
			 // verified only when both pass.
			 if (!et_pass.getText().toString().trim()
					 .equals(et_passtrue.getText().toString().trim())) {
				 Utils.showLongToast(RegisterActivity.this, "密码不一致");
			 } else if (Config.isMobileNO(mobile)) {
				 GetVerifyCheckCode();
			} else {
				Utils.showLongToast(RegisterActivity.this, "请输入正确的手机号码！");
			}
			break;
		case R.id.code://发送验证码
			 mobile = et_tel.getText().toString().trim();
			 if (Config.isMobileNO(mobile)) {
					if (mc==null) {
						// 60000 ms in total with 1000 ms ticks gives a countdown of about 60
						// seconds.
						mc = new MyCount(60000, 1000);
					}
					Net_GetCheckCode();
			} else {
				Utils.showLongToast(RegisterActivity.this, "请输入正确的手机号码！");
			}
			break;
		case R.id.top_right:
		      Intent call = new Intent();
		        call.setAction(Intent.ACTION_DIAL);
		        call.setData(Uri.parse("tel:5550100"));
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
	
	
	
	@Override
	public void onResume() {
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		if (mc != null) {
			mc.cancel();
		}
	}

	private class MyCount extends CountDownTimer {
		    public MyCount(long millisInFuture, long countDownInterval) {
		        super(millisInFuture, countDownInterval);
		    }
		    @Override
		    public void onFinish() {
				code.setEnabled(true);
				code.setText("发送验证码");
				code.setTextColor(Color.WHITE);
				code.setBackgroundResource(R.drawable.level_background_there);
		    }
			@Override
			public void onTick(long millisUntilFinished) {
				// The button is disabled on each tick so the code cannot be requested again while
				// the countdown runs; onFinish enables it again.
				code.setEnabled(false);
				// Example: 42000 ms left gives "已发送42".
				String time="已发送"+millisUntilFinished / 1000;
				SpannableStringBuilder builder = new SpannableStringBuilder(time);
				ForegroundColorSpan timeSpan= new ForegroundColorSpan(Color.parseColor("#ed6d1f"));
				ForegroundColorSpan textSpan= new ForegroundColorSpan(Color.parseColor("#b5b5b6"));
				// The first three characters, the fixed prefix, take one color, and the seconds
				// digits from index 3 to the end take the other.
				builder.setSpan(textSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(timeSpan, 3, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				code.setText(builder);
				code.setBackgroundResource(R.drawable.level_background);
			}
	}
}
