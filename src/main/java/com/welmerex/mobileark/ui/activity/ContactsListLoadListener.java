/*
 * Pull-to-refresh callbacks for the search result list, where only load-more acts. In search mode
 * it requests the next batch after the members already loaded, using page list in type 2 and
 * records otherwise; outside search mode it shows a no-more toast.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

// 查询结果列表加载更多的回调方法
class ContactsListLoadListener implements PullRefreshListener {
	final ContactsListActivity	activity;

	ContactsListLoadListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (activity.searchMode) {
			// 取得已加载的人数：
			activity.selectedCount = activity.allMembers.size();
			if (activity.multiSelect) {
				if (activity.type == 2) {
					activity.imManager
							.requestPageList(activity.searchHandler,
									activity.personInfo.getAccount() + "@"
											+ activity.settingInfo.getEcid(),
									15, activity.selectedCount,
									activity.groupName);
				} else {
					activity.imManager
							.requestRecords(activity.searchHandler,
									activity.personInfo.getAccount() + "@"
											+ activity.settingInfo.getEcid(),
									15, activity.selectedCount,
									activity.groupName);
				}
				// Clearing multiSelect stops later scrolls from sending requests until it is set
				// again.
				activity.multiSelect = false;
			}
			activity.searchListView.stopLoadMore();
		} else {
			activity.showToast(AppUtils.getString2(R.string.contact_search_no_more));
		}

	}
}
