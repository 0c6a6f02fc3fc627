/*
 * Generates wheel item text on demand as minValue plus index times step, formatted and followed by
 * the label. No list is stored, so a change to step shows up in the next count.
 */
package com.example.sqzc.tool.wheel.adapter;

import android.content.Context;

/**
 * 数字滚轮的内容：从 minValue 到 maxValue，每项按 format 格式化并加上单位 label
 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";
	/** 相邻两项的差 */
	protected int step = 1;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		// With minValue 0, maxValue 59 and step 30, this is 59 / 30 + 1 = 2 items, 0 and 30. A
		// maxValue that the step never lands on is not included.
		return (maxValue - minValue) / step + 1;
	}

	public String getItemText(int index) {
		int value = minValue + index * step;
		// With format "%02d" and label "时", index 5 from 0 gives "05时". A null format gives plain
		// digits.
		return (format == null ? String.valueOf(value) : String.format(format, value)) + label;
	}
}
