/*
 * Load-more callback for the forward screen's result list, adding the next page of contacts for
 * searchKeyword. When hasMore is false it only shows the no-more toast. With ContactConfig.isDirty
 * set, it asks for a remote page of 15 through requestPageList and searchHandler, guarded by
 * firstLoad so only the first such call sends it. Otherwise it queries the local store directly
 * and refreshes the adapter. Pull-to-load is switched on or off from hasMore only when isDirty is
 * false.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class TransformSearchLoadMoreListener implements PullRefreshListener{

	final TransformInfoFragment transformFragment;
	TransformSearchLoadMoreListener(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		Log.e("Avery", "onLoadMore()");
		if (transformFragment.hasMore) {
			// The next offset is the number of rows already loaded.
			transformFragment.pageIndex = transformFragment.memberList.size();
			if (ContactConfig.isDirty)
			{
				if (transformFragment.firstLoad) 
				{
					transformFragment.friendService.requestPageList(transformFragment.searchHandler,
							transformFragment.personInfo.getAccount() + "@" + transformFragment.oaSetInfo.getEcid(),
							15,transformFragment. pageIndex, transformFragment.searchKeyword);
					transformFragment.firstLoad = false;
				}
			} 
			else 
			{
				// The local query asks for 10 rows from pageIndex, then pageIndex moves on by 10.
				// For example, with 20 rows loaded the query starts at 20 and pageIndex becomes
				// 30.
				ArrayList<EnterDetailInfo> templist = transformFragment.friendService
						.queryContactsPage(transformFragment.searchKeyword, -1, transformFragment.pageIndex,
								10);
				transformFragment.pageIndex += 10;
				int size = templist.size();
				// An empty page ends paging and shows the no-more toast.
				if (size == 0) 
				{
					transformFragment.showToast(AppUtils.getString2(R.string.contact_search_no_more));
					transformFragment.hasMore = false;
				} 
				else if (size < 15) 
				{
					transformFragment.hasMore = size >= 10;
					transformFragment.memberList.addAll(templist);
					transformFragment.transformAdapter.setKeyword(transformFragment.searchKeyword);
					transformFragment.transformAdapter.setContacts(transformFragment.memberList);
					transformFragment.transformAdapter.notifyDataSetChanged();
				}
				else
				{
					// A page of 15 or more rows instead appends a fresh query from offset 0 with
					// pageIndex as the count, and keeps hasMore true.
					transformFragment.memberList.addAll(transformFragment.friendService
							.queryContactsPage(transformFragment.searchKeyword, -1, 0, transformFragment.pageIndex));
					transformFragment.transformAdapter.setKeyword(transformFragment.searchKeyword);
					transformFragment.transformAdapter.setContacts(transformFragment.memberList);
					transformFragment.transformAdapter.notifyDataSetChanged();
					transformFragment.hasMore = true;
				}
				Log.d("load_more_size", size + "");
				// The load-more footer is stopped here, on the local path only.
				transformFragment.resultListView.stopLoadMore();
				
			}
		}
		else
			transformFragment.showToast(AppUtils.getString2(R.string.contact_search_no_more));
		
		if(!ContactConfig.isDirty)
		transformFragment.resultListView.setPullLoadEnable(transformFragment.hasMore);
	}
}
