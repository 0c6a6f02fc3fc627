/*
 * Collects free-text feedback, posts it to the server, and reports the outcome with a toast.
 * initView wires the back, dial and submit buttons, and tapping submit calls getIdea. getIdea
 * builds a signed POST form and sends it asynchronously. The reply's flag decides which message
 * appears and whether the screen closes. Dialing and the analytics calls work as on the help
 * screen.
 */
package com.example.sqzc.set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.MD5;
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

public class IdeaActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private ImageView top_right;
	private EditText edit_idea;
	private Button button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);

		initView();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		button1 = (Button) findViewById(R.id.button1);
		title.setText("意见反馈");
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		edit_idea = (EditText) findViewById(R.id.edit_idea);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.top_right:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + 12345678);
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.button1:
			getIdea();
			break;
		}
	}

	/**
	 * 提交用户反馈数据
	 */
	private void getIdea() {
		// token = MD5(盐值 + 时间戳)
		String time = System.currentTimeMillis() + "";
		// The token is hashed from the same time string that is posted as "key", so both must come
		// from the one value read above. Recomputing the time for either one would make them
		// disagree.
		String Token = MD5.getMD5("YOUR_SIGN_SALT@" + time);
		RequestParams params = new RequestParams();
		// No check runs on the client: an empty box is still posted, and only the server's flag
		// produces the empty-content message.
		params.addBodyParameter("content", edit_idea.getText().toString());
		params.addBodyParameter("terminal", "1");
		params.addBodyParameter("key", time);
		params.addBodyParameter("token", Token);
		HttpUtils http = new HttpUtils();
		// The send is asynchronous, so getIdea returns at once and the callback runs later with
		// the reply. Nothing blocks a second tap, so each tap sends another request.
		http.send(HttpRequest.HttpMethod.POST, "http://rental.example/api/1/feedback", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 接口调用成功

						try {
							JSONObject js = new JSONObject(responseInfo.result);
							// getInt throws JSONException when "flag" is missing or not numeric.
							// In that case the catch below only prints the trace, no toast
							// appears, and the screen stays open.
							int flag = js.getInt("flag");
							// Flag 0 shows the success toast and closes the screen, and 1 shows
							// the failure toast. Any other value, for example 2, shows the
							// empty-content message and keeps the screen open.
							if (flag == 0) {

								Utils.showShortToast(IdeaActivity.this, "意见反馈成功");
								IdeaActivity.this.finish();
							} else if (flag == 1) {

								Utils.showShortToast(IdeaActivity.this, "意见反馈失败");
							} else {
								Utils.showShortToast(IdeaActivity.this,
										"内容不能为空");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 友盟
	 */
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
