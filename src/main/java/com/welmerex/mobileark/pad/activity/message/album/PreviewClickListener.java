/*
 * Opens the preview activity's popup menu through showPopup, anchored to the clicked view.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final PhotoPreviewPadActivity activity;

    PreviewClickListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onClick(View v) {
	activity.showPopup(v);
    }

}
