/*
 * Toggles a downloaded row's detail view and arrow icon. It keeps only one row open by remembering
 * the last toggled header in the owner's headerView field and passing the previous header to the
 * owner's collapse.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

class ExpandToggleListener implements View.OnClickListener
{
  final DocDownloadedAdapter owner;
  final View detailView;
  final ImageView arrowView;
  final View headerView;

  ExpandToggleListener(DocDownloadedAdapter owner, View detailView, ImageView arrowView, View headerView)
  {
    this.owner = owner;
    this.detailView = detailView;
    this.arrowView = arrowView;
    this.headerView = headerView;
  }

  public void onClick(View v)
  {
    if (this.detailView.getVisibility() == View.VISIBLE) {
      this.arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
      this.detailView.setVisibility(View.GONE);
    }
    else {
      this.arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
      this.detailView.setVisibility(View.VISIBLE);
    }
    // Collapse the previously expanded row when another one is toggled
    if ((this.owner.headerView != null) && (!this.owner.headerView.equals(this.headerView)))
      this.owner.collapse(this.owner.headerView);
    // The header is stored even when this click closed the row, so a later click on another row
    // passes this header to collapse again.
    this.owner.headerView = this.headerView;
  }
}
