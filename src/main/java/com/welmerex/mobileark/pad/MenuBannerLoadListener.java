/*
 * Image-loading callback for a MenuFragment. Only a completed load has any effect: it shows the
 * fragment's topFaceImage and hides its personHeader. Cancelled, failed and started loads leave
 * both views as they were.
 */
package com.welmerex.mobileark.pad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MenuBannerLoadListener implements ImageLoadingListener {
    final MenuFragment fragment;

    MenuBannerLoadListener(MenuFragment a) {
        this.fragment = a;
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // The URI, target view and bitmap passed in are ignored; only the two views' visibility
        // changes.
        fragment.topFaceImage.setVisibility(View.VISIBLE);
        fragment.personHeader.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }
}
