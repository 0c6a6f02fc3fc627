/*
 * Orders SortModel rows by their sort letters with the hot-city group first, then by spelling when
 * the letters tie and both spellings are present.
 */
package com.example.sqzc.view;

import java.util.Comparator;

/**
 * 城市排序：“热门城市”在前，其余按拼音首字母，同一字母内按拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean hot1 = "热门城市".equals(o1.getSortLetters());
		boolean hot2 = "热门城市".equals(o2.getSortLetters());
		if (hot1 != hot2) {
			return hot1 ? -1 : 1;
		}
		int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
		// If either spelling is null, rows with the same letters compare as equal.
		if (letters != 0 || o1.getSpelling() == null || o2.getSpelling() == null) {
			return letters;
		}
		return o1.getSpelling().compareTo(o2.getSpelling());
	}
}
