/*
 * Shows the rental car types available for the pickup and return details passed in the Intent
 * extras, and lets the user sort, filter and book them. onCreate turns those extras into the JSON
 * held in jsonresult, and searchCars posts it and appends each returned car to choose, which
 * ShortChooseAdapter shows as expandable rows. The filter popup loads its price, type and brand
 * lists through searchList; btn_ok rebuilds jsonresult with the chosen filters and runs the search
 * again. Expanding a car row binds a grid that price() fills with per-day rates. jsonresult must
 * be set before searchCars runs, and avg and avgAdapter must be set before price runs.
 */
package com.example.sqzc.shortrent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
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
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车辆页面-03
 */
public class ShortChooseActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	/**
	 * Each group row is one car from choose, and its single child is that car's daily price grid.
	 */
	ExpandableListView list;//列表
	private RelativeLayout down;	//价格排序按钮
	private TextView left_txt;		//显示价格的textview
	private TextView title;			//车辆查询标题	
	private ImageView back;			//返回
	private ImageView left_image;	//向上向下箭头显示
	private RadioGroup radiogroup;	//弹出窗口上面的不同选择
	
	private LinearLayout radioGroup;//筛选按钮
	private LinearLayout pop_parent;//pop父布局
	private RelativeLayout screen;	//筛选外层按钮
	private Button btn_ok;			//确定按钮
	private ListView listView;		//筛选列表内容
	private PriceAdapter pAdapter;	//价格条件的adapter
	private TypeAdapter tAdapter;	//车型条件的adapter
	private BrandAdapter bAdapter;	//品牌条件的adapter
	/**
	 * Comparator applied when the down toggle switches to the low-to-high label.
	 */
	private SortList sort;			//价格排序的方法
	private ImageView top_right;
	/**
	 * Replaced on every child binding; price() captures the current value so its response fills
	 * the grid that was bound when it ran.
	 */
	AvgPriceAdapter avgAdapter;
	private TextView status;
	/**PopupWindow控件*/
	private  PopupWindow pop; 
	/**加载图*/
	ProgressBar loaing;
	
	/**车型查询model*/
	private ShortChooseAdapter model;
	private ModelPopAdapter adapter;
	/**车型查询*/
	private List<ShortChooseBean> choose;
	
	/**获取的json*/
	private String jsonresult;
	
	/**Activity*/
   public static Activity chooseClose;
	/**车型查询弹出页不同条件显示*/
	private ArrayList<TypeBean> types = new ArrayList<TypeBean>();
	private ArrayList<BrandBean> brands = new ArrayList<BrandBean>();
	private ArrayList<PriceBean> pricess = new ArrayList<PriceBean>();
	/**
	 * Overwritten with a fresh list for each child binding, together with avgAdapter.
	 */
	ArrayList<AvgPriceBean> avg = new ArrayList<AvgPriceBean>();
	
	/**
	 * Car search endpoint; searchCars posts jsonresult to it as the jsonForm field.
	 */
	private String url = Config.SITE_URL + "/ProductsJson.asmx" + "/SearchCustomizeRentalDailyNew";// 车型查询
	/**
	 * Endpoint that returns the car level, brand and price-range options for the filter popup.
	 */
	private String searchUrl = Config.SITE_URL + "/ProductsJson.asmx" + "/GetSearchConditionTable";//获取筛选列表
	
	private List<ShortChooseBean> chooses = new ArrayList<ShortChooseBean>();
	/**
	 * False means the next tap on down sorts high to low with SortUpList and sets it true; the tap
	 * after that sorts with sort and sets it back to false.
	 */
	boolean isChanged = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_choose);
		chooseClose = this;
		 // 开启加密传输
	    AnalyticsConfig.enableEncrypt(true);
	    // Umeng analytics setup; the session is tracked in onResume and onPause.
	    MobclickAgent.updateOnlineConfig(this);
		initView();
		status = (TextView)findViewById(R.id.status);
		new StatusBar().statusBar(status, this);
		sort = new SortList();
		//添加到请求参数
				try{
					// getStringExtra returns null for a missing extra, and Android's
					// JSONObject.put drops a key whose value is null, so absent string extras are
					// left out of the request; the boolean extras default to false.
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("returnCarStore",getIntent().getStringExtra("returnCarStore"));//还车地点店编号
					jsonObj.put("getCarDate",getIntent().getStringExtra("getCarDate"));
					jsonObj.put("packtype", "0");//套餐类型，默认0
					jsonObj.put("returnCarDate",getIntent().getStringExtra("returnCarDate"));
					jsonObj.put("getCarStore",getIntent().getStringExtra("getCarStore"));
					jsonObj.put("returnCarCity",getIntent().getStringExtra("returnCarCity"));
					jsonObj.put("getCarCity",getIntent().getStringExtra("getCarCity"));
					
					jsonObj.put("IsGetCarVisit",getIntent().getBooleanExtra("IsGetCarVisit", false));
					jsonObj.put("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));
					jsonObj.put("IsReturnCarVisit",getIntent().getBooleanExtra("IsReturnCarVisit", false));
					jsonObj.put("ReturnCarAddress",getIntent().getStringExtra("ReturnCarAddress"));
					
					JSONObject json = new JSONObject();

					// The three filter keys start as empty strings. btn_ok replaces them with the
					// user's choices.
					json.put("CarLevel","");
					json.put("CarBrand","");
					json.put("AvgPrice","");

					jsonObj.put("Condition",json);

					// If building the JSON throws, jsonresult stays null and searchCars posts that
					// as jsonForm.
					jsonresult = jsonObj.toString();

				}catch(JSONException e){
					e.printStackTrace();
				}
		
		
		/**可滑动的页面*/
		list = (ExpandableListView) findViewById(R.id.list);
		// Hides the default expand arrow on the group rows.
		list.setGroupIndicator(null);
		loaing = (ProgressBar) findViewById(R.id.loaing);
		back = (ImageView) findViewById(R.id.back);
		/**电话*/
		top_right = (ImageView) findViewById(R.id.top_right);
		/**向上向下箭头显示*/
		left_image = (ImageView) findViewById(R.id.left_image);
		back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		// choose is created before searchCars is called, so rows from the response have a list to
		// go into. The callback also calls model.notifyDataSetChanged, so model must be assigned
		// before a response is handled.
		choose = new ArrayList<ShortChooseBean>();
		searchCars();
		model = new ShortChooseAdapter(this,choose);
		// The adapter holds the same list object as choose, so rows appended later show after a
		// notify.
		list.setAdapter(model);
	}

	/**
	 * Looks up the sort and filter bars, sets the title and routes their clicks to onClick.
	 */
	public void initView() { 
		radioGroup = (LinearLayout) findViewById(R.id.radioGroup);
		down = (RelativeLayout) findViewById(R.id.down);
		screen = (RelativeLayout) findViewById(R.id.screen);
		title = (TextView) findViewById(R.id.title);
		left_txt= (TextView) findViewById(R.id.left_txt);
		title.setText("车型查询");
		screen.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One handler for the activity's buttons and for the popup's backdrop and OK button, told
		// apart by view id.
		switch (v.getId()) {
		case R.id.top_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Uri data = Uri.parse("tel:" + "5550100");
			call.setData(data);
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.down:
			// The sort works on choose in place. The adapter shares that list, so
			// notifyDataSetChanged redraws the rows in their new order.
			if(isChanged){
				left_txt.setText("价格由低到高");
				left_image.setImageDrawable(getResources().getDrawable(R.drawable.down));
				Collections.sort(choose,sort);
				model.notifyDataSetChanged();
				isChanged = false;
			}else{
				left_txt.setText("价格由高到低");
				left_image.setImageDrawable(getResources().getDrawable(R.drawable.up));
				SortUpList comp = new SortUpList();
				Collections.sort(choose,comp);
				model.notifyDataSetChanged();
				isChanged = true;
			}

			break;
		case R.id.screen:
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The popup and its views are built again on every open, and the adapters are created
			// again over freshly cleared lists, so earlier filter picks are not kept.
			menuView  = inflater.inflate(R.layout.model_pop, null, true);
			radiogroup = (RadioGroup) menuView.findViewById(R.id.radiogroup);
			radiogroup.setOnCheckedChangeListener(this);
			pop_parent = (LinearLayout) menuView.findViewById(R.id.pop_parent);
			pop_parent.setOnClickListener(this);
			btn_ok = (Button)menuView.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(this);
			listView = (ListView) menuView.findViewById(R.id.listView);
			listView.setVisibility(View.VISIBLE);
			// Full-screen and focusable, so outside touches and the back key go to the popup.
			pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);  

			pop.setBackgroundDrawable(new ColorDrawable(0x55000000));  
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// 透明背景
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//弹出框显示在筛选按钮的下方
			pop.showAsDropDown(radioGroup, 0, 0);
			// Cleared before searchList runs, because its response appends and would otherwise add
			// duplicates.
			pricess.clear();
			types.clear();
			brands.clear();
			// The request is asynchronous, but the adapters below wrap the same list objects, so
			// the data they get once the response arrives shows up. Only pAdapter is notified
			// then; the type and brand adapters read their lists when onCheckedChanged sets them
			// on listView.
			searchList();
			pAdapter = new PriceAdapter(this, pricess);
			tAdapter = new TypeAdapter(this,types);
			bAdapter = new BrandAdapter(this,brands);
			// The price list is shown first.
			listView.setAdapter(pAdapter);
			break;
		// btn_ok is in the popup, so the adapters created when the popup opened are already set
		// here.
		case R.id.btn_ok:
			try{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("returnCarStore",getIntent().getStringExtra("returnCarStore"));//还车地点店编号
				jsonObj.put("getCarDate",getIntent().getStringExtra("getCarDate"));
				jsonObj.put("packtype", "0");//套餐类型，默认0
				jsonObj.put("returnCarDate",getIntent().getStringExtra("returnCarDate"));
				jsonObj.put("getCarStore",getIntent().getStringExtra("getCarStore"));
				jsonObj.put("returnCarCity",getIntent().getStringExtra("returnCarCity"));
				jsonObj.put("getCarCity",getIntent().getStringExtra("getCarCity"));
				
				jsonObj.put("IsGetCarVisit",getIntent().getBooleanExtra("IsGetCarVisit", false));
				jsonObj.put("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));
				jsonObj.put("IsReturnCarVisit",getIntent().getBooleanExtra("IsReturnCarVisit", false));
				jsonObj.put("ReturnCarAddress",getIntent().getStringExtra("ReturnCarAddress"));
				
				JSONObject json = new JSONObject();
				// CarLevel is sent only when a type was chosen and CarBrand only when the brand
				// string is not empty, but AvgPrice is always sent. getCarBrand is dereferenced
				// without a null check, so it must return a string.
				if(tAdapter.getCarLevel() != null){
					json.put("CarLevel",tAdapter.getCarLevel());
				}
				if(bAdapter.getCarBrand().length()>0){
					json.put("CarBrand",bAdapter.getCarBrand());
				}
				json.put("AvgPrice",pAdapter.getCarPrice());

				jsonObj.put("Condition",json);

				jsonresult = jsonObj.toString();
				
				}catch(JSONException e){
					e.printStackTrace();
				}
			// Cleared now because searchCars appends asynchronously. Clearing after the call could
			// wipe rows that have already arrived.
			choose.clear();
			searchCars();
			// The new adapter wraps the same choose list that searchCars fills.
			model = new ShortChooseAdapter(this,choose);
			list.setAdapter(model);
			pop.dismiss();
			break;
		case R.id.pop_parent:
			// pop_parent is the popup's root layout, so a tap on it that no child handles closes
			// the popup without searching.
			pop.dismiss();
			break;
		}
	}

	/**
	 * Puts the filter list for the chosen tab into the popup: 1 for price, 2 for type and 3 for
	 * brand. Any other value leaves the list unchanged. listView exists only after the popup has
	 * been opened.
	 */
	public void showPopupWindow(int type){
		switch (type) {
		case 1:
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(pAdapter);
			break;
		case 2:
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(tAdapter);
			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(bAdapter);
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
		}
	}
	private View menuView;
	/**
	 * Each car in the list is a group with exactly one child. The child has no stored data;
	 * getChildView requests the car's daily prices each time it is bound.
	 */
	class ShortChooseAdapter extends BaseExpandableListAdapter{
		private List<ShortChooseBean> list = null;
	    private Context context;
		public ShortChooseAdapter(Context context,List<ShortChooseBean> list){
			this.context = context;
			this.list = list;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// A fixed value, since the child's content comes from price() and not from this
			// method.
			return 1;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ViewHolderChild viewHolder;
			// Standard holder reuse: a recycled view keeps its grid in the tag, so findViewById
			// runs only when the view is first inflated.
			if(convertView == null){
				viewHolder = new ViewHolderChild();
				convertView=LayoutInflater.from(context).inflate(R.layout.price_pop, null);
				viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolderChild)convertView.getTag(); 
			}
			// Each binding gives the grid a list and adapter of its own; price() only sends a
			// request and returns at once, and its response fills the list and adapter that were
			// current when it was sent.
			avg = new ArrayList<AvgPriceBean>();
			avgAdapter = new AvgPriceAdapter(ShortChooseActivity.this, avg);
			viewHolder.gridView.setAdapter(avgAdapter);
			// Each binding sends a new preview request, so expanding a row or redrawing it
			// requests the prices again.
			price(list.get(groupPosition).getCarTypeID());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every car has one child row, the price grid.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			// Reads the shared choose list, so clearing choose and calling notify empties the
			// view.
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderPare viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolderPare();
				convertView=LayoutInflater.from(context).inflate(R.layout.shortchoose_item, null);
				viewHolder.car_name = (TextView) convertView.findViewById(R.id.car_name);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.type = (TextView) convertView.findViewById(R.id.type);
				viewHolder.car_image = (ImageView) convertView.findViewById(R.id.car_image);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				viewHolder.car_button = (Button) convertView.findViewById(R.id.car_button);
				viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
				viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
				viewHolder.view2 = convertView.findViewById(R.id.view2);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolderPare)convertView.getTag(); 
			}

			
			ShortChooseBean shorts = list.get(groupPosition);
			viewHolder.car_name.setText(shorts.getCarTypeName());
			// The row's money field shows the car's AvgPrice string as returned.
			viewHolder.money.setText(shorts.getAvgPrice());
			viewHolder.type.setText(shorts.getCarTypeDescription());
			// The row thumbnail uses ImageName7, while the booking screen gets ImageName5.
			Picasso.with(context).load(list.get(groupPosition).getImageName7())
					.into(viewHolder.car_image);
			
			// Count is compared as the string "0". Sold-out cars get a label and background and lose
			// the click listener a reused row may carry; the others get the booking look back.
			if(list.get(groupPosition).getCount().equals("0")){
				viewHolder.car_button.setText("已租完");
				viewHolder.car_button.setBackgroundResource(R.drawable.color_back);
				viewHolder.car_button.setOnClickListener(null);
			}else{
				viewHolder.car_button.setText("租车");
				viewHolder.car_button.setBackgroundResource(R.drawable.button_round);
				// The listener keeps this binding's position, so a click books the car at the
				// index the row showed when it was bound.
				viewHolder.car_button.setOnClickListener(new MyClickListener(viewHolder,groupPosition){

					@Override
					void click(ViewHolderPare h, View v, int p) {
						// Forwards all the search extras plus the chosen car's id, name,
						// description, image and average price to ServiceActivity.
						Intent intent = new Intent(); 
				        intent.putExtra("returnCarStore",getIntent().getStringExtra("returnCarStore"));//还车地点店编号
						intent.putExtra("getCarDate",getIntent().getStringExtra("getCarDate"));
						intent.putExtra("packtype", "0");//套餐类型，默认0
						intent.putExtra("returnCarDate",getIntent().getStringExtra("returnCarDate"));
						intent.putExtra("getCarStore",getIntent().getStringExtra("getCarStore"));
						intent.putExtra("returnCarCity",getIntent().getStringExtra("returnCarCity"));
						intent.putExtra("getCarCity",getIntent().getStringExtra("getCarCity"));
						
						intent.putExtra("IsGetCarVisit", getIntent().getBooleanExtra("IsGetCarVisit", false));
						intent.putExtra("IsReturnCarVisit",getIntent().getBooleanExtra("IsReturnCarVisit", false));
						intent.putExtra("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));
						intent.putExtra("ReturnCarAddress",getIntent().getStringExtra("ReturnCarAddress"));
						intent.putExtra("CarTypeID",list.get(p).getCarTypeID());
						intent.putExtra("carName",list.get(p).getCarTypeName());
						intent.putExtra("carType",list.get(p).getCarTypeDescription());
						intent.putExtra("PackageType",getIntent().getStringExtra("PackageType"));
						intent.putExtra("carImage",list.get(p).getImageName5());
						intent.putExtra("returnCity",getIntent().getStringExtra("returnCity"));
						intent.putExtra("getCity",getIntent().getStringExtra("getCity"));
						intent.putExtra("get_stores",getIntent().getStringExtra("get_stores"));
						intent.putExtra("also_stores",getIntent().getStringExtra("also_stores"));
						// Passes the row's AvgPrice under the key zujin.
						intent.putExtra("zujin",list.get(p).getAvgPrice());
						intent.setClass(ShortChooseActivity.this, ServiceActivity.class);
						startActivity(intent);
					}
				
				});
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		/**
		 * Holds the views of a group row so that reused rows skip the lookups.
		 */
		class ViewHolderPare{
			TextView car_name;  
		    TextView money;  
		    TextView type;  
		    TextView price;
		    ImageView car_image;
			Button car_button;
			LinearLayout linear;
			GridView gridView;
			View view2;
		}
		
		class ViewHolderChild{
			GridView gridView;
		}
		
		/**
		 * Keeps the holder and the position from construction time and passes them to click, so
		 * anonymous subclasses need not capture final locals.
		 */
		abstract class MyClickListener implements View.OnClickListener{
			int position ;
			ViewHolderPare holder;
			public MyClickListener(ViewHolderPare h,int p){
				position = p;
				holder = h;
			}
			@Override
			public void onClick(View v){
				click(holder,v,position);
			}
			abstract void click(ViewHolderPare h,View v,int p);
		}
	}
	
	/**
	 * Posts jsonresult as jsonForm with an empty reserved field. On failure it shows the library's
	 * message in a toast; on success it parses an array of cars into choose.
	 */
	public void searchCars(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("jsonForm", jsonresult);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ShortChooseActivity.this,msg, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Html.fromHtml turns markup and entities in the response into plain text before
				// the JSON is parsed.
				String json = Html.fromHtml(response.result).toString();
				try {
					JSONArray array = new JSONArray(json);
					for(int i = 0; i < array.length();i++){
					// getString throws if any of the fifteen keys is missing. The catch then ends
					// the loop, so rows added before that element stay in choose, but the spinner
					// stays visible and no notify is sent.
					JSONObject object = array.getJSONObject(i);
					String storeID = object.getString("StoreID");
					String carTypeID = object.getString("CarTypeID");
					String carTypeName = object.getString("CarTypeName");
					String carLevelID = object.getString("CarLevelID");
					String name = object.getString("Name");
					String carLevelName = object.getString("CarLevelName");
					String mD_SEAT = object.getString("MD_SEAT");
					String carTypeDescription = object.getString("CarTypeDescription");
					String imageName5 = object.getString("ImageName5");
					String imageName7 = object.getString("ImageName7");
					String sort = object.getString("Sort");
					String avgPrice = object.getString("AvgPrice");
					String totalPrice = object.getString("TotalPrice");
					String count = object.getString("Count");
					String isClose = object.getString("IsClose");
					ShortChooseBean bean = new ShortChooseBean(storeID, carTypeID, carTypeName, carLevelID, name, carLevelName, mD_SEAT, carTypeDescription, imageName5, imageName7, sort, avgPrice, totalPrice, count, isClose);
					// Rows are appended, never replaced, so every caller must clear choose before
					// calling searchCars. Otherwise a new search would add to the old results.
					choose.add(bean);
					}
					
					// The spinner is only hidden here and is not shown again for later searches
					// from btn_ok.
					loaing.setVisibility(View.GONE);
					model.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	/**
	 * Fetches the filter options as one object with CarLevels, CarBrands and CarPrices arrays,
	 * parsed in that order. A missing key throws and leaves the lists after it empty.
	 */
	public void searchList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, searchUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ShortChooseActivity.this,msg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String json = Html.fromHtml(response.result).toString();
				try {
					
					JSONObject object = new JSONObject(json);
					JSONArray carLevels = object.getJSONArray("CarLevels");
					for(int i = 0; i < carLevels.length();i++){
						JSONObject type = carLevels.getJSONObject(i);
						String carLevelID = type.getString("CarLevelID");
						String carLevelName = type.getString("CarLevelName");
						TypeBean t = new TypeBean(carLevelID,carLevelName);
						types.add(t);
					}
					JSONArray carBrands = object.getJSONArray("CarBrands");
					for(int i = 0; i < carBrands.length();i++){
						JSONObject brand = carBrands.getJSONObject(i);
						String carBrandName = brand.getString("CarBrandName");
						String carBrandUrl = brand.getString("CarBrandUrl");
						BrandBean b = new BrandBean(carBrandName,carBrandUrl);
						brands.add(b);
					}
					
					
					JSONArray carPrices = object.getJSONArray("CarPrices");
					for(int i = 0; i < carPrices.length();i++){
						JSONObject prices = carPrices.getJSONObject(i);
						String carPriceID = prices.getString("CarPriceID");
						String carMinPrice = prices.getString("CarMinPrice");
						String carMaxPrice = prices.getString("CarMaxPrice");
						PriceBean p = new PriceBean(carPriceID,carMinPrice,carMaxPrice);
						pricess.add(p);
					}
					
					// Only the price adapter is notified, because it is the one on screen when the
					// popup opens.
					pAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	/**
	 * Shared by every price() call; each call overwrites pricejson before sending it.
	 */
	String pricejson;
	String[] prices;
	/**
	 * Builds an order-preview request for one car type from the same Intent extras and sends it.
	 * The response adds blank cells and then one priced cell per element of the returned array to
	 * the avg list captured at send time.
	 */
	public void price(String type){
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ReturnCarStore",getIntent().getStringExtra("returnCarStore"));//还车地点店编号
			jsonObj.put("GetCarDate",getIntent().getStringExtra("getCarDate"));
			jsonObj.put("PackageType", "0");//套餐类型，默认0
			jsonObj.put("ReturnCarDate",getIntent().getStringExtra("returnCarDate"));
			jsonObj.put("GetCarStore",getIntent().getStringExtra("getCarStore"));
			jsonObj.put("ReturnCarCity",getIntent().getStringExtra("returnCarCity"));
			jsonObj.put("GetCarCity",getIntent().getStringExtra("getCarCity"));
			
			jsonObj.put("IsGetCarVisit",getIntent().getBooleanExtra("IsGetCarVisit", false));
			jsonObj.put("GetCarAddress",getIntent().getStringExtra("GetCarAddress"));
			jsonObj.put("IsReturnCarVisit",getIntent().getBooleanExtra("IsReturnCarVisit", false));
			jsonObj.put("ReturnCarAddress",getIntent().getStringExtra("ReturnCarAddress"));
			jsonObj.put("CarTypeID",type);
			jsonObj.put("IsInvoice", false);
			// The put calls replace the earlier IsGetCarVisit and IsReturnCarVisit values, so this
			// request always sends false for both.
			jsonObj.put("IsGetCarVisit", false);
			jsonObj.put("IsReturnCarVisit", false);

			pricejson = jsonObj.toString();

		}catch(JSONException e){
			e.printStackTrace();
		}
		String priceUrl = Config.SITE_URL + "/OrderJson.asmx" + "/OrderCarRentalPreview";// 费用查询
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		// This endpoint takes the JSON under jsonString, not jsonForm.
		params.addBodyParameter("jsonString", pricejson);
		// The response fills the grid this request is sent for, whatever is bound after it.
		final ArrayList<AvgPriceBean> avg = this.avg;
		final AvgPriceAdapter avgAdapter = this.avgAdapter;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, priceUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ShortChooseActivity.this,msg, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String json = Html.fromHtml(response.result).toString();
				try {
					JSONArray array = new JSONArray(json);
					for(int i = 0; i < array.length();i++){
						JSONObject object = array.getJSONObject(i);
						String optionalServiceName = object.getString("OptionalServiceName");
						String price = object.getString("Price");
						String week = object.getString("Week");
						
						//截取小数点
						if(price != null){
							// The split is on a literal dot, so "128.00" gives "128", and the cell
							// below shows "￥128". A price without a dot is kept whole.
							prices = price.split("\\.");
						}
						// Only the first element adds padding: for a Week value from 1 to 6 it
						// puts that many blank cells at the front. For example, Week "3" gives
						// blanks at indices 0 to 2 and the first price at index 3; any other Week
						// value adds none.
						if(i==0){
							//按第一天的星期在前面补空位
							if(week.equals("1")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
							}else if(week.equals("2")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(1,new AvgPriceBean(optionalServiceName," ",week));
							}else if(week.equals("3")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(1,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(2,new AvgPriceBean(optionalServiceName," ",week));
							}else if(week.equals("4")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(1,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(2,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(3,new AvgPriceBean(optionalServiceName," ",week));
							}else if(week.equals("5")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(1,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(2,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(3,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(4,new AvgPriceBean(optionalServiceName," ",week));
							}else if(week.equals("6")){
								avg.add(0,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(1,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(2,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(3,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(4,new AvgPriceBean(optionalServiceName," ",week));
								avg.add(5,new AvgPriceBean(optionalServiceName," ",week));
							}
						}
						avg.add(new AvgPriceBean(optionalServiceName,"￥"+prices[0],week));
					}
					// Notifies the adapter captured with the list, so only the grid this request
					// was sent for redraws.
					avgAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	 @Override
		public void onResume() {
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
