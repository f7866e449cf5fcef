/*
 * Click handler for a download row. It passes the bound item, the adapter's context and the flag
 * true to DocumentTransferHelper.stopDownload, the same call RetryDownloadListener makes.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class StartDownloadListener implements OnClickListener
{
    final DocDownloadAdapter adapter;
    final DocDownloadItem    document;

    StartDownloadListener(DocDownloadAdapter adapter, DocDownloadItem document)
    {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View view)
    {
        DocumentTransferHelper.stopDownload(document,
                adapter.context, true);
    }
}
