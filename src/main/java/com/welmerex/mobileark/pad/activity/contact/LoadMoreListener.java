/*
 * Loads the next page of contact search results when the list is pulled up; pull-to-refresh does
 * nothing. With ContactConfig.isDirty set, it asks the contact manager for 15 rows through
 * resultHandler and clears isIdle, so further pulls send nothing until isIdle is set again.
 * Otherwise it queries rows locally and appends them at once. Rows appended during the call then
 * get a false check state.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.util.Log;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class LoadMoreListener implements PullRefreshListener {
    final AddContactActivityPad activity;

    LoadMoreListener(AddContactActivityPad activityPad) {
        activity = activityPad;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        Log.e("Dana", "onLoadMore()");
        Object results;
        int size;
        // loadedBefore marks where new rows begin; the remote branch appends nothing during this
        // call, so the final loop does no work then.
        int loadedBefore = this.activity.searchResults.size();
        if (this.activity.hasMore) {
            // The next page starts at the number of results already held, e.g. 20 loaded rows
            // request from offset 20.
            this.activity.pageIndex = this.activity.searchResults.size();
            if (ContactConfig.isDirty) {
                if (this.activity.isIdle) {
                    this.activity.contactManager.requestPageList(this.activity.resultHandler, this.activity.personInfo.getAccount() + "@" + this.activity.settingInfo.getEcid(), 15, this.activity.pageIndex, this.activity.searchKey);
                    this.activity.isIdle = false;
                }
            } else {
                // Local query for 10 rows from pageIndex; pageIndex is then advanced by 10.
                results = this.activity.contactManager.queryContactsPage(this.activity.searchKey, -1, this.activity.pageIndex, 10);
                this.activity.pageIndex = this.activity.pageIndex + 10;
                size = ((ArrayList) results).size();
                // An empty page ends paging. A page under 15 rows is appended and keeps paging
                // only if it had at least 10: 10 rows keep hasMore true, 7 clear it.
                if (size == 0) {
                    Toast.makeText(this.activity, AppUtils.getString2(R.string.contact_search_no_more), Toast.LENGTH_SHORT).show();
                    this.activity.hasMore = false;
                } else if (size < 15) {
                    this.activity.hasMore = size >= 10;
                    this.activity.searchResults.addAll((ArrayList) results);
                    this.activity.searchAdapter.setKeyword(this.activity.searchKey);
                    this.activity.searchAdapter.setItems(this.activity.searchResults);
                    this.activity.searchAdapter.notifyDataSetChanged();
                } else {
                    // With 15 or more rows, the returned page is not appended; rows from 0 up to
                    // pageIndex are queried again and appended instead, and hasMore stays true.
                    this.activity.searchResults.addAll(this.activity.contactManager.queryContactsPage(this.activity.searchKey, -1, 0, this.activity.pageIndex));
                    this.activity.searchAdapter.setKeyword(this.activity.searchKey);
                    this.activity.searchAdapter.setItems(this.activity.searchResults);
                    this.activity.searchAdapter.notifyDataSetChanged();
                    this.activity.hasMore = true;
                }

                Log.d("load_more_size", "" + size);
                // stopLoadMore is called only in the local branch.
                this.activity.searchListView.stopLoadMore();
            }
        } else {
            Toast.makeText(this.activity, AppUtils.getString2(R.string.contact_search_no_more), Toast.LENGTH_SHORT).show();
        }

        // After every load, the check state of each newly loaded row is set to false; rows
        // loaded earlier keep their state.
        size = this.activity.searchResults.size();

        for (int i = loadedBefore; i < size; ++i) {
            this.activity.checkStates.put(i, false);
        }

        // The footer's load-more switch follows hasMore only for local paging.
        if (!ContactConfig.isDirty) {
            this.activity.searchListView.setPullLoadEnable(this.activity.hasMore);
        }

    }
}
