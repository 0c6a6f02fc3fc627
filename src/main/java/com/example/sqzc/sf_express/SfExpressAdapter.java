package com.example.sqzc.sf_express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 顺风车列表：车型、图片、起止城市与门店、取还车日期、天数和价格
 */
public class SfExpressAdapter extends BaseAdapter {
	private Context context;
	private List<SfExpress> list;

	public SfExpressAdapter(Context context, List<SfExpress> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.sf_express_item, parent, false);
		}
		SfExpress sf = list.get(position);
		((TextView) convertView.findViewById(R.id.car_name)).setText(sf.getCarTypeName());
		((TextView) convertView.findViewById(R.id.city_name)).setText(sf.getGetCarCityName() + sf.getGetCarStoreName()
				+ " - " + sf.getReturnCarCityName() + sf.getReturnCarStoreName());
		((TextView) convertView.findViewById(R.id.time)).setText(sf.getGetCarDate() + " - " + sf.getReturnCarDate());
		((TextView) convertView.findViewById(R.id.day)).setText(sf.getRentalDays() + "天");
		((TextView) convertView.findViewById(R.id.money)).setText("￥" + sf.getPrice());
		// ImageName5 holds the ImageName7 URL the list read
		Picasso.with(context).load(sf.getImageName5()).into((ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
