/*
 * Click handler that UploadingAdapter.bindWaitingItem installs on a row's action area. It calls
 * DocumentTransferHelper.cancelUpload for the item with the flag false, where UploadRetryListener
 * passes true.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class UploadStartListener implements OnClickListener
{
    final UploadingAdapter adapter;
    final DocUploadItem    item;

    UploadStartListener(UploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DocumentTransferHelper.cancelUpload(adapter.context, item,
                false);
    }

}
