/*
 * Orders store offers by average price, dearest first, breaking ties by higher store ID.
 */
package com.example.sqzc.shortrent;

import java.util.Comparator;

//按门店价格排序
public class SortUpList implements Comparator<ShortChooseBean>{

	@Override
	public int compare(ShortChooseBean lhs, ShortChooseBean rhs) {
		// Mirrors SortList with the comparisons reversed; non-numeric price or ID strings throw
		// NumberFormatException.
		if(Integer.valueOf(lhs.getAvgPrice()) >= Integer.valueOf(rhs.getAvgPrice())){
			if(Integer.valueOf(lhs.getAvgPrice()).equals(Integer.valueOf(rhs.getAvgPrice()))){
				if(Integer.valueOf(lhs.getStoreID()) >= Integer.valueOf(rhs.getStoreID())){
					return Integer.valueOf(lhs.getStoreID()).equals(Integer.valueOf(rhs.getStoreID())) ? 0 : -1;
				}
			}else{
				return -1;
			}
		}
		return 1;
	}

}
