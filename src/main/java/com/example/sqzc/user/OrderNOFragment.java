/*
 * Shows a customer's rental orders in a list and lets the user cancel them or open an order's
 * details. When the view is created, getList POSTs the customer ID and the order type from the
 * host activity's intent. It parses the returned JSON array into Order objects in one list, which
 * the fragment and OrderAdapter share. OrderAdapter draws each row and, for orders not in status
 * "7", wires a cancel button to getOrderCancel. A successful cancel calls getList again, which
 * refills the same list and refreshes the rows.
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

public class OrderNOFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ListView order_list;
	/**
	 * The adapter holds this same list object rather than a copy, so clearing or adding here
	 * changes what the ListView shows once notifyDataSetChanged runs.
	 */
	private List<Order> list = new ArrayList<>();
	private OrderAdapter adapter;
	/**
	 * OrderType is read from the intent in onCreateView and is used both in the request and in
	 * getView.
	 */
	private String OrderType, orderurl= Config.URL+"CustomersJson.asmx/GetCustomerOrderList";;
	private ProgressBar loding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment, container, false);
		OrderType = getActivity().getIntent().getStringExtra("OrderType");
		// getList only starts an asynchronous request; its callback uses adapter and loding, which
		// init assigns, so the response must arrive after init has run.
		getList();
		init();
		return view;
	}

	private void init() {
		order_list = (ListView) view.findViewById(R.id.order_list);
		loding = (ProgressBar) view.findViewById(R.id.loding);
		// The adapter and the ListView both depend on this list instance, so getList must keep
		// refilling it in place rather than replacing it.
		adapter = new OrderAdapter(getActivity(), list);
		order_list.setAdapter(adapter);
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				// The tapped position indexes the shared list directly, because getItemId returns
				// the position and the adapter keeps no separate ordering.
				intent.putExtra("MainOrderID", list.get(position)
						.getMainOrderID());
				startActivity(intent);
			}
		});
	}

	// 获取订单列表
	public void getList() {
		// Builds a form-encoded POST; "reserved" and "PrepaidStatus" are sent empty, and the
		// customer ID comes from Utils.getValue under the key "CustomerID".
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("CustomerID",
				Utils.getValue(getActivity(), "CustomerID"));
		// OrderStatus and OrderSource are fixed values, so only CustomerID and OrderType change
		// between calls.
		params.addBodyParameter("OrderStatus", "-1");
		params.addBodyParameter("OrderSource", "3");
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Html.fromHtml drops markup and decodes entities in the response body,
						// leaving plain text that is then parsed as a JSON array.
						String json = Html.fromHtml(responseInfo.result)
								.toString();
						try {
							JSONArray jsonarry = new JSONArray(json);
							// Clearing first means a reload after a cancel replaces the rows
							// instead of appending duplicates.
							list.clear();
							if (jsonarry.length() > 0) {
								for (int i = 0; i < jsonarry.length(); i++) {
									// Every field is read with getString, which throws
									// JSONException if a key is absent, so one incomplete object
									// ends parsing for the rest of the array.
									JSONObject job = jsonarry.getJSONObject(i);
									String MainOrderID = job
											.getString("MainOrderID");
									String CustomerID = job
											.getString("CustomerID");
									String OrderNo = job.getString("OrderNo");
									String CustomerName = job
											.getString("CustomerName");
									String BookCarType = job
											.getString("BookCarType");
									String CarTypeName = job
											.getString("CarTypeName");
									String GetCarDate = job
											.getString("GetCarDate");
									String ReturnCarDate = job
											.getString("ReturnCarDate");
									String GetCarCity = job
											.getString("GetCarCity");
									String GetCarStore = job
											.getString("GetCarStore");
									String GetCarAddress = job
											.getString("GetCarAddress");
									String IsGetCarVisit = job
											.getString("IsGetCarVisit");
									String ReturnCarCity = job
											.getString("ReturnCarCity");
									String ReturnCarStore = job
											.getString("ReturnCarStore");
									String ReturnCarAddress = job
											.getString("ReturnCarAddress");
									String IsReturnCarVisit = job
											.getString("IsReturnCarVisit");
									String OrderStatus = job
											.getString("OrderStatus");
									String OrderStatusName = job
											.getString("OrderStatusName");
									String PrepaidStatus = job
											.getString("PrepaidStatus");
									String PrepaidStatusName = job
											.getString("PrepaidStatusName");
									String OrderSource = job
											.getString("OrderSource");
									String OrderSourceName = job
											.getString("OrderSourceName");
									String OrderType = job
											.getString("OrderType");
									String OrderTypeName = job
											.getString("OrderTypeName");
									// The image address is taken from the "ImageName7" key and
									// stored in the Order as ImageName5, which getView later
									// loads.
									String ImageName5 = job
											.getString("ImageName7");
									String LicNo = job.getString("LicNo");
									String ShouldPrepadiMoney = job
											.getString("ShouldPrepadiMoney");
									String NeedPrePay = job
											.getString("NeedPrePay");
									String NeedPrePayName = job
											.getString("NeedPrePayName");
									String ActualPrepaidMoney = job
											.getString("ActualPrepaidMoney");
									String ShouldForwardPayMoney = job
											.getString("ShouldForwardPayMoney");
									String MD_SEAT = job.getString("MD_SEAT");
									String CarTypeDescription = job
											.getString("CarTypeDescription");
									String TotalFee = job.getString("TotalFee");
									String AfterDiscountFee = job
											.getString("AfterDiscountFee");
									String DiscountFee = job
											.getString("DiscountFee");
									Order order = new Order(MainOrderID,
											CustomerID, OrderNo, CustomerName,
											BookCarType, CarTypeName,
											GetCarDate, ReturnCarDate,
											GetCarCity, GetCarStore,
											GetCarAddress, IsGetCarVisit,
											ReturnCarCity, ReturnCarStore,
											ReturnCarAddress, IsReturnCarVisit,
											OrderStatus, OrderStatusName,
											PrepaidStatus, PrepaidStatusName,
											OrderSource, OrderSourceName,
											OrderType, OrderTypeName,
											ImageName5, LicNo,
											ShouldPrepadiMoney, NeedPrePay,
											NeedPrePayName, ActualPrepaidMoney,
											ShouldForwardPayMoney, MD_SEAT,
											CarTypeDescription, TotalFee,
											AfterDiscountFee, DiscountFee);
									list.add(order);
									// The adapter is notified after each order is added, so rows
									// appear as the loop goes.
									adapter.notifyDataSetChanged();
								}
							} else {
								// On an empty array the list stays cleared, so a reload after
								// cancelling the last order shows an empty list plus a toast.
								Utils.showShortToast(getActivity(), "暂无订单");
								adapter.notifyDataSetChanged();
							}
							loding.setVisibility(View.GONE);
						} catch (JSONException e) {
							// Orders parsed before the exception stay in the list; for example, if
							// the third object lacks a key, the first two rows remain visible.
							loding.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure leaves the list as it was and shows the library's
						// error message.
						loding.setVisibility(View.GONE);
						Utils.showShortToast(getActivity(), msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Renders rows from the shared list and sends cancel requests to the OrderCancel endpoint
	 * stored in url.
	 */
	public class OrderAdapter extends BaseAdapter {
		private Context context;
		List<Order> lists;
		private String url = Config.URL
				+ "CustomersJson.asmx/OrderCancel";

		public OrderAdapter(Context context, List<Order> list) {
			this.context = context;
			// lists and the fragment's list are the same object, so getView reads from both
			// interchangeably.
			this.lists = list;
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
			// The ID is just the position, which matches how onItemClick looks orders up.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// New rows cache their child views in a ViewHolder stored as the tag; recycled
				// rows get it back from getTag instead of calling findViewById again.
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
				holder.iamge_staust = (ImageView) convertView
						.findViewById(R.id.iamge_staust);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Status "0" and status "7" each get their own icon; every other status shares
			// icon_no.
			if (list.get(position).getOrderStatus().equals("0")) {
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_ok);
			} else if (list.get(position).getOrderStatus().equals("7")) {
				holder.iamge_staust
						.setBackgroundResource(R.drawable.order_cancel);
			} else {
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_no);
			}
			holder.allnumber.setText(lists.get(position).getTotalFee());
			holder.order_id.setText("订单编号：" + lists.get(position).getOrderNo());
			holder.take_adress.setText(lists.get(position).getGetCarCity()
					+ "-" + lists.get(position).getGetCarStore());
			holder.also_address.setText(lists.get(position).getReturnCarCity()
					+ "-" + lists.get(position).getReturnCarStore());
			holder.time.setText(lists.get(position).getGetCarDate());
			// Picasso loads into the recycled ImageView, replacing any earlier request bound to
			// the same view.
			Picasso.with(context).load(lists.get(position).getImageName5())
					.into(holder.car_iamge);
			// The cancel button is hidden for order type "1" and shown for every other type, so
			// visibility must be set in both branches for recycled rows.
			if (OrderType.equals("1")) {
				holder.order_cancel.setVisibility(View.GONE);
			} else {
				holder.order_cancel.setVisibility(View.VISIBLE);
			}
			// For status "7" the button gets a filled background and white text, and its listener
			// is cleared. This is needed because a recycled row may still carry a listener from an
			// earlier order.
			if (list.get(position).getOrderStatus().equals("7")) {
				holder.order_cancel
						.setBackgroundResource(R.drawable.order_backgroundcolor);
				holder.order_cancel.setTextColor(Color.parseColor("#ffffff"));
				holder.order_cancel.setOnClickListener(null);
			} else {
				// Resetting the background to 0 removes any filled style left on a recycled row by
				// a status "7" order.
				holder.order_cancel.setBackgroundResource(0);
				holder.order_cancel.setTextColor(Color.parseColor("#ed6d1f"));
				holder.order_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is final and captured per bind, so the click cancels the order
						// shown in this row when it was last drawn.
						getOrderCancel(lists.get(position).getMainOrderID(),
								position);
					}
				});
			}
			return convertView;
		}

		/**
		 * 取消订单
		 **/
		private void getOrderCancel(String OrderID, int position) {
			// Sends the order's MainOrderID to the cancel endpoint, with an empty "reserved"
			// parameter as in getList.
			RequestParams params = new RequestParams();
			params.addBodyParameter("reserved", "");
			params.addBodyParameter("MainOrderID", OrderID);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,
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
							String json = Html.fromHtml(responseInfo.result)
									.toString();
							// The cleaned body is compared as a whole string: "1" means success
							// and "0" means failure, and any other text gets the network-error
							// toast.
							if (json.equals("0")) {
								Utils.showLongToast(context, "订单取消失败");
							} else if (json.equals("1")) {
								Utils.showLongToast(context, "订单取消成功");
								// After a successful cancel the whole list is fetched again, so
								// the row picks up its new status and loses the active cancel
								// button.
								getList();
							} else {
								Utils.showLongToast(context, "网络错误");
							}
						}

						// A failed cancel request shows nothing to the user.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}

		/**
		 * A single holder field is reused across getView calls and only points to the row
		 * currently being bound.
		 */
		ViewHolder holder;

		/**
		 * Holds the row's child views so getView can update a recycled row without looking them up
		 * again.
		 */
		class ViewHolder {
			ImageView car_iamge, iamge_staust;
			TextView allnumber, order_id, take_adress, also_address, time,
					order_cancel;
		}
	}
}
