/*
 * Positive-button handler of the gesture dialog that only dismisses the dialog. The
 * GestureDialogClickListener it stores is never read.
 */
package com.welmerex.mobileark.pad;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final GestureDialogClickListener dialogListener;

    DismissDialogListener(GestureDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
