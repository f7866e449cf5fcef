/*
 * Updates the fragment's search screen from messages. Message 1 runs a local search for
 * searchKeyword, message 2 hands the keyword to searchFriends, 1109 shows an online contact list
 * delivered in msg.obj, and 1110 only re-enables pull loading. Each result case either shows the
 * no-result panel with the keyword or fills transformAdapter with memberList and imGroupList,
 * setting hasMore and pull loading from the size of the first page.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

class TransformSearchResultHandler extends Handler {
		final TransformInfoFragment fragment;

		TransformSearchResultHandler(TransformInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Local search asks for the first page of contacts matching the keyword; IM groups
				// are matched separately through ImUtils.
				fragment.memberList = fragment.friendService.queryContactsPage(fragment.searchKeyword, -1, 0, 15);
				fragment.imGroupList = ImUtils.getGroupInfoList(fragment.activity, fragment.searchKeyword);
				// The no-result panel appears only when both contacts and groups are empty; groups
				// alone are enough to show results.
				if ((fragment.memberList == null || fragment.memberList.size() == 0)
						&& (fragment.imGroupList == null || fragment.imGroupList.size() == 0)) {
					fragment.noResultLayout.setVisibility(View.VISIBLE);
					fragment.noResultText.setVisibility(View.VISIBLE);
					fragment.resultListView.setVisibility(View.GONE);
					fragment.structureListView.setVisibility(View.GONE);

					fragment.noResultLayout.setVisibility(View.VISIBLE);

					fragment.searchDeleteView.setVisibility(View.VISIBLE);
					fragment.noResultText.setText(AppUtils
							.getString2(R.string.contact_search_not_result));
					// Here the keyword is shown whole, without the 20-character cut that case 1109
					// applies.
					fragment.noResultCenterText.setText(fragment.searchKeyword);
					fragment.noResultRightText
							.setText(AppUtils
									.getString2(R.string.contact_search_not_result_right));

					fragment.structureListView.setVisibility(View.GONE);
				} else {
					// a page holds 15 results; a shorter page means there is nothing more to load
					if (fragment.memberList == null || fragment.memberList.size() < 15) {
						fragment.resultListView.setPullLoadEnable(false);
						fragment.hasMore = false;
					} else {
						fragment.resultListView.setPullLoadEnable(true);
						fragment.hasMore = true;
					}
					fragment.contactInfoImageView.setVisibility(View.GONE);
					fragment.noResultText.setVisibility(View.GONE);
					fragment.noResultLayout.setVisibility(View.GONE);
					fragment.searchDeleteView.setVisibility(View.VISIBLE);

					fragment.transformAdapter.setContacts(fragment.memberList);
					fragment.transformAdapter.setGroups(fragment.imGroupList);
					fragment.transformAdapter.notifyDataSetChanged();
					fragment.structureListView.setVisibility(View.GONE);
					fragment.resultListView.setVisibility(View.VISIBLE);
					// Unlike case 1109, this case also attaches transformAdapter to
					// resultListView.
					fragment.resultListView.setAdapter(fragment.transformAdapter);
				}

				break;
			case 2:
				// Message 2 starts searchFriends with the current keyword and changes no views
				// itself.
				fragment.searchFriends(fragment.searchKeyword);
				break;
			case 1109:
				// msg.obj is taken as the list of found contacts; null counts as no results.
				List<EnterDetailInfo> enterDetailInfos = (List<EnterDetailInfo>) msg.obj;
				if (fragment.memberList == null) {
					fragment.memberList = new ArrayList<>();
				}
				// Earlier results are cleared so memberList holds only this reply, while
				// imGroupList is refreshed for the keyword.
				fragment.memberList.clear();
				fragment.imGroupList = ImUtils.getGroupInfoList(fragment.activity, fragment.searchKeyword);
				if (enterDetailInfos != null) {
					for (EnterDetailInfo info : enterDetailInfos) {
						fragment.memberList.add(info);
					}
				}
				// Unlike case 1, only contacts decide between result and no-result here; matching
				// groups are not enough.
				if (fragment.memberList == null || fragment.memberList.size() == 0) {
					fragment.noResultLayout.setVisibility(View.VISIBLE);
					fragment.noResultText.setVisibility(View.VISIBLE);
					fragment.noResultCenterText.setVisibility(View.VISIBLE);
					fragment.noResultRightText.setVisibility(View.VISIBLE);
					fragment.contactInfoImageView.setVisibility(View.GONE);
					fragment.noResultText
							.setText(AppUtils
									.getString2(R.string.contact_search_not_result));
					fragment.searchDeleteView.setVisibility(View.VISIBLE);
					// Keys of 20 or more characters are cut to their first 20 plus "...", so a
					// 25-character key shows as 20 characters and "...". Only the shown text is
					// cut; searchKeyword itself stays whole for later searches.
					String shownKeyword = fragment.searchKeyword;
					if (shownKeyword.length() >= 20) {
						shownKeyword = shownKeyword.substring(0, 20) + "...";
					}
					fragment.noResultCenterText.setText(shownKeyword);
					fragment.noResultRightText
							.setText(AppUtils
									.getString2(R.string.contact_search_not_result_right));

					fragment.structureListView.setVisibility(View.GONE);
					fragment.resultListView.setVisibility(View.GONE);
				} else {

					// enterDetailInfos is non-null here, since memberList was cleared and then
					// filled only from it; under 15 entries means no further page.
					if (enterDetailInfos.size() < 15) {
						fragment.resultListView.setPullLoadEnable(false);
						fragment.hasMore = false;
					} else {
						fragment.resultListView.setPullLoadEnable(true);
						fragment.hasMore = true;
					}
					fragment.contactInfoImageView.setVisibility(View.GONE);
					fragment.noResultText.setVisibility(View.GONE);
					fragment.noResultLayout.setVisibility(View.GONE);

					fragment.searchDeleteView.setVisibility(View.VISIBLE);
					fragment.transformAdapter.setContacts(fragment.memberList);
					fragment.transformAdapter.setGroups(fragment.imGroupList);
					fragment.transformAdapter.notifyDataSetChanged();
					fragment.structureListView.setVisibility(View.GONE);
					fragment.resultListView.setVisibility(View.VISIBLE);
				}

				// Both 1109 and 1110 set firstLoad and close the progress dialog.
				fragment.firstLoad = true;
				fragment.dismissDialogs();
				break;
			case 1110:
				// 1110 changes no list content; it only re-enables pull loading.
				fragment.resultListView.setPullLoadEnable(true);
				fragment.firstLoad = true;
				fragment.dismissDialogs();
				break;
			default:
				break;
			}
		}
	}
