/*
 * Turns a list of ShortChooseBean into grid cells that show the car type name, its description and
 * an image that Picasso loads from ImageName7. The adapter keeps a reference to the list it is
 * given, not a copy, so items the caller adds later appear after notifyDataSetChanged.
 */
package com.example.sqzc.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.shortrent.ShortChooseBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter {
	private Context context;
	ArrayList<ShortChooseBean> choose;
	public ModelAdapter(Context context, ArrayList<ShortChooseBean> choose) {
		this.context = context;
		this.choose = choose;
	}
	public List<ShortChooseBean> getList(){
		return choose;
	}
	@Override
	public int getCount() {
		return choose.size();
	}
	@Override
	public Object getItem(int position) {
		return choose.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the cell's views in the row's tag, so a recycled cell skips the findViewById lookups.
	 */
	class Holder {
		TextView car_name,car_style;
		ImageView car_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.model_item, null);
			holder.car_name=(TextView) convertView.findViewById(R.id.car_name);
			holder.car_style=(TextView) convertView.findViewById(R.id.car_style);
			holder.car_image=(ImageView) convertView.findViewById(R.id.car_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShortChooseBean c=choose.get(position);
		holder.car_name.setText(c.getCarTypeName());
		holder.car_style.setText(c.getCarTypeDescription());
		// Picasso cancels any pending load into a recycled ImageView before it starts this one, so
		// a reused cell does not show an earlier item's image.
		Picasso.with(context).load(c.getImageName7()).into(holder.car_image);
		return convertView;
	}
}
