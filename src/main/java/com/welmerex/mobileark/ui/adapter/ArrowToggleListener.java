/*
 * Click handler for a row header that shows or hides the row's action panel and flips its arrow
 * icon. It also collapses the row stored in the adapter's shared expandedView field, then records
 * its own row there.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

// 是否显示详情
// 如果当前展开的View非此View，则关闭之前展开的View
class ArrowToggleListener implements View.OnClickListener {
    final ImageView arrowView;
    final View downloadLayout;
    final View itemView;
    final AppDownloadAdapter adapter;

    ArrowToggleListener(AppDownloadAdapter adapter, View downloadLayout, ImageView arrowView, View itemView) {
        this.downloadLayout = downloadLayout;
        this.arrowView = arrowView;
        this.itemView = itemView;
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if(downloadLayout.getVisibility() == View.VISIBLE) {
            arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
            downloadLayout.setVisibility(View.GONE);
        } else {
            arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
            downloadLayout.setVisibility(View.VISIBLE);
        }

        // View.equals compares identity, so only a different row object is collapsed; a second
        // click on the same row is handled by the toggle above.
        if (adapter.expandedView != null && !adapter.expandedView.equals(itemView)) {
            View tmpDownloadLayout = adapter.expandedView.findViewById(R.id.mobark_app_downlayout);
            ImageView tmpArrowView = (ImageView)adapter.expandedView.findViewById(R.id.arrow_imgview);

            tmpArrowView.setImageResource(R.drawable.mobark_work_arrow_up);
            tmpDownloadLayout.setVisibility(View.GONE);
        }

        // Recorded even when this click collapsed the panel, so a later click on another row
        // re-hides this already hidden panel.
        adapter.expandedView = itemView;
    }
}
