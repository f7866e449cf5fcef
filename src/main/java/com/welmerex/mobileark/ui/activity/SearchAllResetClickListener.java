/*
 * Resets the search-all screen to its idle look when the reset control is clicked, writing text,
 * hint and visibility straight into SearchAllActivity's views.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchAllResetClickListener
  implements View.OnClickListener
{
  final SearchAllActivity activity;

  SearchAllResetClickListener(SearchAllActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns the search screen to its idle state: empty input, default hint, results hidden, and
   * category hints shown.
   */
  @Override
  public void onClick(View v)
  {
    activity.searchInput.setText("");
    activity.searchInput.setHint(AppUtils.getString2(R.string.mobark_search_text));
    // The delete button is hidden because the box is now empty.
    activity.searchDeleteButton.setVisibility(View.GONE);
    // The no-result layout stays up as the idle panel, while its centre, right and main no-result
    // texts are hidden and the category hints are shown.
    activity.noSearchResultLayout.setVisibility(View.VISIBLE);
    activity.noSearchResultCenterText.setVisibility(View.GONE);
    activity.noSearchResultRightText.setVisibility(View.GONE);
    activity.contactInfoImg.setVisibility(View.VISIBLE);
    activity.youCanSearchText.setVisibility(View.VISIBLE);
    activity.contactText.setVisibility(View.VISIBLE);
    activity.chatGroupText.setVisibility(View.VISIBLE);
    activity.chatHistoryText.setVisibility(View.VISIBLE);
    activity.addMemberLine1.setVisibility(View.VISIBLE);
    activity.addMemberLine2.setVisibility(View.VISIBLE);
    activity.groupSearchLayout.setVisibility(View.VISIBLE);
    activity.contactSearchLayout.setVisibility(View.VISIBLE);
    activity.chatHistorySearchLayout.setVisibility(View.VISIBLE);
    activity.noSearchResultText.setVisibility(View.GONE);
    activity.searchImgLayout.setVisibility(View.VISIBLE);
    // The result list is hidden last; its contents are left as they are.
    activity.resultList.setVisibility(View.GONE);
  }
}
