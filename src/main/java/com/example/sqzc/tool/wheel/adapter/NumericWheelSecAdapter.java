/*
 * Minute wheel with a 30-minute step, so 0 to 59 offers only 00 and 30.
 */
package com.example.sqzc.tool.wheel.adapter;

import android.content.Context;

/**
 * 分钟滚轮：只能选整点或半点，从 minValue 起每 30 分钟一项（0-59 即 00、30）
 */
public class NumericWheelSecAdapter extends NumericWheelAdapter {

	public NumericWheelSecAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
		// step is set after super, which is fine because the count and text read step when they
		// are asked for.
		step = 30;
	}
}
