/*
 * Confirm action for deleting an upload. It cancels the upload with the flag true, deletes it,
 * refreshes the fragment's empty state, title and left pane, redraws the list, and then closes the
 * dialog.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

import com.welmerex.mcm.DocumentTransferHelper;

class UploadDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final UploadDeleteListener deleteListener;

    UploadDeleteConfirmListener(UploadDeleteListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Cancelling comes before deleting, matching the stop-then-delete order used for
        // downloads.
        DocumentTransferHelper.cancelUpload(deleteListener.adapter.context,
                deleteListener.item, true);
        DocumentTransferHelper.deleteUpload(deleteListener.adapter.context,
                deleteListener.item);

        deleteListener.adapter.fragment.updateUploadingEmptyState();
        deleteListener.adapter.fragment.updateUploadingTitle();
        deleteListener.adapter.fragment.refreshLeft();
        deleteListener.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
