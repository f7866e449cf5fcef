/*
 * Loads more friend search results for SearchMyFriendActivity when its list is pulled up. With
 * ContactConfig.isDirty set, it asks the server through requestFriendPage and the answer goes to
 * searchHandler. Otherwise it queries local contacts and appends the rows to resultList itself.
 * pullLoadEnabled gates the whole method, and its final value is applied to the list at the end.
 */
package com.welmerex.mobileark.ui.activity;

import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class SearchMyFriendLoadMoreListener
  implements PullRefreshListener
{
  final SearchMyFriendActivity activity;

  SearchMyFriendLoadMoreListener(SearchMyFriendActivity activity)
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
    Log.e("Tester", "onLoadMore()");
    if (this.activity.pullLoadEnabled)
    {
      // The next offset is the count already shown: with 20 rows shown the local query gets 20 and
      // 10, and pageIndex then becomes 30.
      this.activity.pageIndex = this.activity.resultList.size();
      if (ContactConfig.isDirty)
      {
        // search on the server
        PersonInfo personInfo = Global.getInstance().getPersonInfo();
        OaSetInfo settinfo = Global.getInstance().getSettinfo();
        if (this.activity.hasSearched)
        {
          // hasSearched works as a one-request gate: it is cleared here, so later pull-ups send
          // nothing until it is set again.
          this.activity.contactManager.requestFriendPage(this.activity.searchHandler, personInfo.getAccount().toLowerCase() + "@" + settinfo.getEcid(), 10, this.activity.pageIndex, this.activity.keyword);
          this.activity.hasSearched = false;
        }
        this.activity.searchListView.stopLoadMore();
      }
      else
      {
        // search in the local contacts
        ArrayList list = this.activity.contactManager.queryContactsRange(this.activity.keyword, -1, this.activity.pageIndex, 10);
        this.activity.pageIndex += 10;
        int size = list.size();
        // An empty page shows the no-more toast and turns pull-load off, which the last line then
        // applies to the list.
        if (size == 0)
        {
          this.activity.showToast(this.activity.getResources().getString(R.string.mobark_contact_search_hasnomore));
          this.activity.pullLoadEnabled = false;
        }
        else if (size < 15)
        {
          this.activity.resultList.addAll(list);
          this.activity.listAdapter.setKeyword(this.activity.keyword);
          this.activity.listAdapter.setContacts(this.activity.resultList);
          this.activity.listAdapter.notifyDataSetChanged();
        }
        else
        {
          this.activity.resultList.addAll(this.activity.contactManager.queryContactsRange(this.activity.keyword, -1, 0, this.activity.pageIndex));
          this.activity.listAdapter.setKeyword(this.activity.keyword);
          this.activity.listAdapter.setContacts(this.activity.resultList);
          this.activity.listAdapter.notifyDataSetChanged();
          this.activity.pullLoadEnabled = true;
        }
        Log.d("load_more_size", "" + size);
        this.activity.searchListView.stopLoadMore();
      }
    }
    else
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.mobark_contact_search_hasnomore));
    }
    // This runs on every path, so after each call the list's pull-load state matches
    // pullLoadEnabled.
    this.activity.searchListView.setPullLoadEnable(this.activity.pullLoadEnabled);
  }
}
