/*
 * Shows a confirmation screen for a discounted rental order and submits it to the server. Car
 * details, the price and the fee lines come from the Intent that started the screen, and the fee
 * lines are shown in an expandable list. On submit, a logged-in user's booking fields are packed
 * into a JSON string and posted as form fields. An integer reply then either opens the order
 * reminder screen and closes the whole discount flow, or shows a message for the error code.
 */
package com.example.sqzc.discount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.OrderRemindActivity;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.LoginActivity;
import com.example.sqzc.shortrent.OrderBean;
import com.example.sqzc.shortrent.ShortOrderAdapter;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountOrderActivity extends Activity implements View.OnClickListener{

	ImageView back;
	MyListView elistView;
	TextView title;
	/**
	 * Set to this instance in onCreate so that a successful submit can finish this screen, next to
	 * the static references held by the other discount screens.
	 */
	public static Activity discountOrderClose;
	RelativeLayout cost_layout;
	TextView car_name,car_style,order_rental,send_city,also_city,time,textView1;
	ImageView car_icon,top_right;
	Button order_submit;
	/**
	 * Holds the fee lines: the bxlist entries first, then the kxlist entries. The adapter is built
	 * on this same list instance.
	 */
	ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	ShortOrderAdapter order;
	/**
	 * json holds the decoded server reply, OptionalString holds the kxid extra sent under the
	 * OptionalString key, and jsonresult is the request body built by order().
	 */
	String json,OptionalString,jsonresult;
	View view;
	private String orderUrl=Config.SITE_URL+"/OrderJson.asmx/SaveOrderDailyAndWeek";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_discount_order);
		AnalyticsConfig.enableEncrypt(true);	
		MobclickAgent.updateOnlineConfig(this);
		initView();
		discountOrderClose=this;
		TextView status=(TextView) findViewById(R.id.status);
		StatusBar st=new StatusBar();
		st.statusBar(status, this);
	}
	public void initView(){
		// Each entry must contain an "@". The part before it and the part after it become one
		// OrderBean, so "X@Y" gives OrderBean("X", "Y"). Both extras must be present, since size()
		// is called on them.
		ArrayList<String> bxlist = getIntent().getStringArrayListExtra("bxlist");
		for(int i=0;i<bxlist.size();i++){
			String[] bx =bxlist.get(i).split("@");
			list.add(new OrderBean(bx[0], bx[1]));
		}
		ArrayList<String> kxlist = getIntent().getStringArrayListExtra("kxlist");
		for(int i=0;i<kxlist.size();i++){
			String[] kx =kxlist.get(i).split("@");
			list.add(new OrderBean(kx[0], kx[1]));
		}
		OptionalString=getIntent().getStringExtra("kxid");
		back=(ImageView)this.findViewById(R.id.back);
		top_right=(ImageView)this.findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		elistView=(MyListView) this.findViewById(R.id.elistView);
		title=(TextView) this.findViewById(R.id.title);
		
		car_name=(TextView) this.findViewById(R.id.car_name);
		car_style=(TextView) this.findViewById(R.id.car_style);
		order_rental=(TextView) this.findViewById(R.id.order_rental);
		send_city=(TextView) this.findViewById(R.id.send_city);
		also_city=(TextView) this.findViewById(R.id.also_city);
		time=(TextView) this.findViewById(R.id.time);
		textView1=(TextView) this.findViewById(R.id.textView1);
		car_icon=(ImageView) this.findViewById(R.id.car_icon);
		cost_layout=(RelativeLayout) this.findViewById(R.id.cost_layout);
		order_submit=(Button) this.findViewById(R.id.order_submit);
		view=this.findViewById(R.id.view);
		// The adapter is created only after both loops finish, so it sees every fee line.
		order=new ShortOrderAdapter(this, list);
		elistView.setAdapter(order);
		cost_layout.setOnClickListener(this);
		order_submit.setOnClickListener(this);
		title.setText("确认订单");
		// Header values are shown exactly as passed in the Intent extras; no formatting is done
		// here.
		order_rental.setText(getIntent().getStringExtra("allprice"));
		car_name.setText(getIntent().getStringExtra("carName"));
		send_city.setText(getIntent().getStringExtra("getCity"));
		also_city.setText(getIntent().getStringExtra("returnCity"));
		car_style.setText(getIntent().getStringExtra("carType"));
		time.setText(getIntent().getStringExtra("getCarDate"));
		textView1.setText(getIntent().getStringExtra("returnCarDate"));
		Picasso.with(DiscountOrderActivity.this).load(getIntent().getStringExtra("carImage")).into(car_icon);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.top_right:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			intent.setData(Uri.parse("tel:" + 10100000));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.cost_layout:
			// The fee list and the separate view are always shown or hidden together, so tapping
			// the cost row toggles both.
			if(elistView.getVisibility()==View.GONE){
				elistView.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
			}else{
				elistView.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			break;
		case R.id.order_submit:
			// The "State" flag read through Utils decides the path. When it is false, the login
			// screen opens and the order is not sent, so the user has to tap submit again after
			// logging in.
			if(Utils.getBooleanValue(this, "State")){
				order();
			}else{
            Intent intent1 = new Intent(DiscountOrderActivity.this,
			        LoginActivity.class);
			startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}  
    @Override  
    public void onResume() {  
        super.onResume();    
        // Analytics session and page tracking; onPause ends the same page name that is started
        // here.
        MobclickAgent.onResume(this);  
      //友盟页面访问统计
    	  MobclickAgent.onPageStart("SplashScreen");
    } 
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
      //友盟页面访问统计
    	  MobclickAgent.onPageEnd("SplashScreen");
    }
    /**
     * Builds the request body from Intent extras and the kxid field, then posts it asynchronously.
     * The reply is handled only in the callbacks below.
     */
    public void order() {
		try {
			JSONObject jsonObj = new JSONObject();
		
			jsonObj.put("ReturnCarDate",
					getIntent().getStringExtra("returnCarDate"));
			jsonObj.put("PackageType", getIntent().getStringExtra("PackageType"));
			jsonObj.put("CarTypeID", getIntent().getStringExtra("CarTypeID"));
			jsonObj.put("ReturnCarStore", getIntent().getStringExtra("returnCarStore"));
			jsonObj.put("GetCarDate", getIntent().getStringExtra("getCarDate"));
			jsonObj.put("OptionalString", OptionalString);
			jsonObj.put("ReturnCarCity", getIntent().getStringExtra("returnCarCity"));
			// An invoice is never requested from this screen.
			jsonObj.put("IsInvoice", false);
			jsonObj.put("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));
			jsonObj.put("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));
			jsonObj.put("GetCarCity", getIntent().getStringExtra("getCarCity"));
			jsonObj.put("GetCarStore", getIntent().getStringExtra("getCarStore"));
			// The delivery and pickup addresses are added only when their visit flags are true, so
			// with the default false the keys are left out entirely.
			if(getIntent().getBooleanExtra("IsGetCarVisit", false)){
				jsonObj.put("GetCarAddress", getIntent().getStringExtra("GetCarAddress"));
			}
			if(getIntent().getBooleanExtra("IsReturnCarVisit", false)){
				jsonObj.put("ReturnCarAddress", getIntent().getStringExtra("ReturnCarAddress"));
			}
			jsonresult = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These four form fields make up the whole request: an empty reserved field, the JSON
		// body, the stored CustomerID, and order source "3".
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonString", jsonresult);
		params.addBodyParameter("customerid", Utils.getValue(this, "CustomerID"));
		params.addBodyParameter("ordersource", "3");
		
		System.out.println(jsonresult+"id------"+ Utils.getValue(this, "CustomerID"));
		HttpUtils h = new HttpUtils();
		h.send(HttpRequest.HttpMethod.POST, orderUrl, params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows the library's message text; nothing else changes on
				// screen.
				Toast.makeText(DiscountOrderActivity.this, msg, Toast.LENGTH_LONG)
				.show();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Html.fromHtml removes markup and decodes entities from the reply, leaving the
				// bare integer text that the checks below parse.
				json = Html.fromHtml(responseInfo.result)
						.toString();
				System.out.println("22222222222222" + json);
				 // A positive reply is the new order id. For example, a reply of "123" is passed
				 // to OrderRemindActivity as orderId "123", together with the price and both fee
				 // lists taken from the original Intent.
				 if (Integer.valueOf(json) > 0) {
					Toast.makeText(DiscountOrderActivity.this, "订单提交成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(DiscountOrderActivity.this,
							OrderRemindActivity.class);					
					intent.putExtra("orderId", json);
					intent.putExtra("allMoney", getIntent().getStringExtra("allprice"));
					intent.putStringArrayListExtra("bxlist", getIntent().getStringArrayListExtra("bxlist"));
					intent.putStringArrayListExtra("kxlist", getIntent().getStringArrayListExtra("kxlist"));
					intent.putExtra("allprice", getIntent().getStringExtra("allprice"));
					startActivity(intent);
					// Finishes every screen of the discount flow, so going back from the reminder
					// screen does not return to any of them.
					DiscountActivity.discountClose.finish();
					DiscountCarActivity.discountCarClose.finish();
					DiscountOrderActivity.discountOrderClose.finish();
					DiscountServiceAcitivty.discountServiceClose.finish();
				} else if(Integer.valueOf(json) == -1){
				 Toast.makeText(DiscountOrderActivity.this,
				 "订单保存失败", Toast.LENGTH_LONG).show();
				} else if(Integer.valueOf(json) == -3){
					 Toast.makeText(DiscountOrderActivity.this,
					 "有订单未处理，已经在该时间段内下过订单了", Toast.LENGTH_LONG).show();
					} else if(Integer.valueOf(json) == -4){
						 Toast.makeText(DiscountOrderActivity.this,
						 "不满足四日租条件", Toast.LENGTH_LONG).show();
						} else if(Integer.valueOf(json) == -5){
							 Toast.makeText(DiscountOrderActivity.this,
							 "不是日租", Toast.LENGTH_LONG).show();
							} else if(Integer.valueOf(json) == -6){
								 Toast.makeText(DiscountOrderActivity.this,
								 "不是周租套餐", Toast.LENGTH_LONG).show();
								}else if(Integer.valueOf(json) == -7){
									 Toast.makeText(DiscountOrderActivity.this,
									 "不是月租套餐", Toast.LENGTH_LONG).show();
									}else if(Integer.valueOf(json) == -9){
										 Toast.makeText(DiscountOrderActivity.this,
										 "黑名单", Toast.LENGTH_LONG).show();
										}
					
			}

			});
	}
}
