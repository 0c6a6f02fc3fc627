/*
 * Fills the daily price calendar grid, showing each bean's price text in one avg_price_item cell.
 */
package com.example.sqzc.shortrent;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;

import java.util.ArrayList;

/**
 * 每日价格表的格子（一行七天，从星期日起；空格子在第一天之前补位）
 */
public class AvgPriceAdapter extends RowAdapter<AvgPriceBean> {

	public AvgPriceAdapter(Context context, ArrayList<AvgPriceBean> list) {
		super(context, list, R.layout.avg_price_item);
	}

	@Override
	protected void bind(View row, int position) {
		((TextView) row.findViewById(R.id.price)).setText(list.get(position).getPrice());
	}
}
