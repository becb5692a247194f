/*
 * Vertical A–Z index bar with a leading "#". It draws 27 letters in equal slots and maps a touch's
 * y position to a slot. On each change of slot it highlights that slot, reports its letter to the
 * listener and shows the letter in a centered popup. Lifting or cancelling the touch clears the
 * highlight and hides the popup.
 */
package com.obtenex.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.patient.R;

/**
 * 字母索引条：按下或滑过某个字母时回调该字母，并在屏幕中间浮出这个字母
 */
public class BladeView extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnItemClickListener mOnItemClickListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter; -1 means none, and onDraw then paints every letter gray.
	 */
	private int mChoose = -1;
	private PopupWindow mPopup;
	private TextView mPopupText;

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(getResources().getDimension(R.dimen.bladeview_fontsize));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float size = mPaint.getTextSize();
		// Asks for a width of two text sizes and 1.5 text sizes per letter, e.g. 20px text gives
		// 40 x 810; resolveSize lets the parent's limits win.
		setMeasuredDimension(resolveSize((int) (size * 2), widthMeasureSpec),
				resolveSize((int) (size * 1.5f * LETTERS.length()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x15, 0xA0, 0xFA) : Color.GRAY);
			// Baseline at slot top plus half of slot height plus text size, which roughly centers
			// each glyph in its slot of height h.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y linearly onto the 27 slots, e.g. height 540 and y 100 give 5, letter E; the clamp
		// keeps drags above or below the view on # or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reporting only on a change keeps ACTION_MOVE inside one slot from firing the
			// listener again and again.
			if (index != mChoose) {
				mChoose = index;
				String s = LETTERS.substring(index, index + 1);
				showPopup(s);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(s);
				}
				invalidate();
			}
			break;
		// Any other action, such as up or cancel, ends the selection.
		default:
			mChoose = -1;
			if (mPopup != null) {
				mPopup.dismiss();
			}
			invalidate();
			break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	private void showPopup(String s) {
		if (mPopup == null) {
			int size = getResources().getDimensionPixelSize(R.dimen.bladeview_popup_height);
			mPopupText = new TextView(getContext());
			mPopupText.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
			mPopupText.setTextColor(Color.WHITE);
			mPopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bladeview_popup_fontsize));
			mPopupText.setGravity(Gravity.CENTER);
			mPopup = new PopupWindow(mPopupText, size, size);
		}
		mPopupText.setText(s);
		// Showing needs a window token, so before the view is attached no popup appears, though
		// the listener still fires.
		if (!mPopup.isShowing() && getWindowToken() != null) {
			mPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
