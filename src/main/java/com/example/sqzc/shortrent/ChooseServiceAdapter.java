/*
 * Base list for selectable services, used by short rental and discount packages. Subclasses supply
 * how to read a bean's name, daily price and flag, and how to write the flag. Each checkbox change
 * writes the bean's flag, then recomputes the full total from allprice plus price times day for
 * every checked bean, and writes it into order_rental. Callers read the choices back through
 * getList().
 */
package com.example.sqzc.shortrent;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;

import java.util.List;

/**
 * 可选服务列表（短租与特惠套餐共用）：勾选的服务 flage 为 "0"，总价为必选费用合计加上每项所选服务的单价乘以天数
 */
public abstract class ChooseServiceAdapter<T> extends RowAdapter<T> {
	/**
	 * allprice is the base amount from the required fees. It is never changed, so every
	 * recomputation starts from it.
	 */
	private double allprice;
	private TextView order_rental;
	private int day;

	protected ChooseServiceAdapter(Context context, List<T> list, double allprice,
			TextView order_rental, int day) {
		super(context, list, R.layout.kx_item);
		this.allprice = allprice;
		this.order_rental = order_rental;
		this.day = day;
	}

	protected abstract String getName(T bean);

	protected abstract String getPrice(T bean);

	protected abstract String getFlage(T bean);

	protected abstract void setFlage(T bean, String flage);

	/**
	 * This returns the adapter's own list, with flags updated by the checkboxes, not a copy.
	 */
	public List<T> getList() {
		return list;
	}

	@Override
	protected void bind(View row, int position) {
		final T bean = list.get(position);
		((TextView) row.findViewById(R.id.name)).setText(getName(bean));
		((TextView) row.findViewById(R.id.price)).setText("￥" + getPrice(bean) + "/天");
		CheckBox check = (CheckBox) row.findViewById(R.id.check);
		// Clearing the listener before setChecked keeps a listener left on this row view by an
		// earlier bind from firing. That would change the other bean's flag and rewrite the total.
		check.setOnCheckedChangeListener(null);
		// Only "0" shows checked. "1", null or any other value shows unchecked.
		check.setChecked("0".equals(getFlage(bean)));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setFlage(bean, isChecked ? "0" : "1");
				double total = allprice;
				for (T kx : list) {
					if ("0".equals(getFlage(kx))) {
						// Recomputing from the whole list, instead of adding or subtracting, keeps
						// the total right. For example allprice 300, day 3, checked prices 20 and
						// 10 gives 300 + 60 + 30 = 390, shown as "390.0".
						total += Double.valueOf(getPrice(kx)) * day;
					}
				}
				order_rental.setText(total + "");
			}
		});
	}
}
