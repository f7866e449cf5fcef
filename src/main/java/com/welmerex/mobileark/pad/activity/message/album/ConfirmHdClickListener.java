/*
 * Finishes the preview screen with RESULT_OK and returns the activity's current isHD choice, as
 * toggled by HdEnableListener and HdDisableListener, under the isHD extra.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmHdClickListener implements View.OnClickListener {
    final PhotoPreviewPadActivity activity;

    ConfirmHdClickListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onClick(View v) {
	Intent data = new Intent();
	data.putExtra("isHD", activity.isHD);
	this.activity.setResult(Activity.RESULT_OK, data);
	this.activity.finish();
    }
}
