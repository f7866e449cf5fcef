/*
 * Cancel handler for the add-group dialog: it dismisses the dialog, then tells the owning
 * activity, reached through the add-group listener, that its group list changed.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final AddGroupClickListener addGroupClickListener;

    DialogCancelListener(AddGroupClickListener clickListener) {
        addGroupClickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        addGroupClickListener.activity.onGroupListChanged();
    }
}
