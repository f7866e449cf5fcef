/*
 * Dialog button handler that queues a delete of the captured item at its list position, then
 * closes the dialog. The delete goes to the phone activity when the adapter's activity is an
 * EnterpriseDocActivity, and otherwise to the pad fragment.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class DeleteDocumentClickListener implements DialogInterface.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final Object item;
   final int position;

   DeleteDocumentClickListener(EnterpriseFileAdapter adapter, Object item, int position) {
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The activity check comes first; if neither host matches, nothing is queued but the dialog
      // still closes.
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         ((EnterpriseDocActivity)this.adapter.activity).setPendingOperation(OP.OP_DEL, this.item, null, this.position, false);
      } else if(this.adapter.padFragment != null) {
         this.adapter.padFragment.setOperation(OP.OP_DEL, this.item, null, this.position, false);
      }

      dialog.dismiss();
   }
}
