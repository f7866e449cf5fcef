/*
 * Dialog button handler that hides the activity's progress dialog, sets its isRequestingApp flag
 * back to false, then dismisses the clicked dialog.
 */
package com.welmerex.mobileark.pad;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainPadActivity activity;

    ExitDialogListener(MainPadActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dismissProgressDialog();
        this.activity.isRequestingApp = false;
        dialog.dismiss();
    }
}
