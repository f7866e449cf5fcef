/*
 * An EditText that draws a one-pixel stroke line along its bottom edge, in the normal font color
 * resource, over the usual text drawing.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gzcentaline.mcoaark.R;

public class LineEditText extends EditText {
	private Paint linePaint = new Paint();
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getResources().getColor(R.color.m_font_color_normal));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing at height minus one keeps the line inside the view's last pixel row.
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, linePaint);
	}
}
