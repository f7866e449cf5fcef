/*
 * Starts the system camera capture for the chat screen, asking it to write the photo to temp.jpg
 * in the im_files temp directory, or shows a toast when the camera is reported unavailable.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

/**
 * Click listener for camera button.
 */
class CameraClickListener implements ItemClickCallback {

    final MessageChatActivity activity;

    CameraClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String dirPath = AppUtils.getDirectoryPath("im_files") + "/temp/";
        File dir = new File(dirPath);
        // mkdirs creates the temp directory and any missing parents, so the camera app has a
        // folder for the output file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // "output" is the key MediaStore.EXTRA_OUTPUT uses, so the full-size photo is written to
        // this file instead of coming back in the result intent.
        intent.putExtra("output", Uri.fromFile(new File(
                AppUtils.getDirectoryPath("im_files") + "/temp/", "temp.jpg")));
        if (MessageChatActivity.isCameraAvailable()) {
            activity.startActivityForResult(intent, 13);
            WatchDogTask.skipNextCheck = true;
        } else {
            activity.showToast(AppUtils.getString2(R.string.camera_not_canuse));
        }
    }
}
