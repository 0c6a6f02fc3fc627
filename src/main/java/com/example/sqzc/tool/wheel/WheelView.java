/*
 * Picker that draws its adapter's items as centered rows, with the current one on a highlighted
 * middle band. Touch drags change the current item by whole rows measured from where the drag
 * started. Cyclic wheels wrap at both ends and the others stop at the ends. Scroll listeners hear
 * when a drag starts and, after the last position is applied, when it finishes. The adapter must
 * be set before setCurrentItem or any touch, because both call it directly.
 */
package com.example.sqzc.tool.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.sqzc.tool.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：当前项显示在中间，上下各显示几项；上下拖动换项，松手时通知滚动结束
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One row is 36dp tall. Measurement, drawing and drag distance all use this height, so one row
	 * of finger travel moves one item.
	 */
	private final int itemHeight;
	private float downY;
	/**
	 * downY and downItem record where the drag began. Every move is measured from them, not from
	 * the previous event.
	 */
	private int downItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// This keeps the old position inside a shorter list. With zero items it becomes -1.
		currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 循环的滚轮越界时绕回，不循环的停在两端 */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// Java's % keeps the dividend's sign, so the extra + count folds negatives. For example,
		// index -1 with 12 items gives (-1 + 12) % 12 = 11.
		currentItem = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested height is visibleItems rows. resolveSize lets an exact or smaller parent
		// limit win.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int center = getHeight() / 2;
		paint.setColor(0xffe8f2f7);
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		// ascent is negative, so this centers the text vertically around the middle line.
		float baseline = center - (paint.descent() + paint.ascent()) / 2;
		int count = adapter.getItemsCount();
		// visibleItems / 2 is integer division, so 5 draws rows -2 to 2. An even count such as 4
		// also draws five rows.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index), getWidth() / 2, baseline + i * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up makes downY - y positive and moves to later items. For example, downY
			// 300 and y 228 with 36-pixel rows gives round(2) = 2 items.
			setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The final position is applied before the finished callbacks, so listeners read the
			// settled item.
			setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight));
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		// Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
		// MOVE and UP events to this view.
		return true;
	}
}
