/*
 * A TextView that centres its text together with one compound drawable by shifting the canvas
 * before the normal draw. onDraw picks the first non-null drawable in left, top, right, bottom
 * order and pins gravity to that side. It then translates by half the unused space, so the
 * drawable and text sit centred as a block.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
	public DrawableCenterTextView(Context context) {
		this(context, null);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 居中绘制，通过更改绘制时的偏移值来实现居中
	 */
	private void applyDrawableGravity(TextView textView, Canvas canvas) {
		Drawable[] drawables = textView.getCompoundDrawables();
		if (drawables != null) {
			// Only the first side found is centred. Drawables on later sides play no part in the
			// offset.
			if (drawables[0] != null) {
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				translateForDrawable(textView, canvas, drawables[0],
						Gravity.LEFT);
			} else if (drawables[1] != null) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.TOP);
				translateForDrawable(textView, canvas, drawables[1],
						Gravity.TOP);
			} else if (drawables[2] != null) {
				textView.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				translateForDrawable(textView, canvas, drawables[2],
						Gravity.RIGHT);
			} else if (drawables[3] != null) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
				translateForDrawable(textView, canvas, drawables[3],
						Gravity.BOTTOM);
			}
		}
	}

	private void translateForDrawable(TextView textView, Canvas canvas,
			Drawable drawable, int gravity) {
		int padding = textView.getCompoundDrawablePadding();
		
		switch (gravity) {
		case Gravity.LEFT:
			// Example: width 300, a 40 px icon, padding 10, text 100 px and no side padding give a
			// content width of 150, so the canvas moves right by 75.
			float contentWidth = drawable.getIntrinsicWidth()
					+ padding
					+ textView.getPaint().measureText(textView.getText().toString())
					+ textView.getPaddingLeft() + textView.getPaddingRight();
			float idealStartX = (textView.getWidth() - contentWidth)/2;
			canvas.translate(idealStartX, 0);
			break;
		case Gravity.RIGHT:
			float contentWidth1 = drawable.getIntrinsicWidth()
			+ padding
			+ textView.getPaint().measureText(textView.getText().toString())
			+ textView.getPaddingLeft() + textView.getPaddingRight();
			float idealStartX1 = (textView.getWidth() - contentWidth1)/2;
			// Right gravity starts the block flush right, so the same half gap is applied
			// leftward.
			canvas.translate(-idealStartX1, 0);
			break;
		case Gravity.TOP:
			Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
			// Text height is descent minus ascent of the current paint, added to the icon height,
			// drawable padding and vertical padding.
			float contentHeight = metrics.descent - metrics.ascent
					+ drawable.getIntrinsicHeight() + padding
					+ textView.getPaddingTop() + textView.getPaddingBottom();
			float idealStartY = (textView.getHeight() - contentHeight) / 2;
			canvas.translate(0, idealStartY);
			break;
		case Gravity.BOTTOM:
			Paint.FontMetrics metrics1 = textView.getPaint().getFontMetrics();
			float contentHeight1 = metrics1.descent - metrics1.ascent
					+ drawable.getIntrinsicHeight() + padding
					+ textView.getPaddingTop() + textView.getPaddingBottom();
			float idealStartY1 = (textView.getHeight() - contentHeight1) / 2;
			canvas.translate(0, -idealStartY1);
			break;
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The translate must come before super.onDraw so the text and drawable are both drawn at
		// the shifted origin.
		applyDrawableGravity(this, canvas);
		super.onDraw(canvas);
	}
}
