/*
 * Long-press handler that always enters selection mode. Unlike EnterSelectionLongClickListener, it
 * checks no enabled or listLoadEnabled flag first.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class LongPressSelectClickListener implements View.OnLongClickListener {
   final EnterpriseFileAdapter adapter;

   LongPressSelectClickListener(EnterpriseFileAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public boolean onLongClick(View view) {
      // selectionMode is set before the host check, so it turns on even when neither an
      // EnterpriseDocActivity nor a pad fragment is present.
      this.adapter.selectionMode = true;
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         EnterpriseDocActivity activity = (EnterpriseDocActivity)this.adapter.activity;
         activity.showSearchMode();
         if(this.adapter.expandedView != null) {
            this.adapter.collapseItem(this.adapter.expandedView);
         }

         activity.updateBottomBar(0);
      } else if(this.adapter.padFragment != null) {
         this.adapter.padFragment.setCancelMode();
         if(this.adapter.expandedView != null) {
            this.adapter.collapseItem(this.adapter.expandedView);
         }

         this.adapter.padFragment.updateBottomBar(0);
      }

      // Rows are redrawn in every case, and returning true consumes the press.
      this.adapter.notifyDataSetChanged();
      return true;
   }
}
