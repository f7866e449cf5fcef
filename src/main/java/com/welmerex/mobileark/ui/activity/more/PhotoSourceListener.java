/*
 * Starts the photo source chosen in the picker dialog: position 1 launches the camera and every
 * other position opens the image gallery, both through startActivityForResult.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

// 选择照片来源监听器
class PhotoSourceListener implements DialogInterface.OnClickListener {

    final PhotoPickerClickListener parentListener;

    PhotoSourceListener(PhotoPickerClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        if (position == 1) {
            // 从相机读取图片
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes its picture to the activity's tempUri, and the result comes back
            // with request code 0xca.
            intent.putExtra("output", parentListener.activity.tempUri);
            parentListener.activity.startActivityForResult(intent, 0xca);
        } else {
            // 从手机读取图片
            Intent intent = new Intent("android.intent.action.PICK",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The gallery intent names temfaceimage.jpg in external storage as its output, and its
            // result comes back with request code 0.
            intent.putExtra(
                    "output",
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "temfaceimage.jpg")));
            parentListener.activity.startActivityForResult(intent, 0);
        }
    }
}
