package com.welmerex.mobileark.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Endless spinning arc shown while contacts sync; the angles are animated through
 * GlobalAngleProperty and SweepAngleProperty while the view is shown.
 */
public class CircularProgress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float currentGlobalAngle;
	private float currentSweepAngle = 30f;
	private ObjectAnimator angleAnimator;
	private ObjectAnimator sweepAnimator;

	public CircularProgress(Context context) {
		super(context);
		init();
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		angleAnimator = ObjectAnimator.ofFloat(this, new GlobalAngleProperty(this, Float.class, "angle"), 360f);
		angleAnimator.setInterpolator(new LinearInterpolator());
		angleAnimator.setDuration(2000);
		angleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		sweepAnimator = ObjectAnimator.ofFloat(this, new SweepAngleProperty(this, Float.class, "arc"), 300f);
		sweepAnimator.setDuration(600);
		sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
		sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
	}

	public float getCurrentGlobalAngle() {
		return currentGlobalAngle;
	}

	public void setCurrentGlobalAngle(float angle) {
		currentGlobalAngle = angle;
		invalidate();
	}

	public float getCurrentSweepAngle() {
		return currentSweepAngle;
	}

	public void setCurrentSweepAngle(float angle) {
		currentSweepAngle = angle;
		invalidate();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (angleAnimator == null) {
			return;
		}
		if (visibility == VISIBLE && isShown()) {
			angleAnimator.start();
			sweepAnimator.start();
		} else {
			angleAnimator.cancel();
			sweepAnimator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		bounds.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(bounds, currentGlobalAngle, currentSweepAngle, false, paint);
	}
}
