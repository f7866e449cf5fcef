/*
 * Handles search messages for GroupChatFriendActivity. Message 2 runs a search for the last
 * keyword. Message 1109 delivers a page of results, which is appended to allPersonList, sorted
 * into existing and selected ids, then pushed into the adapter; 1110 reports a failure. Both
 * result cases set isPendingSearch again, so the load listener can fetch more, and dismiss the
 * dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

class GroupChatFriendMessageHandler extends Handler {
	final GroupChatFriendActivity	activity;

	GroupChatFriendMessageHandler(GroupChatFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				activity.searchPersons(activity.lastKeyword);
				break;
			case 1109:
				// Results are appended, not replaced, so pages build up; a null list adds nothing,
				// but the view is still refreshed.
				List<EnterDetailInfo> list = (List<EnterDetailInfo>) msg.obj;
				if (list != null) {
					for (EnterDetailInfo info : list) {
						activity.allPersonList.add(info);
						// The signed-in user's own entry is matched by account name, and its id is
						// stored in keyword for the adapter to exclude.
						if (activity.personInfo.getAccount().equalsIgnoreCase(info.username)) {
							activity.keyword = info.mID;
						} else {
							// Each other entry is matched against existing group members, whose
							// ids become disabled, and against the current selection, whose ids
							// show as checked.
							for (EnterDetailInfo person : (ArrayList<EnterDetailInfo>) activity.existingMembers) {// 找到群成员中的id
								if (person.mID.equals(info.mID)) {
									activity.existingIds.add(info.mID);
									break;
								}
							}
							for (EnterDetailInfo selectedPerson : (ArrayList<EnterDetailInfo>) activity.selectedPersons) {// 找出已选的id
								if (selectedPerson.mID.equals(info.mID)) {
									activity.selectedIds.add(info.mID);
									break;
								}
							}
						}
					}
				}
				if (activity.allPersonList == null || activity.allPersonList.size() == 0) {
					// 没有数据，显示空白结果
					activity.searchResultList.setVisibility(View.GONE);
					activity.noResultLayout.setVisibility(View.VISIBLE);
					activity.clearSearchButton.setVisibility(View.VISIBLE);
					activity.noResultText.setText(activity.lastKeyword);
				} else {
					// 显示查询界面
					if (activity.memberAdapter == null) {
						activity.memberAdapter = new ContactSelectAdapter(activity, 3);
						activity.searchResultList.setAdapter(activity.memberAdapter);
					}
					// 按当前结果集，刷新适配器
					activity.memberAdapter.setExcludeId(activity.keyword);
					activity.memberAdapter.replaceAll(activity.allPersonList);
					activity.memberAdapter.setSelectedIds(activity.selectedIds);
					activity.memberAdapter.setDisabledIds(activity.existingIds);
					// 刷新下拉加载
					if (list == null || list.size() < 15) {
						activity.searchResultList.setPullLoadEnable(false);
						activity.isLoading = false;
					} else {
						activity.searchResultList.setPullLoadEnable(true);
						activity.isLoading = true;
					}
					// 显示新的调整过的列表
					activity.memberAdapter.notifyDataSetChanged();
					activity.searchResultList.setVisibility(View.VISIBLE);
					activity.noResultLayout.setVisibility(View.GONE);
					activity.clearSearchButton.setVisibility(View.VISIBLE);
				}
				// 更新下方规模提示
				activity.updateCounterText();
				// 允许继续加载
				activity.isPendingSearch = true;
				activity.dismissDialogs();
				break;
			// 搜索失败
			case 1110:
				Toast.makeText(activity,
						AppUtils.getString2(R.string.get_contact_error) + msg.obj,
						Toast.LENGTH_SHORT).show();
				// 刷新适配器界面，显示结果
				if (activity.memberAdapter == null) {
					activity.memberAdapter = new ContactSelectAdapter(activity, 3);
					activity.searchResultList.setAdapter(activity.memberAdapter);
				}
				// On failure the adapter is refilled from what was already loaded and pull-load
				// stays on, so another load-more can try again.
				activity.memberAdapter.replaceAll(activity.allPersonList);
				activity.memberAdapter.notifyDataSetChanged();
				activity.isPendingSearch = true;
				activity.searchResultList.setPullLoadEnable(true);
				activity.dismissDialogs();
				break;
			default:
				break;
		}
	}
}
