/*
 * Watches the image loader for the profile photo on the personal-info page; once loading
 * completes, it shows the photo view and removes the header view.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PersonPhotoLoadListener implements ImageLoadingListener {

    final MinePersonInfoActivity activity;

    PersonPhotoLoadListener(MinePersonInfoActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A failed or cancelled load changes nothing, so the header view stays shown.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        activity.faceImage.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the header also frees its layout space.
        activity.headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
