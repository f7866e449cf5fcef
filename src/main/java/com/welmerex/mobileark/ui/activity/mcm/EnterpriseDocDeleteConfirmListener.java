/*
 * Confirm button of the delete dialog: it queues a delete of the activity's selected documents
 * through setPendingOperation, then closes the dialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;

class EnterpriseDocDeleteConfirmListener implements DialogInterface.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocDeleteConfirmListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the new-folder listener, this passes no name and sets the last flag to true.
        activity.setPendingOperation(OP.OP_DEL, activity.selectedDocs, null, -99, true);
        dialog.dismiss();
    }

}
