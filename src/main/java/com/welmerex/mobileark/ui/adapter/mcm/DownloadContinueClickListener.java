/*
 * Handles clicks on a download row in a continue state. It only asks DocumentTransferHelper to
 * show its download confirmation for the bound item, using the owning adapter's activity.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class DownloadContinueClickListener implements View.OnClickListener
{
  final DocDownloadingAdapter owner;
  final DocDownloadItem item;

  DownloadContinueClickListener(DocDownloadingAdapter owner, DocDownloadItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v)
  {
    DocumentTransferHelper.showDownloadConfirm(this.owner.activity, this.item);
  }
}
