/*
 * Reacts to each edit of the friend search box: offline, a non-empty keyword schedules a delayed
 * local search, and an empty one restores the idle panel.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.ContactUtil;
import com.gzcentaline.mcoaark.R;

class SearchMyFriendTextWatcher
  implements TextWatcher
{
  final SearchMyFriendActivity activity;

  SearchMyFriendTextWatcher(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
	  // Cancelling the pending message 1 debounces typing: if "a" and then "b" come 100 ms apart,
	  // the first search is dropped and one runs 200 ms after "b".
	  activity.searchHandler.removeMessages(1);
    // The keyword is passed through stripQuotes and trimmed, so input made only of spaces counts
    // as empty.
    activity.keyword = SearchMyFriendActivity.stripQuotes(s.toString()).trim();
    if(!TextUtils.isEmpty(activity.keyword)){
      ContactUtil.containsChinese(s.toString());
      // Online mode schedules nothing here; the search waits for the keyboard's send action.
      if (!ContactConfig.isDirty)
    	  activity.searchHandler.sendEmptyMessageDelayed(1, 200L);
  }else{
      activity.searchDeleteText.setVisibility(View.GONE);
      activity.searchListView.setVisibility(View.GONE);
      activity.noResultLayout.setVisibility(View.VISIBLE);
      activity.noResultCenterText.setVisibility(View.GONE);
      activity.noResultRightText.setVisibility(View.GONE);
      activity.contactInfoImage.setVisibility(View.VISIBLE);
      activity.noResultText.setVisibility(View.VISIBLE);
      activity.searchImageLayout.setVisibility(View.VISIBLE);
      activity.noResultText.setText(activity.getResources().getString(R.string.mobark_search_hide2_text));
  }
}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
