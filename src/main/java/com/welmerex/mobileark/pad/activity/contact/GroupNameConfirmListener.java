/*
 * Confirm handler for the add-group dialog: it reads the text typed into the builder's edit field
 * and, if it is not blank, sends it through FriendRequestManager.sendAddRequest with the
 * activity's handler.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class GroupNameConfirmListener implements DialogInterface.OnClickListener {
    final AddGroupClickListener addGroupClickListener;
    final DialogBuilder dialog;

    GroupNameConfirmListener(AddGroupClickListener clickListener, DialogBuilder builder) {
        addGroupClickListener = clickListener;
        dialog = builder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // On blank input only a toast is shown; dismiss() and onGroupListChanged() are called just
        // in the non-blank branch.
        if (StringValidator.isBlank(this.dialog.editText.getText().toString())) {
            Toast.makeText(this.addGroupClickListener.activity, AppUtils.getString2(R.string.mobark_group_name_not_empty), Toast.LENGTH_LONG).show();
        } else {
            FriendRequestManager.getInstance(this.addGroupClickListener.activity).sendAddRequest(this.addGroupClickListener.activity.getHandler(), this.dialog.editText.getText().toString());
            dialogInterface.dismiss();
            this.addGroupClickListener.activity.onGroupListChanged();
        }
    }
}
