/*
 * Click handler on a downloaded row's main area; it passes its item and the adapter's activity to
 * DocumentTransferHelper.openDownloadedFile.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;

class DocDownloadedOpenListener implements View.OnClickListener
{
    final DocDownloadedAdapter adapter;
    
    final DocDownloadItem item;

    DocDownloadedOpenListener(DocDownloadedAdapter adapter,DocDownloadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DocumentTransferHelper.openDownloadedFile(item, adapter.activity);
    }
}
