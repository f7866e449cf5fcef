/*
 * Drives the search screen's result display. Message 1, scheduled by the text watcher, runs
 * searchAll and shows the results; message 2 runs searchSessions. Message 1109 replaces
 * remoteResults with the list in msg.obj, does the same display work and dismisses dialogs; 1110
 * only dismisses dialogs. Showing results means filling the adapter's four sections and showing
 * the list. When contacts, groups and sessions are all empty, it shows a three-part no-result
 * message around the keyword instead.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Iterator;
import java.util.List;

class SearchUiHandler extends Handler {
	final SearchAllActivity searchActivity;

	SearchUiHandler(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	/**
	 * These locals are used only by case 1109.
	 */
	public void handleMessage(Message msg) {
		List imgs;
		Iterator iterator;
		EnterDetailInfo detail;
		switch (msg.what) {
			case 1:
				// Unlike case 1109, remoteResults is not cleared first, so the contacts shown are
				// whatever the list holds after searchAll returns.
				searchActivity.searchAll();
				// Without both the "im" module and the "message" menu item, the group, session,
				// chat and notice matches are cleared, so only contacts can be shown.
				if (!(MenuUtils.containsModule(this.searchActivity, "im") && MenuUtils
						.containsMenuItem(this.searchActivity, "message"))) {
					this.searchActivity.matchedContacts.clear();
					this.searchActivity.sessionMap.clear();
					this.searchActivity.resultInfos.clear();
					this.searchActivity.noticeMessages.clear();
				}
				// Emptiness is judged by contacts, groups and sessionMap only; resultInfos and
				// noticeMessages are not consulted, and a null collection counts as empty.
				if ((this.searchActivity.remoteResults == null || this.searchActivity.remoteResults
						.size() == 0)
						&& ((this.searchActivity.matchedContacts == null || this.searchActivity.matchedContacts
								.size() == 0) && (this.searchActivity.sessionMap == null || this.searchActivity.sessionMap
								.size() == 0))) {
					// No-result layout: hides the list and every hint row, shows the three
					// no-result texts and keeps the delete button visible.
					this.searchActivity.resultList.setVisibility(View.GONE);
					this.searchActivity.noSearchResultLayout.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultText.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultCenterText.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultRightText.setVisibility(View.VISIBLE);
					this.searchActivity.contactInfoImg.setVisibility(View.GONE);
					this.searchActivity.youCanSearchText.setVisibility(View.GONE);
					this.searchActivity.contactText.setVisibility(View.GONE);
					this.searchActivity.chatGroupText.setVisibility(View.GONE);
					this.searchActivity.chatHistoryText.setVisibility(View.GONE);
					this.searchActivity.addMemberLine1.setVisibility(View.GONE);
					this.searchActivity.addMemberLine2.setVisibility(View.GONE);
					this.searchActivity.groupSearchLayout.setVisibility(View.GONE);
					this.searchActivity.contactSearchLayout.setVisibility(View.GONE);
					this.searchActivity.chatHistorySearchLayout.setVisibility(View.GONE);
					this.searchActivity.noSearchResultText.setText(AppUtils
							.getString2(R.string.contact_search_not_result));
					this.searchActivity.searchImgLayout.setVisibility(View.GONE);
					this.searchActivity.searchDeleteButton.setVisibility(View.VISIBLE);
					// Example: for the keyword "li" the three views read the not-result text, then
					// "li", then the right-hand text.
					this.searchActivity.noSearchResultCenterText.setText(this.searchActivity.keyword);
					this.searchActivity.noSearchResultRightText.setText(AppUtils
							.getString2(R.string.contact_search_not_result_right));
					// Case 1 returns here without dismissing dialogs.
					return;
				}
				// The sections are handed over in the order SearchItemClickListener assumes when
				// it maps positions: contacts, groups, chat messages, notices.
				this.searchActivity.resultAdapter.setKeyword(this.searchActivity.keyword);
				this.searchActivity.resultAdapter.setContacts(this.searchActivity.remoteResults);
				this.searchActivity.resultAdapter.setGroups(this.searchActivity.matchedContacts);
				this.searchActivity.resultAdapter.setChatMessages(this.searchActivity.resultInfos);
				this.searchActivity.resultAdapter.setNotices(this.searchActivity.noticeMessages, false);
				// setAdapter follows notifyDataSetChanged, so the list is rebound to the adapter
				// every time results are shown.
				this.searchActivity.resultAdapter.notifyDataSetChanged();
				this.searchActivity.resultList.setVisibility(View.VISIBLE);
				this.searchActivity.resultList.setAdapter(this.searchActivity.resultAdapter);
				// Hides every hint and no-result view; the delete button is shown in both
				// outcomes.
				this.searchActivity.searchImgLayout.setVisibility(View.GONE);
				this.searchActivity.noSearchResultCenterText.setVisibility(View.GONE);
				this.searchActivity.noSearchResultRightText.setVisibility(View.GONE);
				this.searchActivity.noSearchResultText.setVisibility(View.GONE);
				this.searchActivity.contactInfoImg.setVisibility(View.GONE);
				this.searchActivity.youCanSearchText.setVisibility(View.GONE);
				this.searchActivity.contactText.setVisibility(View.GONE);
				this.searchActivity.chatGroupText.setVisibility(View.GONE);
				this.searchActivity.chatHistoryText.setVisibility(View.GONE);
				this.searchActivity.addMemberLine1.setVisibility(View.GONE);
				this.searchActivity.addMemberLine2.setVisibility(View.GONE);
				this.searchActivity.groupSearchLayout.setVisibility(View.GONE);
				this.searchActivity.contactSearchLayout.setVisibility(View.GONE);
				this.searchActivity.chatHistorySearchLayout.setVisibility(View.GONE);
				this.searchActivity.searchDeleteButton.setVisibility(View.VISIBLE);
				return;
			case 2:
				// Posted 10 ms after the search action in SearchAllEditorActionListener.
				this.searchActivity.searchSessions();
				return;
			case 1109:
				// The payload is read as a list of EnterDetailInfo; null adds no contacts.
				imgs = (List) msg.obj;
				// Clearing before searchAll means the contacts shown are the payload plus anything
				// searchAll itself adds, never results left from an earlier search.
				this.searchActivity.remoteResults.clear();
				this.searchActivity.searchAll();
				if (!(MenuUtils.containsModule(this.searchActivity, "im") && MenuUtils
						.containsMenuItem(this.searchActivity, "message"))) {
					this.searchActivity.matchedContacts.clear();
					this.searchActivity.sessionMap.clear();
					this.searchActivity.resultInfos.clear();
					this.searchActivity.noticeMessages.clear();
				}
				// Appends into the existing list instead of replacing the field, so anything else
				// holding this list object sees the new contents.
				if (imgs != null) {
					iterator = imgs.iterator();
					while (iterator.hasNext()) {
						detail = (EnterDetailInfo) iterator.next();
						this.searchActivity.remoteResults.add(detail);
					}
				}
				// Same empty test and same two layouts as case 1; keep the two cases in step when
				// changing either.
				if ((this.searchActivity.remoteResults == null || this.searchActivity.remoteResults
						.size() == 0)
						&& ((this.searchActivity.matchedContacts == null || this.searchActivity.matchedContacts
								.size() == 0) && (this.searchActivity.sessionMap == null || this.searchActivity.sessionMap
								.size() == 0))) {
					this.searchActivity.resultList.setVisibility(View.GONE);
					this.searchActivity.noSearchResultLayout.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultText.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultCenterText.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultRightText.setVisibility(View.VISIBLE);
					this.searchActivity.contactInfoImg.setVisibility(View.GONE);
					this.searchActivity.youCanSearchText.setVisibility(View.GONE);
					this.searchActivity.contactText.setVisibility(View.GONE);
					this.searchActivity.chatGroupText.setVisibility(View.GONE);
					this.searchActivity.chatHistoryText.setVisibility(View.GONE);
					this.searchActivity.addMemberLine1.setVisibility(View.GONE);
					this.searchActivity.addMemberLine2.setVisibility(View.GONE);
					this.searchActivity.groupSearchLayout.setVisibility(View.GONE);
					this.searchActivity.contactSearchLayout.setVisibility(View.GONE);
					this.searchActivity.chatHistorySearchLayout.setVisibility(View.GONE);
					this.searchActivity.noSearchResultText.setText(AppUtils
							.getString2(R.string.contact_search_not_result));
					this.searchActivity.searchImgLayout.setVisibility(View.GONE);
					this.searchActivity.searchDeleteButton.setVisibility(View.VISIBLE);
					this.searchActivity.noSearchResultCenterText.setText(this.searchActivity.keyword);
					this.searchActivity.noSearchResultRightText.setText(AppUtils
							.getString2(R.string.contact_search_not_result_right));
				} else {
					this.searchActivity.resultAdapter.setKeyword(this.searchActivity.keyword);
					this.searchActivity.resultAdapter.setContacts(this.searchActivity.remoteResults);
					this.searchActivity.resultAdapter.setGroups(this.searchActivity.matchedContacts);
					this.searchActivity.resultAdapter.setChatMessages(this.searchActivity.resultInfos);
					this.searchActivity.resultAdapter.setNotices(this.searchActivity.noticeMessages, false);
					this.searchActivity.resultAdapter.notifyDataSetChanged();
					this.searchActivity.resultList.setVisibility(View.VISIBLE);
					this.searchActivity.resultList.setAdapter(this.searchActivity.resultAdapter);
					this.searchActivity.searchImgLayout.setVisibility(View.GONE);
					this.searchActivity.noSearchResultCenterText.setVisibility(View.GONE);
					this.searchActivity.noSearchResultRightText.setVisibility(View.GONE);
					this.searchActivity.noSearchResultText.setVisibility(View.GONE);
					this.searchActivity.contactInfoImg.setVisibility(View.GONE);
					this.searchActivity.youCanSearchText.setVisibility(View.GONE);
					this.searchActivity.contactText.setVisibility(View.GONE);
					this.searchActivity.chatGroupText.setVisibility(View.GONE);
					this.searchActivity.chatHistoryText.setVisibility(View.GONE);
					this.searchActivity.addMemberLine1.setVisibility(View.GONE);
					this.searchActivity.addMemberLine2.setVisibility(View.GONE);
					this.searchActivity.groupSearchLayout.setVisibility(View.GONE);
					this.searchActivity.contactSearchLayout.setVisibility(View.GONE);
					this.searchActivity.chatHistorySearchLayout.setVisibility(View.GONE);
					this.searchActivity.searchDeleteButton.setVisibility(View.VISIBLE);
				}
				// Unlike case 1, dialogs are dismissed after either layout has been applied.
				this.searchActivity.dismissDialogs();
				return;
			case 1110:
				// Results already on screen are left unchanged.
				this.searchActivity.dismissDialogs();
				return;
			default:
				return;
		}
	}
}
