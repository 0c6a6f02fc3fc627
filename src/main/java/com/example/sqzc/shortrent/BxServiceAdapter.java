package com.example.sqzc.shortrent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rentalcarapp.R;

import java.util.ArrayList;

/**
 * 必选费用列表：名称和总费用
 */
public class BxServiceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BxServiceBean> list;

	public BxServiceAdapter(Context context, ArrayList<BxServiceBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_cost_item, parent, false);
		}
		BxServiceBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.cost_name)).setText(bean.getOptionalServiceName());
		((TextView) convertView.findViewById(R.id.cost_fee)).setText("￥" + bean.getTotalFee());
		return convertView;
	}
}
