/*
 * Handles the download button of a document row. When the document is already stored locally it
 * shows a toast and does nothing else. Otherwise it shows a toast with the document name and asks
 * the activity to fetch the document.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocumentDownloadListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final DocumentList doc;

    DocumentDownloadListener(DocumentFolderAdapter adapter, DocumentList doc) {
        this.adapter = adapter;
        this.doc = doc;
    }

    @Override
    public void onClick(View v) {
        if (DocumentTransferHelper.isDocumentDownloaded(
                doc.getDocumentid(), adapter.activity)) {
            Toast.makeText(adapter.activity, AppUtils.getString2(R.string.doc_enterprise_downloaded_before),
                    Toast.LENGTH_SHORT).show();
        } else {

            adapter.activity.showToast(AppUtils.getString2(R.string.doc_enterprise_download_start) + doc.getDocumentname());
            // The last argument is true here and false on the preview paths, so this call requests
            // a download.
            adapter.activity.downloadOrPreview(doc, doc.getDocumentid(), true);


        }
    }
}
