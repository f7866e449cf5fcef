/*
 * Passes DocDownloadManager events on to DocDownloadAdapter. List changes redraw at once and
 * progress updates redraw at a throttled rate. A completed item also refreshes the fragment's
 * empty state, title and left pane.
 */
package com.welmerex.mobileark.pad.adapter;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadListener;
import com.welmerex.util.LogUtil;

class DownloadingProgressCallback implements DocDownloadListener
{
    final DocDownloadAdapter adapter;

    DownloadingProgressCallback(DocDownloadAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onDataChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(DocDownloadItem item)
    {
        LogUtil.debug(DocDownloadAdapter.TAG, "DocDownloadingAdapter onUpdateProgress");
        // Suppose the last refresh was at 1000 ms. An update at 1200 ms is skipped, because 200 is
        // not over 300, and one at 1301 ms redraws. A skipped update is not replayed, so the
        // screen catches up on the next event.
        long now = System.currentTimeMillis();
        // refresh the list at most once every 300 ms
        if (now - adapter.lastRefreshTime > 300)
        {
            adapter.notifyDataSetChanged();
            adapter.lastRefreshTime = now;
        }
    }

    @Override
    public void onItemCompleted(DocDownloadItem item)
    {
        adapter.notifyDataSetChanged();
        adapter.fragment.updateDownloadingEmptyState();
        adapter.fragment.updateDownloadingTitle();
        adapter.fragment.refreshLeft();
    }

}
