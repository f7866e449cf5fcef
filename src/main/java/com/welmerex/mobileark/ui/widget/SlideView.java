package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row that slides left under the finger to uncover its last child (a delete button); ListViewCompat
 * hands it the touches of the row pressed last. It snaps open past half of that child, else shut.
 */
public class SlideView extends LinearLayout {
	private float lastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void handleTouchEvent(MotionEvent ev) {
		View hidden = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		int max = hidden == null ? 0 : hidden.getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			lastX = ev.getX();
			break;
		default:
			scrollTo(getScrollX() > max / 2 ? max : 0, 0);
			break;
		}
	}
}
