/*
 * Row click for a document. Outside selection mode it picks one of four outcomes in order: open a
 * downloaded copy, preview if permitted, warn that only download is allowed, or warn that preview
 * is not possible. In selection mode the tap toggles the row's check box instead.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class PreviewDocumentClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final ItemViewHolder holder;

   PreviewDocumentClickListener(EnterpriseFileAdapter adapter, DocumentList document, ItemViewHolder holder) {
      this.adapter = adapter;
      this.document = document;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      if(!this.adapter.selectionMode) {
         // A local copy is checked before any permission, so a document downloaded earlier opens
         // even if isPreviewPermit is now false.
         if(DocumentTransferHelper.isDocumentDownloaded(this.document.getDocumentid(), this.adapter.activity)) {
            DocumentTransferHelper.openDownloadedDocument(this.document.getDocumentid(), this.adapter.activity);
         } else if(this.document.isPreviewPermit()) {
            // The preview call passes false to downloadOrPreview; if neither host matches, nothing
            // happens and no toast is shown.
            if(this.adapter.activity instanceof EnterpriseDocActivity) {
               ((EnterpriseDocActivity)this.adapter.activity).downloadOrPreview(this.document, this.document.getDocumentid(), false);
            } else if(this.adapter.padFragment != null) {
               this.adapter.padFragment.downloadOrPreview(this.document, this.document.getDocumentid(), false);
            }
         } else if(this.document.isPermitDownload()) {
            Toast.makeText(this.adapter.activity, AppUtils.getString2(R.string.doc_enterprise_cannot_preview_butpermitpownload), Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(this.adapter.activity, AppUtils.getString2(R.string.doc_enterprise_cannot_preview), Toast.LENGTH_SHORT).show();
         }
      } else {
         this.holder.checkBox.performClick();
      }

   }
}
