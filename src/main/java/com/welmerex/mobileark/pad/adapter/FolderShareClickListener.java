/*
 * Opens the share folder list for one folder through DocumentTransferHelper, passing the adapter's
 * current keyword and parent id. The adapter's context is cast to Activity, so the adapter must be
 * built with an Activity context or the tap throws ClassCastException.
 */
package com.welmerex.mobileark.pad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.FolderList;

class FolderShareClickListener implements OnClickListener {
    final EnterpriseShareAdapter adapter;

    final FolderList folder;

    FolderShareClickListener(EnterpriseShareAdapter adapter, FolderList folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        DocumentTransferHelper.openFolderListForShare((Activity)adapter.context, 
                adapter.fragment, adapter.keyword, adapter.parentId, folder);
    }

}
