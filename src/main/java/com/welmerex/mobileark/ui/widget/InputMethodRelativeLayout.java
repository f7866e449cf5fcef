/*
 * Detects the soft keyboard opening or closing from height changes of this layout and reports them
 * to a listener. The screen height is read once at construction. onMeasure records the latest
 * measure specs. onSizeChanged compares the old and new heights, updates keyboardShown, notifies
 * the listener, then measures again from the recorded specs.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

public class InputMethodRelativeLayout extends RelativeLayout {
	
	protected OnStateChangedListener sizeChangedListener;
	private boolean keyboardShown = false;
	private int measuredWidthSpec;
	private int measuredHeightSpec;
	private int screenWidth;
	private int screenHeight;
	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Requires an Activity context, since the cast fails for any other Context.
		Activity  activity = ((Activity) context);
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredWidthSpec = widthMeasureSpec;
		measuredHeightSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		//activity横竖屏切换不会使输入法弹出或关闭而改变activity的尺寸
		if (sizeChangedListener != null) {
			if (w == oldw && oldw != 0 && oldh != 0) {
			    // True when the height changes by at most a quarter of the screen. For example,
			    // with a 1920 px screen the limit is 480, so a drop from 1920 to 1200 (720) counts
			    // as the keyboard showing.
			    boolean oldTooSmall = Math.abs(h - oldh) <=  screenHeight * 1/4 ? true : false;
				if ((h < oldh) && oldTooSmall == false) {
					keyboardShown = true;
				} else if ((h > oldh) && oldTooSmall == false){
					keyboardShown = false;
				} else {
					return;
				}
				sizeChangedListener.onStateChanged(keyboardShown, oldh, h);
				measure(measuredWidthSpec - w + getWidth(), measuredHeightSpec - h + getHeight());
			}
		}
		
	}

	public void setOnSizeChangedListenner(OnStateChangedListener l) {
		this.sizeChangedListener = l;
	}
	
}
