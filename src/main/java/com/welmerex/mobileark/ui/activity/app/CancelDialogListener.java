/*
 * Dialog button handler that only dismisses the dialog; UpdateClickListener pairs it with
 * ConfirmUpdateListener and passes itself in as the parent.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final UpdateClickListener parent;

    CancelDialogListener(UpdateClickListener updateListener) {
        super();
        parent = updateListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
