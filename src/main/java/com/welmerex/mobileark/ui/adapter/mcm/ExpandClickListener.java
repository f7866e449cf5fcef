/*
 * Opens or closes a row's detail menu from its down-menu area. It collapses the previously
 * recorded row when that row is a different one. Taps in edit mode are ignored.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class ExpandClickListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final View detailView;
    final  ImageView arrowView;
    final View rowView;

    ExpandClickListener(DocumentFolderAdapter adapter, View detailView, ImageView arrowView, View rowView) {
        this.adapter = adapter;
        this.detailView = detailView;
        this.arrowView = arrowView;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.editMode) {


            // The menu's current visibility decides the direction, so a second tap on the same row
            // closes it.
            if (detailView.getVisibility() == View.VISIBLE) {
                arrowView
                        .setImageResource(R.drawable.mobark_work_arrow_down);
                detailView.setVisibility(View.GONE);
            } else {
                arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
                detailView.setVisibility(View.VISIBLE);
            }

            // 监控展开的是否用户最后点击
            if (adapter.expandedView != null && !adapter.expandedView
                    .equals(rowView)) {
                adapter.collapse(adapter.expandedView);
            }
            // The row is recorded even when this tap just closed it. A later tap on another row
            // then collapses it again, which changes nothing visible.
            adapter.expandedView = rowView;

        }
    }
}
