/*
 * Relays DocDownloadManager callbacks to a DocDownloadingAdapter. Data changes and completions
 * refresh the list at once, while per-item progress refreshes at most once per 300 ms using the
 * adapter's lastUpdateTime. A completion also refreshes the activity's downloading note and title.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadListener;
import com.welmerex.util.LogUtil;

class DocDownloadingListener implements DocDownloadListener
{
  final DocDownloadingAdapter adapter;

  DocDownloadingListener(DocDownloadingAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onDataChanged()
  {
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemUpdated(DocDownloadItem item)
  {
    LogUtil.debug(DocDownloadingAdapter.TAG, "DocDownloadingAdapter onUpdateProgress");
    // With the last refresh at 1000, an update at 1200 is dropped. An update at 1350 refreshes the
    // list and stores 1350 as the new time.
    long now = System.currentTimeMillis();
    // Refresh the list at most every 300 ms
    if (now - this.adapter.lastUpdateTime > 300L)
    {
    	this.adapter.notifyDataSetChanged();
    	this.adapter.lastUpdateTime = now;
    }
  }

  @Override
  public void onItemCompleted(DocDownloadItem item)
  {
	  this.adapter.notifyDataSetChanged();
	  this.adapter.activity.updateDownloadingNote();
	  this.adapter.activity.updateDownloadingTitle();
  }
}
