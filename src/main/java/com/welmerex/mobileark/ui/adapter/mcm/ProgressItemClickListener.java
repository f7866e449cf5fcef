/*
 * Handles clicks on a download row that shows live progress. It calls
 * DocumentTransferHelper.stopDownload for the bound item, with the owning adapter's activity and a
 * true flag.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class ProgressItemClickListener implements View.OnClickListener
{
  final DocDownloadingAdapter owner;
  final DocDownloadItem item;

  ProgressItemClickListener(DocDownloadingAdapter owner, DocDownloadItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v)
  {
    DocumentTransferHelper.stopDownload(this.item, this.owner.activity, true);
  }
}
