/*
 * Handles the confirm button of an upload delete dialog. It cancels the item's upload with the
 * flag true and then calls deleteUpload. It then refreshes the activity's uploading note and title
 * and the adapter reached through owner.owner, and closes the dialog.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocumentTransferHelper;

class DocConfirmClickListener implements DialogInterface.OnClickListener
{
    final UploadDeleteClickListener owner;

    DocConfirmClickListener(UploadDeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DocumentTransferHelper.cancelUpload(owner.owner.activity, owner.item, true);
        DocumentTransferHelper.deleteUpload(owner.owner.activity, owner.item);
        owner.owner.activity.updateUploadingNote();
        owner.owner.activity.updateUploadingTitle();
        owner.owner.notifyDataSetChanged();
        dialog.dismiss();
    }
}
