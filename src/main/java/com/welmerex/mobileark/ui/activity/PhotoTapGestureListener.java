/*
 * Single-tap handler that flips barsVisible on PhotoViewActivity and applies the new value with
 * setChromeVisible, so each tap hides or shows the bars.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoViewActivity activity;

    PhotoTapGestureListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.barsVisible = !activity.barsVisible;
        activity.setChromeVisible(activity.barsVisible);
        return super.onSingleTapUp(e);
    }
}
