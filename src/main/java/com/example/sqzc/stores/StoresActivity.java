/*
 * Shows the stores of one city, fetched by a POST to the store-list endpoint, and either hands the
 * tapped store back to the caller or opens its details. onCreate wires the views, binds an adapter
 * to the shared list, reads the optional type and city_id extras, then calls Net_Register, whose
 * callback refills that list from the JSON array. The type extra decides what a row tap does, and
 * when it is set the city row is hidden, so the city comes only from the caller. Otherwise the
 * city view starts CityAcitivity, and a result code of 10001 reloads the list for the chosen city.
 */
package com.example.sqzc.stores;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.customers.CityAcitivity;
import com.example.sqzc.discount.DiscountActivity;
import com.example.sqzc.sf_express.SfExpressOrderActivity;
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

/**
 * 门店查询
 *
 */
public class StoresActivity extends Activity implements View.OnClickListener {

	private ListView stores_listview;
	private String url = Config.URL + "BaseDataJson.asmx/GetStoreListByCity";
	private StoresAdapter adapter;
	/**
	 * The same list object is handed to StoresAdapter in onCreate, so it is cleared and filled in
	 * place, never replaced, for notifyDataSetChanged to show the change.
	 */
	private List<Stores> list = new ArrayList<Stores>();
	private ProgressBar loding;
	private TextView title;
	private TextView city_name;
	private ImageView back;
	private TextView city;
	private RelativeLayout city_layout;
	/**
	 * City id posted on the first load when no type extra is given; the label's default of 北京市 is
	 * set separately in init.
	 */
	private String city_id = "1";
	private ImageView top_right;
	/**
	 * Stays empty unless the caller sends a type extra; only the values 1 to 4 change what a row
	 * tap does, and any other value opens the details screen.
	 */
	private String type = "";
	/**
	 * Codes handed back by setResult: 10001 for type 1, 10002 for type 2, 10003 for type 4 and
	 * 10004 for type 3, so a caller tells the cases apart by these values.
	 */
	private final int RESULT_CODES = 10001;
	private final int RESULT_CODE = 10002;
	private final int RESULT_STORES_CODE = 10003;
	private final int RESULT_STORES_CODES = 10004;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stores);
		init();
		TextView status = (TextView) findViewById(R.id.status);
		StatusBar sb = new StatusBar();
		sb.statusBar(status, this);
		// The adapter is bound before the request starts, so the list shows empty until the
		// callback fills it.
		adapter = new StoresAdapter(StoresActivity.this, list);
		stores_listview.setAdapter(adapter);
		// A caller that sets type also supplies city_id, which replaces the default and is what
		// gets posted as cityID.
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
			city_id = getIntent().getStringExtra("city_id");
			city_layout.setVisibility(View.GONE);
		}
		Net_Register(city_id);
	}

	private void init() {
		stores_listview = (ListView) findViewById(R.id.stores_listview);
		loding = (ProgressBar) findViewById(R.id.loding);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		city = (TextView) findViewById(R.id.city);
		city_name=(TextView) findViewById(R.id.city_name);
		city_layout = (RelativeLayout) findViewById(R.id.city_layout);
		top_right = (ImageView) findViewById(R.id.top_right);

		// A missing or empty city_name extra falls back to 北京市 for the label.
		if (getIntent().getStringExtra("city_name") == null
				|| getIntent().getStringExtra("city_name").equals("")) {
			city_name.setText("北京市");
		} else {
			city_name.setText(getIntent().getStringExtra("city_name"));
		}

		top_right.setOnClickListener(this);

		back.setVisibility(View.VISIBLE);
		title.setText("门店查询");
		back.setOnClickListener(this);
		city.setOnClickListener(this);
		stores_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Types 1-4 return the chosen store to the caller; otherwise open its details
				if ("1".equals(type)) {
					// Types 1 and 2 put the same four extras and differ only in the result code;
					// setResult hands this intent back to the caller, and the class named in it is
					// not started.
					Intent intent = new Intent(StoresActivity.this,
							SfExpressOrderActivity.class);

					intent.putExtra("stores_id", list.get(position)
							.getOrganization_Code());
					intent.putExtra("stores_name", list.get(position)
							.getOrganization_Name());
					intent.putExtra("startTime", list.get(position).getStartTime());
					intent.putExtra("endTime", list.get(position).getEndTime());
					setResult(RESULT_CODES, intent);
					finish();
				} else if ("2".equals(type)) {
					Intent intent = new Intent(StoresActivity.this,
							SfExpressOrderActivity.class);

					intent.putExtra("stores_id", list.get(position)
							.getOrganization_Code());
					intent.putExtra("stores_name", list.get(position)
							.getOrganization_Name());
					intent.putExtra("startTime", list.get(position).getStartTime());
					intent.putExtra("endTime", list.get(position).getEndTime());
					setResult(RESULT_CODE, intent);
					finish();
				} else if ("3".equals(type)) {
					// Types 3 and 4 mirror types 1 and 2, with result codes 10004 and 10003.
					Intent intent = new Intent(StoresActivity.this,
							DiscountActivity.class);
					intent.putExtra("stores_id", list.get(position)
							.getOrganization_Code());
					intent.putExtra("stores_name", list.get(position)
							.getOrganization_Name());
					intent.putExtra("startTime", list.get(position).getStartTime());
					intent.putExtra("endTime", list.get(position).getEndTime());
					setResult(RESULT_STORES_CODES, intent);
					finish();
				} else if ("4".equals(type)) {
					Intent intent = new Intent(StoresActivity.this,
							DiscountActivity.class);
					intent.putExtra("stores_id", list.get(position)
							.getOrganization_Code());
					intent.putExtra("stores_name", list.get(position)
							.getOrganization_Name());
					intent.putExtra("startTime", list.get(position).getStartTime());
					intent.putExtra("endTime", list.get(position).getEndTime());
					setResult(RESULT_STORES_CODE, intent);
					finish();
				} else {
					// Any other type, including the default empty one, opens the details screen
					// with only the store code, and this screen stays open beneath it.
					Intent intent = new Intent(StoresActivity.this,
							StoresDetailsActivity.class);
					intent.putExtra("code", list.get(position)
							.getOrganization_Code());
					startActivity(intent);
				}

			}

		});
	}

	// 门店查询
	public void Net_Register(String city_id) {
		// The reserved field is always posted empty alongside the city id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("cityID", city_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			// 下载过程中的操作
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			// 下载成功之后的操作
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Html.fromHtml drops tags and decodes entities such as &quot; before the text is
				// parsed as a JSON array.
				String json = Html.fromHtml(responseInfo.result).toString();
				try {
					// Parsing comes before clear, so a body that is not a JSON array leaves the
					// previous stores on screen.
					JSONArray jsonarray = new JSONArray(json);
					list.clear();
					adapter.notifyDataSetChanged();
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject job = jsonarray.getJSONObject(i);
						// getString throws when a key is missing, which jumps to the catch and
						// keeps the stores already added from earlier elements.
						String Organization_Code = job
								.getString("Organization_Code");
						String Organization_Name = job
								.getString("Organization_Name");
						String ManagerMoblie = job.getString("ManagerMoblie");
						String Organization_Address = job
								.getString("Organization_Address");
						String StartTime = job.getString("StartTime");
						String EndTime = job.getString("EndTime");
						String City_Name = job.getString("City_Name");

						Stores stores = new Stores(Organization_Code,
								Organization_Name, ManagerMoblie,
								Organization_Address, StartTime, EndTime,
								City_Name);
						list.add(stores);
						// Here the spinner is hidden once a store has been added; the catch below
						// and a failed request hide it too. An empty array leaves it showing.
						adapter.notifyDataSetChanged();
						loding.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					loding.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

			// A failure hides the spinner and shows its message; the list stays as it was.
			@Override
			public void onFailure(HttpException error, String msg) {
				loding.setVisibility(View.GONE);
				Toast.makeText(StoresActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.city:
			// Passes the current text of the city view and starts the picker for a result;
			// onActivityResult acts only when the picker answers with result code 10001.
			Intent intent = new Intent(StoresActivity.this,
					CityAcitivity.class);
			intent.putExtra("city_name", city.getText());
			startActivityForResult(intent, 10001);
			break;
		case R.id.top_right:
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			intent1.setData(Uri.parse("tel:" + "55501234"));
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10001 triggers a reload, and data must then carry city_name and
		// city_id. The new name goes into the city view and the city_name label.
		switch (resultCode) {
		case 10001:
			city.setText(data.getStringExtra("city_name"));
			city_name.setText(data.getStringExtra("city_name"));
			Net_Register(data.getStringExtra("city_id"));

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen under the page name SplashScreen; onPause ends the same name, so the
		// two must change together.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
	}

	/**
	 * 友盟统计
	 */

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");

	}

}
