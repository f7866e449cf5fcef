/*
 * Image loading callback for PersonalInfoActivity's avatar. Only a completed load changes the UI:
 * it makes personImage visible and hides personHeader. Start, failure and cancel leave the views
 * as they are, so the header stays shown when no picture arrives.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PersonalInfoAvatarLoadListener implements ImageLoadingListener {
    final PersonalInfoActivity activity;


    PersonalInfoAvatarLoadListener(
        PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.personImage
            .setVisibility(View.VISIBLE);
        activity.personHeader
            .setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }
}
