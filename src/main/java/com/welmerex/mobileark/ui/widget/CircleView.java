/*
 * TextView that paints a filled circle behind its text and forces itself to be square. onMeasure
 * grows the smaller side to match the larger one. draw paints the circle with a radius of half the
 * larger side before the normal text drawing. setBackgroundColor recolours only that circle, not
 * the view's real background.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleView extends TextView {
	private Paint paint = new Paint();
	/**
	 * Flag 0 clears nothing, while anti-aliasing and bitmap filtering are switched on for
	 * everything drawn on the canvas.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );

	public CircleView(Context context) {
		super( context );
		paint.setColor( Color.WHITE );
		paint.setAntiAlias( true );// 设置画笔的锯齿效果
	}

	/**
	 * Unlike the other two constructors, this one does not set the paint to white or turn on
	 * anti-aliasing.
	 */
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	public CircleView(Context context, AttributeSet attrs) {
		super( context, attrs );
		paint.setColor( Color.WHITE );
		paint.setAntiAlias( true );// 设置画笔的锯齿效果
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter( drawFilter );
		// The circle is drawn before super.draw so the text lands on top; for example, a 40x40
		// view gives centre (20,20) and radius 20.
		canvas.drawCircle( getWidth() / 2, getHeight() / 2, Math.max( getWidth(), getHeight() ) / 2, paint );

		super.draw( canvas );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		// For example, a measured size of 30x50 becomes 50x50, whatever the parent's constraints
		// allowed.
		int max = Math.max( getMeasuredWidth(), getMeasuredHeight() );
		setMeasuredDimension( max, max );
	}

	@Override
	public void setBackgroundColor(int color) {
		// Overridden so the colour goes to the circle paint; the inherited background is not
		// changed.
		paint.setColor( color );
	}
	public void setNotifiText(int value) {
		// Shows the number as plain text, so 5 is displayed as "5".
		this.setText(""+value);
	}
}
