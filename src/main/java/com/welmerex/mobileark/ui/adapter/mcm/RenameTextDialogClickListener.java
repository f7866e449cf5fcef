/*
 * Confirm handler for the pad rename dialog. It reads the text from the EditDialogBuilder, logs
 * it, and hands OP_RENAME with the captured item and position to the pad fragment's setOperation.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.widget.EditDialogBuilder;
import com.welmerex.util.LogUtil;

class RenameTextDialogClickListener implements DialogInterface.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final EditDialogBuilder renameInput;
   final Object item;
   final int position;

   RenameTextDialogClickListener(EnterpriseFileAdapter adapter, EditDialogBuilder renameInput, Object item, int position) {
      this.adapter = adapter;
      this.renameInput = renameInput;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      String newName = this.renameInput.getInput();
      LogUtil.log(newName);
      // Without a pad fragment the rename is not queued, but the dialog is still dismissed.
      if(this.adapter.padFragment != null) {
         this.adapter.padFragment.setOperation(OP.OP_RENAME, this.item, newName, this.position, false);
      }

      dialog.dismiss();
   }
}
