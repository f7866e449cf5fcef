/*
 * Click handler that UploadingAdapter.bindUploadingItem installs on a row's action area. It calls
 * DocumentTransferHelper.cancelUpload for the item with the flag true.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class UploadRetryListener implements OnClickListener
{
    final UploadingAdapter adapter;
    final DocUploadItem    item;

    UploadRetryListener(UploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DocumentTransferHelper.cancelUpload(adapter.context, item,
                true);
    }
}
