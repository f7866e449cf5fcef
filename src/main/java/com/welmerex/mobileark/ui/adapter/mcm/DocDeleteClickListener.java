/*
 * Opens a confirmation dialog for deleting a downloading document; the message is the confirm
 * string followed by the document name and "?". Both buttons get listeners built from this object,
 * so they can reach its owner adapter and item. The click itself only builds and shows the dialog.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocDeleteClickListener implements View.OnClickListener
{
  final DocDownloadingAdapter owner;
  final DocDownloadItem item;

  DocDeleteClickListener(DocDownloadingAdapter owner, DocDownloadItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v)
  {
    new InputDialogBuilder(this.owner.activity).setTitle(AppUtils.getString2(R.string.doc_delete)).setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm) + this.item.getDocumentname() + "?").setPositiveButton(AppUtils.getString2(R.string.item_ok),new DownloadDeleteConfirmListener(this)).setNegativeButton(AppUtils.getString2(R.string.item_cancel), new DownloadDeleteCancelListener(this)).create().show();
  }
}
