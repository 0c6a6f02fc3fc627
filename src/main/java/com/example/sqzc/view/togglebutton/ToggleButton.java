/*
 * A two-state switch drawn entirely in onDraw. performClick flips the state, requests a redraw and
 * tells the listener the new state before the normal click handling runs.
 */
package com.example.sqzc.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下切换开或关，并通知 OnToggleChanged；开为绿色，滑块在右
 */
public class ToggleButton extends View {
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without being clickable the view would not turn taps into performClick, so it would
		// never toggle.
		setClickable(true);
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	/** 是否开着 */
	public boolean status() {
		return toggleOn;
	}

	@Override
	public boolean performClick() {
		toggleOn = !toggleOn;
		invalidate();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		paint.setColor(toggleOn ? Color.parseColor("#4cd964") : Color.parseColor("#cccccc"));
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The knob centre sits one radius in from either end, and radius - 2 leaves a 2 px rim of
		// track around it. Example: a 100 by 40 view puts the knob at x 20 when off and x 80 when
		// on.
		canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius - 2, paint);
	}
}
