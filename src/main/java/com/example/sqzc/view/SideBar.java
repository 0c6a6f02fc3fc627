/*
 * Draws a fixed column of index letters evenly down the view and turns a touch into the letter
 * under the finger. onTouchEvent tracks the chosen index. Only when the index changes does it call
 * the listener and show the letter on the optional dialog TextView. On release or cancel it clears
 * both, and onDraw then highlights the chosen letter.
 */
package com.example.sqzc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条：按住或滑过一个字母时回调它，并在浮层 TextView 上显示；“热”是热门城市
 */
public class SideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * The array is public and static, so changing it changes every SideBar, along with the slot
	 * height used in onDraw and onTouchEvent.
	 */
	public static String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is held, so the first touched index always counts as a change.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Multiplying by scaledDensity makes the 11 follow the user's font-size setting, as sp
		// units do.
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float singleHeight = getHeight() / (float) letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#56a4c9") : Color.DKGRAY);
			// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
			// vertically in each slot.
			canvas.drawText(letters[i], getWidth() / 2f, singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540 px tall bar with 27 letters, a touch at y 100 gives (int) (100 / 540 *
		// 27) = 5, which is "E". A touch far enough above or below the view gives an index outside
		// 0 to 26, which the check below ignores.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < letters.length) {
			chosen = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consuming every event keeps the move and up events coming to this view after the down.
		return true;
	}
}
