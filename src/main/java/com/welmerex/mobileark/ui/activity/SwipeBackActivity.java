/*
 * Activity base that adds swipe-back: onCreate sets up the window and a SwipeBackHelper,
 * onPostCreate attaches the helper after the content exists, and findViewById falls back to the
 * helper for ids the activity cannot find.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.ui.widget.SwipeBackLayout;
import com.welmerex.util.DeviceUtil;

public class SwipeBackActivity extends Activity {
	
	/**
	 * Null until onCreate, so setGestureEnabled and getSwipeBackLayout must not be called earlier.
	 */
	private SwipeBackHelper swipeHelper;

	public void setGestureEnabled(boolean gestureEnable) {
		SwipeBackLayout layout = getSwipeBackLayout();
		layout.setEnableGesture(gestureEnable);
	}
    @Override
    public View findViewById(int id)
    {
        View view = super.findViewById(id);
        // The null check keeps lookups made before onCreate returning null instead of throwing.
        if(view == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        else
            return view;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtil.setupWindow(this);
		swipeHelper = new SwipeBackHelper(this);
		swipeHelper.setupSwipeBack();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeHelper.attachToActivity();
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeHelper.getSwipeBackLayout();
	}
	
}
