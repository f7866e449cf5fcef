/*
 * Drives the search results of TransformInfoActivity through handler messages, reading and writing
 * the activity's fields directly. Code 1 fetches contacts with queryContactsPage(keyword, -1, 0,
 * 15) plus groups matching keyword, and shows either the result list or the no-result panel. Code
 * 2 calls searchContacts. Code 1109 appends a delivered page of details to memberList and redraws.
 * Code 1110 only re-enables pull loading. A page is full at 15 entries; a shorter page turns pull
 * loading off and clears hasMore.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class TransformInfoSearchResultHandler extends Handler {
	final TransformInfoActivity activity;

	TransformInfoSearchResultHandler(TransformInfoActivity transformInfoActivity) {
		activity = transformInfoActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//获取搜索到的成员
			activity.memberList = activity.contactManager
					.queryContactsPage(activity.keyword, -1, 0, 15);

			//获取搜索到的群组
			activity.tempList = ImUtils
					.getGroupInfoList(activity, activity.keyword);
			// Results exist when either list is non-empty; a null list counts as empty.
			if (((activity.memberList != null) && (activity.memberList
					.size() != 0))
					|| ((activity.tempList != null) && (activity.tempList
							.size() != 0))) {
				// Only the member count decides paging, and groups never do. For example, 15
				// members keeps pull loading on, while 14 members turns it off.
				if (activity.memberList == null || activity.memberList.size() < 15) {
					activity.searchAddList.setPullLoadEnable(false);
					activity.hasMore = false;
				} else {
					activity.searchAddList.setPullLoadEnable(true);
					activity.hasMore = true;
				}
				activity.contactInfoImg.setVisibility(View.GONE);
				activity.noSearchResultText.setVisibility(View.GONE);
				activity.noSearchResultLay.setVisibility(View.GONE);
				activity.searchDelete.setVisibility(View.VISIBLE);
				// The adapter gets both lists, is set on searchAddList, and searchAddList replaces
				// structureAddList on screen.
				activity.transformAdapter.setContacts(activity.memberList);
				activity.transformAdapter.setGroups(activity.tempList);
				activity.transformAdapter.notifyDataSetChanged();
				activity.structureAddList.setVisibility(View.GONE);
				activity.searchAddList.setVisibility(View.VISIBLE);
				activity.searchAddList.setAdapter(activity.transformAdapter);
			} else {
				// The no-result message is built from three views: a prefix string, the keyword in
				// full and a suffix string.
				activity.noSearchResultLay.setVisibility(View.VISIBLE);
				activity.noSearchResultText.setVisibility(View.VISIBLE);
				activity.searchAddList.setVisibility(View.GONE);

				activity.structureAddList.setVisibility(View.GONE);
				activity.noSearchResultLay.setVisibility(View.VISIBLE);
				activity.searchDelete.setVisibility(View.VISIBLE);
				activity.noSearchResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
				activity.noSearchResultTextCenter.setText(activity.keyword);
				activity.noSearchResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
			}
			break;
		case 2:
			activity.searchContacts(activity.keyword);
			break;
		case 1109:
			// msg.obj is taken as the next page of details. Groups are reread for keyword on each
			// page, and the page is appended to memberList rather than replacing it, so earlier
			// pages stay listed.
			List<EnterDetailInfo> searList = (List<EnterDetailInfo>) msg.obj;
			activity.tempList = ImUtils
					.getGroupInfoList(activity, activity.keyword);
			if (searList != null) {
				for (EnterDetailInfo detail : searList) {
					activity.memberList.add(detail);
				}
			}
			// In this branch the no-result panel depends only on memberList, so groups found for
			// keyword do not prevent it.
			if ((activity.memberList == null) || (activity.memberList.size() == 0)) {
				activity.searchAddList.setVisibility(View.GONE);
				activity.noSearchResultLay.setVisibility(View.VISIBLE);
				activity.noSearchResultText.setVisibility(View.VISIBLE);
				activity.noSearchResultTextCenter.setVisibility(View.VISIBLE);
				activity.noSearchResultTextRight.setVisibility(View.VISIBLE);
				activity.contactInfoImg.setVisibility(View.GONE);
				activity.noSearchResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
				activity.searchDelete.setVisibility(View.VISIBLE);
				// Keywords of 20 or more characters are cut to the first 20 plus "...". For
				// example, 25 characters become 20 + "...". Only the shown text is cut;
				// activity.keyword stays whole.
				String shownKeyword = activity.keyword;
				if (shownKeyword.length() >= 20) {
					shownKeyword = (shownKeyword.substring(0, 20) + "...");
				}
				activity.noSearchResultTextCenter.setText(shownKeyword);
				activity.noSearchResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
				activity.structureAddList.setVisibility(View.GONE);
			} else {
				// Paging here follows the size of the delivered page, not of memberList. A 15-item
				// page keeps loading on, while a 7-item page turns it off.
				if (searList == null || searList.size() < 15) {
					activity.searchAddList.setPullLoadEnable(false);
					activity.hasMore = false;
				} else {
					activity.searchAddList.setPullLoadEnable(true);
					activity.hasMore = true;
				}
				activity.contactInfoImg.setVisibility(View.GONE);
				activity.noSearchResultText.setVisibility(View.GONE);
				activity.noSearchResultLay.setVisibility(View.GONE);
				activity.searchDelete.setVisibility(View.VISIBLE);
				activity.transformAdapter.setContacts(activity.memberList);
				activity.transformAdapter.setGroups(activity.tempList);
				activity.transformAdapter.notifyDataSetChanged();
				activity.structureAddList.setVisibility(View.GONE);
				activity.searchAddList.setVisibility(View.VISIBLE);
			}
			// Both 1109 and 1110 set isFirstLoad and close the wait dialog.
			activity.isFirstLoad=true;
			activity.dismissDialogs();
			break;
		case 1110:
			// Code 1110 carries no data; it turns pull loading back on and ends the load.
			activity.searchAddList.setPullLoadEnable(true);
			activity.isFirstLoad=true;
			activity.dismissDialogs();
			break;
		default:
			break;
		}
	}
}
