/*
 * Opens the full-screen preview on the selected photos only, starting at the first; the preview
 * button is disabled while nothing is selected.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.model.PhotoInfo;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PhotoPadActivity activity;

    PhotoPreviewClickListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoPreviewPadActivity.start(activity, PhotoInfo.selectedPaths, activity.isHD,
                activity.fromChat, 0, activity.getIntent().getIntExtra("maxSize", 9));
    }

}
