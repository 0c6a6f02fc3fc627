/*
 * Shows price bands as checkable rows labelled "min-max" and tracks which bands the user has
 * checked. getView restores each checkbox from the selected map and attaches a listener that keeps
 * selected and carLevelList in step, adding the row position on check and removing it on uncheck.
 * getCarPrice joins the price ids of the checked rows, in checking order, into one comma-prefixed
 * string and caches it in avgPrice, which AvgPrice returns later without rebuilding.
 */
package com.example.sqzc.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.rentalcarapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceAdapter extends BaseAdapter{
	private Context context;
	ArrayList<PriceBean> price;
	/**
	 * Positions in checking order; this list, not the map, decides the order of ids in
	 * getCarPrice.
	 */
	private List<Integer> carLevelList=new ArrayList<Integer>();
	   /**
	    * Key and value are both the row position; presence of the key is what marks a row as
	    * checked.
	    */
	   private Map<Integer, Integer> selected;
	   
	   String avgPrice="";
	   
		public PriceAdapter(Context context,ArrayList<PriceBean> price) {
			this.context=context;
			this.price=price;
			selected = new HashMap<Integer, Integer>();
		}

		@Override
		public int getCount() {
			return price.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the PriceBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clears only the cached string; checked positions are kept, so getCarPrice rebuilds the
		 * same text.
		 */
		public void clean(){
			avgPrice="";
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			 // A new row is inflated and tagged with its Holder once; a recycled convertView
			 // reuses that Holder.
			 if (convertView == null) {
				 holder = new Holder();
				 convertView = LayoutInflater.from(context).inflate(R.layout.model_listitem, null);
				 holder.name = (TextView) convertView.findViewById(R.id.name);
				 holder.chexk = (CheckBox) convertView.findViewById(R.id.chexk);
	             convertView.setTag(holder); 
			 }else{
				 holder = (Holder) convertView.getTag();  
			 }
			 final PriceBean prices=price.get(position);
			 // Min and max are joined as text, so a band with min "100" and max "300" shows
			 // "100-300".
			 holder.name.setText(prices.getCarMinPrice()+"-"+prices.getCarMaxPrice());
			 // The tag carries this row's position, which the listener reads as the selected key.
			 holder.chexk.setTag(position); 
			 if(selected.containsKey(position)) {
				    holder.chexk.setChecked(true);
		        } else {
		        	 holder.chexk.setChecked(false);
		        }
			 holder.chexk.setOnCheckedChangeListener(new MyClickListener(holder,position){
					@Override
					void click(Holder h, boolean v, int p,CompoundButton buttonView) {
				        if(v){
				        	// Skips a position already recorded so carLevelList never holds it
				        	// twice.
				        	if(!selected.containsKey(buttonView.getTag())){
				                selected.put((Integer)buttonView.getTag(), p);
				                carLevelList.add(p);
				        		}
				        	
				        }else {
			        		// Unchecking forgets the row in both selected and carLevelList.
			        		selected.remove((Integer)buttonView.getTag());
			        		// getTag returns Object, so this is List.remove(Object), which drops
			        		// the Integer equal to the position, not the element at that index.
			        		carLevelList.remove(buttonView.getTag());
			        }
					}           
				 });
			return convertView;
		}
		
		class Holder {
			TextView name;
			CheckBox chexk;
		}

	/**
	 * Holds the row's Holder and position and passes each checked change on to click with the
	 * button that fired it.
	 */
	abstract class MyClickListener implements CompoundButton.OnCheckedChangeListener {
	    int position;
	    Holder holder;

	    public MyClickListener(Holder h,int p) {
	        position = p;
	        holder=h;
	    }

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	    	click(holder,isChecked,position,buttonView);
	     
	    }

	    abstract void click(Holder h,boolean v,int p,CompoundButton buttonView);
		}
		
		/**
		 * Each checked position, in checking order, adds a comma and that band's price id, not its
		 * range, so rows 1 then 3 give ",id1,id3"; nothing checked gives "". The result is also
		 * kept in avgPrice for AvgPrice.
		 */
		public String getCarPrice(){
			avgPrice="";
			if(carLevelList.size()>0){
				for (int i = 0; i < carLevelList.size(); i++) {
				avgPrice+=","+price.get(carLevelList.get(i)).getCarPriceID();
			}
				
			}
			 return avgPrice;
		}
		
		/**
		 * Returns the string last built by getCarPrice, or "" before the first call and after
		 * clean.
		 */
		public String AvgPrice(){
			 return avgPrice;
		}

}
