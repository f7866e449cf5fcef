package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture that zooms with two fingers or a double tap (1x to 3x) and pans while zoomed.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				factor = target / scale;
				scale = target;
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				if (scale <= 1f) {
					zoom.reset();
				}
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					zoom.reset();
					scale = 1f;
				} else {
					scale = 2f;
					zoom.setScale(scale, scale, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					zoom.postTranslate(-dx, -dy);
					apply();
				}
				return scale > 1f;
			}
		});
	}

	private void apply() {
		if (scale <= 1f) {
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		setScaleType(ScaleType.MATRIX);
		Matrix m = new Matrix();
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
			float fit = Math.min(getWidth() / (float) getDrawable().getIntrinsicWidth(),
					getHeight() / (float) getDrawable().getIntrinsicHeight());
			m.setScale(fit, fit);
			m.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fit) / 2,
					(getHeight() - getDrawable().getIntrinsicHeight() * fit) / 2);
		}
		m.postConcat(zoom);
		setImageMatrix(m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}
}
