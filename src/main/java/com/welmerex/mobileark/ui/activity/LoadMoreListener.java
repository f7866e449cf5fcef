/*
 * Pages more results into the transfer activity's search list when the list asks for more. When
 * ContactConfig.isDirty is set, the page comes from a request sent through contactManager with the
 * activity's handler, issued only while isFirstLoad is still true. Otherwise a page is read from
 * the local contacts query and merged into memberList, which is then pushed to transformAdapter.
 * hasMore gates every attempt, and outside the isDirty mode it also switches pull loading on or
 * off at the end.
 */
package com.welmerex.mobileark.ui.activity;

import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class LoadMoreListener
  implements PullRefreshListener
{
  final TransformInfoActivity activity;

  LoadMoreListener(TransformInfoActivity activity)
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
    Log.e("Robin", "onLoadMore()");
    int size;
    if (this.activity.hasMore)
    {
      // The offset is reset from the current member count on every call; for example, 20 shown
      // members give pageIndex 20.
      this.activity.pageIndex = this.activity.memberList.size();
      if (ContactConfig.isDirty)
      {
        // online search: only one request at a time
        if (this.activity.isFirstLoad)
        {
          // The online request id is the account and ecid joined by "@". This branch does not
          // change pull-load enabling.
          this.activity.contactManager.requestPageList(this.activity.handler, new StringBuilder().append(this.activity.personInfo.getAccount()).append("@").append(this.activity.oaSetInfo.getEcid()).toString(), 15, this.activity.pageIndex, this.activity.keyword);
          this.activity.isFirstLoad = false;
        }
        this.activity.searchAddList.stopLoadMore();
      }
      else
      {
        // Reads a page of 10 from the local query, starting at pageIndex and filtered by the
        // current keyword.
        ArrayList page = this.activity.contactManager.queryContactsPage(this.activity.keyword, -1, this.activity.pageIndex, 10);
        // The 10 added here lasts only until the next call, which reassigns pageIndex from
        // memberList.size().
        this.activity.pageIndex += 10;
        size = page.size();
        // An empty page clears hasMore, and the final step then turns pull loading off.
        if (size == 0)
        {
          this.activity.showToast(AppUtils.getString2(R.string.contact_search_no_more));
          this.activity.hasMore = false;
        }
        else if (size < 15)
        {
          this.activity.memberList.addAll(page);
          this.activity.transformAdapter.setKeyword(this.activity.keyword);
          this.activity.transformAdapter.setContacts(this.activity.memberList);
          this.activity.transformAdapter.setContacts(this.activity.tempList);
          this.activity.transformAdapter.notifyDataSetChanged();
        }
        else
        {
          // Otherwise the query is rerun from offset 0 with the advanced pageIndex as the count;
          // with 20 members that is query(0, 30), appended to memberList.
          this.activity.memberList.addAll(this.activity.contactManager.queryContactsPage(this.activity.keyword, -1, 0, this.activity.pageIndex));
          this.activity.transformAdapter.setKeyword(this.activity.keyword);
          this.activity.transformAdapter.setContacts(this.activity.memberList);
          this.activity.transformAdapter.setContacts(this.activity.tempList);
          this.activity.transformAdapter.notifyDataSetChanged();
          this.activity.hasMore = true;
        }
        Log.d("load_more_size", size + "");
        this.activity.searchAddList.stopLoadMore();
      }
    }
    else
    {
      this.activity.showToast(AppUtils.getString2(R.string.contact_search_no_more));
    }
    // Runs even when hasMore was already false, so an exhausted local search keeps pull loading
    // disabled.
    if (!ContactConfig.isDirty)
      this.activity.searchAddList.setPullLoadEnable(this.activity.hasMore);
  }
}
