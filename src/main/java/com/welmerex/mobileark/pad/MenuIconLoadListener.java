/*
 * Image-loading callback for a MenuFragment that acts only when a load completes, then showing the
 * fragment's topFaceImage and hiding its personHeader. Cancelled, failed and started loads leave
 * the views unchanged.
 */
package com.welmerex.mobileark.pad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MenuIconLoadListener implements ImageLoadingListener {
    final MenuFragment fragment;

    MenuIconLoadListener(final MenuFragment a) {
        this.fragment = a;
    }

    @Override
    public void onLoadingCancelled(final String arg0, final View arg1) {
    }

    @Override
    public void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2) {
        // The arguments are not read; the same two visibility changes happen for any completed
        // image.
        this.fragment.topFaceImage.setVisibility(View.VISIBLE);
        this.fragment.personHeader.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(final String arg0, final View arg1, final FailReason arg2) {
    }

    @Override
    public void onLoadingStarted(final String arg0, final View arg1) {
    }
}
