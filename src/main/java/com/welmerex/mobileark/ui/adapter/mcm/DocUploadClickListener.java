/*
 * On click, calls DocumentTransferHelper.cancelUpload for the stored item with the flag false,
 * where DocRetryClickListener passes true for the same call.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class DocUploadClickListener implements View.OnClickListener
{
    final DocUploadItem item;
    final DocUploadingAdapter adapter;

    DocUploadClickListener(DocUploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DocumentTransferHelper.cancelUpload(adapter.activity, item, false);
    }
}
