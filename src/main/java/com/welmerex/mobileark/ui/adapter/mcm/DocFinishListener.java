/*
 * Confirms the deletion of a finished download. It removes the download through
 * DocumentTransferHelper and deletes the rows of table mobark_doc_finish that have type 1 and the
 * item's document id. It then refreshes the owner's adapter and the activity's count, and closes
 * the dialog.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocumentTransferHelper;

class DocFinishListener implements DialogInterface.OnClickListener
{
  final DocDownloadedDeleteListener owner;

  DocFinishListener(DocDownloadedDeleteListener owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    DocumentTransferHelper.deleteDownload(this.owner.adapter.activity, this.owner.item);
    DocDownloadDao.getInstance(this.owner.adapter.activity).delete("mobark_doc_finish", " type=? and documentid=? ", new String[] { "1", this.owner.item.getDocumentid() });

    this.owner.adapter.notifyDataSetChanged();
    this.owner.adapter.activity.updateCount();
    dialog.dismiss();
  }
}
