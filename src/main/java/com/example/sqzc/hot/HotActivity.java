/*
 * Shows a list of discounted rental car types for one city and lets the user re-sort it by price,
 * filter it by price band, car level and brand in a popup, or switch city. Each query goes through
 * hot(), which posts a JSON search form to the hot-offers endpoint and, on success, refills the
 * shared hot list that HotAdapter renders. The filter popup is built on demand: searchList()
 * fetches the option lists into types, brands and pricess, and the confirm button reads their
 * adapters to build the Condition part of the next form. A city choice returns through
 * onActivityResult and updates getcity_id and cityname, which later forms and the booking intent
 * carry.
 */
package com.example.sqzc.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.model.ModelDetailsActivity;
import com.example.sqzc.model.ModelPopAdapter;
import com.example.sqzc.search.BrandAdapter;
import com.example.sqzc.search.BrandBean;
import com.example.sqzc.search.PriceAdapter;
import com.example.sqzc.search.PriceBean;
import com.example.sqzc.search.TypeAdapter;
import com.example.sqzc.search.TypeBean;
import com.example.sqzc.tool.StatusBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the header, sort, filter and popup views and as checked-change
 * listener for the popup's tab group, so one onClick dispatches on the view id.
 */
public class HotActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ListView list,listView;
	private ImageView back,top_right;
	private RadioGroup radioGroup,radiogroup;
	private PopupWindow pop;
	private View menuView;
	private TextView down,screen,title;
	private RadioButton city_down;
	private LinearLayout pop_parent;
	private Button btn_ok;
	/**
	 * Used as the request code when opening the city picker and as the result code
	 * onActivityResult expects back from it.
	 */
	private final int RESULT_HOT = 10005;
	private ModelPopAdapter adapter;
	private String getcity_id = "1",cityname = "北京市";//数据加载所需参数
	private String jsonresult;
	private String hotUrl = Config.SITE_URL+"/ProductsJson.asmx/GetSearchCouponCarType";//特价爆款所需数据
	private String searchUrl = Config.SITE_URL+"/ProductsJson.asmx/GetSearchConditionTable";//数据列表数据
	/**
	 * Option lists for the filter popup. searchList() only appends to them and the Type, Brand and
	 * Price adapters render these same instances, so they are cleared before each refetch.
	 */
	private ArrayList<TypeBean> types = new ArrayList<TypeBean>();
	private ArrayList<BrandBean> brands = new ArrayList<BrandBean>();
	private ArrayList<PriceBean> pricess = new ArrayList<PriceBean>();
	/**
	 * Rows shown by hAdapter, which holds this same list: hot() clears and refills it and the sort
	 * button reorders it in place, each followed by notifyDataSetChanged.
	 */
	private ArrayList<HotBean> hot = new ArrayList<HotBean>();
	
	private HotAdapter hAdapter;
	private TypeAdapter tAdapter;
	private BrandAdapter bAdapter;
	
	private PriceAdapter pAdapter;
	
	private ProgressBar loding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);
		 // Default form: the current city plus a Condition whose three filters are empty strings;
		 // btn_ok builds the same shape with values taken from the filter adapters.
		 JSONObject jsonObj = null;
		 try {
		 	jsonObj = new JSONObject();
		 	jsonObj.put("GetCarDate", "2015-08-26 13:08");
		 	jsonObj.put("PackageType", "0");
		 	jsonObj.put("ReturnCarDate", "2015-08-31 13:08");
		 	jsonObj.put("GetCarCity", getcity_id);
		 	jsonObj.put("IsBlack", false);
		 	jsonObj.put("IsInvoice", false);
		 	jsonObj.put("IsGetCarVisit", false); 
		 	jsonObj.put("IsReturnCarVisit", false);
		 	JSONObject json = new JSONObject();
		 	json.put("CarLevel", "");
		 	json.put("CarBrand", "");
		 	json.put("AvgPrice", "");
		 	jsonObj.put("Condition", json);
		 	jsonresult = jsonObj.toString();
		 	Log.i("3333", jsonresult);
		 } catch (JSONException e) {
		 	e.printStackTrace();
		 }
		 // initView must run before hot(), because the response callback hides the loding bar
		 // bound there and notifies hAdapter, which is set just below.
		 initView();
		 TextView status = (TextView)findViewById(R.id.status);
		 new StatusBar().statusBar(status, this);
		 list = (ListView)findViewById(R.id.list);
		 hAdapter = new HotAdapter(this, hot);
		 list.setAdapter(hAdapter);
		 list.setAdapter(hAdapter);
		
		// Initial load for the default city; the response arrives asynchronously and fills hot.
		hot(jsonObj);
	}

	/**
	 * Binds the header views and routes back, phone, sort, filter and city taps to onClick; the
	 * popup's own views are bound only when it is opened.
	 */
	public void initView(){
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		city_down = (RadioButton)findViewById(R.id.city_down);
		down = (TextView)findViewById(R.id.down);
		screen = (TextView)findViewById(R.id.screen);
		title = (TextView)findViewById(R.id.title);
		loding = (ProgressBar)findViewById(R.id.loding);
		title.setText("特价爆款");
		back = (ImageView)findViewById(R.id.back);
		top_right = (ImageView)findViewById(R.id.top_right);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		screen.setOnClickListener(this);
		down.setOnClickListener(this);
		city_down.setOnClickListener(this);	
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
		finish();
			
			break;
		case R.id.top_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
			// so no call permission is needed.
			call.setData(Uri.parse("tel:5550100"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
			
		// isChanged starts false, so the first tap takes the else branch: SortUp orders by
		// AvgPrice high to low and sets the flag, and the next tap uses SortDown for low to high.
		// The label names the order just applied.
		case R.id.down://排序
			if(isChanged){
				down.setText("价格由低到高");
				Drawable img_down = getResources().getDrawable(R.drawable.down);
				// setCompoundDrawables draws nothing unless the drawable has bounds, hence the
				// explicit setBounds to its minimum size.
				img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
				down.setCompoundDrawables(img_down, null, null, null);
				SortDown comp = new SortDown();
				// Every row's AvgPrice must parse as an int, or the comparator throws
				// NumberFormatException.
				Collections.sort(hot, comp);
				hAdapter.notifyDataSetChanged();
				isChanged = false;
			}else{
				down.setText("价格由高到低");
				Drawable img_up = getResources().getDrawable(R.drawable.up);
				img_up.setBounds(0, 0, img_up.getMinimumWidth(), img_up.getMinimumHeight());
				down.setCompoundDrawables(img_up, null, null, null);
				SortUp comp = new SortUp();
				Collections.sort(hot, comp);
				hAdapter.notifyDataSetChanged();
				isChanged = true;
			}
			
			
			break;
		case R.id.screen://筛选
			LayoutInflater menuinflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			// A new popup view and PopupWindow are created on every tap, so radiogroup, listView
			// and btn_ok always refer to the latest popup.
			menuView = menuinflater.inflate(R.layout.model_pop, null,true);
			radiogroup = (RadioGroup)menuView.findViewById(R.id.radiogroup);
		    radiogroup.setOnCheckedChangeListener(this);
			pop_parent = (LinearLayout)menuView.findViewById(R.id.pop_parent);
		    pop_parent.setOnClickListener(this);
		    btn_ok = (Button)menuView.findViewById(R.id.btn_ok);
		    btn_ok.setOnClickListener(this);
		    listView = (ListView)menuView.findViewById(R.id.listView);
		    listView.setVisibility(View.VISIBLE);
			pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(0x55000000));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pop.showAsDropDown(radioGroup,0,0);
			// Cleared first because searchList() only appends; without this each opening would
			// duplicate the options.
			pricess.clear();
			types.clear();
			brands.clear();
			
			// The request is asynchronous, so the adapters created on the next lines exist before
			// onSuccess notifies them. The list starts on the price adapter, the same view
			// showPopupWindow(1) gives.
			searchList();
			pAdapter =new PriceAdapter(this, pricess);
			tAdapter = new TypeAdapter(this, types);
			bAdapter = new BrandAdapter(this, brands);
			listView.setAdapter(pAdapter);
			break;
		case R.id.city_down://城市选择
			// The picker is opened with type "5" and RESULT_HOT; the chosen city comes back
			// through onActivityResult.
			Intent intent=new Intent(HotActivity.this,CityAcitivity.class);
	        intent.putExtra("type","5");
	        startActivityForResult(intent,RESULT_HOT); 
			break;
		// Same form as onCreate, but Condition takes the level, brand and price from whichever
		// TypeAdapter, BrandAdapter and PriceAdapter are current. pop.dismiss() sits outside the
		// try, so the popup closes even if building the form throws.
		case R.id.btn_ok:
			try {
			        JSONObject jsonObj = new JSONObject();
			        jsonObj.put("GetCarDate", "2015-08-26 13:08");
			        jsonObj.put("PackageType", "0");
			        jsonObj.put("ReturnCarDate", "2015-08-31 13:08");
			        jsonObj.put("GetCarCity", getcity_id);
			        jsonObj.put("IsBlack", false);
			        jsonObj.put("IsInvoice", false);
			        jsonObj.put("IsGetCarVisit", false);
			        jsonObj.put("IsReturnCarVisit", false);
			        JSONObject json = new JSONObject();
			        String leve = tAdapter.getCarLevel();
			        String brand = bAdapter.getCarBrand();
			        String price = pAdapter.getCarPrice();
			        json.put("CarLevel", leve);
			        json.put("CarBrand", brand);
			        json.put("AvgPrice", price);
			        jsonObj.put("Condition", json);
			        jsonresult = jsonObj.toString();
			        hot(jsonObj);
			        // clean() is called only after the adapters' values were copied into the form
			        // and handed to hot().
			        tAdapter.clean();
			        bAdapter.clean();
			        pAdapter.clean();
			        jsonresult=null;
					} catch (JSONException e) {
					e.printStackTrace();
					}
				pop.dismiss();
				break;
		// Tapping the popup's pop_parent view closes it without applying any filter.
		case R.id.pop_parent:
			pop.dismiss();
			break;
		}
		
	}
	
	/**
	 * Sort direction flag: false means the next tap sorts high to low, true means low to high.
	 * Default is false.
	 */
	boolean isChanged;
	
	/**
	 * Dispatches on resultCode: the picker is expected to finish with RESULT_HOT and put city_name
	 * and city_id extras, which update the button label, getcity_id and cityname before the list
	 * is reloaded.
	 */
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {  
        case RESULT_HOT:  
            city_down.setText(data.getStringExtra("city_name"));  
            getcity_id = data.getStringExtra("city_id");
            cityname = data.getStringExtra("city_name");
            try {
    		        // Unlike the forms in onCreate and btn_ok, this one has no Condition entry at
    		        // all.
    		        JSONObject jsonObj = new JSONObject();
    		        jsonObj.put("GetCarDate", "2015-08-26 13:08");
    		        jsonObj.put("PackageType", "0");
    		        jsonObj.put("ReturnCarDate", "2015-08-31 13:08");
    		        jsonObj.put("GetCarCity", getcity_id);
    		        jsonObj.put("IsBlack", false);
    		        jsonObj.put("IsInvoice", false);
    		        jsonObj.put("IsGetCarVisit", false);
    		        jsonObj.put("IsReturnCarVisit", false);
    		        jsonresult = jsonObj.toString();
    		        hot(jsonObj);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            break;  
        default:  
            break;  
        }  
    } 
	
	
	/**
	 * Switches the popup list among price (1), type (2) and brand (3), ignoring other ids. Each
	 * call builds a new adapter over the same shared list, so btn_ok reads the adapter made by the
	 * last switch to that tab.
	 */
	public void showPopupWindow(int id){
		switch (id) {
		case 1:
			 listView.setVisibility(View.VISIBLE);
			pAdapter = new PriceAdapter(this, pricess);
			listView.setAdapter(pAdapter);
			break;
		case 2:
			listView.setVisibility(View.VISIBLE);
			tAdapter = new TypeAdapter(this, types);
			listView.setAdapter(tAdapter);
			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			bAdapter = new BrandAdapter(this, brands);
			listView.setAdapter(bAdapter);
			break;
		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_price:
			showPopupWindow(1);
			break;
		case R.id.btn_type:
			showPopupWindow(2);
			break;
		case R.id.btn_brand:
			showPopupWindow(3);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Posts an empty reserved field to searchUrl. On success it appends levels, brands and price
	 * bands from the CarLevels, CarBrands and CarPrices arrays and refreshes all three adapters;
	 * on failure it only toasts the library's message.
	 */
	public void searchList() {
		RequestParams params = new RequestParams();
    	params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, searchUrl, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(HotActivity.this, message, Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						 // Html.fromHtml drops markup tags around the body and decodes entities,
						 // leaving the JSON text; hot() unwraps its response the same way.
						 String json = Html.fromHtml(response.result).toString();
			    		 try {
				    		 JSONObject object = new JSONObject(json);
			    			  // The arrays are read in a fixed order, and a missing key throws
			    			  // JSONException. The rest is then skipped, including the adapter
			    			  // refresh.
			    			  JSONArray carLevels = object.getJSONArray("CarLevels");
			    			  for (int i= 0; i < carLevels.length();i++) {
			    				  JSONObject type = carLevels.getJSONObject(i);
			    				  String carLevelID = type.getString("CarLevelID");
			    				  String carLevelName = type.getString("CarLevelName");
			    				  TypeBean t = new TypeBean(carLevelID, carLevelName);
			    				  types.add(t);
			    			  }
			    			  JSONArray carBrands = object.getJSONArray("CarBrands");
			    			  for (int i= 0; i < carBrands.length();i++) {
			    				  JSONObject brand= carBrands.getJSONObject(i);
			    				  String carBrandName = brand.getString("CarBrandName");
			    				  String carBrandUrl = brand.getString("CarBrandUrl");
			    				  BrandBean b= new BrandBean(carBrandName, carBrandUrl);
			    				  brands.add(b);
			    			  }
			    			  JSONArray carPrices = object.getJSONArray("CarPrices");
			    			  for (int i =0;i < carPrices.length(); i++) {
			    				  JSONObject prices = carPrices.getJSONObject(i);
			    				  String carPriceID = prices.getString("CarPriceID");
			    				  String carMinPrice = prices.getString("CarMinPrice");
			    				  String carMaxPrice = prices.getString("CarMaxPrice");
			    				  PriceBean p = new PriceBean(carPriceID, carMinPrice, carMaxPrice);
			    				  pricess.add(p);
			    			  }
			    			  tAdapter.notifyDataSetChanged();
			    			  bAdapter.notifyDataSetChanged();
			    			  pAdapter.notifyDataSetChanged();
						    	} catch (JSONException e) {
						    			e.printStackTrace();
						    	}
					}
				});
	}
	
	/**
	 * 查询特价爆款
	 */
	public void hot(JSONObject json) {
		// Sends the whole form as one jsonForm string next to an empty reserved field, so the city
		// and filters travel only inside that JSON.
		RequestParams params = new RequestParams();
    	params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonForm",json.toString());
		System.out.println(json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hotUrl, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(HotActivity.this, message, Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						 String json = Html.fromHtml(response.result).toString();
			    		 try {
			    		 	// The body must be a JSON array. It is parsed before hot.clear(), so a
			    		 	// response that isn't an array leaves the current rows in place.
			    		 	JSONArray array = new JSONArray(json);
			    		 	hot.clear();
			    		 	// An empty array still clears the list, so the not-found toast shows
			    		 	// over an empty list.
			    		 	if (array.length()>0) {
			    		 	
			    		 	
				    		 for (int i = 0; i < array.length(); i++) {
				    			 JSONObject object = array.getJSONObject(i);
				    			 String carTypeID = object.getString("CarTypeID");
				    			 String carTypeName = object.getString("CarTypeName");
				    			 String imageName5 = object.getString("ImageName5");
				    			 String  imageName7= object.getString("ImageName7");
				    			 String carTypeDescription= object.getString("CarTypeDescription");
				    			 String mD_SEAT= object.getString("MD_SEAT");
				    			 String cityID= object.getString("CityID");
				    			 String avgPrice= object.getString("AvgPrice");
				    			 String totalPrice= object.getString("TotalPrice");
				    			 String count= object.getString("Count");
				    			 String isClose= object.getString("IsClose");
				    			 // Each value is read with getString, so numbers arrive as text;
				    			 // SortDown and SortUp parse AvgPrice back to int.
				    			 HotBean bean = new HotBean(carTypeID, carTypeName, imageName5, imageName7, carTypeDescription, mD_SEAT, cityID, avgPrice, totalPrice, count, isClose);
				    			 hot.add(bean); 
							}
			    		 	}else{
			    		 		Utils.showShortToast(HotActivity.this, "未找到相关车型");
			    		 	}
			    		 	hAdapter.notifyDataSetChanged();
			    		 	// The progress bar is hidden only after a response has been parsed
			    		 	// here.
			    		 	loding.setVisibility(View.GONE);
				    	} catch (JSONException e) {
				    		e.printStackTrace();
				    	}
					}
				});
		
	
	}
	/**
	 * Renders rows straight from the list it was given, the activity's hot list, so changes to
	 * that list show after notifyDataSetChanged.
	 */
	class HotAdapter extends BaseAdapter{
		ArrayList<HotBean> list;
		private Context context;
		
		
		public HotAdapter(Context context,ArrayList<HotBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: the row layout is inflated only for a new view, and its child views
			// are cached in the tag for reuse.
			Holder holder;
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.hot_item, null);
				holder.car_name = (TextView)convertView.findViewById(R.id.car_name);
				holder.type = (TextView)convertView.findViewById(R.id.type);
				holder.money = (TextView)convertView.findViewById(R.id.money);
				holder.car_image = (ImageView)convertView.findViewById(R.id.car_image);
				holder.car_button = (Button)convertView.findViewById(R.id.car_button);
				convertView.setTag(holder);
			}else {
				holder = (Holder)convertView.getTag();
			}
			holder.car_name.setText(list.get(position).getCarTypeName());
			holder.type.setText(list.get(position).getCarTypeDescription());
			holder.money.setText(list.get(position).getAvgPrice());
			// Picasso loads ImageName7 asynchronously and replaces any pending load aimed at the
			// recycled image view.
			Picasso.with(context).load(list.get(position).getImageName7()).into(holder.car_image);
			// A Count of "0" marks the type as sold out. That branch drops the click listener a reused
			// row may carry; the others get the booking look back.
			if(list.get(position).getCount().equals("0")){
				holder.car_button.setText("已租完");
				holder.car_button.setBackgroundResource(R.drawable.color_back);
				holder.car_button.setOnClickListener(null);
			}else{
				holder.car_button.setText("租车");
				holder.car_button.setBackgroundResource(R.drawable.button_round);
				// A new listener is bound on each getView, so the captured position matches the
				// row now shown. The click opens ModelDetailsActivity with the city id, car type
				// id and city name.
				holder.car_button.setOnClickListener(new MyClickListener(holder,position) {
					@Override
					void click(Holder h, View v, int p) {
					Intent intent = new Intent();
					intent.putExtra("GetCarCity", getcity_id);
					intent.putExtra("CarTypeID", list.get(p).getCarTypeID());
					intent.putExtra("CityName", cityname);
					intent.setClass(HotActivity.this, ModelDetailsActivity.class);
					startActivity(intent);
					
					}
				});
				
			}
			return convertView;
		}

		class Holder
		{
			TextView car_name;
			TextView type;
			TextView money;
			ImageView car_image;
			Button car_button;
		}
		/**
		 * Captures the holder and position at bind time and forwards each click to click().
		 */
		abstract class MyClickListener implements View.OnClickListener {
			
			int position;
			Holder holder;			
			public MyClickListener(Holder h, int p) {
				this.position = p;
				this.holder = h;
			}

			@Override
			public void onClick(View v) {
				click(holder, v, position);
			}
			
			abstract void click(Holder h, View v, int p);
			
		}
	}
	
	//友盟
		@Override
		public void onResume() {
			// Analytics tracking is paired with onPause: onResume and onPageStart here, onPause
			// and onPageEnd there, under the same page name.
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
}
