/*
 * Login page that checks the mobile number locally and posts it with the password to the login
 * service. A reply of "0" means the credentials were rejected. Any other reply is read as a JSON
 * customer object whose fields, along with the typed mobile and password, are stored in
 * preferences before the "State" flag is set to true. MainActivity reads that flag to decide
 * between the personal center and this page. Register and forgot-password open their own pages,
 * and the static close reference lets the registration page finish this one.
 */
package com.example.sqzc.customers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：成功后保存用户信息并关闭，打开登录的页面继续
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/** 注册成功后由注册页关闭 */
	public static Activity close;
	/**
	 * This is a form POST to the service path under Config.URL.
	 */
	private String url = Config.URL + "CustomersJson.asmx/Login";// 登录
	/** 登录返回并保存的用户信息 */
	private static final String[] FIELDS = { "CustomerID", "CustomerName", "CustomerLevel",
			"IDType", "IDNumber", "Email" };
	private EditText et_tel, et_pass;
	private TextView tv_login, tv_register, tv_forget, title;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The analytics setup runs before anything else, and the onResume and onPause calls below
		// report this page's visible time.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		// The reference is set during onCreate, so it is available as soon as the registration
		// page can be opened from here.
		close = this;
		init();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, LoginActivity.this);
	}

	/** 初始化控件 */
	private void init() {
		et_tel = (EditText) findViewById(R.id.et_tel);// 手机号码
		et_pass = (EditText) findViewById(R.id.et_pass);// 密码
		tv_login = (TextView) findViewById(R.id.tv_login);// 登录按钮
		tv_register = (TextView) findViewById(R.id.tv_register);// 注册
		tv_forget = (TextView) findViewById(R.id.tv_forget);// 忘记密码
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title.setText("登录");
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	// 登录
	public void Net_Login() {
		// The trimmed values are captured as finals because the callback runs later. What gets
		// stored is what was sent, even if the fields are edited meanwhile.
		final String mobile = et_tel.getText().toString().trim();
		final String password = et_pass.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("password", password);
		// The service also expects a "reserved" field, and it is sent empty.
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Html.fromHtml turns the body into plain text, dropping tags and decoding
				// entities, so that "0" and the JSON can be compared as bare text.
				String json = Html.fromHtml(responseInfo.result).toString();
				try {
					// "0" is the service's rejection reply. Any other text goes to JSON parsing.
					if (json.equals("0")) {
						Utils.showLongToast(LoginActivity.this, "手机号码或密码错误");
						return;
					}
					JSONObject customer = new JSONObject(json);
					// getString throws if a field is missing. Fields stored before the missing one
					// stay saved, but "State" is not set, so the user still counts as logged out.
					for (String field : FIELDS) {
						Utils.putValue(LoginActivity.this, field, customer.getString(field));
					}
					Utils.putValue(LoginActivity.this, "mobile", mobile);
					Utils.putValue(LoginActivity.this, "password", password);
					// "State" is written last, after all customer fields, so a true flag means the
					// full profile has been stored.
					Utils.putBooleanValue(LoginActivity.this, "State", true);
					Utils.showLongToast(LoginActivity.this, "登录成功");
					// Finishing returns to whichever page opened the login, which then reads the
					// stored values.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only transport failures reach here. A rejected login comes back through
				// onSuccess as "0".
				Utils.showLongToast(LoginActivity.this, "登录失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:// 登录
			// The number is validated before any request is sent, so a bad format never reaches
			// the server. The password is not checked here.
			if (Config.isMobileNO(et_tel.getText().toString().trim())) {
				Net_Login();
			} else {
				Utils.showLongToast(LoginActivity.this, "请输入正确的手机号码！");
			}
			break;
		case R.id.tv_register:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget:// 忘记密码
			startActivity(new Intent(this, ForgetActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The onPageStart and onPageEnd calls are paired, so the page's visible time is reported
		// between this onResume and the next onPause.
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
