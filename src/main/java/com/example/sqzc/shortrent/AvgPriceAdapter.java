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
 * 每日价格表的格子（一行七天，从星期日起；空格子在第一天之前补位）
 */
public class AvgPriceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AvgPriceBean> list;

	public AvgPriceAdapter(Context context, ArrayList<AvgPriceBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.avg_price_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.price)).setText(list.get(position).getPrice());
		return convertView;
	}
}
