package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content; a drag that starts at the left edge moves the page right and, past
 * a third of the width, finishes the activity. Edge flag 1 is the left edge.
 */
public class SwipeBackLayout extends FrameLayout {
	private static final float THRESHOLD = 0.3f;
	private final List<SwipeBackLayoutListener> listeners = new ArrayList<SwipeBackLayoutListener>();
	private Activity activity;
	private OnSlideFinishListener finishListener;
	private View content;
	private boolean enableGesture = true;
	private int edgeFlags = 1;
	private int scrimColor = 0x99000000;
	private float downX;
	private boolean dragging;
	private final int edgeSize;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	/** Adds a listener for the drag events. */
	public void addSwipeListener(SwipeBackLayoutListener listener) {
		listeners.add(listener);
	}

	/** Moves the activity's content into this layout, which takes its place in the window. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (decorChild == null) {
			return;
		}
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	/** Told instead of finishing the activity when a swipe goes past the threshold. */
	public void setOnScrollToFinishListener(OnSlideFinishListener listener) {
		finishListener = listener;
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	public void setScrimColor(int color) {
		scrimColor = color;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableGesture || content == null || (edgeFlags & 1) == 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < edgeSize) {
			downX = ev.getX();
			dragging = true;
			for (SwipeBackLayoutListener l : listeners) {
				l.onEdgeTouch(1);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		float dx = Math.max(0, ev.getX() - downX);
		float percent = getWidth() == 0 ? 0 : dx / getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			invalidate();
			for (SwipeBackLayoutListener l : listeners) {
				l.onScrollStateChange(1, percent);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (percent > THRESHOLD && activity != null) {
				for (SwipeBackLayoutListener l : listeners) {
					l.onScrollOverThreshold();
				}
				if (finishListener != null) {
					content.setTranslationX(0);
					finishListener.onSlideFinish();
				} else {
					activity.finish();
				}
			} else {
				content.setTranslationX(0);
				invalidate();
			}
			for (SwipeBackLayoutListener l : listeners) {
				l.onScrollStateChange(0, percent);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child == content && content.getTranslationX() > 0 && (scrimColor >>> 24) != 0) {
			canvas.save();
			canvas.clipRect(0, 0, (int) content.getTranslationX(), getHeight());
			canvas.drawColor(scrimColor);
			canvas.restore();
		}
		return result;
	}
}
