/*
 * Centres the left drawable and the text together by measuring their combined width and shifting
 * the canvas before the normal draw.
 */
package com.example.sqzc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标和文字一起居中的 TextView（布局里 gravity 取 left|center_vertical）
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		float width = getPaint().measureText(getText().toString());
		if (left != null) {
			width += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		// Example: a 300 px wide view with no padding, 100 px of text and a 20 px icon plus a 10
		// px gap gives a width of 130. The canvas then shifts (300 - 130) / 2 = 85 px to the
		// right.
		canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2, 0);
		super.onDraw(canvas);
	}
}
