/*
 * Adapts the short-term rental's optional services to the shared selectable-service list, by
 * mapping each hook to the KxServiceBean getters and setter.
 */
package com.example.sqzc.shortrent;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 短租的可选服务列表
 */
public class KxServiceAdapter extends ChooseServiceAdapter<KxServiceBean> {

	public KxServiceAdapter(Context context, ArrayList<KxServiceBean> list, double allprice,
			TextView order_rental, int day) {
		super(context, list, allprice, order_rental, day);
	}

	@Override
	protected String getName(KxServiceBean bean) {
		return bean.getOptionalServiceName();
	}

	@Override
	protected String getPrice(KxServiceBean bean) {
		return bean.getPrice();
	}

	@Override
	protected String getFlage(KxServiceBean bean) {
		return bean.getFlage();
	}

	@Override
	protected void setFlage(KxServiceBean bean, String flage) {
		// Changing the flag on the bean is what the shared adapter reads when it totals the price
		// and when the caller reads getList().
		bean.setFlage(flage);
	}
}
