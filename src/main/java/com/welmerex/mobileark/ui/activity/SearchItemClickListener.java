/*
 * Opens a screen for the tapped row of the combined search result list. The adapter's rows run
 * through contacts, then groups, then chat matches, then notices. The position is mapped into one
 * of the four lists by subtracting the sizes of the sections before it. A row whose id field is
 * "-1" sends the keyword to SearchActivity with that section's type. Other rows open a contact's
 * profile, a chat, or the list of matches within one conversation.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

import java.io.Serializable;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAllActivity searchActivity;

	SearchItemClickListener(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public void onItemClick(AdapterView<?> parent, View convertView, int position,
			long id) {
		// Reads the adapter's current lists back into the activity fields so the position
		// arithmetic below matches the rows on screen; the later branches index these fields.
		this.searchActivity.remoteResults = this.searchActivity.resultAdapter
				.getContacts();
		this.searchActivity.matchedContacts = this.searchActivity.resultAdapter
				.getGroups();
		this.searchActivity.resultInfos = this.searchActivity.resultAdapter
				.getChatMessages();
		List<YuntxBaseMsg> noticeMessages = this.searchActivity.resultAdapter
				.getNotices();
		String keyword = this.searchActivity.resultAdapter.getKeyword();
		String sessionId;
		// list positions run through contacts, groups, chats and then notices
		if (position > ((this.searchActivity.remoteResults.size()
				+ this.searchActivity.matchedContacts.size() - 1) + this.searchActivity.resultInfos
				.size())) {
			// Example: with 3 contacts, 2 groups and 4 chats, position 10 is past index 8 and maps
			// to notice 10-3-2-4 = 1.
			sessionId = ((YuntxBaseMsg) noticeMessages.get((position
					- this.searchActivity.remoteResults.size() - this.searchActivity.matchedContacts
					.size()) - this.searchActivity.resultInfos.size())).getSessionid();
			// Only a notice whose session id is "-1" leads anywhere; tapping any other notice does
			// nothing here.
			if ("-1".equals(sessionId)) {
				this.searchActivity.intent = new Intent(this.searchActivity,
						SearchActivity.class);
				this.searchActivity.intent.putExtra("searchData", keyword);
				this.searchActivity.intent.putExtra("type", "notice");
				this.searchActivity.startActivity(this.searchActivity.intent);
			}
		} else if (position > (this.searchActivity.remoteResults
				.size() + this.searchActivity.matchedContacts.size()) - 1) {
			// Chat section: with 3 contacts and 2 groups, positions 5 to 8 map to chat indexes 0
			// to 3.
			EnterDetailInfo chatInfo = (EnterDetailInfo) this.searchActivity.resultInfos
					.get(position - this.searchActivity.remoteResults
							.size() - this.searchActivity.matchedContacts.size());
			// This intent is started only by the single-match branches further down.
			Intent i = new Intent();
			i.setClass(this.searchActivity, MessageChatActivity.class);
			// More than one matching message in a conversation opens SearchChatMoreActivity, which
			// gets the account, title and, for group chats, the group id.
			if (chatInfo != null && chatInfo.chatNum > 1) {
				this.searchActivity.intent = new Intent(this.searchActivity,
						SearchChatMoreActivity.class);
				this.searchActivity.intent.putExtra("searchData", keyword);
				this.searchActivity.intent.putExtra("isGroup",
						chatInfo.isGroupChat);
				if (chatInfo.isGroupChat) {
					this.searchActivity.intent.putExtra("groupId",
							chatInfo.groupMID);
				}
				this.searchActivity.intent.putExtra("from", chatInfo.im_account);
				this.searchActivity.intent.putExtra("type", "chatMore");
				this.searchActivity.intent.putExtra("title", chatInfo.mName);
				this.searchActivity.startActivity(this.searchActivity.intent);
			} else if ("-1".equals(chatInfo.groupMID)) {
				this.searchActivity.intent = new Intent(this.searchActivity,
						SearchActivity.class);
				this.searchActivity.intent.putExtra("searchData", keyword);
				this.searchActivity.intent.putExtra("type", "chat");
				this.searchActivity.startActivity(this.searchActivity.intent);
			} else {
				GoMessageChatActivityInfo msgChatInfo;
				Bundle mBundle;
				// Single match: opens MessageChatActivity with the conversation details and the
				// matched message from firstMessages at the same chat index, so firstMessages must
				// stay aligned with resultInfos.
				if (chatInfo != null && chatInfo.isGroupChat) {
					if (chatInfo != null) {
						msgChatInfo = new GoMessageChatActivityInfo(
								true, "Search", chatInfo.im_account,
								chatInfo.mName, chatInfo.groupMID);
						mBundle = new Bundle();
						mBundle.putSerializable("msgChatInfo", msgChatInfo);
						mBundle.putSerializable(
								"notice",
								(Serializable) this.searchActivity.firstMessages.get(position
										- this.searchActivity.remoteResults.size()
										- this.searchActivity.matchedContacts.size()));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtras(mBundle);
						this.searchActivity.startActivity(i);
					}
				} else if (chatInfo != null) {
					// One-to-one chat: the same as the group branch but with the group flag false
					// and an empty group id.
					msgChatInfo = new GoMessageChatActivityInfo(
							false, "Search", chatInfo.im_account,
							chatInfo.mName, "");
					mBundle = new Bundle();
					mBundle.putSerializable("msgChatInfo", msgChatInfo);
					mBundle.putSerializable("notice",
							(Serializable) this.searchActivity.firstMessages.get(position
									- this.searchActivity.remoteResults
											.size()
									- this.searchActivity.matchedContacts
											.size()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtras(mBundle);
					this.searchActivity.startActivity(i);
				}
			}
		} else if (position > this.searchActivity.remoteResults.size() - 1) {
			// Group section: a "-1" group_id goes to SearchActivity with type "group"; otherwise
			// the group chat opens by its IM group id, with "ContactsFragment" as the source and
			// an empty account.
			GetIMGroupResponse.IMGroupInfo contact = (GetIMGroupResponse.IMGroupInfo) this.searchActivity.matchedContacts
					.get(position - this.searchActivity.remoteResults.size());
			if (contact != null) {
				Intent intent = new Intent();
				if ("-1".equals(contact.group_id)) {
					this.searchActivity.intent = new Intent(
							this.searchActivity, SearchActivity.class);
					this.searchActivity.intent.putExtra("searchData", keyword);
					this.searchActivity.intent.putExtra("type", "group");
					this.searchActivity.startActivity(this.searchActivity.intent);
				} else {
					intent
							.setClass(this.searchActivity, MessageChatActivity.class);
					GoMessageChatActivityInfo msgInfo = new GoMessageChatActivityInfo(
							true, "ContactsFragment",
							"", contact.name, contact.im_groupid);
					Bundle msgBundle = new Bundle();
					msgBundle.putSerializable("msgChatInfo", msgInfo);
					intent.putExtras(msgBundle);
					this.searchActivity.startActivity(intent);
				}
			}
		} else {
			// Contact section, positions 0 to contacts.size()-1; the whole entry goes to
			// PersonalInfoActivity as a serializable, together with its member id.
			EnterDetailInfo enterDetail = (EnterDetailInfo) this.searchActivity.remoteResults
					.get(position);
			if ("-1".equals(enterDetail.mID)) {
				this.searchActivity.intent = new Intent(this.searchActivity,
						SearchActivity.class);
				this.searchActivity.intent.putExtra("searchData", keyword);
				this.searchActivity.intent.putExtra("type", "contact");
				this.searchActivity.startActivity(this.searchActivity.intent);
			} else {
				Intent personDetailIntent = new Intent(this.searchActivity,
						PersonalInfoActivity.class);
				Bundle personDetailBundle = new Bundle();
				personDetailBundle.putSerializable("personDetailInfo",
						enterDetail);
				personDetailIntent.putExtra("memberId", enterDetail.mID);
				personDetailIntent.putExtras(personDetailBundle);
				this.searchActivity.startActivity(personDetailIntent);
			}
		}
	}
}
