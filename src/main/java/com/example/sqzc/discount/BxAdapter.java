/*
 * Lists the required fees of a discount package, one order_cost_item row per bean, showing its
 * name and total fee.
 */
package com.example.sqzc.discount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;

import java.util.List;

/**
 * 特惠套餐的必选费用列表：名称和总费用
 */
public class BxAdapter extends RowAdapter<Bxbean> {

	public BxAdapter(Context context, List<Bxbean> list) {
		// The layout is shared with the other fee lists, so the cost_name and cost_fee ids must
		// exist in it.
		super(context, list, R.layout.order_cost_item);
	}

	@Override
	protected void bind(View row, int position) {
		((TextView) row.findViewById(R.id.cost_name)).setText(list.get(position).getOptionalServiceName());
		((TextView) row.findViewById(R.id.cost_fee)).setText("￥" + list.get(position).getTotalFee());
	}
}
