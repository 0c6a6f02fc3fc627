package com.example.sqzc.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rentalcarapp.R;

import java.util.List;

/**
 * 门店列表：名称、地址、营业时间、电话
 */
public class StoresAdapter extends BaseAdapter {
	private Context context;
	private List<Stores> list;

	public StoresAdapter(Context context, List<Stores> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.stores_item, parent, false);
		}
		Stores stores = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(stores.getOrganization_Name());
		((TextView) convertView.findViewById(R.id.address)).setText(stores.getOrganization_Address());
		((TextView) convertView.findViewById(R.id.time)).setText(stores.getStartTime() + "-" + stores.getEndTime());
		((TextView) convertView.findViewById(R.id.phone)).setText(stores.getManagerMoblie());
		return convertView;
	}
}
