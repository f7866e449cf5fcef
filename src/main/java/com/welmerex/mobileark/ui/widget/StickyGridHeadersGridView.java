package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose StickyHeaderAdapter sections each start under a full-width header row; a tap or
 * long press on a header goes through the pending runnables of this package.
 */
public class StickyGridHeadersGridView extends GridView {
	StickyGridHeadersBaseAdapterWrapper adapter;
	boolean dataChanged;
	boolean headerChildBeingPressed;
	LongPressRunnable longPressRunnable;
	int motionHeaderPosition = -1;
	int touchMode = -1;
	Runnable touchModeReset;
	private PendingTapRunnable pendingTap;
	private PressStartRunnable pendingPress;
	private float downY;
	private final GridDataSetObserver observer = new GridDataSetObserver(this);

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		if (listAdapter instanceof StickyHeaderAdapter) {
			adapter = new StickyGridHeadersBaseAdapterWrapper(getContext(), this, (StickyHeaderAdapter) listAdapter);
			adapter.registerDataSetObserver(observer);
			super.setAdapter(adapter);
		} else {
			adapter = null;
			super.setAdapter(listAdapter);
		}
	}

	int windowAttachCount() {
		return getWindowAttachCount();
	}

	void handleDataSetChange() {
		dataChanged = true;
		motionHeaderPosition = -1;
		touchMode = -1;
		post(new Runnable() {
			@Override
			public void run() {
				dataChanged = false;
			}
		});
	}

	View getHeaderAt(int position) {
		if (adapter == null || !adapter.isHeader(position)) {
			return null;
		}
		return getChildAt(position - getFirstVisiblePosition());
	}

	long getHeaderIdAt(int position) {
		return adapter == null ? -1 : adapter.getHeaderId(position);
	}

	boolean performHeaderClick(View view, long id) {
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
		return view.performClick();
	}

	boolean performHeaderLongPress(View view, long id) {
		return view.performLongClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (adapter != null && adapter.isHeader(position)) {
				motionHeaderPosition = position;
				touchMode = 0;
				downY = ev.getY();
				if (pendingPress == null) {
					pendingPress = new PressStartRunnable(this);
				}
				postDelayed(pendingPress, ViewConfiguration.getTapTimeout());
				return true;
			}
			motionHeaderPosition = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionHeaderPosition != -1
					&& Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				cancelHeaderTouch();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (motionHeaderPosition != -1 && touchMode >= 0 && touchMode <= 2) {
				View header = getHeaderAt(motionHeaderPosition);
				removeCallbacks(pendingPress);
				if (longPressRunnable != null) {
					removeCallbacks(longPressRunnable);
				}
				if (header != null) {
					if (pendingTap == null) {
						pendingTap = new PendingTapRunnable(this);
					}
					pendingTap.position = motionHeaderPosition;
					pendingTap.markWindow();
					header.setPressed(true);
					setPressed(true);
					touchModeReset = new PressResetRunnable(this, header, pendingTap);
					postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
					post(new ChildInvalidateRunnable(this, header));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelHeaderTouch();
			break;
		default:
			break;
		}
		return motionHeaderPosition != -1 || super.onTouchEvent(ev);
	}

	private void cancelHeaderTouch() {
		removeCallbacks(pendingPress);
		if (longPressRunnable != null) {
			removeCallbacks(longPressRunnable);
		}
		View header = getHeaderAt(motionHeaderPosition);
		if (header != null) {
			header.setPressed(false);
		}
		setPressed(false);
		motionHeaderPosition = -1;
		touchMode = -1;
	}
}
