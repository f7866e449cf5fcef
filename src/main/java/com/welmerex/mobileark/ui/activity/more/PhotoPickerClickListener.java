/*
 * Shows a titled list dialog of the activity's itemOptions for choosing where a new profile photo
 * comes from; PhotoSourceListener handles the picked position.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.AlertDialog;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

// 头像选择监听器
class PhotoPickerClickListener implements View.OnClickListener {
    final MinePersonInfoActivity activity;

    PhotoPickerClickListener(MinePersonInfoActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click.
        new AlertDialog.Builder(activity)
                .setTitle(
                        AppUtils.getString(R.string.more_userinfo_select_photo))
                .setItems(activity.itemOptions,
                        new PhotoSourceListener(this)).create().show();
    }
}
