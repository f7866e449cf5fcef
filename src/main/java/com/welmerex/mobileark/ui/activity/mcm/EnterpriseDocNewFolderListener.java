/*
 * Confirm button of the new-folder input dialog. It reads the typed name from the
 * InputDialogBuilder, logs it, and hands it to the activity as a pending new-folder operation
 * before closing the dialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.LogUtil;

class EnterpriseDocNewFolderListener implements DialogInterface.OnClickListener {

    final EnterpriseDocActivity activity;

    final InputDialogBuilder inputDialog;

    EnterpriseDocNewFolderListener(EnterpriseDocActivity dActivity, InputDialogBuilder builder) {
        activity = dActivity;
        inputDialog = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is passed on exactly as getInputResult returns it, with no trimming.
        String name = inputDialog.getInputResult();
        LogUtil.log(name);
        activity.setPendingOperation(OP.OP_NEWFOLDER, null, name, -99, false);
        dialog.dismiss();

    }

}
