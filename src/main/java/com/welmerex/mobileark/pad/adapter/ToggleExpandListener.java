/*
 * Expands or collapses the detail area of one downloaded-document row and records that row in the
 * adapter. If the adapter held a different row, that row is collapsed.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class ToggleExpandListener implements OnClickListener
{
    final DownloadedDocAdapter adapter;
    final View                 detailView;
    final ImageView            arrowView;
    final View                 toggledView;

    ToggleExpandListener(DownloadedDocAdapter adapter,
            View detailView, ImageView arrowView, View view)
    {
        this.adapter = adapter;
        this.detailView = detailView;
        this.arrowView = arrowView;
        this.toggledView = view;
    }

    @Override
    public void onClick(View view)
    {
        // expand is true when the detail is visible at the moment, and in that case the detail is
        // collapsed. A visible detail becomes GONE with a down arrow; a hidden one becomes VISIBLE
        // with an up arrow.
        boolean expand = detailView.getVisibility() == View.VISIBLE;

        if (expand)
        {
            arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
            detailView.setVisibility(View.GONE);
        }
        else
        {
            arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
            detailView.setVisibility(View.VISIBLE);
        }

        // collapse the previously expanded row
        if (adapter.expandedView != null
                && !adapter.expandedView.equals(toggledView))
        {
            adapter.collapseItem(adapter.expandedView);
        }

        // The row is recorded even when it was just collapsed. The next toggle of another row then
        // calls collapseItem on a row that is already collapsed, which only re-applies the
        // collapsed look.
        adapter.expandedView = toggledView;
    }

}
