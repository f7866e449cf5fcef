/*
 * Image loader callback for the personal-info card's photo. Only a completed load changes the UI:
 * it shows personImage and hides the personHeader placeholder. Start, failure and cancel are
 * ignored, so after a failed or cancelled load the header and image keep whatever visibility they
 * had.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {
    final PersonalInfoPadFragment fragment;

    PhotoLoadingListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap argument is not used here; only the two views' visibility changes.
        fragment.personImage.setVisibility(View.VISIBLE);
        fragment.personHeader.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
