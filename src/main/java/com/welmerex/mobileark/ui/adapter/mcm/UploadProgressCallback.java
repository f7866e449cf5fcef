/*
 * Forwards upload events to the DocUploadingAdapter. List changes and removals refresh the list
 * and the activity's uploading note and title, while progress updates refresh only the list.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadListener;
import com.welmerex.util.LogUtil;

class UploadProgressCallback implements DocUploadListener
{
    final DocUploadingAdapter adapter;

    UploadProgressCallback(DocUploadingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onListChanged()
    {
        adapter.notifyDataSetChanged();
        adapter.activity.updateUploadingNote();
        adapter.activity.updateUploadingTitle();
    }

    @Override
    public void onItemUpdated(DocUploadItem item)
    {
        LogUtil.log(DocUploadingAdapter.TAG, "onUpdateProgress");
        // Uses the adapter's shared lastUpdateTime. After a refresh at 1000 ms, an update at 1200
        // is dropped because 200 is not over 300, and one at 1301 refreshes and stores 1301. A
        // dropped update shows only when a later one passes the check.
        long curTime = System.currentTimeMillis();
        // Throttle list refreshes to at most one every 300 ms
        if (curTime - this.adapter.lastUpdateTime > 300)
        {
            this.adapter.notifyDataSetChanged();
            this.adapter.lastUpdateTime = curTime;
        }
    }

    @Override
    public void onItemRemoved(DocUploadItem uploadItem) {
        adapter.notifyDataSetChanged();
        adapter.activity.updateUploadingNote();
        adapter.activity.updateUploadingTitle();
    }
}
