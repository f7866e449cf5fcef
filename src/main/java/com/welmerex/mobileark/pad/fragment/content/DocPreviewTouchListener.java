/*
 * Routes touch events given to this TouchInterceptor to the preview fragment's gesture detector.
 * The value returned is the detector's own result for each event.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.MotionEvent;

import com.welmerex.mobileark.pad.TouchInterceptor;

class DocPreviewTouchListener implements TouchInterceptor {
    final DocFilePreviewPadFragment fragment;

    DocPreviewTouchListener(
            DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }

}
