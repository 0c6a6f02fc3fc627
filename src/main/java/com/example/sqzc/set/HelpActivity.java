/*
 * Shows the help center web page inside the activity and gives the header two actions: close the
 * screen, or open the phone dialer with a fixed number. onCreate inflates the layout and sets up
 * analytics. initView then binds the header views and configures the WebView, and onClick handles
 * both header buttons. onResume and onPause report the page to the analytics agent.
 */
package com.example.sqzc.set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.tool.StatusBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private ImageView top_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and the status lookup, since findViewById returns
		// null until the views exist.
		setContentView(R.layout.activity_help);
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.updateOnlineConfig(this);
		initView();
        TextView status=(TextView) findViewById(R.id.status);
        new StatusBar().statusBar(status, this);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("帮助中心");
		back = (ImageView) findViewById(R.id.back);
		top_right = (ImageView) findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		WebView mWebView = (WebView) findViewById(R.id.webView);
		mWebView.loadUrl("http://rental.example/help_center/app");
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = mWebView.getSettings();
		// With the wide view port also on, the page is laid out at its own width and first shown
		// zoomed out to fit the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		// WebViewClient就是帮助WebView处理各种通知、请求事件的
		mWebView.setWebViewClient(new WebViewClient() {
			// 复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here tells the WebView that the app handled the
				// navigation itself.
				view.loadUrl(url);
				return true;
			}
		});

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
			// The int is appended as text, giving "tel:12345678". ACTION_DIAL only fills in the
			// dialer and places no call.
			Uri data = Uri.parse("tel:" + 12345678);
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}

	}
	/**
	 * 友盟
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
		// onPageStart here and onPageEnd in onPause must use the same page name so the agent can
		// pair them.
		MobclickAgent.onPageStart("SplashScreen"); 

	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
		MobclickAgent.onPageEnd("SplashScreen"); 

	}
}
