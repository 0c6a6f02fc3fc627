/*
 * Shows a customer's orders in a list fragment and lets the user open or cancel them. onCreateView
 * reads the order type from the host activity's intent, starts getList's POST request, then builds
 * the list and its adapter in init. getList parses the JSON array response into the shared list
 * field and refreshes the adapter; the adapter draws each row and, for orders not in status "7",
 * wires a cancel button whose request calls getList again on success. The fragment's list, adapter
 * and progress bar are shared by both request callbacks.
 */
package com.example.sqzc.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Config;
import com.example.sqzc.config.Utils;
import com.example.sqzc.customers.OrderDetailsActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ListView order_list;
	/**
	 * The same list object is handed to OrderAdapter, so getList clearing and refilling it changes
	 * what the adapter shows once notifyDataSetChanged is called.
	 */
	private List<Order> list = new ArrayList<Order>();
	private OrderAdapter adapter;
	private String orderurl = Config.URL + "CustomersJson.asmx/GetCustomerOrderList";
	private ProgressBar loding;
	/**
	 * Read from the activity intent in onCreateView; it is sent as a request parameter and also
	 * controls whether rows show the cancel button.
	 */
	private String OrderType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment, container, false);
		// Must be set before getList runs, since getList sends it as the OrderType body parameter.
		OrderType=getActivity().getIntent().getStringExtra("OrderType");
		
		// The request starts before init, and its callbacks use adapter and loding, so they rely
		// on the response arriving after init has assigned them.
		getList();
		init();
		return view;
	}

	private void init() {
		order_list = (ListView) view.findViewById(R.id.order_list);
		loding = (ProgressBar) view.findViewById(R.id.loding);
		// Binds the adapter to the fragment's own list instance rather than a copy.
		adapter = new OrderAdapter(getActivity(), list);
		order_list.setAdapter(adapter);
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				// Reads from the fragment list; it is the adapter's backing list, so the clicked
				// position matches the displayed row.
				intent.putExtra("MainOrderID", list.get(position).getMainOrderID());
				System.out.println(list.get(position).getMainOrderID());
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts the customer's ID and the fragment's order type, leaving the status, source and
	 * prepaid filters empty, then rebuilds the list from the response. It is also called after a
	 * successful cancel to reload.
	 */
	public void getList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("CustomerID",Utils.getValue(getActivity(), "CustomerID"));
		params.addBodyParameter("OrderStatus", "");
		params.addBodyParameter("OrderSource", "");
		params.addBodyParameter("PrepaidStatus", "");
		params.addBodyParameter("OrderType", OrderType);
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
					public void onSuccess(ResponseInfo<String> responseinfo) {

						// The body is run through Html.fromHtml so any markup is dropped and
						// entities are decoded, leaving plain text for the JSON parser.
						String json = Html.fromHtml(responseinfo.result)
								.toString();
						System.out.println(json);
						try {
							JSONArray jsonArray = new JSONArray(json);
							
							// Cleared before adding, so a reload after a cancel replaces the rows
							// instead of appending duplicates.
							list.clear();
							if(jsonArray.length()>0){
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// getString throws JSONException when a key is absent; the
									// catch then hides the progress bar with the list holding only
									// the orders parsed before that entry, e.g. 2 of 5 if the
									// third lacks a key.
									String MainOrderID = jsonObject.getString("MainOrderID");
									String CustomerID=jsonObject.getString("CustomerID");
									String OrderNo=jsonObject.getString("OrderNo");
									String CustomerName=jsonObject.getString("CustomerName");
									String BookCarType=jsonObject.getString("BookCarType");
									String CarTypeName=jsonObject.getString("CarTypeName");
									String GetCarDate=jsonObject.getString("GetCarDate");
									String ReturnCarDate=jsonObject.getString("ReturnCarDate");
									String GetCarCity=jsonObject.getString("GetCarCity");
									String GetCarStore=jsonObject.getString("GetCarStore");
									String GetCarAddress=jsonObject.getString("GetCarAddress");
									String IsGetCarVisit=jsonObject.getString("IsGetCarVisit");
									String ReturnCarCity=jsonObject.getString("ReturnCarCity");
									String ReturnCarStore=jsonObject.getString("ReturnCarStore");
									String ReturnCarAddress=jsonObject.getString("ReturnCarAddress");
									String IsReturnCarVisit=jsonObject.getString("IsReturnCarVisit");
									String OrderStatus=jsonObject.getString("OrderStatus");
									String OrderStatusName=jsonObject.getString("OrderStatusName");
									String PrepaidStatus=jsonObject.getString("PrepaidStatus");
									String PrepaidStatusName=jsonObject.getString("PrepaidStatusName");
									String OrderSource=jsonObject.getString("OrderSource");
									String OrderSourceName=jsonObject.getString("OrderSourceName");
									String OrderType=jsonObject.getString("OrderType");
									String OrderTypeName=jsonObject.getString("OrderTypeName");
									// The image URL is taken from the ImageName7 key and stored as
									// ImageName5, which getView loads into the car image.
									String ImageName5 = jsonObject.getString("ImageName7");
									String LicNo=jsonObject.getString("LicNo");
									String ShouldPrepadiMoney=jsonObject.getString("ShouldPrepadiMoney");
									String NeedPrePay=jsonObject.getString("NeedPrePay");
									String NeedPrePayName=jsonObject.getString("NeedPrePayName");
									String ActualPrepaidMoney = jsonObject.getString("ActualPrepaidMoney");
									String ShouldForwardPayMoney=jsonObject.getString("ShouldForwardPayMoney");
									String MD_SEAT=jsonObject.getString("MD_SEAT");
									String CarTypeDescription=jsonObject.getString("CarTypeDescription");
									String TotalFee=jsonObject.getString("TotalFee");
									String AfterDiscountFee=jsonObject.getString("AfterDiscountFee");
									String DiscountFee=jsonObject.getString("DiscountFee");
									
									Order order=new Order(MainOrderID, CustomerID, OrderNo, CustomerName, BookCarType, 
											CarTypeName, GetCarDate, ReturnCarDate, GetCarCity, GetCarStore,
											GetCarAddress, IsGetCarVisit, ReturnCarCity, ReturnCarStore, ReturnCarAddress, 
											IsReturnCarVisit, OrderStatus, OrderStatusName, PrepaidStatus, PrepaidStatusName, 
											OrderSource, OrderSourceName, OrderType, OrderTypeName, ImageName5, LicNo, 
											ShouldPrepadiMoney, NeedPrePay, NeedPrePayName, ActualPrepaidMoney, ShouldForwardPayMoney, 
											MD_SEAT, CarTypeDescription, TotalFee, AfterDiscountFee, DiscountFee);
									
									list.add(order);
									// Called after each added order, so the list is redrawn once
									// per entry rather than once at the end.
									adapter.notifyDataSetChanged();
								}
							}else {
								// An empty array shows a short "no orders yet" toast; the refresh
								// still runs so rows left from an earlier load disappear after the
								// clear.
								Utils.showShortToast(getActivity(), "暂无订单");
								adapter.notifyDataSetChanged();
							}
							loding.setVisibility(View.GONE);
						} catch (JSONException e) {
							// Parse errors hide the spinner too, so it never stays visible after a
							// response.
							loding.setVisibility(View.GONE);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On request failure the library's message is shown as a toast.
						loding.setVisibility(View.GONE);
						Utils.showShortToast(getActivity(), msg);
					}
				});

	}

	/**
	 * Row adapter over the fragment's order list; it also owns the cancel request and the URL it
	 * posts to.
	 */
	public class OrderAdapter extends BaseAdapter {

		private Context context;
		List<Order> lists;
		/**
		 * Holds only the holder of the row most recently passed through getView.
		 */
		private ViewHolder holder;
		private String url = Config.URL+ "CustomersJson.asmx/OrderCancel";
		
		public OrderAdapter(Context context, List<Order> list) {
			this.context = context;
			lists = list;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item ID since orders have no numeric key here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their views cached in a ViewHolder tag; recycled rows
			// reuse that tag, so every visual property must be set again below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_item, null);
				holder.allnumber = (TextView) convertView
						.findViewById(R.id.allnumber);
				holder.order_id = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.take_adress = (TextView) convertView
						.findViewById(R.id.take_adress);
				holder.also_address = (TextView) convertView
						.findViewById(R.id.also_address);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.order_cancel = (TextView) convertView
						.findViewById(R.id.order_cancel);
				holder.car_iamge = (ImageView) convertView
						.findViewById(R.id.car_iamge);
				holder.iamge_staust = (ImageView) convertView.findViewById(R.id.iamge_staust);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Status "0" gets the icon_ok image, "7" gets the order_cancel image and any other
			// value gets icon_no, so recycled rows never keep a stale icon.
			if(list.get(position).getOrderStatus().equals("0")){
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_ok);
			}else if (list.get(position).getOrderStatus().equals("7")) {
				holder.iamge_staust.setBackgroundResource(R.drawable.order_cancel);
			}else {
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_no);
			}
			holder.allnumber.setText(lists.get(position).getTotalFee());
			holder.order_id.setText("订单编号：" + lists.get(position).getOrderNo());
			holder.take_adress.setText(lists.get(position).getGetCarCity()
					+ "-" + lists.get(position).getGetCarStore());
			holder.also_address.setText(lists.get(position)
					.getReturnCarCity()
					+ "-"
					+ lists.get(position)
							.getReturnCarStore());
			holder.time.setText(lists.get(position).getGetCarDate());
			// Picasso loads the row's image URL asynchronously into the recycled ImageView.
			Picasso.with(context).load(lists.get(position).getImageName5())
					.into(holder.car_iamge);
			
			// Type "1" hides the cancel button for every row; any other type shows it.
			if(OrderType.equals("1")){
				holder.order_cancel.setVisibility(View.GONE);
			}else {
				holder.order_cancel.setVisibility(View.VISIBLE);
			}
			
			// Orders in status "7" get a filled background with white text and no click action.
			if (list.get(position).getOrderStatus().equals("7")) {
				holder.order_cancel.setBackgroundResource(R.drawable.order_backgroundcolor);
				holder.order_cancel.setTextColor(Color.parseColor("#ffffff"));
				// a recycled row may still carry another order's cancel listener
				holder.order_cancel.setOnClickListener(null);
			}else {
				// Clearing the background undoes the status "7" styling a recycled row may carry.
				holder.order_cancel.setBackgroundResource(0);
				holder.order_cancel.setTextColor(Color.parseColor("#ed6d1f"));
				// A fresh listener replaces any earlier one and captures this row's position for
				// the cancel call.
				holder.order_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getOrderCancel(lists.get(position).getMainOrderID(),position);
					}
				});
			}
			
			
			return convertView;
		}
		
		/**
		 * Posts the order ID to the cancel endpoint; the reply is expected as plain text "0" or
		 * "1".
		 */
		private void getOrderCancel(final String OrderID,final int position) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("reserved", "");
			params.addBodyParameter("MainOrderID",OrderID);//订单ID
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = Html.fromHtml(responseInfo.result).toString();
					System.out.println(json+"----------------"+OrderID);
					// "0" shows a cancel-failed toast, "1" a success toast followed by a full
					// reload, and any other text a network-error toast.
					if(json.equals("0")){
						Utils.showLongToast(context, "订单取消失败");
					}else if(json.equals("1")){
						Utils.showLongToast(context, "订单取消成功");
						// Reloading refetches all orders so the cancelled row picks up its new
						// status and styling.
						getList();
					}else {
						Utils.showLongToast(context, "网络错误");
					}
					
				}

				// Transport failures of the cancel request show nothing to the user.
				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
		}

		/**
		 * Caches the row's views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			TextView allnumber;
			TextView order_id;
			TextView take_adress;
			TextView also_address;
			TextView time;
			TextView order_cancel;
			ImageView car_iamge,iamge_staust;
		}
	}

	/**
	 * Required by View.OnClickListener; the fragment registers no view with itself, so clicks here
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {

	}

}
