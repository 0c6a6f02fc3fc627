/*
 * Sorts DiscountCar items by engine displacement (DISPLAC), smallest first. Equal values fall back
 * to store ID, smallest first. Both are compared as Double.
 */
package com.example.sqzc.config;

import com.example.sqzc.discount.DiscountCar;

import java.util.Comparator;

public class DisPlac implements Comparator<DiscountCar> {

	@Override
	public int compare(DiscountCar lhs, DiscountCar rhs) {
		int a = 1;
		// The empty branch keeps a = 1, so a larger lhs displacement sorts later. For example, 2.0
		// against 1.6 gives 1.
		if (Double.valueOf(lhs.getDISPLAC()) > Double.valueOf(rhs.getDISPLAC())) {
		} else if (Double.valueOf(lhs.getDISPLAC()).doubleValue() == Double.valueOf(rhs
				.getDISPLAC()).doubleValue()) {
			a = Double.valueOf(lhs.getStoreID()) > Double.valueOf(rhs
					.getStoreID()) ? 1
					: Double.valueOf(lhs.getStoreID()).doubleValue() == Double
							.valueOf(rhs.getStoreID()).doubleValue() ? 0 : -1;
		} else {
			a = -1;
		}
		return a;
	}

}
