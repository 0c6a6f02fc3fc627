/*
 * Shows the signed-in customer's orders in a list, fetched from the server with order status "7"
 * and lets the user cancel an order or open its details. onCreateView reads OrderType from the
 * host activity's intent, starts the getList request and wires the list through init. getList
 * clears and refills the shared list field, and OrderAdapter renders that same list, so each
 * server reply redraws the rows. A cancel tap in a row posts to the cancel endpoint, and on a "1"
 * reply calls getList again, so the list reloads after each successful cancel.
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

public class OrderCancelFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Shared by reference with OrderAdapter, so getList's clear and add calls change what the
	 * adapter shows without handing it a new list.
	 */
	private List<Order> list = new ArrayList<Order>();
	private ListView order_list;
	private OrderAdapter adapter;
	/**
	 * Read once in onCreateView; it is sent as a request parameter and also decides in getView
	 * whether rows show the cancel button.
	 */
	private String OrderType;
	private ProgressBar loding;
	private String orderurl = Config.URL + "CustomersJson.asmx/GetCustomerOrderList";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getList runs before init, but its callbacks use adapter and loding, which only init
		// assigns.
		view = inflater.inflate(R.layout.order_fragment, container, false);
		OrderType = getActivity().getIntent().getStringExtra("OrderType");
		getList();
		init();
		return view;
	}

	private void init() {
		order_list = (ListView) view.findViewById(R.id.order_list);
		loding = (ProgressBar) view.findViewById(R.id.loding);
		adapter = new OrderAdapter(getActivity(), list);
		order_list.setAdapter(adapter);
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("MainOrderID", list.get(position).getMainOrderID());
				startActivity(intent);
			}

		});
	}

	/**
	 * Posts the customer ID from Utils, the fixed status "7", source "3" and the current
	 * OrderType, then rebuilds list from the JSON array in the reply.
	 */
	public void getList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("reserved", "");
		params.addBodyParameter("CustomerID", Utils.getValue(getActivity(), "CustomerID"));
		params.addBodyParameter("OrderStatus", "7");
		params.addBodyParameter("OrderSource", "3");
		params.addBodyParameter("PrepaidStatus", "");
		params.addBodyParameter("OrderType", OrderType);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, orderurl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Html.fromHtml turns the reply into plain text before parsing, so markup around
				// the JSON does not reach JSONArray.
				String str = Html.fromHtml(responseInfo.result).toString();
				JSONArray array;
				try {
					array = new JSONArray(str);
					// Cleared only after the reply parses as an array, so a reply that is not an
					// array leaves the old rows on screen.
					list.clear();
					if (array.length() > 0) {
						// Each object must carry every key read below; a missing key throws
						// JSONException, which ends the loop and leaves only the orders added
						// before it.
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String MainOrderID = object.getString("MainOrderID");
							String CustomerID = object.getString("CustomerID");
							String OrderNo = object.getString("OrderNo");
							String CustomerName = object.getString("CustomerName");
							String BookCarType = object.getString("BookCarType");
							String CarTypeName = object.getString("CarTypeName");
							String GetCarDate = object.getString("GetCarDate");
							String ReturnCarDate = object.getString("ReturnCarDate");
							String GetCarCity = object.getString("GetCarCity");
							String GetCarStore = object.getString("GetCarStore");
							String GetCarAddress = object.getString("GetCarAddress");
							String IsGetCarVisit = object.getString("IsGetCarVisit");
							String ReturnCarCity = object.getString("ReturnCarCity");
							String ReturnCarStore = object.getString("ReturnCarStore");
							String ReturnCarAddress = object.getString("ReturnCarAddress");
							String IsReturnCarVisit = object.getString("IsReturnCarVisit");
							String OrderStatus = object.getString("OrderStatus");
							String OrderStatusName = object.getString("OrderStatusName");
							String PrepaidStatus = object.getString("PrepaidStatus");
							String PrepaidStatusName = object.getString("PrepaidStatusName");
							String OrderSource = object.getString("OrderSource");
							String OrderSourceName = object.getString("OrderSourceName");
							String OrderType = object.getString("OrderType");
							String OrderTypeName = object.getString("OrderTypeName");
							String ImageName5 = object.getString("ImageName7");
							String LicNo = object.getString("LicNo");
							String ShouldPrepadiMoney = object.getString("ShouldPrepadiMoney");
							String NeedPrePay = object.getString("NeedPrePay");
							String NeedPrePayName = object.getString("NeedPrePayName");
							String ActualPrepaidMoney = object.getString("ActualPrepaidMoney");
							String ShouldForwardPayMoney = object.getString("ShouldForwardPayMoney");
							String MD_SEAT = object.getString("MD_SEAT");
							String CarTypeDescription = object.getString("CarTypeDescription");
							String TotalFee = object.getString("TotalFee");
							String AfterDiscountFee = object.getString("AfterDiscountFee");
							String DiscountFee = object.getString("DiscountFee");
							Order order = new Order(MainOrderID, CustomerID, OrderNo, CustomerName, BookCarType, CarTypeName,
									GetCarDate, ReturnCarDate, GetCarCity, GetCarStore, GetCarAddress, IsGetCarVisit, ReturnCarCity,
									ReturnCarStore, ReturnCarAddress, IsReturnCarVisit, OrderStatus, OrderStatusName, PrepaidStatus,
									PrepaidStatusName, OrderSource, OrderSourceName, OrderType, OrderTypeName, ImageName5, LicNo,
									ShouldPrepadiMoney, NeedPrePay, NeedPrePayName, ActualPrepaidMoney, ShouldForwardPayMoney,
									MD_SEAT, CarTypeDescription, TotalFee, AfterDiscountFee, DiscountFee);
							list.add(order);
							adapter.notifyDataSetChanged();
						}
					} else {
						Utils.showShortToast(getActivity(), "暂无订单");
						adapter.notifyDataSetChanged();
					}
					// Hidden on every path the callback ends by: after parsing, on a JSON error
					// and on request failure.
					loding.setVisibility(View.GONE);
				} catch (JSONException e) {
					loding.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loding.setVisibility(View.GONE);
				Utils.showShortToast(getActivity(), msg);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Draws each order as one row and sends cancel requests for the rows it shows.
	 */
	public class OrderAdapter extends BaseAdapter {
		List<Order> lists;
		private Context context;
		/**
		 * One holder field is reused across calls; each getView call points it at the holder of
		 * the row it is filling.
		 */
		private ViewHolder holder;
		private String url = Config.URL + "CustomersJson.asmx/OrderCancel";

		public OrderAdapter(Context context, List<Order> list) {
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
				holder.allnumber = (TextView) convertView.findViewById(R.id.allnumber);
				holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
				holder.take_adress = (TextView) convertView.findViewById(R.id.take_adress);
				holder.also_address = (TextView) convertView.findViewById(R.id.also_address);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.order_cancel = (TextView) convertView.findViewById(R.id.order_cancel);
				holder.car_iamge = (ImageView) convertView.findViewById(R.id.car_iamge);
				holder.iamge_staust = (ImageView) convertView.findViewById(R.id.iamge_staust);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Status "0" gets the ok icon, "7" the cancel icon, and any other value the no icon.
			if (list.get(position).getOrderStatus().equals("0")) {
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_ok);
			} else if (list.get(position).getOrderStatus().equals("7")) {
				holder.iamge_staust.setBackgroundResource(R.drawable.order_cancel);
			} else {
				holder.iamge_staust.setBackgroundResource(R.drawable.icon_no);
			}
			holder.allnumber.setText(lists.get(position).getTotalFee());
			holder.order_id.setText("订单编号：" + lists.get(position).getOrderNo());
			holder.take_adress.setText(lists.get(position).getGetCarCity() + "-" + lists.get(position).getGetCarStore());
			holder.also_address.setText(lists.get(position).getReturnCarCity() + "-" + lists.get(position).getReturnCarStore());
			holder.time.setText(lists.get(position).getGetCarDate());
			Picasso.with(context).load(lists.get(position).getImageName5()).into(holder.car_iamge);
			// OrderType "1" hides the cancel button on every row; any other value shows it.
			if (OrderType.equals("1")) {
				holder.order_cancel.setVisibility(View.GONE);
			} else {
				holder.order_cancel.setVisibility(View.VISIBLE);
			}
			// Already cancelled orders get no cancel action
			if (list.get(position).getOrderStatus().equals("7")) {
				holder.order_cancel.setBackgroundResource(R.drawable.order_backgroundcolor);
				holder.order_cancel.setTextColor(Color.parseColor("#ffffff"));
				holder.order_cancel.setOnClickListener(null);
			} else {
				// Resource 0 clears the background, so a recycled row that last showed a status
				// "7" order does not keep that styling.
				holder.order_cancel.setBackgroundResource(0);
				holder.order_cancel.setTextColor(Color.parseColor("#ed6d1f"));
				// A new listener is set on every bind, so a recycled row cancels the order now at
				// this position, not the one it showed before.
				holder.order_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getOrderCancel(lists.get(position).getMainOrderID(), position);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			TextView allnumber, order_id, take_adress, also_address, time, order_cancel;
			ImageView car_iamge, iamge_staust;
		}

		/**
		 * Posts the order's MainOrderID to the cancel endpoint and reports the outcome in a long
		 * toast.
		 */
		private void getOrderCancel(String OrderID, final int position) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("reserved", "");
			params.addBodyParameter("MainOrderID", OrderID);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String str = Html.fromHtml(responseInfo.result).toString();
					// The reply text "0" means the cancel failed and "1" means it succeeded; any
					// other text is reported as a network error.
					if (str.equals("0")) {
						Utils.showLongToast(context, "订单取消失败");
					} else if (str.equals("1")) {
						Utils.showLongToast(context, "订单取消成功");
						// Reloads the whole list, so the row can come back with status "7" styling
						// and no cancel listener.
						getList();
					} else {
						Utils.showLongToast(context, "网络错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}
}
