/*
 * Lists the cost breakdown, one order_cost_item row per OrderBean, with the name and the amount
 * prefixed by ￥.
 */
package com.example.sqzc.shortrent;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;

import java.util.ArrayList;

/**
 * 费用明细列表
 */
public class ShortOrderAdapter extends RowAdapter<OrderBean> {

	public ShortOrderAdapter(Context context, ArrayList<OrderBean> list) {
		super(context, list, R.layout.order_cost_item);
	}

	@Override
	protected void bind(View row, int position) {
		OrderBean bean = list.get(position);
		((TextView) row.findViewById(R.id.cost_name)).setText(bean.getName());
		((TextView) row.findViewById(R.id.cost_fee)).setText("￥" + bean.getFee());
	}
}
