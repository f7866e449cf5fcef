/*
 * Abandons the whole photo pick from the title-bar cancel: it returns RESULT_CANCELED and empties
 * the shared static selection, so a later pick starts with nothing ticked.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.welmerex.mobileark.model.PhotoInfo;

class PhotoCancelListener implements View.OnClickListener {
    final PhotoPadActivity activity;

    PhotoCancelListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.e("PhotoPadActivity", "tvTitleRight.onClick");
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        PhotoInfo.selectedPaths.clear();
        activity.finish();
    }

}
