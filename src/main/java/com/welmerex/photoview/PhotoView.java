package com.welmerex.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that zooms between a minimum, a middle and a maximum scale: pinch to zoom, double tap
 * to step through the scales, single tap reported to the listener.
 */
public class PhotoView extends ImageView {

	/** Told of a single tap, with the tap's position as a fraction of the view's size. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private float minScale = 1f;
	private float midScale = 1.75f;
	private float maxScale = 2.5f;
	private float scale = 1f;
	private final Matrix matrix = new Matrix();
	private OnPhotoTapListener tapListener;
	private final GestureDetector gestures;
	private final ScaleGestureDetector pinch;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()),
							e.getY() / Math.max(1, getHeight()));
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
				setScale(next, e.getX(), e.getY());
				return true;
			}
		});
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	/** Zooms to scale (kept within the minimum and maximum) around the focal point. */
	public void setScale(float scale, float focalX, float focalY) {
		this.scale = Math.max(minScale, Math.min(maxScale, scale));
		matrix.reset();
		matrix.postScale(this.scale, this.scale, focalX, focalY);
		setImageMatrix(matrix);
	}

	public float getScale() {
		return scale;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinch.onTouchEvent(event);
		gestures.onTouchEvent(event);
		return true;
	}
}
