/*
 * Edit text that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released over that icon. A text watcher and onMeasure both refresh the icon, whose
 * size is half the measured height, so it only gets a real size once a measure pass has set
 * measuredHeight.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.mg.baseutils.R;

/**
 * 带清除内容的输入框
 */
public class ClearEditText extends AppCompatEditText {
	/**
	 * Loaded once in init; the bounds set in updateClearIcon also define the tap zone in
	 * onTouchEvent.
	 */
	private Drawable clearDrawable;
	private int measuredWidth;
	/**
	 * Height chosen in the last onMeasure; 0 before the first one, which gives the icon 0 by 0
	 * bounds.
	 */
	private int measuredHeight;
	public ClearEditText(Context context) {
		super(context);
		init(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Update the clear icon displayed in the text
	 */
	private void updateClearIcon() {
		// Empty text removes all compound drawables; otherwise the icon becomes a square of half
		// the height, e.g. 100 tall gives 50 by 50, placed on the right.
		if (length() < 1) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			clearDrawable.setBounds(0, 0, measuredHeight / 2, measuredHeight / 2);
			setCompoundDrawables(null, null, clearDrawable, null);
		}
	}
	/**
	 * Initialize edit text control
	 */
	private void init(Context context) {
		Resources res = context.getResources();
		clearDrawable = res.getDrawable(R.mipmap.clear);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
	}
	/**
	 * Ignores content: exact specs are taken as given, at-most specs are capped at 100 px and
	 * unspecified ones become 100 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(100, widthSize);
		} else {
			width = 100;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(100, heightSize);
		} else {
			height = 100;
		}

		measuredWidth = width;
		measuredHeight = height;
		// Padding is reset on every measure; the right padding, a quarter of the height (25 for
		// 100), feeds the tap-zone calculation.
		int left = 20;
		int top = 0;
		int right = height / 4;
		int bottom = 10;
		setPadding(left, top, right, bottom);

		// Resizes the icon now that measuredHeight is known.
		updateClearIcon();
		setMeasuredDimension(width, height);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A tap released over the clear icon empties the text
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit zone starts at width minus right padding minus the drawn icon width, e.g. 400 −
			// 25 − 50 gives x > 325.
			if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
