/*
 * Handles a choice in the action sheet opened for one photo in PhotoViewActivity. The
 * constructor's index picks the message from activity.messages, while the callback's index is the
 * row that was tapped. Row 0 forwards the message: on a pad it is returned to the caller with
 * RESULT_OK and the screen closes; otherwise TransformInfoActivity is started and the sheet is
 * hidden. Row 1 copies the message's local file into DCIM/Camera on external storage, shows a
 * toast and hides the sheet.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.loc.util.FileUtil;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;

class PhotoOptionListener implements OnIndexChangeListener {
    final PhotoViewActivity activity;
    final int index;
    final ActionSheetDialog dialog;

    PhotoOptionListener(PhotoViewActivity activity, int i, ActionSheetDialog actionSheetDialog) {
        this.activity = activity;
        this.index = i;
        this.dialog = actionSheetDialog;
    }

    @Override
    public void onIndexChange(int index) {

        // The parameter shadows the field: index here is the tapped row, and this.index is the
        // photo's position in messages.
        if (index == 0) {
            if (DeviceUtil.isPad(activity)) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("message", (Serializable) activity.messages.get(this.index));
                b.putBoolean("isneedtransform", false);
                // On a pad the message travels inside a nested bundle under "bundle", with
                // isneedtransform set to false, for the calling screen to unpack.
                intent.putExtra("bundle", b);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, TransformInfoActivity.class);
                intent.putExtra("message", (Serializable) activity.messages.get(this.index));
                intent.putExtra("isneedtransform", false);
                activity.startActivity(intent);

                // Only this branch hides the sheet; the pad branch closes the whole activity
                // instead.
                this.dialog.hideSheet();
            }
        } else if (index == 1) {
            // 保存图像
            FileUtil.copyFile(
                    ((YuntxBaseMsg) activity.messages.get(this.index))
                            .getLocalpath(), Environment
                            .getExternalStorageDirectory()
                            + "/DCIM/Camera/"
                            + ((YuntxBaseMsg) activity.messages.get(this.index))
                            .getFilename());

            // The target name is the external storage root plus /DCIM/Camera/ plus the message's
            // file name.
            activity.showToast(AppUtils.getString2(R.string.contact_photoview_save_ok));

            this.dialog.hideSheet();

        }

    }
}
