/*
 * Applies the search screen's state changes, chosen by message.what. Code 1 calls runSearch and
 * shows the result for the current searchType, code 2 starts requestSearch for searchKeyword, 1109
 * appends a page of contacts carried in message.obj, and 1110 only re-arms loading. Codes 1 and 2
 * are the ones SearchTextWatcher and SearchEditorActionListener post to activity.handler11, and
 * canLoadMore, set back to true here, gates SearchLoadMoreListener's next online request. Views
 * are touched directly, and the implicit Handler() constructor binds to the creating thread's
 * looper, so the handler must be built on the main thread.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class SearchActivityHandler extends Handler {
	SearchActivityHandler(SearchActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

        
		// The result lists are read right after runSearch returns, so it must have filled them by
		// then.
		case 1: {
			activity.runSearch();
			// Without the "im" module, group and notice matches are discarded, so those tabs fall
			// into their no-result panels.
			if(!MenuUtils.containsModule(activity, "im")) {
				activity.groupResults.clear();
				activity.noticeResults.clear();
			}
			
			// The contact tab shows its rows in pullListView, which pages; the group, notice and
			// chat tabs share resultListView. A searchType other than these four leaves every view
			// unchanged.
			if ("contact".equals(activity.searchType)) {
				if(activity.contactResults == null || activity.contactResults.size() == 0){
					// No-result panel: the message is composed of three texts, a leading string,
					// the keyword and a trailing string, while the idle panel's labels, shortcuts
					// and divider lines are hidden.
					activity.noResultLayout.setVisibility(View.VISIBLE);
					activity.noResultText.setVisibility(View.VISIBLE);
					activity.noResultCenterText.setVisibility(View.VISIBLE);
					activity.noResultRightText.setVisibility(View.VISIBLE);
					activity.emptyImage.setVisibility(View.GONE);
					activity.searchHintText.setVisibility(View.GONE);
					activity.contactTabText.setVisibility(View.GONE);
					activity.chatGroupText.setVisibility(View.GONE);
					activity.chatHistoryText.setVisibility(View.GONE);
					activity.memberLine1.setVisibility(View.GONE);
					activity.memberLine2.setVisibility(View.GONE);
					activity.searchImageLayout.setVisibility(View.GONE);
					activity.groupSearchLayout.setVisibility(View.GONE);
					activity.contactSearchLayout.setVisibility(View.GONE);
					activity.chatSearchLayout.setVisibility(View.GONE);
					// INVISIBLE rather than GONE, so the list keeps its space in the layout while
					// it is hidden.
					activity.pullListView.setVisibility(View.INVISIBLE);
					activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
					activity.noResultCenterText.setText(activity.searchKeyword.toString());
					activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
					activity.pullListView.setPullLoadEnable(false);
				}else{
					// Keyword and rows go into the adapter before it is attached, so the first
					// draw already highlights and lists them.
					activity.resultAdapter.setKeyword(activity.searchKeyword);
					activity.resultAdapter.setContacts(activity.contactResults);
					// 15 is also the page size SearchLoadMoreListener requests online; 15 hits
					// enable pull-to-load and set hasMore, 14 hits disable it and clear hasMore.
					if (activity.contactResults.size() < 15) {
						// 停止上拉加载
						activity.pullListView.setPullLoadEnable(false);
						activity.hasMore = false;
					} else {
						activity.pullListView.setPullLoadEnable(true);
						activity.hasMore = true;
					}
					activity.pullListView.setVisibility(View.VISIBLE);
					activity.pullListView.setAdapter(activity.resultAdapter);
					activity.resultAdapter.notifyDataSetChanged();
					activity.deleteButton.setVisibility(View.VISIBLE);
					// searchAdapter gets the sparseResults check states and the keyword too,
					// although the list shown here is driven by resultAdapter.
					activity.searchAdapter.setCheckStates(activity.sparseResults);
					activity.searchAdapter.setKeyword(activity.searchKeyword);
					activity.noResultText.setVisibility(View.GONE);
					activity.noResultLayout.setVisibility(View.GONE);
					activity.emptyImage.setVisibility(View.GONE);
					activity.searchHintText.setVisibility(View.GONE);
					activity.contactTabText.setVisibility(View.GONE);
					activity.chatGroupText.setVisibility(View.GONE);
					activity.chatHistoryText.setVisibility(View.GONE);
					activity.memberLine1.setVisibility(View.GONE);
					activity.memberLine2.setVisibility(View.GONE);
					activity.searchImageLayout.setVisibility(View.GONE);
					activity.groupSearchLayout.setVisibility(View.GONE);
					activity.contactSearchLayout.setVisibility(View.GONE);
					activity.chatSearchLayout.setVisibility(View.GONE);
				}
				
				
			} else {
				
				if ("group".equals(activity.searchType)) {
					// Same no-result panel as the contact tab, but here the clear button and
					// resultListView are also hidden.
					if(activity.groupResults == null || activity.groupResults.size() == 0){
						activity.deleteButton.setVisibility(View.GONE);
						activity.resultListView.setVisibility(View.GONE);
						activity.noResultLayout.setVisibility(View.VISIBLE);
						activity.noResultText.setVisibility(View.VISIBLE);
						activity.noResultCenterText.setVisibility(View.VISIBLE);
						activity.noResultRightText.setVisibility(View.VISIBLE);
						activity.emptyImage.setVisibility(View.GONE);
						activity.searchHintText.setVisibility(View.GONE);
						activity.contactTabText.setVisibility(View.GONE);
						activity.chatGroupText.setVisibility(View.GONE);
						activity.chatHistoryText.setVisibility(View.GONE);
						activity.memberLine1.setVisibility(View.GONE);
						activity.memberLine2.setVisibility(View.GONE);
						activity.searchImageLayout.setVisibility(View.GONE);
						activity.groupSearchLayout.setVisibility(View.GONE);
						activity.contactSearchLayout.setVisibility(View.GONE);
						activity.chatSearchLayout.setVisibility(View.GONE);
						activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
						activity.noResultCenterText.setText(activity.searchKeyword.toString());
						activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
					}else{
						// Groups reuse resultAdapter and resultListView; SearchResultClickListener
						// later reads groupResults by row position.
						activity.resultAdapter.setGroups(activity.groupResults);
						activity.resultAdapter.setKeyword(activity.searchKeyword);
						activity.searchAdapter.notifyDataSetChanged();
						activity.resultListView.setVisibility(View.VISIBLE);
						activity.resultListView.setAdapter(activity.resultAdapter);
						activity.deleteButton.setVisibility(View.VISIBLE);
						activity.searchAdapter.setKeyword(activity.searchKeyword);
						activity.noResultText.setVisibility(View.GONE);
						activity.noResultLayout.setVisibility(View.GONE);
						activity.emptyImage.setVisibility(View.GONE);
						activity.searchHintText.setVisibility(View.GONE);
						activity.contactTabText.setVisibility(View.GONE);
						activity.chatGroupText.setVisibility(View.GONE);
						activity.chatHistoryText.setVisibility(View.GONE);
						activity.memberLine1.setVisibility(View.GONE);
						activity.memberLine2.setVisibility(View.GONE);
						activity.searchImageLayout.setVisibility(View.GONE);
						activity.groupSearchLayout.setVisibility(View.GONE);
						activity.contactSearchLayout.setVisibility(View.GONE);
						activity.chatSearchLayout.setVisibility(View.GONE);
					}
				} else if ("notice".equals(activity.searchType)) {
					if(activity.noticeResults == null || activity.noticeResults.size() == 0){
						activity.deleteButton.setVisibility(View.GONE);
						activity.resultListView.setVisibility(View.GONE);
						activity.noResultLayout.setVisibility(View.VISIBLE);
						activity.noResultText.setVisibility(View.VISIBLE);
						activity.noResultCenterText.setVisibility(View.VISIBLE);
						activity.noResultRightText.setVisibility(View.VISIBLE);
						activity.emptyImage.setVisibility(View.GONE);
						activity.searchHintText.setVisibility(View.GONE);
						activity.contactTabText.setVisibility(View.GONE);
						activity.chatGroupText.setVisibility(View.GONE);
						activity.chatHistoryText.setVisibility(View.GONE);
						activity.memberLine1.setVisibility(View.GONE);
						activity.memberLine2.setVisibility(View.GONE);
						activity.searchImageLayout.setVisibility(View.GONE);
						activity.groupSearchLayout.setVisibility(View.GONE);
						activity.contactSearchLayout.setVisibility(View.GONE);
						activity.chatSearchLayout.setVisibility(View.GONE);
						activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
						activity.noResultCenterText.setText(activity.searchKeyword.toString());
						activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
					}else{
						activity.deleteButton.setVisibility(View.VISIBLE);
						
						activity.noResultLayout.setVisibility(View.GONE);
						activity.noResultText.setVisibility(View.GONE);
						activity.emptyImage.setVisibility(View.GONE);
						activity.searchHintText.setVisibility(View.GONE);
						activity.contactTabText.setVisibility(View.GONE);
						activity.chatGroupText.setVisibility(View.GONE);
						activity.chatHistoryText.setVisibility(View.GONE);
						activity.memberLine1.setVisibility(View.GONE);
						activity.memberLine2.setVisibility(View.GONE);
						activity.searchImageLayout.setVisibility(View.GONE);
						activity.groupSearchLayout.setVisibility(View.GONE);
						activity.contactSearchLayout.setVisibility(View.GONE);
						activity.chatSearchLayout.setVisibility(View.GONE);
						// The list is shown and the adapter reattached before
						// notifyDataSetChanged, so the notice rows replace whatever the shared
						// list held before.
						activity.resultListView.setVisibility(View.VISIBLE);
						activity.resultAdapter.setKeyword(activity.searchKeyword);
						activity.resultAdapter.setNoticeList(activity.noticeResults, true);
						activity.resultListView.setAdapter(activity.resultAdapter);
						activity.resultAdapter.notifyDataSetChanged();
					}
				} else if ("chat".equals(activity.searchType)) {
					// Same no-result panel as the group and notice tabs.
					if(activity.chatResults == null || activity.chatResults.size() == 0){
						activity.deleteButton.setVisibility(View.GONE);
						activity.resultListView.setVisibility(View.GONE);
						activity.noResultLayout.setVisibility(View.VISIBLE);
						activity.noResultText.setVisibility(View.VISIBLE);
						activity.noResultCenterText.setVisibility(View.VISIBLE);
						activity.noResultRightText.setVisibility(View.VISIBLE);
						activity.emptyImage.setVisibility(View.GONE);
						activity.searchHintText.setVisibility(View.GONE);
						activity.contactTabText.setVisibility(View.GONE);
						activity.chatGroupText.setVisibility(View.GONE);
						activity.chatHistoryText.setVisibility(View.GONE);
						activity.memberLine1.setVisibility(View.GONE);
						activity.memberLine2.setVisibility(View.GONE);
						activity.searchImageLayout.setVisibility(View.GONE);
						activity.groupSearchLayout.setVisibility(View.GONE);
						activity.contactSearchLayout.setVisibility(View.GONE);
						activity.chatSearchLayout.setVisibility(View.GONE);
						activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
						activity.noResultCenterText.setText(activity.searchKeyword);
						activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
					}else{
						activity.resultAdapter.setKeyword(activity.searchKeyword);
						activity.deleteButton.setVisibility(View.VISIBLE);
						// Chat rows come from chatResults, which the click listeners index by row
						// position, so the adapter must keep the list's order.
						activity.resultAdapter.setChatMessages(activity.chatResults);
						activity.resultAdapter.notifyDataSetChanged();
						activity.resultListView.setVisibility(View.VISIBLE);
						activity.resultListView.setAdapter(activity.resultAdapter);
					}
				}
				
				
			}
			
		}
			break;

		
		case 2:
			// Code 2 searches for the keyword stored by SearchEditorActionListener, which also
			// emptied contactResults and showed the wait dialog; dismissDialogs in cases 1109 and
			// 1110 closes dialogs.
			activity.requestSearch(activity.searchKeyword);

			break;
			
		// Code 1109 carries a contact page in message.obj as a List of EnterDetailInfo, which may
		// be null.
		case 1109:
			// 加载更多联系人
			List<EnterDetailInfo> contactMoreResult =(List<EnterDetailInfo>) message.obj;
			
			activity.getSearchHint();
			// A null page adds nothing; rows are appended one by one, so contactResults must
			// already exist here.
			if (contactMoreResult != null) {
				for (EnterDetailInfo rs : contactMoreResult) {
					activity.contactResults.add(rs);
				}
			}
			// Emptiness is judged on the whole list, so 15 earlier rows plus an empty page still
			// show the list.
			if (activity.contactResults == null || activity.contactResults.size() == 0) {
				// 暂无数据
				activity.pullListView.setVisibility(View.GONE);
				activity.noResultLayout.setVisibility(View.VISIBLE);
				activity.noResultText.setVisibility(View.VISIBLE);
				activity.noResultCenterText.setVisibility(View.VISIBLE);
				activity.noResultRightText.setVisibility(View.VISIBLE);
				activity.emptyImage.setVisibility(View.GONE);
				activity.searchHintText.setVisibility(View.GONE);
				activity.contactTabText.setVisibility(View.GONE);
				activity.chatGroupText.setVisibility(View.GONE);
				activity.chatHistoryText.setVisibility(View.GONE);
				activity.memberLine1.setVisibility(View.GONE);
				activity.memberLine2.setVisibility(View.GONE);
				activity.searchImageLayout.setVisibility(View.GONE);
				activity.groupSearchLayout.setVisibility(View.GONE);
				activity.contactSearchLayout.setVisibility(View.GONE);
				activity.chatSearchLayout.setVisibility(View.GONE);
				activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
				// The clear button stays visible in the no-result state here, unlike the group,
				// notice and chat tabs of case 1.
				activity.deleteButton.setVisibility(View.VISIBLE);
				activity.noResultCenterText.setText(activity.searchKeyword);
				activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
			} else {
				activity.resultAdapter.setKeyword(activity.searchKeyword);
				activity.resultAdapter.setContacts(activity.contactResults);
				// hasMore depends on this page alone, not the running total: a page of 15 keeps
				// pull-to-load on, a page of 9 or a null page turns it off.
				if (contactMoreResult == null || contactMoreResult.size() < 15) {
					// 停止上拉加载
					activity.pullListView.setPullLoadEnable(false);
					activity.hasMore = false;
				} else {
					activity.pullListView.setPullLoadEnable(true);
					activity.hasMore = true;
				}
				activity.resultAdapter.notifyDataSetChanged();
				activity.pullListView.setVisibility(View.VISIBLE);
				activity.noResultCenterText.setVisibility(View.GONE);
				activity.noResultRightText.setVisibility(View.GONE);
				activity.noResultText.setVisibility(View.GONE);
				activity.emptyImage.setVisibility(View.GONE);
				activity.searchHintText.setVisibility(View.GONE);
				activity.contactTabText.setVisibility(View.GONE);
				activity.chatGroupText.setVisibility(View.GONE);
				activity.chatHistoryText.setVisibility(View.GONE);
				activity.memberLine1.setVisibility(View.GONE);
				activity.memberLine2.setVisibility(View.GONE);
				activity.searchImageLayout.setVisibility(View.GONE);
				activity.groupSearchLayout.setVisibility(View.GONE);
				activity.contactSearchLayout.setVisibility(View.GONE);
				activity.chatSearchLayout.setVisibility(View.GONE);
				activity.deleteButton.setVisibility(View.VISIBLE);
			}
			// canLoadMore goes back to true on both paths, letting SearchLoadMoreListener send its
			// next request, which it blocks while one is pending.
			activity.canLoadMore = true;
			activity.dismissDialogs();
			break;
			
		// Code 1110 leaves the lists untouched; it only re-enables pull-to-load and the next
		// request, then closes dialogs.
		case 1110:
			activity.pullListView.setPullLoadEnable(true);
			activity.canLoadMore = true;
			activity.dismissDialogs();
            break;
        }
    }
    
    final SearchActivity activity;
}
