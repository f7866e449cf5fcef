/*
 * Handles a tap on a document's download button in the enterprise share list. If
 * DocumentTransferHelper reports the document as already downloaded for the adapter's context, it
 * only shows a short toast. Otherwise it toasts that the download is starting and asks the
 * adapter's fragment to open the document.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocDownloadClickListener implements OnClickListener {

    final EnterpriseShareAdapter adapter;
    final DocumentList document;
    
    DocDownloadClickListener(EnterpriseShareAdapter adapter, DocumentList document) {
        this.adapter = adapter;
        this.document = document;
    }
    
    @Override
    public void onClick(View v) {
        if(DocumentTransferHelper.isDocumentDownloaded(document.getDocumentid(), adapter.context)) {
            Toast.makeText(adapter.context, AppUtils.getString2(R.string.doc_enterprise_downloaded_before), Toast.LENGTH_SHORT).show();  
        } else {
            Toast.makeText(adapter.context, AppUtils.getString2(R.string.doc_enterprise_download_start), Toast.LENGTH_SHORT).show();  
            // The row tap in DocItemClickListener calls the same openDocument with false for
            // preview; this button passes true.
            adapter.fragment.openDocument(document, document.getDocumentid(), true);
        }
    }

}
