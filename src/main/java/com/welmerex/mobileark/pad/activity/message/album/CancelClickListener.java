/*
 * Closes the photo preview screen with RESULT_CANCELED and an empty result Intent, so the caller
 * receives no selection.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoPreviewPadActivity activity;

    CancelClickListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onClick(View v) {
	Intent data = new Intent();
	this.activity.setResult(Activity.RESULT_CANCELED, data);
	this.activity.finish();

    }

}
