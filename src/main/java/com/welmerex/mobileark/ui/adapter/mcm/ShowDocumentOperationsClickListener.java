/*
 * Click handler that passes the captured document and its row position to the adapter's
 * showDocumentMenu. Both values are final, so a row that shows another document needs a new
 * listener.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;

class ShowDocumentOperationsClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final int position;

   ShowDocumentOperationsClickListener(EnterpriseFileAdapter adapter, DocumentList document, int position) {
      this.adapter = adapter;
      this.document = document;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.adapter.showDocumentMenu(this.document, this.position);
   }
}
