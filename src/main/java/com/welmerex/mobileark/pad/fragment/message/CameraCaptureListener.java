/*
 * Handles a click from the chat input's item callback by starting the system camera. It makes sure
 * a temp folder exists under the im_files directory. It then asks the camera to write its photo to
 * temp.jpg in that folder and starts it for a result under request code 13. When the camera cannot
 * be used, it shows a toast instead.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.AppUtils;

import java.io.File;

class CameraCaptureListener
    implements ItemClickCallback
{

    final MessageChatPadFragment fragment;

    CameraCaptureListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view)
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String path = (new StringBuilder(String.valueOf(AppUtils.getDirectoryPath("im_files")))).append("/temp/").toString();
        File dir = new File(path);
        // The folder and any missing parents are created before the intent is sent, so the photo
        // has a place to be written; an existing folder is left alone.
        if(!dir.exists())
            dir.mkdirs();
        // The "output" extra is the standard MediaStore output key, which makes the camera save
        // the full picture to this file URI. The path is built the same way as above, so it points
        // into the folder just created.
        intent.putExtra("output", Uri.fromFile(new File((new StringBuilder(String.valueOf(AppUtils.getDirectoryPath("im_files")))).append("/temp/").toString(), "temp.jpg")));
        if(MessageChatPadFragment.isCameraAvailable())
        {
            // The watchdog flag is raised only when the camera activity is actually started, not
            // in the toast branch.
            fragment.startActivityForResult(intent, 13);
            WatchDogTask.skipNextCheck = true;
        } else
        {
            fragment.showToast(AppUtils.getString(com.gzcentaline.mcoaark.R.string.camera_not_canuse));
        }
    }
}
