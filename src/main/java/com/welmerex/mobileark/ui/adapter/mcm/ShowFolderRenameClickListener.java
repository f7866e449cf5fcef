/*
 * Click handler that opens the adapter's rename dialog for the captured folder, prefilled with the
 * folder name as read at click time, and passes the row position along.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;

class ShowFolderRenameClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final FolderList folder;
   final int position;

   ShowFolderRenameClickListener(EnterpriseFileAdapter adapter, FolderList folder, int position) {
      this.adapter = adapter;
      this.folder = folder;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.adapter.showRenameDialog(this.folder, this.folder.getFoldername(), this.position);
   }
}
