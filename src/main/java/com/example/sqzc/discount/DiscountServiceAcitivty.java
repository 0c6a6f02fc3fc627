/*
 * Loads the required and optional services for a car rental, shows the running price, and on
 * submit passes the chosen services and rental details to DiscountOrderActivity. onCreate starts
 * two independent POST requests. The required-service callback sums each TotalFee into allprice,
 * writes it to order_rental and derives mday. Only then does it create kxadapter over the optional
 * list, which the optional-service callback fills either before or after that point. getJson
 * rebuilds the same request body from the Intent extras for both the required-service query and
 * NetOrdert, and the submit button does nothing until kxadapter exists.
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
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务信息
 */
public class DiscountServiceAcitivty extends Activity implements View.OnClickListener{
	/**
	 * bx_listview shows the required services from listb, kx_listview the optional services from
	 * list.
	 */
	private MyListView bx_listview,kx_listview;
	private BxAdapter bxadapter;
	private KxAdapter kxadapter;
	/**
	 * Optional services, appended by NetKxList's callback and handed to KxAdapter when that
	 * adapter is built in NetBxList's callback.
	 */
	private List<Kxbean> list=new ArrayList<Kxbean>();
	/**
	 * Required services, appended by NetBxList's callback and shown through bxadapter, which
	 * onCreate creates.
	 */
	private List<Bxbean> listb=new ArrayList<Bxbean>();

	private TextView title, order_rental;
	private ImageView back;
	private Button order_submit;
	private String kxurl = Config.URL+"OrderJson.asmx/DataOptional";
	private ImageView top_right;
	private String bxurl =Config.URL+"OrderJson.asmx/OrderOptionalInfo";
	/**
	 * Starts at 0 and is only added to, once per required item, in NetBxList's callback.
	 */
	private double allprice;//总租车费用
	/**
	 * Multiplier for each selected optional price at submit: the first required item's Qty, capped
	 * at 7, or 4 for PackageType "3".
	 */
	private int mday;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static Activity discountServiceClose=null;
	private String orderurl = Config.URL+"OrderJson.asmx/SaveOrderDailyAndWeek";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discountservice);
		init();
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this);
		// Both requests only send here; their results come back through callbacks after onCreate
		// returns, so bxadapter, assigned below, exists before NetBxList's callback notifies it.
		NetKxList();
		NetBxList(getJson());
		discountServiceClose=this;
		bxadapter=new BxAdapter(this, listb);
		bx_listview.setAdapter(bxadapter);

	}

	private void init(){
		bx_listview=(MyListView)findViewById(R.id.bx_listview); 
		kx_listview=(MyListView)findViewById(R.id.kx_listview);
		title = (TextView) findViewById(R.id.title);
		order_submit = (Button) findViewById(R.id.order_submit);
		order_rental = (TextView) findViewById(R.id.order_rental);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		top_right = (ImageView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		title.setText("服务选择");
		back.setOnClickListener(this);
		order_submit.setOnClickListener(this);
	}

	/**
	 * Reads the Intent extras afresh on every call, so both requests send the same values. A
	 * missing string extra puts null, which org.json treats as removing the key, so that key is
	 * left out. IsInvoice is always false.
	 */
	private JSONObject getJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ReturnCarStore", getIntent().getStringExtra("ReturnCarStore"));//用车结束门店ID

			jsonObject.put("GetCarDate", getIntent().getStringExtra("GetCarDate"));//取车时间
			jsonObject.put("PackageType", getIntent().getStringExtra("PackageType"));//租期类型
			jsonObject.put("ReturnCarDate", getIntent().getStringExtra("ReturnCarDate"));//用车结束时间
			jsonObject.put("GetCarStore", getIntent().getStringExtra("GetCarStore"));//用车开始门店ID
			jsonObject.put("ReturnCarCity", getIntent().getStringExtra("ReturnCarCity"));//还车城市ID
			jsonObject.put("GetCarCity", getIntent().getStringExtra("GetCarCity"));//取车城市ID
			jsonObject.put("CarTypeID", getIntent().getStringExtra("id"));//车型ID
			jsonObject.put("IsInvoice", false);//是否需要发票
			jsonObject.put("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));//是否需要上门取车
			jsonObject.put("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));//是否需要上门还车
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return jsonObject;
	}

	/**
	 * 网络获取可选服务信息
	 */
	public void NetKxList(){
		// The optional-service list needs no rental details; only an empty "reserved" field is
		// posted.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, kxurl, params,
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
						// The response is passed through Html.fromHtml so that markup around the
						// JSON array is dropped and entities are decoded before parsing.
						String result = Html.fromHtml(responseInfo.result)
								.toString();
						System.out.println(result);

						JSONArray ja;
						try {
							ja = new JSONArray(result);
							// Every element must carry all eight keys. A missing key makes
							// getString throw, which ends the loop and keeps the items already
							// added.
							for (int i = 0; i < ja.length(); i++) {

								JSONObject jsonObject = ja.getJSONObject(i);

								String OptionalServiceID = jsonObject
										.getString("OptionalServiceID");
								String OptionalServiceName = jsonObject
										.getString("OptionalServiceName");
								String Price = jsonObject.getString("Price");
								String OptionalServiceDescription = jsonObject
										.getString("OptionalServiceDescription");
								String Remark = jsonObject.getString("Remark");
								String Status = jsonObject.getString("Status");
								String IsBeforeRental = jsonObject
										.getString("IsBeforeRental");
								String OptionalType = jsonObject
										.getString("OptionalType");
								Kxbean kxbean = new Kxbean(OptionalServiceID,OptionalServiceName,
										Price,OptionalServiceDescription,Remark,Status,
										IsBeforeRental,OptionalType);
								list.add(kxbean);
							}
							// The list is shown once the fees are in; if they came first, it is told here.
							if (kxadapter != null) {
								kxadapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request leaves list empty and only shows a toast.
						Utils.showLongToast(DiscountServiceAcitivty.this,
								"修改失败");
					}
				});
	}
	/**
	 * 网络获取必选服务信息
	 */
	public void NetBxList(JSONObject object){
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		// The rental details from getJson go in jsonString, so the server can price the required
		// services for this trip.
		params.addBodyParameter("jsonString", object.toString());
		System.out.println(object.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, bxurl, params,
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
						String result = Html.fromHtml(responseInfo.result)
								.toString();
						System.out.println(result+"必选");

						JSONArray ja;
						try {
							ja = new JSONArray(result);
							for (int i = 0; i < ja.length(); i++) {

								JSONObject jsonObject = ja.getJSONObject(i);

								String OrderServiceOptionalID = jsonObject
										.getString("OrderServiceOptionalID");
								String MainOrderID = jsonObject.getString("MainOrderID");
								String OptionalServiceID = jsonObject.getString("OptionalServiceID");

								String OptionalServiceName = jsonObject.getString("OptionalServiceName");
								String Price = jsonObject.getString("Price");
								String TotalFee = jsonObject.getString("TotalFee");
								String IsBeforeRental = jsonObject.getString("IsBeforeRental");
								String Qty = jsonObject.getString("Qty");

								String Type = jsonObject.getString("Type");
								String Unit = jsonObject.getString("Unit");
							
								Bxbean bxbean=new Bxbean(OrderServiceOptionalID,MainOrderID,
										OptionalServiceID,OptionalServiceName,Price,
										TotalFee,IsBeforeRental,Qty,Type,Unit);
								listb.add(bxbean);
								// The adapter is told after each item rather than once after the
								// loop.
								bxadapter.notifyDataSetChanged();
							}

							//获取必须服务总费用
							for(int i=0;i<listb.size();i++){
								allprice=allprice+Double.valueOf(listb.get(i).getTotalFee());
							}
							order_rental.setText(allprice+"");
							// The first required item's Qty, 0 when there is none. A Qty that is
							// not an integer throws.
							mday=listb.isEmpty()?0:Integer.valueOf(listb.get(0).getQty());
							
							// PackageType "3" always uses 4 days, whatever Qty says. Otherwise Qty
							// 10 becomes 7, and Qty 5 stays 5.
							if(getIntent().getStringExtra("PackageType").equals("3")){
								mday=4;
							} else if(mday>7){
								mday=7;
							}

							// The adapter is built only here, after allprice and mday are known,
							// and it is given the total's TextView.
							kxadapter=new KxAdapter(DiscountServiceAcitivty.this,list,allprice,order_rental,mday);
							kx_listview.setAdapter(kxadapter);


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(DiscountServiceAcitivty.this,
								"修改失败");
					}
				});
	}
	/**
	 * 提交到后台生成订单
	 */
	public void NetOrdert(){
		// Posts ordersource "3", the stored CustomerID, and the same getJson body that the
		// required-service query used.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("ordersource", "3");
		params.addBodyParameter("customerid", Utils.getValue(this, "CustomerID"));
		params.addBodyParameter("jsonString",getJson().toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, orderurl, params,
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
						String result = Html.fromHtml(responseInfo.result)
								.toString();
						// The reply must be a bare integer, or Integer.valueOf throws. A positive
						// value means the order was made. Each listed negative value has its own
						// message, and any other value, such as 0 or -2, shows nothing.
						int flage=Integer.valueOf(result);
						System.out.println(result);
						if(flage>0){
							Utils.showShortToast(DiscountServiceAcitivty.this, "完成订单");
						}else if(flage==-1){
							Utils.showShortToast(DiscountServiceAcitivty.this, "订单保存失败");
						}else if(flage==-3){
							Utils.showShortToast(DiscountServiceAcitivty.this, "用户有订单未处理，已经在改时间段内下过订单了");
						}else if(flage==-4){
							Utils.showShortToast(DiscountServiceAcitivty.this, "不满足四日租条件");
						}else if(flage==-5){
							Utils.showShortToast(DiscountServiceAcitivty.this, "不是日租");
						}else if(flage==-6){
							Utils.showShortToast(DiscountServiceAcitivty.this, "不是周租套餐");

						}else if(flage==-7){
							Utils.showShortToast(DiscountServiceAcitivty.this, "不是月租套餐");
						}else if(flage==-9){
							Utils.showShortToast(DiscountServiceAcitivty.this, "黑名单");
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.showLongToast(DiscountServiceAcitivty.this,
								"修改失败");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_submit:
			// kxadapter comes with the required services; until they are in there is no order.
			if(kxadapter==null){
				break;
			}
			// Forwards the incoming extras, several under renamed keys such as "packtype" and
			// "getCarDate". PackageType is sent again under its own key further down.
			Intent intent=new Intent(DiscountServiceAcitivty.this,DiscountOrderActivity.class);
			intent.putExtra("returnCarStore", getIntent().getStringExtra("ReturnCarStore"));//用车结束门店ID
			intent.putExtra("getCarDate", getIntent().getStringExtra("GetCarDate"));//取车时间
			intent.putExtra("packtype", getIntent().getStringExtra("PackageType"));//租期类型
			intent.putExtra("returnCarDate", getIntent().getStringExtra("ReturnCarDate"));//用车结束时间
			intent.putExtra("getCarStore", getIntent().getStringExtra("GetCarStore"));//用车开始门店ID
			intent.putExtra("carImage", getIntent().getStringExtra("carimage"));//车的图片
			intent.putExtra("carName", getIntent().getStringExtra("carname"));//车名
			intent.putExtra("CarTypeID", getIntent().getStringExtra("id"));//车型ID
			intent.putExtra("carType", getIntent().getStringExtra("carType"));//车型
			intent.putExtra("returnCarCity", getIntent().getStringExtra("ReturnCarCity"));//还车城市ID
			intent.putExtra("getCarCity", getIntent().getStringExtra("GetCarCity"));//取车城市ID
			intent.putExtra("returnCity", getIntent().getStringExtra("returnCity"));//还车城市
			intent.putExtra("getCity", getIntent().getStringExtra("getCity"));//取车城市
			intent.putExtra("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));//取车地址
			intent.putExtra("ReturnCarAddress", getIntent().getStringExtra("ReturnCarAddress"));//还车地址
			intent.putExtra("IsInvoice", false);//是否需要发票
			intent.putExtra("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));//是否需要上门取车
			intent.putExtra("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));//是否需要上门还车

			ArrayList<String> list=new ArrayList<String>();//必选服务
			ArrayList<String> klist=new ArrayList<String>();//可选服务
			for(int i=0;i<listb.size();i++){
				String mlist=listb.get(i).getOptionalServiceName()+"@"+listb.get(i).getTotalFee();
				list.add(mlist);
			}

			List<Kxbean> kxlist=kxadapter.getList();
			String ids = "-1";
			for(int i=0;i<kxlist.size();i++){
				if(kxlist.get(i).getFlage().equals("0")){
					String mlist=kxlist.get(i).getOptionalServiceName()+"@"+Double.valueOf(kxlist.get(i).getPrice())*mday;
					// ids starts as the marker "-1" and stays so when nothing is included.
					// Otherwise it becomes the included IDs joined by commas, for example "5,8".
					if(ids.equals("-1"))
						ids = kxlist.get(i).getOptionalServiceID();
					else
						ids = ids + "," + kxlist.get(i).getOptionalServiceID();
					klist.add(mlist);
				}
			}
			intent.putExtra("PackageType", getIntent().getStringExtra("PackageType"));
			intent.putStringArrayListExtra("bxlist", list);
			intent.putStringArrayListExtra("kxlist", klist);
			intent.putExtra("kxid", ids);
			// The total sent is the text currently in order_rental, not the allprice field.
			intent.putExtra("allprice", order_rental.getText().toString());
			startActivity(intent);
			break;
		case R.id.top_right:
			// ACTION_DIAL opens the dialer with the number filled in and places no call itself.
			Intent tel=new Intent();
			tel.setAction(Intent.ACTION_DIAL);  
			tel.setData(Uri.parse("tel:" + "55501234"));  
			tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			startActivity(tel);
			break;
		case R.id.back:
			finish();
			break;
		}
	}



	/**
	 * Analytics session and page tracking, paired with onPause below, under the page name
	 * "SplashScreen".
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// --友盟统计
		MobclickAgent.onPageStart("SplashScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// --友盟统计
		MobclickAgent.onPageEnd("SplashScreen");
	}

}
