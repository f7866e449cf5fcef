/*
 * On click, calls DocumentTransferHelper.cancelUpload for the stored item with the flag true.
 * DocConfirmClickListener makes the same call before its deleteUpload, but here no delete follows.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class DocRetryClickListener implements View.OnClickListener
{
    final DocUploadItem item;
    final DocUploadingAdapter adapter;

    DocRetryClickListener(DocUploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DocumentTransferHelper.cancelUpload(adapter.activity, item, true);
    }
}
