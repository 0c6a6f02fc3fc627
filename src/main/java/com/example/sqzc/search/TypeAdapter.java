/*
 * Shows car levels as checkable rows labelled with the level name and tracks which rows are
 * checked. getView restores each checkbox from the selected map and attaches a listener that adds
 * or removes the row position in both selected and carLevelList. getCarLevel joins the level ids
 * of the checked rows, in checking order, into a comma-prefixed string, so the row shows the name
 * while the result carries the id.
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

public class TypeAdapter extends BaseAdapter{
	private Context context;
    
    ArrayList<TypeBean> type;
    /**
     * Key and value are both the row position; presence of the key marks the row as checked for
     * getView.
     */
    private Map<Integer, Integer> selected;
    String carLevel="";
    /**
     * Positions in checking order; getCarLevel reads this list, so it fixes the order of ids in
     * the result.
     */
    private List<Integer> carLevelList=new ArrayList<Integer>();
	    
	
		public TypeAdapter(Context context,ArrayList<TypeBean> type) {
			this.context=context;
			this.type=type;
			selected = new HashMap<Integer, Integer>();
			this.notifyDataSetChanged();
			
		}

		@Override
		public int getCount() {
			return type.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the TypeBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clears only the cached string; checked positions stay, so getCarLevel rebuilds the same
		 * text.
		 */
		public void clean(){
			carLevel="";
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
			 final TypeBean types=type.get(position);
			 holder.name.setText(types.getCarLevelName());
			 // The tag carries this row's position, which the listener uses as the selected key.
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
			        		// getTag returns Object, so List.remove(Object) runs and drops the
			        		// Integer equal to the position, not the element at that index.
			        		carLevelList.remove(buttonView.getTag());
			        }
					}           
				 });
			return convertView;
		}
		
		class Holder {
			TextView name;
			public CheckBox chexk;
		}

	/**
	 * Holds the row's Holder and position and forwards each checked change to click with the
	 * button that changed.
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
		 * Each checked position, in checking order, adds a comma and that row's level id, so rows
		 * 0 then 4 give ",id0,id4"; with nothing checked the result is "".
		 */
		public String getCarLevel(){
	        carLevel="";
			if(carLevelList.size()>0){
				for (int i = 0; i < carLevelList.size(); i++) {
				carLevel+=","+type.get(carLevelList.get(i)).getCarLevelID();
			}
				
			}
			 return carLevel;
		}

}
