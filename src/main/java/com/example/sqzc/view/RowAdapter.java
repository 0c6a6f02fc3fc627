/*
 * Base adapter for lists whose rows all share one layout. getView inflates that layout only when
 * no recycled row is offered, then calls bind to fill it. getCount and getItem read the protected
 * list, which subclasses may replace.
 */
package com.example.sqzc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表的行：每行用同一个布局，由 bind 按该行的数据填写
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	private int layout;

	protected RowAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	/** 用第 position 行的数据填写 row */
	protected abstract void bind(View row, int position);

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
		// The position itself serves as the id, so ids do not follow an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the parent's layout
			// parameters without adding the row, which the ListView does itself.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, position);
		return convertView;
	}
}
