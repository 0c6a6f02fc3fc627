/*
 * Orders HotBean items by AvgPrice parsed as an int, lowest first, so "90" sorts before "120".
 */
package com.example.sqzc.hot;

import java.util.Comparator;

public class SortDown implements Comparator<HotBean>{
	// 价格由低到高
	public int compare(HotBean hot1, HotBean hot2) {
		return Integer.valueOf(hot1.getAvgPrice()).compareTo(Integer.valueOf(hot2.getAvgPrice()));
	}
}
