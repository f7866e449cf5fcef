package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * Handles load-more replies: 1113 carries the next batch and 1114 a failure.
 */
class SearchMyFriendLoadMoreHandler extends Handler
{
  final SearchMyFriendActivity activity;

  SearchMyFriendLoadMoreHandler(SearchMyFriendActivity paramSearchMyFriendActivity)
  {
    activity = paramSearchMyFriendActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1113:
        ArrayList localArrayList = (ArrayList)paramMessage.obj;
        // pageIndex grows by 10 on every reply, even an empty one, for example 0, then 10, then
        // 20.
        activity.pageIndex = (10 + activity.pageIndex);
        int i = localArrayList.size();
        // An empty batch tells the user and stops further loads.
        if (i == 0){
              activity.showToast(activity.getResources().getString(R.string.mobark_contact_search_hasnomore));
              activity.pullLoadEnabled = false;
        }
        else if(i < 15){
              activity.resultList.addAll(localArrayList);
              activity.listAdapter.setKeyword(activity.keyword);
              activity.listAdapter.setContacts(activity.resultList);
              activity.listAdapter.notifyDataSetChanged();
        }else{
              activity.resultList.addAll(activity.contactManager.queryContactsRange(activity.keyword, -1, 0, activity.pageIndex));
              activity.listAdapter.setKeyword(activity.keyword);
              activity.listAdapter.setContacts(activity.resultList);
              activity.listAdapter.notifyDataSetChanged();
              activity.pullLoadEnabled = true;
        }
        Log.d("load_more_size", i + "");
        // Whichever branch ran, the loading footer ends and the pull-load flag is applied.
        activity.searchListView.stopLoadMore();
        activity.searchListView.setPullLoadEnable(activity.pullLoadEnabled);
        break;
    case 1114:
        Log.d(SearchMyFriendActivity.class.getName(), "ONLINE_ADDFRIENDSEARCH_ERROR  ==" + paramMessage.obj);
        break;
    default:
        break;
    }
  }
}
