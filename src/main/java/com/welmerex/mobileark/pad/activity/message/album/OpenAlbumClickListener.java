/*
 * Opens the album picker from the photo grid's back area; the chosen album comes back to
 * PhotoPadActivity under request 10103.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

class OpenAlbumClickListener implements View.OnClickListener {
    final PhotoPadActivity activity;

    OpenAlbumClickListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumPadActivity.start(activity);
    }

}
