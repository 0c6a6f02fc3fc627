/*
 * Parses AvgPrice as an int with the operands swapped, so the highest price comes first.
 */
package com.example.sqzc.hot;

import java.util.Comparator;

public class SortUp implements Comparator<HotBean>{
	// 价格由高到低
	public int compare(HotBean hot1, HotBean hot2) {
		return Integer.valueOf(hot2.getAvgPrice()).compareTo(Integer.valueOf(hot1.getAvgPrice()));
	}
}
