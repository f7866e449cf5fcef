/*
 * Click handler for an installed-app row header that opens or closes that row's panel and swaps
 * its arrow. The adapter's expandedView holds the last row clicked. A click on a different row
 * collapses that row's panel and arrow before the new row is recorded, so opening a row closes the
 * one opened before it.
 */
package com.welmerex.mobileark.pad.applist;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class GroupToggleListener implements View.OnClickListener {
    final InstalledAppAdapter adapter;

    final View expandView;

    final ImageView arrowView;

    final View itemView;

    GroupToggleListener(final InstalledAppAdapter adapter, final View expandView,
            final ImageView arrowView, final View itemView) {
        this.adapter = adapter;
        this.expandView = expandView;
        this.arrowView = arrowView;
        this.itemView = itemView;
    }

    @Override
    public void onClick(final View v) {
        // The panel's current visibility, not a stored flag, decides which way the toggle goes.
        if (this.expandView.getVisibility() == View.VISIBLE) {
            this.arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
            this.expandView.setVisibility(View.GONE);
        } else {
            this.arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
            this.expandView.setVisibility(View.VISIBLE);
        }
        // Collapse the previously expanded item
        if (this.adapter.expandedView != null
                && !this.adapter.expandedView.equals(this.itemView)) {
            // expandedView is a whole row, so its panel and arrow are found by id inside it.
            View mLayout = this.adapter.expandedView
                    .findViewById(R.id.mobark_app_mlayout);
            ImageView prevView = (ImageView) this.adapter.expandedView
                    .findViewById(R.id.arrow_imgview);
            prevView.setImageResource(R.drawable.mobark_work_arrow_down);
            mLayout.setVisibility(View.GONE);
        }
        // Recorded even when this click closed the row, so a later click elsewhere only collapses
        // it again with no visible change.
        this.adapter.expandedView = this.itemView;
    }

}
