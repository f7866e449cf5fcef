/*
 * Row click for a folder. Outside selection mode it enters the folder through the activity or the
 * pad fragment; in selection mode it toggles the row's check box instead.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class OpenFolderClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final FolderList folder;
   final ItemViewHolder holder;

   OpenFolderClickListener(EnterpriseFileAdapter adapter, FolderList folder, ItemViewHolder holder) {
      this.adapter = adapter;
      this.folder = folder;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      if(!this.adapter.selectionMode) {
         if(this.adapter.activity instanceof EnterpriseDocActivity) {
            ((EnterpriseDocActivity)this.adapter.activity).enterFolder(this.folder);
         } else if(this.adapter.padFragment != null) {
            this.adapter.padFragment.enterFolder(this.folder);
         }
      } else {
         // performClick on the row's toggle flips it and fires any checked-change listener set on
         // it, so selection follows the same path as a direct tap.
         this.holder.checkBox.performClick();
      }

   }
}
