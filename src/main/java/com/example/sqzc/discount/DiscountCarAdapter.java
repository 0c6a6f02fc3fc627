/*
 * Supplies the rows of the discounted car list: each row shows the car's name, price and image,
 * plus the route and time labels given to the constructor. It reads the caller's list directly, so
 * the activity refreshes rows by changing that list and calling notifyDataSetChanged. Rows whose
 * Count is "0" are drawn as sold out and reported as disabled.
 */
package com.example.sqzc.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscountCarAdapter extends BaseAdapter {
	List<DiscountCar> lists;
	String city_name;
	ViewHolder holder;
	private Context context;
	String time;
	public DiscountCarAdapter(Context context, List<DiscountCar> lists,String city_name,String time){
		this.context = context;
		// Keeps the caller's list object itself, so sorting or refilling it in the activity shows
		// up here.
		this.lists = lists;
		this.city_name=city_name;
		this.time=time;
	};
	
	
			
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public boolean isEnabled(int position) {
		// Only a Count equal to "0" disables the row; any other value, e.g. "3", keeps it
		// tappable.
		return !lists.get(position).getCount().equals("0");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder stored in their tag, so every field below has to be set
		// on each call to overwrite the previous car's data.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = LayoutInflater.from(context).inflate(R.layout.discount_car_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			holder.car_name=(TextView) convertView.findViewById(R.id.car_name);
			holder.city_name=(TextView) convertView.findViewById(R.id.city_name);
			
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.rmb=(TextView) convertView.findViewById(R.id.rmb);
			holder.count=(TextView) convertView.findViewById(R.id.count);
			holder.day=(TextView) convertView.findViewById(R.id.day);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Both branches set the background and the text, because a recycled row may still show the
		// other state.
		if (lists.get(position).getCount().equals("0")) {
			holder.count.setBackgroundResource(R.drawable.button_no);
			holder.count.setText("已租完");
		}else {
			holder.count.setBackgroundResource(R.drawable.button_round);
			holder.count.setText("租车");
		}
		
		holder.car_name.setText(lists.get(position).getCarTypeName());
		holder.city_name.setText(city_name);
		holder.time.setText(time);
		holder.rmb.setText(lists.get(position).getAvgPrice());
		// Picasso loads the image asynchronously into the row's view.
		Picasso.with(context).load(lists.get(position).getImageName5()).into(holder.image);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView image;
		TextView car_name,city_name,count,day,time,rmb;
	}

}
