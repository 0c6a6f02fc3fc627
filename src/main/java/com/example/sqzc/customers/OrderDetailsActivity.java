/*
 * Shows one customer order's details. The order id arrives in the launching Intent under
 * "MainOrderID". init binds the views and attaches the adapter over list, then Net_op and
 * Net_Register each POST that id to a web service. Net_op's callback appends optional-service rows
 * to list for the fee list, while Net_Register's callback writes the order fields into the text
 * views and loads the car photo. Both callbacks rely on init having run first, since they touch
 * the views and adapter it assigns. The cost row toggles the fee list's visibility, and the back
 * image closes the screen.
 */
package com.example.sqzc.customers;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends Activity implements View.OnClickListener{

	/**
	 * Text views filled from the order record by Net_Register, one field each; get_city and
	 * return_city show city and store joined with no separator.
	 */
	private TextView order_id,order_state,car_id,car_name,type
	,task_time,end_time,get_city,return_city,price,prepaidptatus_name;
	private TextView title;
	private ImageView back,car_image;
	RelativeLayout cost_layout;
	MyListView elistView;
	/**
	 * Order key read from the Intent in onCreate and sent as MainOrderID by both requests; it is
	 * null if the launcher supplied no such extra.
	 */
	private String OrderId;
	/**
	 * Backing rows for the fee list. Net_op appends to it and nothing here clears it, so the list
	 * only grows while the screen lives.
	 */
	ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	ShortOrderAdapter order;
	private String url=Config.URL+"CustomersJson.asmx/GetOrderDetailsList";//订单详情列表
	private String opurl=Config.URL+"CustomersJson.asmx/GetRentalPriceAndOptional";//基本运费和可选车服务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, OrderDetailsActivity.this);

		OrderId = getIntent().getStringExtra("MainOrderID");
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		// init must come before the two requests because their callbacks write to views and an
		// adapter that init assigns. The two requests are independent, so their responses may
		// arrive in either order.
		init();
		Net_op();
		Net_Register();
	}

	private void init() {
		cost_layout = (RelativeLayout) findViewById(R.id.cost_layout);
		elistView = (MyListView) findViewById(R.id.elistView);
		back = (ImageView) findViewById(R.id.back);
		car_image = (ImageView) findViewById(R.id.car_image);
		title = (TextView) findViewById(R.id.title);
		order_id = (TextView) findViewById(R.id.order_id);
		order_state = (TextView) findViewById(R.id.order_state);
		car_id = (TextView) findViewById(R.id.car_id);
		car_name = (TextView) findViewById(R.id.car_name);
		type = (TextView) findViewById(R.id.type);
		task_time = (TextView) findViewById(R.id.task_time);
		end_time = (TextView) findViewById(R.id.end_time);
		get_city = (TextView) findViewById(R.id.get_city);
		prepaidptatus_name = (TextView) findViewById(R.id.prepaidptatus_name);
		return_city = (TextView) findViewById(R.id.return_city);
		price = (TextView) findViewById(R.id.price);
		title.setText("订单详情");
		
		cost_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		// The adapter is given list itself, so Net_op adds rows to that same object and then
		// notifies the adapter to redraw.
		order = new ShortOrderAdapter(OrderDetailsActivity.this, list);
		elistView.setAdapter(order);
	}
	
	//用户订单详情
	public void Net_Register() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("MainOrderID", OrderId);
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
				// Html.fromHtml drops markup tags and decodes entities from the service body, and
				// the remaining text is parsed as a JSON array.
				String json = Html.fromHtml(responseInfo.result).toString();
				try {
					JSONArray jsonarry=new JSONArray(json);
					// Every element writes to the same views, so with several elements the last
					// one's values stay on screen; an empty array leaves the views as laid out.
					for (int i=0; i<jsonarry.length(); i++) {
						// getString throws JSONException when a key is absent, which leaves the
						// loop through the catch, and views already set by earlier elements keep
						// their text.
						JSONObject object=  jsonarry.getJSONObject(i);
						@SuppressWarnings("unused")
						String MainOrderID=object.getString("MainOrderID");//主键ID
						@SuppressWarnings("unused")
						String CustomerID=object.getString("CustomerID");//客户编号
						String OrderNo = object.getString("OrderNo");//订单号
						@SuppressWarnings("unused")
						String CustomerName=object.getString("CustomerName");//客户名
						@SuppressWarnings("unused")
						String BookCarType = object.getString("BookCarType");//汽车系列
						String CarTypeName = object.getString("CarTypeName");//汽车名称
						String GetCarDate = object.getString("GetCarDate");//取车时间
						String ReturnCarDate = object.getString("ReturnCarDate");//还车时间
						String GetCarCity = object.getString("GetCarCity");//取车城市
						String GetCarStore = object.getString("GetCarStore");//取车门店
						@SuppressWarnings("unused")
						String GetCarAddress = object.getString("GetCarAddress");//取车地址
						@SuppressWarnings("unused")
						String IsGetCarVisit = object.getString("IsGetCarVisit");//是否上门取车
						String ReturnCarCity = object.getString("ReturnCarCity");//还车城市
						String ReturnCarStore = object.getString("ReturnCarStore");//还车门店
						@SuppressWarnings("unused")
						String ReturnCarAddress = object.getString("ReturnCarAddress");//还车地址
						@SuppressWarnings("unused")
						String IsReturnCarVisit = object.getString("IsReturnCarVisit");//是否上门还车
						@SuppressWarnings("unused")
						String OrderStatus=object.getString("OrderStatus");//订单状态
						String OrderStatusName=object.getString("OrderStatusName");//订单状态名称
						@SuppressWarnings("unused")
						String PrepaidStatus=object.getString("PrepaidStatus");//是否预付
						String PrepaidStatusName=object.getString("PrepaidStatusName");//预付状态名称
						@SuppressWarnings("unused")
						String OrderSource = object.getString("OrderSource");//订单来源
						@SuppressWarnings("unused")
						String OrderSourceName = object.getString("OrderSourceName");//订单来源名称
						@SuppressWarnings("unused")
						String OrderType = object.getString("OrderType");//订单类型
						@SuppressWarnings("unused")
						String OrderTypeName = object.getString("OrderTypeName");//订单类型名称
						String ImageName7 = object.getString("ImageName7");//车辆照片7
						String LicNo = object.getString("LicNo");//车牌号码
						@SuppressWarnings("unused")
						String ShouldPrepadiMoney=object.getString("ShouldPrepadiMoney");//应付预付款
						@SuppressWarnings("unused")
						String NeedPrePay = object.getString("NeedPrePay");//是否需要预付
						@SuppressWarnings("unused")
						String NeedPrePayName = object.getString("NeedPrePayName");//是否需要预付名称
						@SuppressWarnings("unused")
						String ActualPrepaidMoney = object.getString("ActualPrepaidMoney");//实际预付操作金
						@SuppressWarnings("unused")
						String ShouldForwardPayMoney = object.getString("ShouldForwardPayMoney");//应退预付款金额
						@SuppressWarnings("unused")
						String MD_SEAT=object.getString("MD_SEAT");//座位
						String CarTypeDescription = object.getString("CarTypeDescription");//汽车类型
						String TotalFee = object.getString("TotalFee");//总金额
						@SuppressWarnings("unused")
						String AfterDiscountFee = object.getString("AfterDiscountFee");//优惠后金额
						@SuppressWarnings("unused")
						String DiscountFee =object.getString("DiscountFee");
						order_id.setText(OrderNo);
						order_state.setText(OrderStatusName);
						prepaidptatus_name.setText(PrepaidStatusName);
						car_name.setText(CarTypeName);
						car_id.setText(LicNo);
						type.setText(CarTypeDescription);
						task_time.setText(GetCarDate);
						end_time.setText(ReturnCarDate);
						// Example: city "X" and store "Y" are shown as "XY".
						get_city.setText(GetCarCity+GetCarStore);
						return_city.setText(ReturnCarCity+ReturnCarStore);
						price.setText(TotalFee);
						// Picasso loads ImageName7 as the image location asynchronously and places
						// the result into car_image.
						Picasso.with(OrderDetailsActivity.this)
						 .load(ImageName7)
						 .into(car_image);
					}
				} catch (JSONException e) {
					// A parse error is only printed, and the screen keeps whatever text was
					// already set.
					e.printStackTrace();
				}
			}
			// On a network failure nothing on screen changes.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	//基本租金和可选服务
		public void Net_op() {
			RequestParams params=new RequestParams();
			params.addBodyParameter("MainOrderID", OrderId);
			params.addBodyParameter("reserved", "");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, opurl, params, new RequestCallBack<String>() {
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
	
				@Override
				public void onStart() {
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = Html.fromHtml(responseInfo.result).toString();
					try {
						// Each element yields one OrderBean made from the service name and its
						// fee, appended to list.
						JSONArray array=new JSONArray(json);
						for (int i=0; i<array.length(); i++) {
							JSONObject object=array.getJSONObject(i);
							String OptionalServiceName = object.getString("OptionalServiceName");
							String TotalFee = object.getString("TotalFee");
							OrderBean bean = new OrderBean(OptionalServiceName, TotalFee);
							list.add(bean);
							// Notifying inside the loop refreshes the list after every appended
							// row; an empty array adds nothing and triggers no refresh.
							order.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cost_layout://展示租金
			// Toggles the fee list: GONE becomes VISIBLE, and any other state, VISIBLE or
			// INVISIBLE, becomes GONE.
			if (elistView.getVisibility()==View.GONE) {
			elistView.setVisibility(View.VISIBLE);
			}else{
				elistView.setVisibility(View.GONE);
			}
			break;
		case R.id.back://返回
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session and page timing start here and end in onPause, so each visible
		// period is recorded as one pair under the page label given here.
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
