package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Clears the search and returns to the structure list: 8 is View.GONE and 0 is View.VISIBLE.
 */
class ClearSearchClickListener3 implements View.OnClickListener
{
  final TransformInfoActivity activity;

  ClearSearchClickListener3(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.searchInput.setText("");
    this.activity.searchInput.setHint(AppUtils.getString2(R.string.contact_search));
    this.activity.searchDelete.setVisibility(8);
    this.activity.noSearchResultText.setVisibility(8);
    this.activity.searchAddList.setVisibility(8);
    this.activity.noSearchResultLay.setVisibility(8);
    this.activity.structureAddList.setVisibility(0);
  }
}
