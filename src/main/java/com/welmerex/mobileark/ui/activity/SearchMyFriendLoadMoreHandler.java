/*
 * Handles replies to a friend-search load-more request, growing the activity's result list and
 * turning pull-to-load on or off.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class SearchMyFriendLoadMoreHandler extends Handler
{
  final SearchMyFriendActivity activity;

  SearchMyFriendLoadMoreHandler(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1113:
        ArrayList friends = (ArrayList)msg.obj;
        // Every reply moves pageIndex on by 10, e.g. 15 becomes 25, whatever the batch size.
        activity.pageIndex = (10 + activity.pageIndex);
        int count = friends.size();
        // An empty batch ends paging with a toast; a batch under 15 is appended and leaves
        // pullLoadEnabled as it was.
        if (count == 0){
              activity.showToast(activity.getResources().getString(R.string.mobark_contact_search_hasnomore));
              activity.pullLoadEnabled = false;
        }
        else if(count < 15){
              activity.resultList.addAll(friends);
              activity.listAdapter.setKeyword(activity.keyword);
              activity.listAdapter.setContacts(activity.resultList);
              activity.listAdapter.notifyDataSetChanged();
        }else{
              // A batch of 15 or more instead appends a local keyword query up to pageIndex and
              // keeps paging on.
              activity.resultList.addAll(activity.contactManager.queryContactsRange(activity.keyword, -1, 0, activity.pageIndex));
              activity.listAdapter.setKeyword(activity.keyword);
              activity.listAdapter.setContacts(activity.resultList);
              activity.listAdapter.notifyDataSetChanged();
              activity.pullLoadEnabled = true;
        }
        Log.d("load_more_size", count + "");
        // The load-more spinner stops before the final flag is applied to the list.
        activity.searchListView.stopLoadMore();
        activity.searchListView.setPullLoadEnable(activity.pullLoadEnabled);
        break;
    case 1114:
        // Errors are only logged.
        Log.d(SearchMyFriendActivity.class.getName(), "ONLINE_ADDFRIENDSEARCH_ERROR  ==" + msg.obj);
        break;
    default:
        break;
    }
  }
}
