/*
 * Applies the results of a paged member search to StartGroupChatActivity's search list. Message 2
 * starts a search for the current searchText. Message 1109 appends a page of EnterDetailInfo to
 * friendList, records which ids are preselected or selected, and redraws the list. Message 1110
 * reports the error and redraws what is already loaded. Both result cases set isLoading back to
 * true, which GroupLoadMoreListener needs before it asks for another page.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ContactLoadHandler extends Handler
{
  final StartGroupChatActivity activity;

  ContactLoadHandler(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 2:
      this.activity.searchGroupMembers(this.activity.searchText);
      break;
    case 1109:
    {
      List results = (List)message.obj;
      if (results != null)
      {
        for (EnterDetailInfo info : (List<EnterDetailInfo>)results)
        {
          // Pages accumulate in friendList, and the current user's own row is added too before it
          // is skipped for marking.
          this.activity.friendList.add(info);
          // the current user is remembered but never marked as selected
          if (this.activity.personInfo.getAccount().equalsIgnoreCase(info.username))
          {
            // keyword holds the current user's mID; the adapter excludes it and
            // ContactToggleListener refuses to toggle it.
            this.activity.keyword = info.mID;
            continue;
          }
          for (EnterDetailInfo member : (ArrayList<EnterDetailInfo>)this.activity.defaultSelected)
          {
            if (member.mID.equals(info.mID))
            {
              // defaultIds feed setDisabledIds, so preselected members show but cannot be toggled.
              this.activity.defaultIds.add(info.mID);
              break;
            }
          }
          for (EnterDetailInfo member : (ArrayList<EnterDetailInfo>)this.activity.selectedList)
          {
            if (member.mID.equals(info.mID))
            {
              this.activity.selectedIds.add(info.mID);
              break;
            }
          }
        }
      }
      if ((this.activity.friendList != null) && (this.activity.friendList.size() != 0))
      {
        // The adapter is created once, by whichever page or error arrives first, and reused after
        // that.
        if (this.activity.memberAdapter == null)
        {
          this.activity.memberAdapter = new ContactSelectAdapter(this.activity, 3);
          this.activity.searchListView.setAdapter(this.activity.memberAdapter);
        }
        this.activity.memberAdapter.setExcludeId(this.activity.keyword);
        this.activity.memberAdapter.replaceAll((Collection)this.activity.friendList);
        this.activity.memberAdapter.setSelectedIds(this.activity.selectedIds);
        this.activity.memberAdapter.setDisabledIds(this.activity.defaultIds);
        // a short page means there is nothing more to load
        if ((results == null) || (results.size() < 15))
        {
          this.activity.searchListView.setPullLoadEnable(false);
          this.activity.isSearching = false;
        }
        else
        {
          this.activity.searchListView.setPullLoadEnable(true);
          this.activity.isSearching = true;
        }
        this.activity.memberAdapter.notifyDataSetChanged();
        this.activity.searchListView.setVisibility(View.VISIBLE);
        this.activity.noResultLayout.setVisibility(View.GONE);
        this.activity.searchDeleteText.setVisibility(View.VISIBLE);
      }
      else
      {
        // With nothing loaded, the no-result layout shows the search text in place of the list.
        this.activity.searchListView.setVisibility(View.GONE);
        this.activity.noResultLayout.setVisibility(View.VISIBLE);
        this.activity.searchDeleteText.setVisibility(View.VISIBLE);
        this.activity.noResultCenterText.setText(this.activity.searchText);
      }
      this.activity.refreshSelectedCount();
      this.activity.isLoading = true;
      this.activity.dismissDialogs();
      break;
    }
    case 1110:
    {
      Toast.makeText(this.activity, AppUtils.getString(R.string.get_contact_error) + message.obj, Toast.LENGTH_SHORT).show();
      if (this.activity.memberAdapter == null)
      {
        this.activity.memberAdapter = new ContactSelectAdapter(this.activity, 3);
        this.activity.searchListView.setAdapter(this.activity.memberAdapter);
      }
      this.activity.memberAdapter.replaceAll((Collection)this.activity.friendList);
      this.activity.memberAdapter.notifyDataSetChanged();
      this.activity.isLoading = true;
      // Pull-load and isLoading are re-enabled so the user can retry the failed page.
      this.activity.searchListView.setPullLoadEnable(true);
      this.activity.dismissDialogs();
      break;
    }
    default:
      break;
    }
  }
}
