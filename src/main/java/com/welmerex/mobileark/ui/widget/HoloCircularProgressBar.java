package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the download or upload progress, given from 0 to 1.
 */
public class HoloCircularProgressBar extends View {
	private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progress = 0f;

	public HoloCircularProgressBar(Context context) {
		super(context);
		init();
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float stroke = 3 * getResources().getDisplayMetrics().density;
		background.setStyle(Paint.Style.STROKE);
		background.setStrokeWidth(stroke);
		background.setColor(Color.LTGRAY);
		foreground.setStyle(Paint.Style.STROKE);
		foreground.setStrokeWidth(stroke);
		foreground.setColor(Color.rgb(0x33, 0x99, 0xFF));
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = background.getStrokeWidth() / 2;
		bounds.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(bounds, 0, 360, false, background);
		canvas.drawArc(bounds, -90, 360 * progress, false, foreground);
	}
}
