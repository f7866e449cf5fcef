/*
 * Opens the short-video recorder for the current session, passing the value 22, when the camera is
 * available, and otherwise shows the same camera-unavailable toast as the photo button.
 * isCameraAvailable is checked on each tap, so a change in availability is picked up on the next
 * tap.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoRecordActivity;
import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Click listener for video record button.
 */
class VideoRecordClickListener implements ItemClickCallback {

    final MessageChatActivity activity;

    VideoRecordClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        if (MessageChatActivity.isCameraAvailable()) {
            VideoRecordActivity.start(activity, activity.sessionId, 22);
        } else {
            activity.showToast(AppUtils.getString2(R.string.camera_not_canuse));
        }
    }
}
