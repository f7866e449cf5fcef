/*
 * Maps an index chosen on a document's action sheet to an adapter operation for the captured
 * document and row position. Indices 0 and 1 both go through
 * DocumentTransferHelper.openFolderListForFragment and differ only in the OP value passed. Index 2
 * opens the rename dialog prefilled with the document's current name, 3 calls openFileDetail and 4
 * calls openShareView. The adapter's activity, pad fragment and file type are read when the index
 * arrives.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

/**
 * Same five actions as DocumentMenuCallback, reached through OnIndexChangeListener. The order 0
 * copy, 1 move, 2 rename, 3 share by link, 4 share with colleagues must match the sheet.
 */
class DocumentActionCallback implements OnIndexChangeListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final int position;

   DocumentActionCallback(EnterpriseFileAdapter adapter, DocumentList document, int position) {
      this.adapter = adapter;
      this.document = document;
      this.position = position;
   }

   @Override
   public void onIndexChange(int index) {
      switch(index) {
      case 0:
         DocumentTransferHelper.openFolderListForFragment(this.adapter.activity, this.adapter.padFragment, this.document, OP.OP_COPY, this.adapter.fileType);
         break;
      case 1:
         DocumentTransferHelper.openFolderListForFragment(this.adapter.activity, this.adapter.padFragment, this.document, OP.OP_MOVE, this.adapter.fileType);
         break;
      case 2:
         this.adapter.showRenameDialog(this.document, this.document.getDocumentname(), this.position);
         break;
      case 3:
         this.adapter.openFileDetail(this.document, this.position);
         break;
      case 4:
         this.adapter.openShareView(this.document, this.position);
         break;
      // Out-of-range indices, including negative ones, fall through and do nothing.
      default:
         break;
      }

   }
}
