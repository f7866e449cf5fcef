/*
 * Click handler that starts a download of the captured document unless it is already stored
 * locally. It first checks DocumentTransferHelper.isDocumentDownloaded by document id, and if that
 * is true it only shows a short toast. Otherwise it shows a start message with the document name
 * and calls downloadOrPreview with true on the phone activity, or else on the pad fragment.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DownloadDocumentClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;

   DownloadDocumentClickListener(EnterpriseFileAdapter adapter, DocumentList document) {
      this.adapter = adapter;
      this.document = document;
   }

   @Override
   public void onClick(View view) {
      if(DocumentTransferHelper.isDocumentDownloaded(this.document.getDocumentid(), this.adapter.activity)) {
         Toast.makeText(this.adapter.activity, AppUtils.getString2(R.string.doc_enterprise_downloaded_before), Toast.LENGTH_SHORT).show();
      } else if(this.adapter.activity instanceof EnterpriseDocActivity) {
         EnterpriseDocActivity activity = (EnterpriseDocActivity)this.adapter.activity;
         activity.showToast(AppUtils.getString2(R.string.doc_enterprise_download_start) + this.document.getDocumentname());
         // The third argument is true here, while the open and preview handlers in this package
         // pass false.
         activity.downloadOrPreview(this.document, this.document.getDocumentid(), true);
      } else if(this.adapter.padFragment != null) {
         this.adapter.padFragment.showToast(AppUtils.getString2(R.string.doc_enterprise_download_start) + this.document.getDocumentname());
         this.adapter.padFragment.downloadOrPreview(this.document, this.document.getDocumentid(), true);
      }

   }
}
