/*
 * Adapts the discount package's optional services to the shared selectable-service list, by
 * mapping each hook to the Kxbean getters and setter.
 */
package com.example.sqzc.discount;

import android.content.Context;
import android.widget.TextView;

import com.example.sqzc.shortrent.ChooseServiceAdapter;

import java.util.List;

/**
 * 特惠套餐的可选服务列表
 */
public class KxAdapter extends ChooseServiceAdapter<Kxbean> {

	public KxAdapter(Context context, List<Kxbean> list, double allprice,
			TextView order_rental, int day) {
		// allprice is the starting total before any optional service. day multiplies each checked
		// service's daily price.
		super(context, list, allprice, order_rental, day);
	}

	@Override
	protected String getName(Kxbean bean) {
		return bean.getOptionalServiceName();
	}

	@Override
	protected String getPrice(Kxbean bean) {
		return bean.getPrice();
	}

	@Override
	protected String getFlage(Kxbean bean) {
		return bean.getFlage();
	}

	@Override
	protected void setFlage(Kxbean bean, String flage) {
		// The flag is written back into the bean itself, so the total recomputed from the list and
		// getList() both see the new selection.
		bean.setFlage(flage);
	}
}
