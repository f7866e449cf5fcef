/*
 * Loads the next page of contact results when the user pulls up on the contact list;
 * pull-to-refresh does nothing. With ContactConfig.isDirty set, it requests 15 rows through
 * searchEngine and lets the reply arrive on handler11. Otherwise it queries pages from
 * searchEngine itself and appends them to contactResults at once. hasMore, canLoadMore and
 * pageIndex are shared with SearchActivityHandler.
 */
package com.welmerex.mobileark.ui.activity;

import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class SearchLoadMoreListener implements PullRefreshListener {
	SearchLoadMoreListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		//不作刷新
	}

	@Override
	public void onLoadMore() {
		ArrayList contactMoreResult = null;
		Log.e("Morgan", "onLoadMore()");
		if (activity.hasMore) {
			// The next page starts after the rows already shown, e.g. 15 loaded contacts give
			// pageIndex 15.
			activity.pageIndex = activity.contactResults.size();
			if (ContactConfig.isDirty) {
				// 在线查询更多
				if (activity.canLoadMore) {
					// The user id is the account joined to the enterprise id with "@"; canLoadMore
					// blocks a second request until SearchActivityHandler sets it true again in
					// case 1109 or 1110.
					activity.searchEngine.requestPageList(activity.handler11,
											activity.personInfo.getAccount() + "@"
											+ activity.oaSettings.getEcid(), 15, activity.pageIndex, activity.searchKeyword); 
					activity.canLoadMore = false;
				}
				activity.pullListView.stopLoadMore();
			} else {
				// 加载更多本地的公司通讯录
				contactMoreResult = activity.searchEngine.queryContactsPage(
											activity.searchKeyword, -1,
											activity.pageIndex, 10);
				
				// Local paging reads 10 rows from pageIndex, then advances it by 10, e.g. 20
				// loaded rows query offset 20 and leave pageIndex at 30.
				activity.pageIndex += 10;
				int loadMoreSize = contactMoreResult.size();
				if(loadMoreSize == 0){
					activity.showToast(
							AppUtils.getString2(R.string.contact_search_no_more));
					activity.hasMore = false;
				}else if(loadMoreSize < 15){
					activity.contactResults.addAll(contactMoreResult);
					activity.resultAdapter.setKeyword(activity.searchKeyword);
					activity.resultAdapter.setContacts(activity.contactResults);
					activity.resultAdapter.notifyDataSetChanged();
				}else{
					// With 15 or more rows, the list is queried again from offset 0 with pageIndex
					// as the row count, and those rows are appended.
					contactMoreResult = activity.searchEngine.queryContactsPage( 
													activity.searchKeyword,
													-1, 0, activity.pageIndex);
					activity.contactResults.addAll(contactMoreResult); 
					activity.resultAdapter.setKeyword(activity.searchKeyword);
					activity.resultAdapter.setContacts(activity.contactResults);
					activity.resultAdapter.notifyDataSetChanged();
					activity.hasMore = true;
				}
				Log.d("load_more_size",""+loadMoreSize);
				
				activity.pullListView.stopLoadMore();
			}
		} else {
			activity.showToast(AppUtils.getString2(R.string.contact_search_no_more));
		}

		// 如果有更多数据，则设置上拉刷新为true
		if (!ContactConfig.isDirty) {
			// Only the local path sets pull-to-load here; the online path leaves it to
			// SearchActivityHandler.
			activity.pullListView.setPullLoadEnable(activity.hasMore);
		}
	}

	final SearchActivity activity;

}
