/*
 * Dialog button handler for declining an app update; it only dismisses the dialog and leaves the
 * app info unchanged.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdateClickListener parent;

    UpdateCancelListener(AppUpdateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
