/*
 * Confirm action of the delete dialog for a downloading row. It stops the transfer, deletes the
 * download, refreshes the owning fragment and adapter, and then closes the dialog.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

import com.welmerex.mcm.DocumentTransferHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DownloadingDeleteListener deleteDialog;

    DeleteConfirmListener(
            DownloadingDeleteListener deleteDialog)
    {
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The transfer is stopped before its download record is deleted. Both calls use the item
        // held by the dialog's listener.
        DocumentTransferHelper.stopDownload(deleteDialog.document, deleteDialog.adapter.context,true);
        DocumentTransferHelper.deleteDownload(deleteDialog.adapter.context, deleteDialog.document);

        // Title, empty state and left pane are updated before the list redraws. All of them reach
        // the fragment through the adapter.
        deleteDialog.adapter.fragment.updateDownloadingTitle();
        deleteDialog.adapter.fragment.updateDownloadingEmptyState();
        deleteDialog.adapter.fragment.refreshLeft();
        deleteDialog.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
