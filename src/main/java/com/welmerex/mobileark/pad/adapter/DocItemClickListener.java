/*
 * Handles a tap on a document row. Outside selection mode, a downloaded document is opened from
 * its local copy. If it is not downloaded but preview is permitted, openDocument is called with
 * false. Otherwise only a toast appears, and which toast depends on whether download is permitted.
 * In selection mode the tap is turned into a click on the row's checkbox.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocItemClickListener implements OnClickListener {

    final EnterpriseShareAdapter adapter;
    final DocumentList document;
    final DocListViewHolder holder;
    
    DocItemClickListener(EnterpriseShareAdapter adapter, DocumentList document, DocListViewHolder holder) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        if (!adapter.selectionMode) {
            if(DocumentTransferHelper.isDocumentDownloaded(document.getDocumentid(), adapter.context)) {
                DocumentTransferHelper.openDownloadedDocument(document.getDocumentid(), adapter.context);
            } else if (document.isPreviewPermit()) {
                // 文档预览时，启动下载
                adapter.fragment.openDocument(document, document.getDocumentid(), false);
            } else {
                //无阅读权限
                if(document.isPermitDownload()){
                    Toast.makeText(adapter.context, AppUtils.getString2(R.string.doc_enterprise_cannot_preview_butpermitpownload), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(adapter.context, AppUtils.getString2(R.string.doc_enterprise_cannot_preview), Toast.LENGTH_SHORT).show();                
                }
            }
        }else{
            // performClick toggles the ToggleButton, which fires the ItemCheckChangeListener bound
            // in getView and so updates the fragment's selection.
            holder.checkBox.performClick();
        }
    }

}
