/*
 * Opens the screen for a tapped search result, chosen by the activity's searchType. Notices open
 * the notice list, and chats open either a list of matching messages or the chat itself. Groups
 * open the group chat, and any other type is treated as a contact and opens its profile. The row
 * position indexes straight into chatResults, groupResults or contactResults, so the adapter's
 * rows must follow those lists' order.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.activity.im.notice.NoticeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import java.io.Serializable;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View arg1, int index, long arg3) {
		// The keyword the adapter highlights is forwarded to SearchChatMoreActivity as
		// "searchData".
		String searchWord = this.activity.resultAdapter.getKeyword();
		if ("notice".equals(this.activity.searchType)) {
			// A notice row opens the notice list, as the notice row of the IM list does.
			NoticeActivity.start(this.activity, null);
		} else if ("chat".equals(this.activity.searchType)) {
			// The MessageChatActivity intent prepared here is only launched by the two direct-chat
			// branches below.
			EnterDetailInfo enterDetailInfo = (EnterDetailInfo) this.activity.chatResults.get(index);
			Intent intent = new Intent();
			intent.setClass(this.activity, MessageChatActivity.class);
			if ((enterDetailInfo != null) && (enterDetailInfo.chatNum > 1)) {  // 点击显示所有聊天记录列表
				// Several matches in one conversation open SearchChatMoreActivity in "chatMore"
				// mode, with the conversation in "from", its name in "title" and, for group chats,
				// "groupId".
				this.activity.searchIntent = new Intent(this.activity, SearchChatMoreActivity.class);
				this.activity.searchIntent.putExtra("searchData", searchWord);
				this.activity.searchIntent.putExtra("isGroup", enterDetailInfo.isGroupChat);
				if (enterDetailInfo.isGroupChat) {
					this.activity.searchIntent.putExtra("groupId", enterDetailInfo.groupMID);
				}
				this.activity.searchIntent.putExtra("from", enterDetailInfo.im_account);
				this.activity.searchIntent.putExtra("type", "chatMore");
				this.activity.searchIntent.putExtra("title", enterDetailInfo.mName);
				this.activity.startActivity(this.activity.searchIntent);  // Start SearchChatMoreActivity
			} else if ("-1".equals(enterDetailInfo.groupMID)) {
				this.activity.searchIntent = new Intent(this.activity, SearchChatMoreActivity.class);
				this.activity.searchIntent.putExtra("type", "chat");
				this.activity.startActivity(this.activity.searchIntent);  // Start SearchChatMoreActivity
			} else if ((enterDetailInfo != null) && (enterDetailInfo.isGroupChat)) {
				if (enterDetailInfo != null) {
					// Group chat: the info object carries true, the source "Search", the account,
					// the name and the group id.
					GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(true, "Search", enterDetailInfo.im_account, enterDetailInfo.mName, enterDetailInfo.groupMID);
					Bundle bundle = new Bundle();
					bundle.putSerializable("msgChatInfo", msgChatInfo);
					// matchedSources is indexed after skipping the contact and group rows, e.g. 3
					// contacts, 2 groups and row 7 read matchedSources[2].
					bundle.putSerializable("notice", (Serializable) this.activity.matchedSources.get(index - this.activity.contactResults.size() - this.activity.groupResults.size()));
					// Both direct-chat launches add FLAG_ACTIVITY_NEW_TASK; the group-result
					// launch below does not.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					this.activity.startActivity(intent);  // Start MessageChatActivity
				}
			} else if (enterDetailInfo != null) {
				// One-to-one chat: the flag is false and the group id is empty.
				GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(false, "Search", enterDetailInfo.im_account, enterDetailInfo.mName, "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo", msgChatInfo);
				bundle.putSerializable("notice", (Serializable) this.activity.matchedSources.get(index - this.activity.contactResults.size() - this.activity.groupResults.size()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				this.activity.startActivity(intent);  // Start MessageChatActivity
			}
		} else if ("group".equals(this.activity.searchType)) {
			IMGroupInfo mGroupInfo = (IMGroupInfo) this.activity.groupResults.get(index);
			if (mGroupInfo != null) {
				Intent intent = new Intent();
				intent.setClass(this.activity, MessageChatActivity.class);
				// Group results pass source "ContactsFragment", an empty account and im_groupid,
				// and no "notice" extra.
				GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(true, "ContactsFragment", "", mGroupInfo.name, mGroupInfo.im_groupid);
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo", msgChatInfo);
				intent.putExtras(bundle);
				this.activity.startActivity(intent);  // Start MessageChatActivity
			}
		} else {
			// Fallback for "contact" and any other searchType; mID is sent as "memberId" besides
			// the serialized EnterDetailInfo.
			EnterDetailInfo mContactInfo = (EnterDetailInfo) this.activity.contactResults.get(index);
			Intent intent = new Intent(this.activity, PersonalInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", mContactInfo);
			intent.putExtra("memberId", mContactInfo.mID);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);  // Start PersonalInfoActivity
		}
	}
	
	final SearchActivity activity;
}
