/*
 * Click handler that opens PhotoPreviewActivity for the activity's imMessage, passed under
 * "IMINFORM". Request code 1 sends the result back to PhotoViewActivity.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

import com.king.photo.activity.PhotoPreviewActivity;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoPreviewClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("IMINFORM", activity.imMessage);
        activity.startActivityForResult(intent, 1);
    }
}
