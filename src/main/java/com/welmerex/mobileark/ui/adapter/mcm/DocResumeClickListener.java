/*
 * Resumes one upload when its view is clicked, passing the owning adapter's activity and the item
 * fixed at construction to DocumentTransferHelper.resumeUpload.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class DocResumeClickListener implements View.OnClickListener
{
    final DocUploadItem item;
    final DocUploadingAdapter adapter;

    DocResumeClickListener(DocUploadingAdapter adapter, DocUploadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        // Calls resumeUpload for this item; no delete call is made here.
        DocumentTransferHelper.resumeUpload(adapter.activity, item);
    }
}
