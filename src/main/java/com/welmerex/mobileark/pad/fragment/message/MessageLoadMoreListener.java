/*
 * Supplies the next page of contact search results when the search list is pulled up, appending
 * them to fragment.contactResults and refreshing the search adapter. The fragment's hasMore and
 * pageOffset fields carry the paging state between calls. At the end of each call, the load-more
 * control is switched on or off from hasMore. Pull-to-refresh does nothing.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.util.Log;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;

import java.util.ArrayList;

class MessageLoadMoreListener implements PullRefreshListener {
    final MessagePadFragment fragment;

    MessageLoadMoreListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        Log.e("Morgan", "onLoadMore()");
        ArrayList<EnterDetailInfo> temList;
        int load_more_size;

        if (fragment.hasMore) {
            // The offset is reset to the current result count before each query, so with 20
            // results loaded the query starts at 20 whatever pageOffset held before.
            fragment.pageOffset = fragment.contactResults.size();

            temList = fragment.contactManager.queryContactsPage(
                    fragment.searchKeyword, -1, fragment.pageOffset, 10);

            fragment.pageOffset = fragment.pageOffset + 10;

            load_more_size = temList.size();

            // An empty page ends paging: hasMore becomes false, so later pulls only show the
            // toast.
            if (load_more_size == 0) {
                fragment.showToast("\u5df2\u65e0\u66f4\u591a\u6570\u636e\uff01");
                fragment.hasMore = false;
            } else {
                if (load_more_size < 15) {
                    fragment.contactResults.addAll(temList);
                    fragment.searchAdapter.setKeyword(
                            fragment.searchKeyword);
                    fragment.searchAdapter.setContacts(
                            fragment.contactResults);
                    fragment.searchAdapter.notifyDataSetChanged();
                } else {
                    // For pages of 15 or more rows, the query is run again from offset 0 with
                    // pageOffset as the count, and those rows are appended to the existing
                    // results.
                    fragment.contactResults.addAll(fragment.contactManager
                            .queryContactsPage(fragment.searchKeyword, -1,
                                    0, fragment.pageOffset));

                    fragment.searchAdapter.setKeyword(
                            fragment.searchKeyword);
                    fragment.searchAdapter.setContacts(
                            fragment.contactResults);
                    fragment.searchAdapter.notifyDataSetChanged();
                    fragment.hasMore = true;
                }
            }
            Log.d("load_more_size", "" + load_more_size);
            fragment.searchXListView.stopLoadMore();
        } else {
            fragment.showToast("\u5df2\u65e0\u66f4\u591a\u6570\u636e\uff01");
        }

        // 检测一下是否还有数据可供加载
        fragment.searchXListView.setPullLoadEnable(fragment.hasMore);
    }
}
