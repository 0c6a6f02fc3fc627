/*
 * Runs a forgotten-password check: the user types a phone number, requests a verification code,
 * then submits that code for the server to verify. Tapping the code button validates the number,
 * creates the 60-second MyCount once and calls Net_GetCheckCode, whose success starts the
 * countdown. Tapping tv_registe calls GetVerifyCheckCode, which opens AmendActivity with the
 * number when the server answers "1". Both paths re-read the number from the input on every tap,
 * and the running instance is published in the static isFinsh.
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
import com.umeng.analytics.MobclickAgent;

public class ForgetActivity extends Activity implements View.OnClickListener{

	private TextView title,tv_registe,code;
	private ImageView back,top_right;
	/**
	 * Created on the first valid code request and reused after that; Net_GetCheckCode calls
	 * mc.start(), so it must not run before this is set.
	 */
	private MyCount mc;
	private EditText et_tel,et_code;
	private String jsoncode;
	private String codeurl = Config.URL +"CustomersJson.asmx/GetCheckCodeNew";
	private String codetrue = Config.URL +"CustomersJson.asmx/GetVerifyCheckCode";
	private String mobile;
	/**
	 * Set to this instance in onCreate and not cleared in this class.
	 */
	public static Activity isFinsh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		isFinsh = this;
		init();
		TextView status = (TextView)findViewById(R.id.status);
		StatusBar sb = new StatusBar();
		sb.statusBar(status, this);
	}
	private void init() {
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_code = (EditText)findViewById(R.id.et_code);
		code = (TextView)findViewById(R.id.code);
		tv_registe = (TextView)findViewById(R.id.tv_registe);
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back);
		top_right = (ImageView)findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		title.setText("忘记密码");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		code.setOnClickListener(this);
		tv_registe.setOnClickListener(this); 
	}
	public void Net_GetCheckCode() {
		mobile = et_tel.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		// Fixed values sent with every code request; reserved goes out empty.
		params.addBodyParameter("source", "3");
		params.addBodyParameter("action", "2");
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, codeurl, params,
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
						String detail_i = Html.fromHtml(responseInfo.result)
								.toString();
						// Any non-empty reply counts as sent and starts the countdown; an empty
						// one shows the error toast and leaves the button usable.
						if (!detail_i.equals("")) {
							
							Utils.showLongToast(ForgetActivity.this, "验证码已发送");
							mc.start();
							
						} else {
							Utils.showLongToast(ForgetActivity.this,
									"验证码错误");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(ForgetActivity.this, "验证码发送失败");
					}
				});
	}
	public void GetVerifyCheckCode() {
		RequestParams params = new RequestParams();
		final String mobile = et_tel.getText().toString().trim();
		params.addBodyParameter("mobile", mobile);
		String code = et_code.getText().toString().trim();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("checkCode", code);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, codetrue, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String detail_i = Html.fromHtml(
								responseInfo.result).toString();
						// Only the exact text "1", after markup is stripped, counts as a correct
						// code; any other reply, including an empty one, shows the error toast.
						if (detail_i.equals("1")) {
							Intent inten = new Intent(
									ForgetActivity.this,
									AmendActivity.class);
							// The number that was checked, even if the field was edited since.
							inten.putExtra("mobile", mobile);
							startActivity(inten);
						}else {
							Utils.showLongToast(
									ForgetActivity.this, "验证码错误");
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Utils.showLongToast(
								ForgetActivity.this, "验证码失败");
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_registe:
			mobile = et_tel.getText().toString().trim();
			// The code itself is not checked here; the server decides that in GetVerifyCheckCode,
			// which reads the number from the field again.
			if(Config.isMobileNO(mobile)&&!"".equals(mobile)&&mobile!=null){
				
				GetVerifyCheckCode();
			}else{
				Utils.showLongToast(ForgetActivity.this, "请输入正确的手机号码！");
			}
			break;
		case R.id.code:
			mobile = et_tel.getText().toString().trim();
			if(Config.isMobileNO(mobile)){
				if (mc == null) {
					// 60000 ms with 1000 ms ticks gives a 60-second wait, counted down once per
					// second.
					mc = new MyCount(60000, 1000);
				}
				Net_GetCheckCode();
			}else{
				Utils.showLongToast(this, "请输入正确的手机号码！");}
			break;
		case R.id.top_right:
					final Intent call=new Intent();  
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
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
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		if (mc != null) {
			mc.cancel();
		}
	}

	/**
	 * Drives the code button during the wait: each tick disables it and shows the seconds left,
	 * and onFinish restores its label, colour and background so a new code can be requested.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			code.setEnabled(true);
			code.setText("发送验证码");
			code.setTextColor(Color.WHITE);
			code.setBackgroundResource(R.drawable.level_background_there);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			code.setEnabled(false);
			// Whole seconds left, e.g. 42500 ms gives "已发送42".
			String text = "已发送" + millisUntilFinished / 1000;
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			ForegroundColorSpan timeSpan = new ForegroundColorSpan(
					Color.parseColor("#ed6d1f"));
			ForegroundColorSpan textSpan = new ForegroundColorSpan(
					Color.parseColor("#b5b5b6"));

			// The three-character prefix gets textSpan and the digits from index 3 get timeSpan;
			// for "已发送42" those ranges are 0–3 and 3–5.
			style.setSpan(textSpan, 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(timeSpan, 3, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			code.setText(style);
			code.setBackgroundResource(R.drawable.level_background);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Begins the analytics page "SplashScreen", which onPause ends.
		MobclickAgent.onPageStart("SplashScreen");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}
}
