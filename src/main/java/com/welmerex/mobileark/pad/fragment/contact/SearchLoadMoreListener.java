/*
 * Loads the next page of contact search results when the list is pulled up; refresh does nothing.
 * With ContactConfig.isDirty set, it asks the data manager for a 15-row remote page. Otherwise it
 * reads local contacts 10 at a time into commonFriendList and redraws searchAdapter. hasMore,
 * pageIndex and isFirstLoad live on the fragment and are shared with the search that filled the
 * list.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.widget.XListViewListener;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class SearchLoadMoreListener implements XListViewListener {
    final ContactPadFragment fragment;

    SearchLoadMoreListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        Log.e("Robin", "onLoadMore()");
        // Setting isAdapterSet tells the fragment that later results are appended rather than a
        // new adapter being built.
        fragment.isAdapterSet = true;
        if (fragment.hasMore) {
            if (ContactConfig.isDirty) {
                // pageIndex restarts from the size of the list being shown. The += 10 below is
                // overwritten on the next call.
                fragment.pageIndex = fragment.searchFriendList.size();
            } else {
                fragment.pageIndex = fragment.commonFriendList.size();
            }
            if (ContactConfig.isDirty) {
                // In dirty mode, only the first load sends a request. Later pulls send nothing
                // until isFirstLoad is true again.
                if (fragment.isFirstLoad) {
                    fragment.dataManager.requestPageList(fragment.dataHandler,
                            fragment.personInfo.getAccount() + "@"
                                    + fragment.oaSetInfo.getEcid(),
                            15, fragment.pageIndex, fragment.keyword);
                    fragment.isFirstLoad = false;
                }
            } else {
                ArrayList loadWayToFriendList = fragment.dataManager
                        .queryContactsPage(fragment.keyword, -1, fragment.pageIndex, 10);
                fragment.pageIndex += 10;
                int load_more_size = loadWayToFriendList.size();
                // Zero rows ends paging with a toast and leaves the list unchanged.
                if (load_more_size == 0) {
                    fragment.showToast(fragment.getResources()
                            .getString(
                                    R.string.mobark_contact_search_hasnomore));
                    fragment.hasMore = false;
                } else if (load_more_size < 15) {
                    // Example: with 20 rows shown, pageIndex is 20 and the query asks for 10 rows
                    // from there, then pageIndex becomes 30. If 7 rows come back, hasMore turns
                    // false and the list grows to 27. If 10 come back, hasMore stays true.
                    fragment.hasMore = load_more_size >= 10;
                    fragment.commonFriendList.addAll(loadWayToFriendList);
                    fragment.searchAdapter
                            .setKeyword(fragment.keyword);
                    fragment.searchAdapter
                            .setContacts(fragment.commonFriendList);
                    fragment.searchAdapter.notifyDataSetChanged();
                } else {
                    // For 15 or more rows, the page just read is dropped. The query is rerun with
                    // 0 and pageIndex as its last two arguments, and that result is appended
                    // instead.
                    loadWayToFriendList = fragment.dataManager
                            .queryContactsPage(fragment.keyword,
                                    -1, 0, fragment.pageIndex);
                    fragment.commonFriendList.addAll(loadWayToFriendList);
                    fragment.searchAdapter
                            .setKeyword(fragment.keyword);
                    fragment.searchAdapter
                            .setContacts(fragment.commonFriendList);
                    fragment.searchAdapter.notifyDataSetChanged();
                    fragment.hasMore = true;
                }
                Log.d("load_more_size", "" + load_more_size);
                // Only the local path calls stopLoadMore here.
                fragment.searchXListView.stopLoadMore();
            }
        } else {
            fragment.showToast(fragment.getResources().getString(
                    R.string.mobark_contact_search_hasnomore));
        }
        // Pull-to-load follows hasMore only in local mode. The dirty path leaves the setting as it
        // was.
        if (!ContactConfig.isDirty) {
            fragment.searchXListView.setPullLoadEnable(fragment.hasMore);
        }
    }
}
