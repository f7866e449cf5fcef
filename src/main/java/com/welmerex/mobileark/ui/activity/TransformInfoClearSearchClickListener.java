/*
 * Resets the search box to empty text showing the search hint, hides the delete button, the
 * no-result text and layout and the search list, and shows the structure list again.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Clears the search and returns to the structure list.
 */
class TransformInfoClearSearchClickListener implements View.OnClickListener
{
  final TransformInfoActivity activity;

  TransformInfoClearSearchClickListener(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // If TransformInfoSearchTextWatcher is attached to this field, emptying it also runs that
    // watcher's empty-text path, which drops any pending message 1.
    this.activity.searchInput.setText("");
    this.activity.searchInput.setHint(AppUtils.getString2(R.string.contact_search));
    this.activity.searchDelete.setVisibility(View.GONE);
    this.activity.noSearchResultText.setVisibility(View.GONE);
    this.activity.searchAddList.setVisibility(View.GONE);
    this.activity.noSearchResultLay.setVisibility(View.GONE);
    this.activity.structureAddList.setVisibility(View.VISIBLE);
  }
}
