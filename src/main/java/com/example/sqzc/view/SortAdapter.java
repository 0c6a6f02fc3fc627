/*
 * Binds city rows to the sort_item layout and ends the hosting screen with the picked city,
 * through a click listener it sets on the given ListView. bind shows a group header only on the
 * first row of each letter group, which getPositionForSection finds by a linear scan.
 * updateListView swaps a new list into the same adapter.
 */
package com.example.sqzc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rentalcarapp.R;

import java.util.List;

/**
 * 城市列表：按分组字母排好的城市，每组第一行上显示组名（热门城市或拼音首字母）。
 * 点选城市后把 city_name、city_id 交回打开城市页的页面并关闭城市页：
 * type 为 "2"（还车城市）、"3"/"4"（顺风车出发、到达城市）、"5"（特价爆款）时结果码 10000 加 type，其余 10001。
 */
public class SortAdapter extends RowAdapter<SortModel> {

	public SortAdapter(Context mContext, List<SortModel> list, ListView listView, final String type) {
		super(mContext, list, R.layout.sort_item);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the adapter's current list, so after updateListView the position maps into
				// the filtered rows.
				SortModel city = SortAdapter.this.list.get(position);
				Intent intent = new Intent();
				intent.putExtra("city_name", city.getCity_Name());
				intent.putExtra("city_id", city.getCity_ID());
				// The cast requires the adapter to be built with the Activity itself as its
				// context; any other Context throws ClassCastException on the first click.
				Activity activity = (Activity) context;
				// Example: type "3" gives result code 10003, while null, "1" or "12" give 10001,
				// because the regex needs exactly one digit from 2 to 5.
				activity.setResult(type != null && type.matches("[2-5]") ? 10000 + Integer.parseInt(type) : 10001, intent);
				activity.finish();
			}
		});
	}

	/** 换成过滤后的列表 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, int position) {
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		TextView name = (TextView) view.findViewById(R.id.name);
		String letters = list.get(position).getSortLetters();
		// 每组的第一行显示组名
		if (position == getPositionForSection(letters.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letters);
		} else {
			catalog.setVisibility(View.GONE);
		}
		name.setText(list.get(position).getCity_Name());
	}

	/** 分组字母（热门城市为“热”）第一次出现的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		// The scan starts from the top on each call, so binding all rows costs time that grows
		// with the square of the row count.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
