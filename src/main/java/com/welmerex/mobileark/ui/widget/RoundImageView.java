package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round ImageView with a coloured outer ring (the app button's state: install, update,
 * uninstall); setOutsideColor picks the ring's colour.
 */
public class RoundImageView extends ImageView {
	private final Path clip = new Path();
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int outsideColor = 0;

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setOutsideColor(int color) {
		outsideColor = color;
		invalidate();
	}

	public int getOutsideColor() {
		return outsideColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		clip.reset();
		clip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (outsideColor != 0) {
			ring.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius - ring.getStrokeWidth() / 2, ring);
		}
	}
}
