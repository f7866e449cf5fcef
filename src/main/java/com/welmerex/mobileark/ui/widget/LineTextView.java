/*
 * A TextView that draws a divider-colored line across its full width along its bottom pixel row,
 * after the usual text drawing.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

public class LineTextView extends TextView {

	private Paint linePaint = new Paint();

	public LineTextView(Context context) {
		this(context, null);
	}
	
	public LineTextView(Context context, AttributeSet attrs) {
		// Passing the platform textViewStyle keeps the default TextView look when no style is
		// given.
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getResources().getColor(R.color.m_divider_line_color));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Unlike the edit-text variant, the line runs to the full width.
		canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, linePaint);
	}
}
