/*
 * Confirm handler for the rename input dialog on the phone layout. It reads the typed name from
 * the InputDialogBuilder and queues OP_RENAME for the captured item and position.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;

class RenameDocumentActivityListener implements DialogInterface.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final InputDialogBuilder renameInput;
   final Object item;
   final int position;

   RenameDocumentActivityListener(EnterpriseFileAdapter adapter, InputDialogBuilder renameInput, Object item, int position) {
      this.adapter = adapter;
      this.renameInput = renameInput;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The name is passed on as typed; no trimming or empty check happens here.
      String newName = this.renameInput.getInputResult();
      // Only an EnterpriseDocActivity host queues the rename. For any other host the name is read
      // and dropped, and the dialog still closes.
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         ((EnterpriseDocActivity)this.adapter.activity).setPendingOperation(OP.OP_RENAME, this.item, newName, this.position, false);
      }

      dialog.dismiss();
   }
}
