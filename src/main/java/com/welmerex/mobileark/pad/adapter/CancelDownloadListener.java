/*
 * Binds one DocDownloadItem to a view click. The adapter and the item are fixed when the listener
 * is built, so a recycled row needs a new listener to act on its new item.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;

/**
 * A click calls DocumentTransferHelper.resumeDownload for the bound item with the adapter's
 * context.
 */
class CancelDownloadListener implements OnClickListener
{
    final DocDownloadAdapter adapter;
    final DocDownloadItem    document;

    CancelDownloadListener(DocDownloadAdapter adapter, DocDownloadItem document)
    {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View view)
    {
        // The context is read from the adapter when the click happens, not when the listener is
        // built.
        DocumentTransferHelper.resumeDownload(adapter.context,
                document);
    }
}
