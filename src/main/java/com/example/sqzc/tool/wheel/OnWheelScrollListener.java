/*
 * Callback pair that WheelView fires when a drag begins and when it ends.
 */
package com.example.sqzc.tool.wheel;

/**
 * 滚轮拖动的开始与结束
 */
public interface OnWheelScrollListener {
	/**
	 * This is sent on touch down, before the selection changes.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * This is sent after the final item is set, so getCurrentItem() already returns the selection.
	 */
	void onScrollingFinished(WheelView wheel);
}
