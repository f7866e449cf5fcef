/*
 * Long-press handler that switches the adapter into multi-select mode, but only while the host
 * allows it. On the phone the activity's listLoadEnabled flag must be set; on the pad the
 * fragment's enabled flag must be set.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class EnterSelectionLongClickListener implements View.OnLongClickListener {
   final EnterpriseFileAdapter adapter;

   EnterSelectionLongClickListener(EnterpriseFileAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public boolean onLongClick(View view) {
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         EnterpriseDocActivity activity = (EnterpriseDocActivity)this.adapter.activity;
         if(activity.listLoadEnabled) {
            this.adapter.selectionMode = true;
            activity.showSearchMode();
            // Any expanded row is collapsed before selection starts.
            if(this.adapter.expandedView != null) {
               this.adapter.collapseItem(this.adapter.expandedView);
            }

            // The bottom bar is reset with 0, then notifyDataSetChanged rebinds every row with
            // selectionMode now true.
            activity.updateBottomBar(0);
            this.adapter.notifyDataSetChanged();
         }
      } else if(this.adapter.padFragment != null && this.adapter.padFragment.enabled) {
         this.adapter.selectionMode = true;
         this.adapter.padFragment.setCancelMode();
         if(this.adapter.expandedView != null) {
            this.adapter.collapseItem(this.adapter.expandedView);
         }

         this.adapter.padFragment.updateBottomBar(0);
         this.adapter.notifyDataSetChanged();
      }

      // Returns true even when the mode is not entered, so every long press is consumed.
      return true;
   }
}
