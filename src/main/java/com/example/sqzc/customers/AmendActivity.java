/*
 * Changes or resets a user's password, with the mode taken from the "type" extra. In mode "1" the
 * old-password row is shown and must match the password stored locally. Any other mode is the
 * forgot-password flow and skips that check. onClick first checks that the two new entries match,
 * then Net_Register posts the mobile number and new password. A reply of "1" saves the new
 * password locally and closes the screen; in the forgot flow it also closes the activity held in
 * ForgetActivity.isFinsh.
 */
package com.example.sqzc.customers;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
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

public class AmendActivity extends Activity implements View.OnClickListener {

	private TextView title, tv_registe;
	private ImageView back;
	private RelativeLayout pass_layout;
	private EditText et_oldpass, et_pass, et_passtrue;// 原密码，新密码，重复新密码
	private String oldpass, newpass, truepass, mobile;
	/**
	 * 修改密码的URL
	 */
	private String url = Config.URL + "CustomersJson.asmx/ChangePassword";
	private String typr = "0";// 0 忘记密码 1 修改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);

		mobile = getIntent().getStringExtra("mobile");
		// This overwrites the "0" default, and the value is null if the extra is missing.
		// "1".equals(null) is false, so a null value is treated as the forgot-password flow.
		typr = getIntent().getStringExtra("type");
		// init must run before the visibility switch below, because pass_layout is only assigned
		// inside init.
		init();
		if ("1".equals(typr)) {
			pass_layout.setVisibility(View.VISIBLE);
		} else {
			pass_layout.setVisibility(View.GONE);
		}
		
		TextView status=(TextView)findViewById(R.id.status);
		new StatusBar().statusBar(status, AmendActivity.this);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		tv_registe = (TextView) findViewById(R.id.tv_registe);
		back = (ImageView) findViewById(R.id.back);
		et_oldpass = (EditText) findViewById(R.id.et_oldpass);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_passtrue = (EditText) findViewById(R.id.et_passtrue);
		pass_layout = (RelativeLayout) findViewById(R.id.pass_layout);

		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		tv_registe.setOnClickListener(this);
		title.setText("修改密码");
	}

	/**
	 * Sends the request asynchronously and returns at once; the result arrives later in the
	 * callbacks. It reads mobile and newpass from fields, so newpass must already be set, as
	 * onClick does.
	 */
	public void Net_Register() {
		// 请求参数，指定mobile和password
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("NewPassword", newpass);
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		// 向服务器发送请求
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
						// 请求成功后执行
						if (Html.fromHtml(responseInfo.result).toString()
								.equals("1"))// 去除网络上标签
						{
							// Reached only when the response, with its HTML tags removed, is
							// exactly "1". Any other body is treated as a failure.
							Utils.showLongToast(AmendActivity.this, "修改成功");
							// Saves the new password so that later mode "1" checks compare the old
							// password against it.
							Utils.putValue(AmendActivity.this, "password",
									newpass);
							if ("1".equals(typr)) {
								finish();
							} else {
								// In the forgot flow this closes the activity held in
								// ForgetActivity's static isFinsh field, then closes this screen
								// too.
								ForgetActivity.isFinsh.finish();
								finish();
							}

						} else {
							Utils.showLongToast(AmendActivity.this, "修改失败");
						}
					}

					// A network failure shows the same message as a server rejection.
					@Override
					public void onFailure(HttpException error, String msg) {
						// 请求失败后执行
						Utils.showLongToast(AmendActivity.this, "修改失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_registe:
			// oldpass is read in both modes, but it is only compared in mode "1".
			oldpass = et_oldpass.getText().toString();
			newpass = et_pass.getText().toString();
			truepass = et_passtrue.getText().toString();
			// Only the two new entries are compared; for example, "abc" against "abd" shows the
			// mismatch toast. Two empty entries count as a match.
			if (newpass.equals(truepass)) {
				if ("1".equals(typr)) {
					if (Utils.getValue(AmendActivity.this, "password").equals(
							oldpass)) {
						Net_Register();
					} else {
						Utils.showLongToast(AmendActivity.this, "原密码错误");
					}
				} else {
					Net_Register();
				}
			} else {
				Utils.showLongToast(AmendActivity.this, "密码不一致");
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

}
