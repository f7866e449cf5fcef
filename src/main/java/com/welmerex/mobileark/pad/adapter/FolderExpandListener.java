/*
 * Toggles a row's detail panel and arrow on tap, and collapses the row recorded in
 * adapter.expandedMenu when a different row is tapped, so at most one row stays expanded. Taps in
 * selection mode do nothing.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class FolderExpandListener implements OnClickListener {

    final EnterpriseShareAdapter adapter;
    final View detailView;
    final ImageView arrowView;
    final View itemView;
    FolderExpandListener(EnterpriseShareAdapter adapter, View detailView, 
            ImageView arrowView, View itemView) {
        this.adapter = adapter;
        this.detailView = detailView;
        this.arrowView = arrowView;
        this.itemView = itemView;
    }
    @Override
    public void onClick(View v) {
        if (!adapter.selectionMode) {
            if(detailView.getVisibility() == View.VISIBLE) {
                
                arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
                detailView.setVisibility(View.GONE);
                
            } else {
                arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
                detailView.setVisibility(View.VISIBLE);
            }
            // View.equals compares identity here. Tapping the same row again only toggles it, and
            // expandedMenu still points to that row after it closes.
            if(adapter.expandedMenu != null && !adapter.expandedMenu.equals(itemView)) {
                adapter.collapseItem(adapter.expandedMenu);
            }
            adapter.expandedMenu = itemView;
        }
    }

}
