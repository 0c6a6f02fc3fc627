/*
 * Sorts DiscountCar items by average price, lowest first. Equal prices fall back to store ID, also
 * lowest first. Both values go through Integer.valueOf before comparing.
 */
package com.example.sqzc.config;

import com.example.sqzc.discount.DiscountCar;

import java.util.Comparator;

public class ComPara implements Comparator<DiscountCar> {

	@Override
	public int compare(DiscountCar lhs, DiscountCar rhs) {
		int a = 1;
		// The empty branch keeps a = 1, so a higher-priced lhs sorts after rhs. For example, 300
		// against 200 gives 1.
		if (Integer.valueOf(lhs.getAvgPrice()) > Integer.valueOf(rhs
				.getAvgPrice())) {
		} else if (Integer.valueOf(lhs.getAvgPrice()).intValue() == Integer.valueOf(rhs
				.getAvgPrice()).intValue()) {
			a = Integer.valueOf(lhs.getStoreID()) > Integer.valueOf(rhs
					.getStoreID()) ? 1
					: Integer.valueOf(lhs.getStoreID()).intValue() == Integer.valueOf(rhs
							.getStoreID()).intValue() ? 0 : -1;
		} else {
			a = -1;
		}
		return a;
	}

}
