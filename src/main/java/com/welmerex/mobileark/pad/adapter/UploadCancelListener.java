/*
 * Holds a DocUploadItem and its UploadingAdapter so that a click can reach the adapter's context.
 * UploadingAdapter.bindPausedItem installs it on the row's action area.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

/**
 * Bound to paused rows; a click calls DocumentTransferHelper.resumeUpload for the item.
 */
class UploadCancelListener implements OnClickListener
{
    final UploadingAdapter adapter;
    final DocUploadItem    item;

    UploadCancelListener(UploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        // The context is read from the adapter at click time.
        DocumentTransferHelper.resumeUpload(adapter.context,
                item);
    }
}
