/*
 * Click handler for a folder row that starts a copy. It passes the adapter's activity, pad
 * fragment and file type, the captured folder and OP_COPY to
 * DocumentTransferHelper.openFolderListForFragment.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.FolderList;

class CopyFolderClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final FolderList folder;

   CopyFolderClickListener(EnterpriseFileAdapter adapter, FolderList folder) {
      this.adapter = adapter;
      this.folder = folder;
   }

   @Override
   public void onClick(View view) {
      // The adapter fields are read at click time, not when the listener is built.
      DocumentTransferHelper.openFolderListForFragment(this.adapter.activity, this.adapter.padFragment, this.folder, OP.OP_COPY, this.adapter.fileType);
   }
}
