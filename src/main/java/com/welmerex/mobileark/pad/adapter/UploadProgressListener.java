/*
 * Receives DocUploadManager events for UploadingAdapter, which registers it in its constructor.
 * List changes and removals redraw the list and update the fragment; progress updates redraw at
 * most once every 300 ms.
 */
package com.welmerex.mobileark.pad.adapter;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadListener;
import com.welmerex.util.LogUtil;

class UploadProgressListener implements DocUploadListener
{
    final UploadingAdapter adapter;

    UploadProgressListener(UploadingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onListChanged()
    {
        adapter.notifyDataSetChanged();
        adapter.fragment.updateUploadingEmptyState();
        adapter.fragment.updateUploadingTitle();
    }

    @Override
    public void onItemUpdated(DocUploadItem item)
    {
        LogUtil.debug(UploadingAdapter.TAG, "onUpdateProgress");
        // lastNotifyTime starts at 0, so the first update always redraws. After a redraw at 5000
        // ms, updates up to 5300 ms are dropped, and one at 5301 ms redraws.
        long time = System.currentTimeMillis();
        // refresh the list at most once every 300 ms
        if (time - adapter.lastNotifyTime > 300)
        {
            adapter.notifyDataSetChanged();
            adapter.lastNotifyTime = time;
        }
    }

    @Override
    public void onItemRemoved(DocUploadItem item)
    {
        // Unlike onListChanged, a removal also refreshes the fragment's left pane.
        adapter.notifyDataSetChanged();
        adapter.fragment.updateUploadingEmptyState();
        adapter.fragment.updateUploadingTitle();
        adapter.fragment.refreshLeft();
    }

}
