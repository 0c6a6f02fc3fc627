/*
 * Shows a list of brands, each row a name plus a checkbox, and records which rows the user has
 * checked. getView fills a new or recycled row, restores its checkbox from the selected map and
 * attaches a listener that adds or removes the row position in both selected and carLevelList.
 * getCarBrand then turns carLevelList, in the order rows were checked, into a comma-prefixed
 * string of brand names. Selection state is held by row position in the brand list.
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

public class BrandAdapter extends BaseAdapter{
   private Context context;
   
   String carBrand="";
   
   /**
    * Positions in the order they were checked; getCarBrand reads this list, not the map, so it
    * sets the output order.
    */
   private List<Integer> carLevelList=new ArrayList<Integer>();
   ArrayList<BrandBean> brand;
   /**
    * Key and value are both the row position; the key alone marks a row as checked so getView can
    * restore it when a view is reused.
    */
   private Map<Integer, Integer> selected;
 
    public BrandAdapter(Context context,ArrayList<BrandBean> brand) {
        this.context = context;
        this.brand=brand;
        selected = new HashMap<Integer, Integer>();
    }
    
	@Override
	public int getCount() {
		return  brand.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BrandBean; a caller wanting the brand must use
		// brand.get.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Resets only the cached string; the checked positions remain, so the next getCarBrand
	 * rebuilds the same text.
	 */
	public void clean(){
		carBrand="";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 Holder holder = null;
		 // Holder pattern: a new row is inflated once and tagged with its Holder, and a reused
		 // convertView hands that Holder back without another findViewById.
		 if (convertView == null) {
			 holder = new Holder();
			 convertView = LayoutInflater.from(context).inflate(R.layout.model_listitem, null);
			 holder.name = (TextView) convertView.findViewById(R.id.name);
			 holder.chexk = (CheckBox) convertView.findViewById(R.id.chexk);
             convertView.setTag(holder);  
		 }else{
			 holder = (Holder) convertView.getTag();  
		 }
		 final BrandBean b=brand.get(position);
		 holder.name.setText(b.getCarBrandName());
		 // The tag carries the current position, which the listener uses as the selected key.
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
			        	// Guards against duplicates so a position already recorded is not added to
			        	// carLevelList a second time.
			        	if(!selected.containsKey(buttonView.getTag())){
			                selected.put((Integer)buttonView.getTag(), p);
			                carLevelList.add(p);
			        		}
			        	
			        }else {
		        		// Unchecking forgets the row in both selected and carLevelList.
		        		selected.remove((Integer)buttonView.getTag());
		        		// getTag returns Object, so this calls List.remove(Object) and drops the
		        		// Integer equal to the position, not the element at that index.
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
	 * Captures the Holder and position when created and forwards each checked change to click
	 * together with the button that changed.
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
	 * Rebuilds from scratch: each checked position, in checking order, adds a comma and that
	 * brand's name, so rows 2 then 0 give ",name2,name0"; with nothing checked the result is "".
	 * Every stored position must still be a valid index into brand.
	 */
	public String getCarBrand(){
		carBrand="";
		if(carLevelList.size()>0){
			for (int i = 0; i < carLevelList.size(); i++) {
		    carBrand+=","+brand.get(carLevelList.get(i)).getCarBrandName();
		}
			
		}
		 return carBrand;
	}
	
}
