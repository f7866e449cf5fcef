/*
 * Handles the share button of a document row. It passes the activity, the adapter's current folder
 * id and name, and the row's document to DocumentTransferHelper.openFolderListForShare, with null
 * as the second argument.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;

class DocumentActionListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final DocumentList doc;

    DocumentActionListener(DocumentFolderAdapter adapter, DocumentList doc) {
        this.adapter = adapter;
        this.doc = doc;
    }

    @Override
    public void onClick(View v) {
        DocumentTransferHelper.openFolderListForShare(adapter.activity,
                null, adapter.folderId, adapter.folderName, doc);

    }
}
