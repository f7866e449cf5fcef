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
   * category hints shown. 8 is View.GONE and 0 is View.VISIBLE.
   */
  @Override
  public void onClick(View v)
  {
    activity.searchInput.setText("");
    activity.searchInput.setHint(AppUtils.getString2(R.string.mobark_search_text));
    activity.searchDeleteButton.setVisibility(8);
    activity.noSearchResultLayout.setVisibility(0);
    activity.noSearchResultCenterText.setVisibility(8);
    activity.noSearchResultRightText.setVisibility(8);
    activity.contactInfoImg.setVisibility(0);
    activity.youCanSearchText.setVisibility(0);
    activity.contactText.setVisibility(0);
    activity.chatGroupText.setVisibility(0);
    activity.chatHistoryText.setVisibility(0);
    activity.addMemberLine1.setVisibility(0);
    activity.addMemberLine2.setVisibility(0);
    activity.groupSearchLayout.setVisibility(0);
    activity.contactSearchLayout.setVisibility(0);
    activity.chatHistorySearchLayout.setVisibility(0);
    activity.noSearchResultText.setVisibility(8);
    activity.searchImgLayout.setVisibility(0);
    activity.resultList.setVisibility(8);
  }
}
