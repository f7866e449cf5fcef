/*
 * Toggles the preview activity's task bar on a double tap.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PreviewDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final AttachPreviewActivity activity;

    PreviewDoubleTapListener(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning true when revealing the bar makes dispatchTouchEvent consume the tap; when
        // hiding, the default false lets the WebView receive it as well.
        if(this.activity.taskBar.getVisibility() == View.GONE) {
            this.activity.taskBar.setVisibility(View.VISIBLE);
            return true;
        } else {
            this.activity.taskBar.setVisibility(View.GONE);
            return super.onDoubleTap(e);
        }
    }
}
