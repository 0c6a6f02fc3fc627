/*
 * Shows the ride-along cars, one sf_express_item row per entry, with the car type,
 * pickup-to-return route, dates, day count, price, and a picture loaded by Picasso.
 */
package com.example.sqzc.sf_express;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 顺风车列表：车型、图片、起止城市与门店、取还车日期、天数和价格
 */
public class SfExpressAdapter extends RowAdapter<SfExpress> {

	public SfExpressAdapter(Context context, List<SfExpress> list) {
		super(context, list, R.layout.sf_express_item);
	}

	@Override
	protected void bind(View row, int position) {
		// Text fields are shown as the bean returns them, without any formatting or null handling.
		SfExpress sf = list.get(position);
		((TextView) row.findViewById(R.id.car_name)).setText(sf.getCarTypeName());
		((TextView) row.findViewById(R.id.city_name)).setText(sf.getGetCarCityName() + sf.getGetCarStoreName()
				+ " - " + sf.getReturnCarCityName() + sf.getReturnCarStoreName());
		((TextView) row.findViewById(R.id.time)).setText(sf.getGetCarDate() + " - " + sf.getReturnCarDate());
		((TextView) row.findViewById(R.id.day)).setText(sf.getRentalDays() + "天");
		((TextView) row.findViewById(R.id.money)).setText("￥" + sf.getPrice());
		// ImageName5 holds the ImageName7 URL the list read
		Picasso.with(context).load(sf.getImageName5()).into((ImageView) row.findViewById(R.id.image));
	}
}
