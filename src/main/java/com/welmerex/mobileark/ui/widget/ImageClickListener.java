/*
 * Opens an image viewer for one image of an OverideLinearLayout. It starts the pad activity when
 * DeviceUtil.isPad holds and the phone activity otherwise. Both receive the same extras: the
 * layout's whole imageUrls under "imgs" and this image's position in it under "index_select".
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.activity.app.AppImagesPadActivity;
import com.welmerex.mobileark.ui.activity.app.AppImagesActivity;
import com.welmerex.util.DeviceUtil;

class ImageClickListener implements View.OnClickListener {

    final OverideLinearLayout layout;
    final String imagePath;
    final Context context;

    ImageClickListener(OverideLinearLayout layout, Context context, String imagePath) {
        this.layout = layout;
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        if (DeviceUtil.isPad(this.context)) {
            Intent intent = new Intent(this.context, AppImagesPadActivity.class);
            // The position is found by indexOf on the path, so when a path appears twice the
            // viewer opens at its first occurrence.
            intent.putExtra("index_select", this.layout.imageUrls.indexOf(this.imagePath));
            intent.putExtra("imgs", this.layout.imageUrls);
            this.context.startActivity(intent);
        } else {
            Intent intent = new Intent(this.context, AppImagesActivity.class);
            intent.putExtra("index_select", this.layout.imageUrls.indexOf(this.imagePath));
            intent.putExtra("imgs", this.layout.imageUrls);
            this.context.startActivity(intent);
        }
    }

}
