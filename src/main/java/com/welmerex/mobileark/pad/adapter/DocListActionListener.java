/*
 * Row button handler for EnterpriseShareAdapter. It opens a folder list for sharing the bound
 * DocumentList.
 */
package com.welmerex.mobileark.pad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;

class DocListActionListener implements OnClickListener
{
    final EnterpriseShareAdapter adapter;
    final DocumentList           document;

    DocListActionListener(EnterpriseShareAdapter adapter,
            DocumentList document)
    {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View v)
    {
        // keyword and parentId are read from the adapter at click time, so they carry its current
        // values. The context must be an Activity, or the cast throws ClassCastException.
        DocumentTransferHelper.openFolderListForShare(
                (Activity) adapter.context, adapter.fragment, adapter.keyword,
                adapter.parentId, document);
    }

}
