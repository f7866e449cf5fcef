/*
 * Load-more callback for the friend search list. While isLoading is set, it requests the next
 * batch with the last keyword and the current list size as the offset. It sends at most one
 * request until the result handler sets isPendingSearch again. Otherwise it shows a no-more toast.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupChatFriendLoadListener implements PullRefreshListener {
	final GroupChatFriendActivity	activity;

	GroupChatFriendLoadListener(GroupChatFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (activity.isLoading) {
			// 取得已加载的人数：
			activity.pendingCount = activity.allPersonList.size();
			if (activity.isPendingSearch) {
				activity.contactManager.requestRecords(activity.searchHandler,
						activity.personInfo.getAccount() + "@" + activity.settingInfo.getEcid(),
						15, activity.pendingCount, activity.lastKeyword);
				activity.isPendingSearch = false;
			}
			activity.searchResultList.stopLoadMore();
		} else {
			activity.showToast(AppUtils.getString2(R.string.contact_search_no_more));
		}

	}
}
