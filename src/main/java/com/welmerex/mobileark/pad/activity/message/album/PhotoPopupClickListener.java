/*
 * Opens the standard-or-HD popup from PhotoPadActivity's category label, anchored to the tapped
 * view.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

class PhotoPopupClickListener implements View.OnClickListener {
    final PhotoPadActivity activity;

    PhotoPopupClickListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup(v);
    }

}
