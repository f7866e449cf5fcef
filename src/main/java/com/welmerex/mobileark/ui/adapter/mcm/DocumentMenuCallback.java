/*
 * Turns a tap on a document's action sheet into an adapter call for the captured document and
 * position, using the same index layout as DocumentActionCallback.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.widget.ActionSheetListener2;

/**
 * Action sheet menu for a document. Indices must match the sheet's item order: 0 copy, 1 move, 2
 * rename, 3 share by link, 4 share with colleagues.
 */
class DocumentMenuCallback implements ActionSheetListener2 {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;
   final int position;

   DocumentMenuCallback(EnterpriseFileAdapter adapter, DocumentList document, int position) {
      this.adapter = adapter;
      this.document = document;
      this.position = position;
   }

   @Override
   public void onItemClick(int index) {
      switch(index) {
      // Copy and move share one helper call and differ only in the OP constant.
      case 0:
         DocumentTransferHelper.openFolderListForFragment(this.adapter.activity, this.adapter.padFragment, this.document, OP.OP_COPY, this.adapter.fileType);
         break;
      case 1:
         DocumentTransferHelper.openFolderListForFragment(this.adapter.activity, this.adapter.padFragment, this.document, OP.OP_MOVE, this.adapter.fileType);
         break;
      // The rename dialog is prefilled with the document's name as read at tap time.
      case 2:
         this.adapter.showRenameDialog(this.document, this.document.getDocumentname(), this.position);
         break;
      // Index 3 goes to openFileDetail and index 4 to openShareView, both with the stored row
      // position.
      case 3:
         this.adapter.openFileDetail(this.document, this.position);
         break;
      case 4:
         this.adapter.openShareView(this.document, this.position);
         break;
      // Unknown indices are ignored, so an extra sheet item needs a new case here before it does
      // anything.
      default:
         break;
      }

   }
}
