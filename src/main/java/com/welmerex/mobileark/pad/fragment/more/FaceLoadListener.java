package com.welmerex.mobileark.pad.fragment.more;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Once the face image has loaded it replaces the initials avatar; on failure the avatar stays.
 */
class FaceLoadListener implements ImageLoadingListener {
    final UserInfoPadFragment fragment;

    FaceLoadListener(UserInfoPadFragment fragment) {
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
        fragment.headImage.setVisibility(View.VISIBLE);
        fragment.headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
