/*
 * Click listener that shows a centred dialog with no icon. Its negative button disables the
 * gesture lock and logs out, and its positive button only closes the dialog.
 */
package com.welmerex.mobileark.pad;

import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GestureDialogClickListener implements View.OnClickListener {

    final GesturePadActivity activity;

    GestureDialogClickListener(GesturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both button handlers receive this listener rather than the activity, and reach the
        // GesturePadActivity through its field.
        new DialogBuilder(activity)
                .setShowIcon(false)
                .setMessageGravity(Gravity.CENTER)
                .setMessage(
                        AppUtils.getString2(R.string.more_gesture_message))
                .setNegativeButtonText(
                        AppUtils.getString2(R.string.more_gesture_cancel),
                        new DisableHandLockListener(this))
                .setPositiveButtonText(
                        AppUtils.getString2(R.string.more_gesture_ok),
                        new DismissDialogListener(this))
                .build2()
                .show();
    }

}
