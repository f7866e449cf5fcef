/*
 * Click handler that opens the adapter's delete dialog for the captured document and its row
 * position.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocumentNameClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final int position;

   DocumentNameClickListener(EnterpriseFileAdapter adapter, DocumentList document, int position) {
      this.adapter = adapter;
      this.document = document;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      EnterpriseFileAdapter fileAdapter = this.adapter;
      DocumentList target = this.document;
      // The dialog message is the file label string followed directly by the document name; for a
      // document named "report.pdf" it is the label plus "report.pdf" with no separator.
      String message = AppUtils.getString2(R.string.doc_file) + this.document.getDocumentname();
      int itemPosition = this.position;
      fileAdapter.showDeleteDialog(target, message, itemPosition);
   }
}
