/*
 * Sends the current selection from the grid's send label, in whichever mode isHD holds at the
 * moment of the tap.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

class PhotoSendClickListener implements View.OnClickListener {
    final PhotoPadActivity activity;

    PhotoSendClickListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendPhotos();
    }

}
