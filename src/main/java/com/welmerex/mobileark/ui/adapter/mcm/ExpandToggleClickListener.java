/*
 * Toggles a row's details panel and arrow icon and records that row as the adapter's expandedView.
 * Taps are ignored while selectionMode is on.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class ExpandToggleClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final View details;
   final ImageView arrow;
   final View row;

   ExpandToggleClickListener(EnterpriseFileAdapter adapter, View details, ImageView arrow, View row) {
      this.adapter = adapter;
      this.details = details;
      this.arrow = arrow;
      this.row = row;
   }

   @Override
   public void onClick(View view) {
      if(!this.adapter.selectionMode) {
         // Visible details collapse and show a down arrow. Details that are GONE or INVISIBLE
         // expand and show an up arrow.
         if(this.details.getVisibility() == View.VISIBLE) {
            this.arrow.setImageResource(R.drawable.mobark_work_arrow_down);
            this.details.setVisibility(View.GONE);
         } else {
            this.arrow.setImageResource(R.drawable.mobark_work_arrow_up);
            this.details.setVisibility(View.VISIBLE);
         }

         // only one row stays expanded at a time
         if(this.adapter.expandedView != null && !this.adapter.expandedView.equals(this.row)) {
            this.adapter.collapseItem(this.adapter.expandedView);
         }

         // The row is recorded even when this tap collapsed it, so expandedView can point at a row
         // whose details are hidden.
         this.adapter.expandedView = this.row;
      }

   }
}
