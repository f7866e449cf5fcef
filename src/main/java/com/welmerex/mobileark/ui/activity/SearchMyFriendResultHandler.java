/*
 * Drives the friend search screen's results through message codes. Code 1 redraws from resultList,
 * re-querying locally first when offline. Code 2 starts an online search, 1113 appends an online
 * reply and 1114 logs a failure. Pull-to-load is turned on only when at least 15 results come
 * back, and pullLoadEnabled mirrors the list's setting.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class SearchMyFriendResultHandler extends Handler
{
  final SearchMyFriendActivity activity;

  SearchMyFriendResultHandler(SearchMyFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:// 刷新ui
      // Offline, the first 15 local matches replace resultList; online, the list as filled by 1113
      // is shown unchanged.
      if (!ContactConfig.isDirty)
    	   activity.resultList = activity.contactManager.queryContactsRange(activity.keyword, -1, 0, 15);
      if(activity.resultList != null && activity.resultList.size() != 0) {
          activity.searchDeleteText.setVisibility(View.VISIBLE);
          // Fewer than 15 means there is no further page, e.g. 9 results turn load-more off and
          // exactly 15 turn it on.
          if(activity.resultList.size() < 15){
              activity.searchListView.setPullLoadEnable(false);
             activity.pullLoadEnabled = false;
          }else{
              activity.searchListView.setPullLoadEnable(true);
              activity.pullLoadEnabled = true;
          }
          activity.searchListView.setVisibility(View.VISIBLE);
          activity.searchDeleteText.setVisibility(View.VISIBLE);
          activity.listAdapter.setKeyword(activity.keyword);
          activity.listAdapter.setContacts(activity.resultList);
          activity.noResultLayout.setVisibility(View.GONE);
          activity.noResultText.setVisibility(View.GONE);
          activity.contactInfoImage.setVisibility(View.GONE);
          activity.listAdapter.notifyDataSetChanged();
      }else{
          // With nothing found, the message is made of three texts: a resource prefix, the keyword
          // in the centre text and a resource suffix.
          activity.noResultLayout.setVisibility(View.VISIBLE);
          activity.noResultText.setVisibility(View.VISIBLE);
          activity.searchDeleteText.setVisibility(View.VISIBLE);
          activity.noResultCenterText.setVisibility(View.VISIBLE);
          activity.noResultRightText.setVisibility(View.VISIBLE);
          activity.contactInfoImage.setVisibility(View.GONE);
          activity.searchListView.setVisibility(View.GONE);
          activity.noResultText.setText(activity.getResources().getString(R.string.mobark_search_noinfo1));
          activity.noResultCenterText.setText(activity.keyword.toString());
          activity.noResultRightText.setText(activity.getResources().getString(R.string.mobark_search_noinfo2));
      }
      break;
      
    
     case 2:// 网络搜索
            // The search runs with the activity's current keyword.
            activity.searchFriends(activity.keyword);
            break;
     case 1113:
          List  friends = (List)msg.obj;
          // A null reply adds nothing and counts as a short page below.
          if (friends != null)
              activity.resultList.addAll(friends);
          // Message 1 is only queued here, so it runs after this case finishes; online it redraws
          // the same list.
          activity.searchHandler.sendEmptyMessage(1);
          activity.dismissDialogs();
          if(activity.resultList != null && activity.resultList.size() != 0) {
              activity.searchDeleteText.setVisibility(View.VISIBLE);
              // Paging here depends on the size of this batch, not on the total in resultList.
              if(friends == null || friends.size() < 15){
                  activity.searchListView.setPullLoadEnable(false);
                  activity.pullLoadEnabled = false;
              }else{
                  activity.searchListView.setPullLoadEnable(true);
                  activity.pullLoadEnabled = true;
              }
              activity.searchListView.setVisibility(View.VISIBLE);
              activity.searchDeleteText.setVisibility(View.VISIBLE);
              activity.listAdapter.setKeyword(activity.keyword);
              activity.listAdapter.setContacts(activity.resultList);
              activity.noResultLayout.setVisibility(View.GONE);
              activity.noResultText.setVisibility(View.GONE);
              activity.contactInfoImage.setVisibility(View.GONE);
              activity.listAdapter.notifyDataSetChanged();
          }else{
              activity.noResultLayout.setVisibility(View.VISIBLE);
              activity.noResultText.setVisibility(View.VISIBLE);
              activity.searchDeleteText.setVisibility(View.VISIBLE);
              activity.noResultCenterText.setVisibility(View.VISIBLE);
              activity.noResultRightText.setVisibility(View.VISIBLE);
              activity.contactInfoImage.setVisibility(View.INVISIBLE);
              activity.searchListView.setVisibility(View.INVISIBLE);
              activity.noResultText.setText("没有找到\"");
              activity.noResultCenterText.setText(activity.keyword.toString());
              activity.noResultRightText.setText("\"相关结果");
          }
          // hasSearched is set after any reply, empty or not.
          activity.hasSearched = true;
          break;
      
      case 1114:
            // Failures close the wait dialog opened by the send action and are only logged.
            activity.dismissDialogs();
            Log.d(SearchMyFriendActivity.class.getName(), "ONLINE_ADDFRIENDSEARCH_ERROR  ==" + msg.obj);
            break;
      default:
            break;
    }
  }
}
