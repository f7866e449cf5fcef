/*
 * Pages search results into the activity's search list. With ContactConfig.isDirty set, it asks
 * syncManager for a remote page whose reply goes to requestHandler. Otherwise it queries a page
 * synchronously and appends it to searchResults and the adapter. canLoadMore, pageStart,
 * searchResults and checkStates are shared with the activity and decide what the next pull does.
 */
package com.welmerex.mobileark.ui.activity;

import android.util.Log;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;

import java.util.ArrayList;

/**
 * Loads more contact search results when the list is pulled up.
 */
class AddContactLoadMoreListener implements PullRefreshListener {

  final AddContactActivity activity;

  AddContactLoadMoreListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
  }

  @Override public void onLoadMore() {
    Log.e("Charlie", "onLoadMore()");
    // The size before this load marks where newly added rows begin, for the check-state loop at
    // the end.
    int previousSize = activity.searchResults.size();
    if (activity.canLoadMore) {
      // Each load starts from the current result count, whatever pageStart held before.
      activity.pageStart = activity.searchResults.size();
      if (ContactConfig.isDirty) {
        // stayAtTop works as a one-shot gate: one remote request is made and the flag cleared, so
        // later pulls send nothing until it is set true again.
        if (activity.stayAtTop) {
          activity.syncManager.requestPageList(activity.requestHandler,
              activity.personInfo.getAccount() + "@" + activity.setInfo.getEcid(),
              15, activity.pageStart, activity.searchKey);
          activity.stayAtTop = false;
        }
        activity.searchListView.stopLoadMore();
      } else {
        // 10 is the page size that pageStart is then moved forward by.
        ArrayList list = activity.syncManager.queryContactsPage(activity.searchKey, -1,
            activity.pageStart, 10);
        activity.pageStart = activity.pageStart + 10;
        int size = list.size();
        // An empty page ends paging. A page under 15 rows is appended as it is. Otherwise a second
        // query from offset 0 is appended and paging stays on.
        if (size == 0) {
          activity.showToast(AppUtils.getString2(
              com.gzcentaline.mcoaark.R.string.contact_search_no_more));
          activity.canLoadMore = false;
        } else if (size < 15) {
          activity.searchResults.addAll(list);
          activity.searchAdapter.setKeyword(activity.searchKey);
          activity.searchAdapter.setItems(activity.searchResults);
          activity.searchAdapter.notifyDataSetChanged();
        } else {
          activity.searchResults.addAll(
              activity.syncManager.queryContactsPage(activity.searchKey, -1, 0,
                  activity.pageStart));
          activity.searchAdapter.setKeyword(activity.searchKey);
          activity.searchAdapter.setItems(activity.searchResults);
          activity.searchAdapter.notifyDataSetChanged();
          activity.canLoadMore = true;
        }
        Log.d("load_more_size", size + "");
        activity.searchListView.stopLoadMore();
      }
    } else {
      //添加提示信息
      Toast.makeText(activity, AppUtils.getString2(
          com.gzcentaline.mcoaark.R.string.contact_search_no_more), Toast.LENGTH_SHORT)
          .show();
    }
    // Rows added by this load start unchecked; rows from earlier pages keep their state.
    for (int i = previousSize; i < activity.searchResults.size(); i++) {
      activity.checkStates.put(i, false);
    }
    // Pull-to-load stays enabled only while canLoadMore is true; in the isDirty path the view's
    // setting is left unchanged.
    if (!ContactConfig.isDirty) {
      this.activity.searchListView.setPullLoadEnable(this.activity.canLoadMore);
    }
  }
}
