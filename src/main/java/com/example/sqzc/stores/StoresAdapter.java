/*
 * Lists the stores, one stores_item row each, showing the name, address, opening hours and the
 * manager's phone number.
 */
package com.example.sqzc.stores;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.view.RowAdapter;

import java.util.List;

/**
 * 门店列表：名称、地址、营业时间、电话
 */
public class StoresAdapter extends RowAdapter<Stores> {

	public StoresAdapter(Context context, List<Stores> list) {
		super(context, list, R.layout.stores_item);
	}

	@Override
	protected void bind(View row, int position) {
		Stores stores = list.get(position);
		((TextView) row.findViewById(R.id.name)).setText(stores.getOrganization_Name());
		((TextView) row.findViewById(R.id.address)).setText(stores.getOrganization_Address());
		((TextView) row.findViewById(R.id.time)).setText(stores.getStartTime() + "-" + stores.getEndTime());
		((TextView) row.findViewById(R.id.phone)).setText(stores.getManagerMoblie());
	}
}
