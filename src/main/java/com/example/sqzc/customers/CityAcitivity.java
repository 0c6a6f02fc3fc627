/*
 * Shows a searchable, letter-indexed list of cities and fills it from one of two web endpoints,
 * chosen by the intent's "type" extra. onCreate calls initView, which wires the side bar and
 * search box, builds the adapter over HotList and then fires Net or NetHot. The response callback
 * parses the JSON array into SortModel rows. It keeps every city in SourceDateList and a copy of
 * each hot city in HotList, then appends the sorted cities to HotList, so hot cities lead the
 * shown list. filterData later searches SourceDateList and hands its result to the adapter.
 */
package com.example.sqzc.customers;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.tool.StatusBar;
import com.example.sqzc.view.CharacterParser;
import com.example.sqzc.view.ClearEditText;
import com.example.sqzc.view.PinyinComparator;
import com.example.sqzc.view.SideBar;
import com.example.sqzc.view.SortAdapter;
import com.example.sqzc.view.SortModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAcitivity extends Activity implements View.OnClickListener{
	
	private ClearEditText mClearEditText;
	/**
	 * Endpoint for the city list that Net posts to.
	 */
	String url = Config.URL+"BaseDataJson.asmx/GetCityList";
	/**
	 * Endpoint that NetHot posts to when type is "5".
	 */
	String hoturl = Config.URL+"BaseDataJson.asmx/GetCityCoupon";
	private TextView title,now_city;
	private ImageView back;
	private ProgressBar loding;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private View view;
	private CharacterParser characterParser;
	/**
	 * Every parsed city with its section letter, kept sorted with pinyinComparator and used as the
	 * only search source.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Backing list handed to the adapter: hot-city copies in parse order, followed by all of
	 * SourceDateList once a response is parsed.
	 */
	private List<SortModel> HotList;
	private PinyinComparator pinyinComparator;
	/**
	 * Replaced in onCreate by the "type" extra, which is null when the extra is absent; only the
	 * exact string "5" selects NetHot.
	 */
	private String type="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_city);
		type = getIntent().getStringExtra("type");
		// 统计
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		initView();
		TextView status = (TextView)findViewById(R.id.status);
		StatusBar sb = new StatusBar();
		sb.statusBar(status, this);
	}
	public void initView()
	{
		sortListView = (ListView)findViewById(R.id.country_lvcountry);
		loding = (ProgressBar)findViewById(R.id.loding);
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back);
		now_city = (TextView)findViewById(R.id.now_city);
		back.setVisibility(View.VISIBLE);
		title.setText("城市");
		back.setOnClickListener(this);
		now_city.setText(getIntent().getStringExtra("city_name"));
		characterParser = CharacterParser.getInstance();//文字转字母
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		dialog = (TextView)findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 leaves the list where it is; any other value scrolls that row to
				// the top.
				if(position != -1)
				{
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView)findViewById(R.id.country_lvcountry);
		SourceDateList = new ArrayList<SortModel>();
		HotList = new ArrayList<SortModel>();
		// Both branches build the same adapter over HotList and differ only in the endpoint
		// requested. The response callback fills the lists and calls notifyDataSetChanged on
		// adapter, so adapter has to be assigned here before any response is handled.
		if("5".equals(type))
		{
			NetHot();
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, HotList,sortListView,type);
		}else
		{
			Net(); 
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, HotList,sortListView,type);
		}
		sortListView.setAdapter(adapter);
		//搜索
		mClearEditText = (ClearEditText)findViewById(R.id.filter_edit);
		// Every keystroke refilters, so clearing the box goes through filterData's empty branch.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入变化时过滤列表
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	//访问网络
		public void Net()
		{
			RequestParams params = new RequestParams();
			// The endpoint gets a single body field, sent empty.
			params.addBodyParameter("reserved", "");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Html.fromHtml turns the body's markup and entities into plain text before it
					// is read as a JSON array. A malformed body, or a row missing any key read
					// below, throws JSONException, which is only printed. Rows added before the
					// throw stay, but the final addAll and the refresh are skipped.
					String detail_i = Html.fromHtml(responseInfo.result).toString();
					try {
						JSONArray json = new JSONArray(detail_i);
						for(int i=0;i<json.length();i++){
							JSONObject jsonobj = json.getJSONObject(i);
							String City_ID = jsonobj.getString("City_ID");
							String City_Name = jsonobj.getString("City_Name");
							String ZipCode = jsonobj.getString("ZipCode");
							String Province_ID = jsonobj.getString("Province_ID");
							String DateCreated = jsonobj.getString("DateCreated");
							String DateUpdated = jsonobj.getString("DateUpdated");
							String ExistStore = jsonobj.getString("ExistStore");
							String spelling = jsonobj.getString("spelling");
							String ishot = jsonobj.getString("ishot");
							String Jianpin = jsonobj.getString("Jianpin");
							// Two models per row: sortModel always goes to the A–Z list, while
							// hotModel goes to HotList only for a hot city. A hot city therefore
							// appears twice, once under 热门城市 and once under its letter.
							SortModel sortModel = new SortModel(City_Name, City_ID, ZipCode, Province_ID, DateCreated, DateUpdated, ExistStore, spelling, ishot, Jianpin);
							SortModel hotModel = new SortModel(City_Name, City_ID, ZipCode, Province_ID, DateCreated, DateUpdated, ExistStore, spelling, ishot, Jianpin);
							String pinyin = characterParser.getSelling(City_Name);
							//分开 重庆  昆山得名字写
							if(City_Name.equals("重庆市")){
								pinyin = "chongqingshi";
							}else if(City_Name.equals("昆山市")){
								pinyin = "kunshanshi";
							}else if(City_Name.equals("昆明市")){
								pinyin = "kunmingshi";
							}
							String sortString = pinyin.toUpperCase();
							
							
							// Cuts the upper-cased spelling to its first character, e.g.
							// "KUNSHANSHI" becomes "K"; a spelling of one character or less is
							// kept as is.
							if(sortString != null && sortString != "")
							{
								if(sortString.length()>1)
								{
									sortString = sortString.substring(0, 1);
								}
								
							}
							// The hot flag must be exactly "1"; any other value keeps the city out
							// of HotList.
							if("1".equals(ishot)){
								hotModel.setSortLetters("热门城市");
								HotList.add(hotModel);
							}
							//正不正则表达式判断，大写字母是不是
							if(sortString.matches("[A-Z]"))
							{
								sortModel.setSortLetters(sortString.toUpperCase());
							}else
							{
								// Reached when the first character is not A–Z, such as a digit or
								// an empty spelling; those cities share the 热门城市 label with the
								// hot copies.
								sortModel.setSortLetters("热门城市");
							}
							
							SourceDateList.add(sortModel);
							//根据a-z排序
							Collections.sort(SourceDateList, pinyinComparator);
							// The spinner is hidden once the first row is parsed; an empty array
							// leaves it showing.
							loding.setVisibility(View.GONE);
							
						}
						// Appends the whole sorted city list after the hot copies, giving hot
						// cities first, then A–Z.
						HotList.addAll(SourceDateList);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
		
		/**
		 * Same request and parsing as Net, posted to hoturl, so both types fill SourceDateList and
		 * HotList the same way.
		 */
		public void NetHot()
		{
			RequestParams params = new RequestParams();
			params.addBodyParameter("reserved", "");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, hoturl, params,new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String detail_i = Html.fromHtml(responseInfo.result).toString();
					try {
						JSONArray json = new JSONArray(detail_i);
						for(int i=0;i<json.length();i++){
							JSONObject jsonobj = json.getJSONObject(i);
							String City_ID = jsonobj.getString("City_ID");
							String City_Name = jsonobj.getString("City_Name");
							String ZipCode = jsonobj.getString("ZipCode");
							String Province_ID = jsonobj.getString("Province_ID");
							String DateCreated = jsonobj.getString("DateCreated");
							String DateUpdated = jsonobj.getString("DateUpdated");
							String ExistStore = jsonobj.getString("ExistStore");
							String spelling = jsonobj.getString("spelling");
							String ishot = jsonobj.getString("ishot");
							String Jianpin = jsonobj.getString("Jianpin");
							SortModel sortModel = new SortModel(City_Name, City_ID, ZipCode, Province_ID, DateCreated, DateUpdated, ExistStore, spelling, ishot, Jianpin);
							SortModel hotModel = new SortModel(City_Name, City_ID, ZipCode, Province_ID, DateCreated, DateUpdated, ExistStore, spelling, ishot, Jianpin);
							String pinyin = characterParser.getSelling(City_Name);
							//分开 重庆  昆山得名字写
							if(City_Name.equals("重庆市")){
								pinyin = "chongqingshi";
							}else if(City_Name.equals("昆山市")){
								pinyin = "kunshanshi";
							}else if(City_Name.equals("昆明市")){
								pinyin = "kunmingshi";
							}
							String sortString = pinyin.toUpperCase();
							
							
							if(sortString != null && sortString != "")
							{
								if(sortString.length()>1)
								{
									sortString = sortString.substring(0, 1);
								}
								
							}
							if("1".equals(ishot)){
								hotModel.setSortLetters("热门城市");
								HotList.add(hotModel);
							}
							//正不正则表达式判断，大写字母是不是
							if(sortString.matches("[A-Z]"))
							{
								sortModel.setSortLetters(sortString.toUpperCase());
							}else
							{
								sortModel.setSortLetters("热门城市");
							}
							
							SourceDateList.add(sortModel);
							//根据a-z排序
							Collections.sort(SourceDateList, pinyinComparator);
							loding.setVisibility(View.GONE);
							
						}
						HotList.addAll(SourceDateList);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	/**
	 * 根据输入框中的值来过滤数据并更新listView
	 */
	private void filterData(String filterStr)
	{
		// Non-empty text searches only SourceDateList, so each hot city shows once in results. A
		// city matches when its name contains the text or the parser's spelling of the name starts
		// with it, e.g. "昆" matches 昆山市 and 昆明市. The spelling here comes straight from the parser,
		// without the three overrides used while loading.
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if(TextUtils.isEmpty(filterStr))
		{
			// An empty filter shows the whole list again, the hot cities first, as it was loaded.
			filterDateList = HotList;
		}else
		{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList)
			{
				String name = sortModel.getCity_Name();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}
		
		//根据a-z排序
		Collections.sort(filterDateList, pinyinComparator);
		// In the empty case the sort above acts on HotList itself, the list the adapter was built
		// on.
		adapter.updateListView(filterDateList);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
		break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session and the page named "SplashScreen", which onPause ends.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}
	public void onPause() {
		super.onPause();
		// Ends what onResume started, keeping the start and end calls paired.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}
	
}
