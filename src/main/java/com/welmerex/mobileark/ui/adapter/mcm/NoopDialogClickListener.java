/*
 * Dialog button handler whose only effect is to dismiss the dialog; the adapter it holds is not
 * used.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
   final EnterpriseFileAdapter adapter;

   NoopDialogClickListener(EnterpriseFileAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
