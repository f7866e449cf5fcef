/*
 * Click handler that calls openShareView with the captured folder and row position, the same call
 * FolderOptionsCallback makes for index 1, but without any sheet.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;

class ShowFolderMenuClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final FolderList folder;
   final int position;

   ShowFolderMenuClickListener(EnterpriseFileAdapter adapter, FolderList folder, int position) {
      this.adapter = adapter;
      this.folder = folder;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.adapter.openShareView(this.folder, this.position);
   }
}
