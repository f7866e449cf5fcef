/*
 * Watches the image loader on the QR code page; when loading completes, it shows the face image
 * view and hides the header view.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class QrCodeLoadListener implements ImageLoadingListener {

    final MineQrCodeActivity activity;

    QrCodeLoadListener(MineQrCodeActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Failure and cancellation leave both views unchanged.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // These changes happen only on completion, whatever bitmap was loaded.
        activity.faceImage.setVisibility(View.VISIBLE);
        activity.headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
