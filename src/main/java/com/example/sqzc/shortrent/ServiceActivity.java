/*
 * Shows the fee lines and optional services for a short rental and hands the chosen ones to
 * ShortOrderActivity. onCreate starts two asynchronous POST requests. bxSerive sends the booking
 * extras as JSON and fills bxservice with fee lines, and kxSerive fills kxservice with the
 * optional-service catalogue. Only the fee response creates kxAdapter, passing it the summed fees
 * and the first fee's Qty, so the optional list and the submit button wait for the fees. On
 * submit, both lists are packed as "name@amount" strings with a comma-joined ID list and forwarded
 * with the booking extras.
 */
package com.example.sqzc.shortrent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.tool.StatusBar;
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

public class ServiceActivity extends Activity implements View.OnClickListener {
	/**
	 * kxList is bound to the optionalList view and bxList to chooseList.
	 */
	private ListView kxList,bxList;
	 private Button order_submit;
	 /**
	  * Holds the displayed total, first written from allprice. kxAdapter is also handed this view,
	  * and submit forwards its text rather than allprice.
	  */
	 private TextView order_rental;
	 private ImageView back,top_right;
	 private KxServiceAdapter kxAdapter;
	 private BxServiceAdapter bxAdapter;
	 private TextView title;
	 private double allSum;
	 private int bxAllMoney;
	 /**
	  * JSON text that bxSerive builds and posts as jsonString; it stays null if building the
	  * object throws.
	  */
	 private String jsonresult;
	 /**
	  * Sum of every parsed TotalFee. Code here only ever adds to it.
	  */
	 private double allprice;
	 private double bxPrice;
	 /**
	  * Overwritten with each parsed fee entry's Qty, so it ends holding the last entry's value,
	  * while the price maths reads entry 0 instead.
	  */
	 String qty;
	 private String KxUrl = Config.SITE_URL+"/BasedataJson.asmx/GetServiceList";
	 private String BxUrl = Config.SITE_URL+"/OrderJson.asmx/OrderOptionalInfo";
	 private ArrayList<KxServiceBean> kxservice = new ArrayList<KxServiceBean>();
	 private ArrayList<BxServiceBean> bxservice = new ArrayList<BxServiceBean>();
	 /**
	  * Static reference to the most recently created instance, set in onCreate.
	  */
	 public static Activity seviceClose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortservice);
		seviceClose=this;
	 // Looked up before the requests start because the fee callback writes the total into it.
	 order_rental=	(TextView) findViewById(R.id.order_rental);
		initView();
		// Both requests are only sent here; their responses can arrive in either order, and the
		// flag checks on kxAdapter cover both orders.
		bxSerive();
		kxSerive();
		
		 // Assigned after bxSerive has sent its request; the fee callback calls
		 // notifyDataSetChanged on this adapter.
		 bxAdapter = new BxServiceAdapter(this,bxservice);
		bxList.setAdapter( bxAdapter);
		TextView status = (TextView) findViewById(R.id.status);
		new StatusBar().statusBar(status, this); 
	}

	public void initView(){
	kxList = (ListView) this.findViewById(R.id.optionalList);
	bxList = (ListView) this.findViewById(R.id.chooseList);
	order_submit = (Button) findViewById(R.id.order_submit);
	order_submit.setOnClickListener(this);
	 back = (ImageView) findViewById(R.id.back);
	 back.setOnClickListener(this);
	 top_right = (ImageView) findViewById(R.id.top_right);
	 top_right.setOnClickListener(this);
	 title=(TextView) findViewById(R.id.title);
	 title.setText("服务项目");
	}
	public void kxSerive(){
		RequestParams params = new RequestParams();
		// Both services receive an empty "reserved" form field; the fee request adds jsonString as
		// well.
		params.addBodyParameter("reserved","");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, KxUrl,params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException exception,String msg) {
						// A failed catalogue request only shows the library's message, so
						// kxservice stays empty.
						Toast.makeText(ServiceActivity.this, msg,Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Passing the body through Html.fromHtml turns HTML entities and any
						// wrapping markup into plain text before it is parsed as JSON.
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						try {
							JSONArray array = new JSONArray(json);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								// getString throws JSONException on a missing key, which stops the
								// loop; entries added before it stay in kxservice.
								String optionalServiceID = object.getString("OptionalServiceID");
								String optionalServiceName = object.getString("OptionalServiceName");
								String price = object.getString("Price");
								String optionalServiceDescription = object.getString("OptionalServiceDescription");
								String remark = object.getString("Remark");
								KxServiceBean  kx = new KxServiceBean(optionalServiceID, optionalServiceName, price, optionalServiceDescription, remark);
								kxservice.add(kx);
		 					}
							// The list is shown once the fees are in; if they came first, it is told here.
							if (kxAdapter != null) {
								kxAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void bxSerive(){
		try {
			JSONObject jsonObj=new JSONObject();
			// With org.json, putting a null value removes the key, so any booking extra the caller
			// left out is simply absent from the body.
			jsonObj.put("ReturnCarStore", getIntent().getStringExtra("returnCarStore"));//还车门店ID  
			jsonObj.put("GetCarDate", getIntent().getStringExtra("getCarDate"));//取车日期 
			jsonObj.put("PackageType", "0");//套餐类型 
			jsonObj.put("ReturnCarDate", getIntent().getStringExtra("returnCarDate"));//还车日期 
			jsonObj.put("GetCarStore", getIntent().getStringExtra("getCarStore"));//取车门店ID
			jsonObj.put("ReturnCarCity", getIntent().getStringExtra("returnCarCity"));//还车城市ID 
			jsonObj.put("GetCarCity", getIntent().getStringExtra("getCarCity"));//取车城市ID 
			// Boolean extras default to false when absent, so these two keys are always present.
			jsonObj.put("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));//是否上门取车 
			Log.i("222222",getIntent().getBooleanExtra("IsGetCarVisit", false)+"");
			jsonObj.put("GetCarAddress", getIntent().getStringExtra("GetCarAddress"));//上门取车地址 
			jsonObj.put("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));//是否上门还车 
			jsonObj.put("ReturnCarAddress", getIntent().getStringExtra("ReturnCarAddress"));//上门还车地址 
			jsonObj.put("CarTypeID", getIntent().getStringExtra("CarTypeID"));//车型ID 
			// PackageType and IsInvoice are fixed values here, not read from the intent.
			jsonObj.put("IsInvoice", false);//是否要发票 
			jsonresult=jsonObj.toString();
			Log.i("222222222", jsonresult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved","");
		// Sent even if building the JSON failed, in which case jsonString carries null.
		params.addBodyParameter("jsonString",jsonresult);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, BxUrl,params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException exception,String msg) {
						Toast.makeText(ServiceActivity.this, msg,Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = Html.fromHtml(responseInfo.result).toString();
						try {
							JSONArray array = new JSONArray(json);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								String optionalServiceID = object.getString("OptionalServiceID");
								String optionalServiceName = object.getString("OptionalServiceName");
								String price = object.getString("Price");
								// Qty is kept as text; it must later parse as an integer for
								// Integer.valueOf in both the adapter setup and submit.
								qty = object.getString("Qty");
								String isBeforeRental = object.getString("IsBeforeRental");
								String totalFee = object.getString("TotalFee");
								String type = object.getString("Type");
								String unit = object.getString("Unit");
								BxServiceBean b = new BxServiceBean(optionalServiceID, optionalServiceName, price, qty, totalFee, isBeforeRental, type, unit);
								bxservice.add(b);
								// Runs once per parsed entry, so the fee list refreshes as each
								// line is added.
								bxAdapter.notifyDataSetChanged();
								
		 					}
							for (int i = 0; i < bxservice.size(); i++) {
								// Example: fees "100" and "20.5" give allprice 120.5. A
								// non-numeric TotalFee throws NumberFormatException, which the
								// JSONException handler below does not catch.
								allprice+=Double.valueOf(bxservice.get(i).getTotalFee());
							}
							// Concatenating a double always prints a decimal part, so a total of
							// 120 shows as "120.0".
							order_rental.setText(allprice+"");
							// kxAdapter exists only after this response succeeds with at least one
							// entry: the first entry's Qty is the multiplier for optional service
							// prices.
							if (!bxservice.isEmpty()) {
								kxAdapter = new KxServiceAdapter(ServiceActivity.this, kxservice,allprice,order_rental,Integer.valueOf(bxservice.get(0).getQty()));
								kxList.setAdapter(kxAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_submit:
			// Without the fees in there is nothing to order yet.
			if (kxAdapter == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this,ShortOrderActivity.class);
			// The booking extras are copied unchanged so the order screen sees the same search as
			// the fee request.
			intent.putExtra("returnCarStore", getIntent().getStringExtra("returnCarStore"));//还车门店ID  
			intent.putExtra("getCarDate", getIntent().getStringExtra("getCarDate"));//取车日期 
			intent.putExtra("PackageType", "0");//套餐类型 
			intent.putExtra("returnCarDate", getIntent().getStringExtra("returnCarDate"));//还车日期 
			intent.putExtra("getCarStore", getIntent().getStringExtra("getCarStore"));//取车门店ID
			intent.putExtra("returnCarCity", getIntent().getStringExtra("returnCarCity"));//还车城市ID 
			intent.putExtra("getCarCity", getIntent().getStringExtra("getCarCity"));//取车城市ID 
			intent.putExtra("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));//是否上门取车 
			intent.putExtra("GetCarAddress", getIntent().getStringExtra("GetCarAddress"));//上门取车地址 
			intent.putExtra("IsReturnCarVisit", getIntent().getBooleanExtra("IsReturnCarVisit", false));//是否上门还车 
			intent.putExtra("ReturnCarAddress", getIntent().getStringExtra("ReturnCarAddress"));//上门还车地址 
			intent.putExtra("CarTypeID", getIntent().getStringExtra("CarTypeID"));//车型ID 
			
			intent.putExtra("carName", getIntent().getStringExtra("carName"));
			intent.putExtra("carType", getIntent().getStringExtra("carType"));
			intent.putExtra("carImage", getIntent().getStringExtra("carImage"));
			
			intent.putExtra("returnCity", getIntent().getStringExtra("returnCity"));
			intent.putExtra("getCity", getIntent().getStringExtra("getCity"));
			intent.putExtra("get_stores", getIntent().getStringExtra("get_stores"));
			intent.putExtra("also_stores", getIntent().getStringExtra("also_stores"));
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> klist = new ArrayList<String>();
			for (int i = 0; i < bxservice.size(); i++) {
				  // Each fee line is packed as name, "@", then TotalFee, e.g. "Rental@100".
				  String content=bxservice.get(i).getOptionalServiceName()+"@"+bxservice.get(i).getTotalFee();
				  list.add(content);
			}
			
			// kxAdapter is set only after the bx request has succeeded with at least one fee.
			List<KxServiceBean> kxlist = kxAdapter.getList();
			// Stays "-1" when no optional service is selected.
			String ids = "-1";
			for (int i = 0; i < kxlist.size(); i++) {
				// Only entries whose flag is "0" are forwarded.
				if (kxlist.get(i).getFlage().equals("0")) {
					 String content=kxlist.get(i).getOptionalServiceName();
					 double allprices=Double.valueOf(kxlist.get(i).getPrice())*Integer.valueOf(bxservice.get(0).getQty());
					 content+="@"+String.valueOf(allprices);
					 // The first selected ID replaces "-1" and later IDs are appended after
					 // commas, so IDs 3 and 7 give "3,7".
					 if(ids.equals("-1")){
					 ids=kxlist.get(i).getOptionalServiceID();
					 }else{
					 ids+=","+kxlist.get(i).getOptionalServiceID();
					 }
					klist.add(content);
				}
			 
			}
		// Replaces the "0" put under the same key above with whatever PackageType this screen
		// received, which is null if none was given.
		intent.putExtra("PackageType",  getIntent().getStringExtra("PackageType"));
			intent.putStringArrayListExtra("bxlist", list);
			intent.putStringArrayListExtra("kxlist", klist);
			intent.putExtra("kxid", ids);
			// Taken from the on-screen text, so it matches whatever was last written into
			// order_rental.
			intent.putExtra("allprice", order_rental.getText().toString());
			startActivity(intent);
			break;
	
		case R.id.top_right:
            Intent callIntent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            callIntent.setAction(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+"55501234"));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callIntent); //激活呼叫程序
            break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		// Each onResume/onPause pair opens and closes one analytics session and page view under
		// the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}
}
