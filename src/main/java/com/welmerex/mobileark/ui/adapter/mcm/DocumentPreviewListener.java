/*
 * Handles the preview button, which is bound only for documents that permit preview. It asks the
 * activity to fetch the document with the flag false, the same call a row tap makes.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;

class DocumentPreviewListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final DocumentList doc;

    DocumentPreviewListener(DocumentFolderAdapter adapter, DocumentList doc) {
        this.adapter = adapter;
        this.doc = doc;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.downloadOrPreview(doc, doc.getDocumentid(), false);
    }
}
