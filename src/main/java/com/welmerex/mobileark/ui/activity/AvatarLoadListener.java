/*
 * Reacts to image-loader callbacks for the add-friend avatar. When a load completes, personImage
 * is shown and headerView hidden; the cancel, failure and start callbacks leave both views
 * untouched, so headerView keeps its state until an image arrives.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {

    final AddFriendActivity activity;

    AvatarLoadListener(AddFriendActivity addfriendactivity)
    {
        activity = addfriendactivity;
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        activity.personImage.setVisibility(View.VISIBLE);
        activity.headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason)
    {
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {
    }
}
