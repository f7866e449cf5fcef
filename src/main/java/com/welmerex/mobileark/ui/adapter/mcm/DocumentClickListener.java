/*
 * Handles taps on a document row's main area. Outside edit mode it opens a downloaded document
 * locally, starts a preview when the document permits one, or else shows a toast. In edit mode the
 * tap becomes a checkbox click, so selection goes through the checkbox's listener.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocumentClickListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final DocumentList doc;
    final DocumentFolderViewHolder holder;

    DocumentClickListener(DocumentFolderAdapter adapter, DocumentList doc, DocumentFolderViewHolder holder) {
        this.adapter = adapter;
        this.doc = doc;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (!adapter.editMode) {

            // A local copy takes priority over preview: it is opened directly even when preview is
            // not permitted.
            if (DocumentTransferHelper.isDocumentDownloaded(
                    doc.getDocumentid(), adapter.activity)) {

                DocumentTransferHelper.openDownloadedDocument(doc.getDocumentid(),
                        adapter.activity);
            } else {

                boolean previewPermit = doc.isPreviewPermit();
                if (previewPermit) {
                    adapter.activity.downloadOrPreview(doc,doc.getDocumentid(),false);

                } else {

                    // Preview is not allowed here, and the toast message chosen depends only on
                    // the download permission.
                    if (doc.isPermitDownload()) {
                        Toast.makeText(adapter.activity, AppUtils.getString2(R.string.doc_enterprise_cannot_preview_butpermitpownload),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(adapter.activity, AppUtils.getString2(R.string.doc_enterprise_cannot_preview),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else {
            // performClick toggles the checkbox, which fires the CheckChangeListener bound in
            // getView and updates the activity's selection.
            holder.checkBox.performClick();
        }
    }
}
