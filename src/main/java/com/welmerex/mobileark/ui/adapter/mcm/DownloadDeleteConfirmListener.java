/*
 * Positive-button handler for deleting an active download, reaching the item and adapter through
 * the owning DocDeleteClickListener. It stops the transfer before calling deleteDownload. It then
 * refreshes the list and the activity's downloading title and note, and closes the dialog.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocumentTransferHelper;

class DownloadDeleteConfirmListener implements DialogInterface.OnClickListener
{
  final DocDeleteClickListener owner;

  DownloadDeleteConfirmListener(DocDeleteClickListener owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    DocumentTransferHelper.stopDownload(this.owner.item, this.owner.owner.activity, true);
    DocumentTransferHelper.deleteDownload(this.owner.owner.activity, this.owner.item);
    this.owner.owner.notifyDataSetChanged();
    this.owner.owner.activity.updateDownloadingTitle();
    
    this.owner.owner.activity.updateDownloadingNote();
    dialog.dismiss();
  }
}
