/*
 * Click handler that calls the adapter's openShareView with the captured document and its row
 * position, the same call DocumentMenuCallback makes for index 4.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;

class ShowDocumentMenuClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final int position;

   ShowDocumentMenuClickListener(EnterpriseFileAdapter adapter, DocumentList document, int position) {
      this.adapter = adapter;
      this.document = document;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.adapter.openShareView(this.document, this.position);
   }
}
