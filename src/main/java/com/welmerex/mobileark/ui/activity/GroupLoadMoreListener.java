/*
 * Requests the next page of member search results for StartGroupChatActivity when the list is
 * pulled up; pull-to-refresh does nothing.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupLoadMoreListener
  implements PullRefreshListener
{
  final StartGroupChatActivity activity;

  GroupLoadMoreListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
  }

  @Override
  public void onLoadMore()
  {
    if (this.activity.isSearching)
    {
      // The offset is the number of rows already loaded, e.g. 30 after two full pages of 15.
      this.activity.loadOffset = this.activity.friendList.size();
      // only one page request at a time
      if (this.activity.isLoading)
      {
        // isLoading stays false until ContactLoadHandler handles 1109 or 1110, so any pull-up in
        // the meantime only calls stopLoadMore.
        this.activity.contactManager.requestPage(this.activity.groupHandler, this.activity.personInfo.getAccount() + "@" + this.activity.oaSetInfo.getEcid(), 15, this.activity.loadOffset, this.activity.searchText);
        this.activity.isLoading = false;
      }
      this.activity.searchListView.stopLoadMore();
    }
    else
    {
      this.activity.showToast(AppUtils.getString(R.string.contact_search_no_more));
    }
  }
}
