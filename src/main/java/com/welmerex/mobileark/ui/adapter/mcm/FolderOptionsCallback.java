/*
 * Handles a choice on a folder's action sheet by calling openFileDetail for index 0 or
 * openShareView for index 1, each with the captured folder and position, then hides the sheet.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

/**
 * Action sheet callback for a folder row: index 0 shares by link and index 1 shares with colleagues.
 */
class FolderOptionsCallback implements OnIndexChangeListener {
   final EnterpriseFileAdapter adapter;
   final FolderList folder;
   final int position;
   final ActionSheetDialog popup;

   FolderOptionsCallback(EnterpriseFileAdapter adapter, FolderList folder, int position, ActionSheetDialog popup) {
      this.adapter = adapter;
      this.folder = folder;
      this.position = position;
      this.popup = popup;
   }

   @Override
   public void onIndexChange(int index) {
      switch(index) {
      case 0:
         this.adapter.openFileDetail(this.folder, this.position);
         break;
      case 1:
         this.adapter.openShareView(this.folder, this.position);
         break;
      default:
         break;
      }

      // The sheet is hidden after every index, including unknown ones that run no action.
      this.popup.hideSheet();
   }
}
