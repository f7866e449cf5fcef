/*
 * Opens the screen for a tapped search result, chosen by the activity's searchType. The routes
 * match SearchResultClickListener: notices open the notice list, chats open either a
 * matching-message list or the chat, groups open the group chat, and anything else opens a contact
 * profile. Unlike SearchResultClickListener, the "chatMore" intent here carries no "groupId"
 * extra. Row positions index chatResults, groupResults or contactResults directly, so the adapter
 * must keep those lists' order.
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

class SearchResultSimpleClickListener implements AdapterView.OnItemClickListener {

	SearchResultSimpleClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View arg1, int index,
			long arg3) {
		// Forwarded to SearchChatMoreActivity as "searchData" when a conversation has several
		// matches.
		String searchWord = activity.resultAdapter.getKeyword();
		if ("notice".equals(activity.searchType)) {
			// A notice row opens the notice list, as the notice row of the IM list does.
			NoticeActivity.start(activity, null);
		} else if ("chat".equals(activity.searchType)) {
			 EnterDetailInfo enterDetailInfo = (EnterDetailInfo) activity.chatResults.get(index);
			 Intent intent = new Intent();
			 intent.setClass(activity, MessageChatActivity.class);
			if (enterDetailInfo != null && enterDetailInfo.chatNum > 1) {
				// Several matches open SearchChatMoreActivity in "chatMore" mode with "isGroup",
				// the conversation in "from" and its name in "title".
				activity.searchIntent = new Intent(activity, SearchChatMoreActivity.class);
				activity.searchIntent.putExtra("searchData", searchWord);
				activity.searchIntent.putExtra("isGroup", enterDetailInfo.isGroupChat);
				activity.searchIntent.putExtra("from", enterDetailInfo.im_account);
				activity.searchIntent.putExtra("type", "chatMore");
				activity.searchIntent.putExtra("title", enterDetailInfo.mName);
				activity.startActivity(activity.searchIntent);
			} else if ("-1".equals(enterDetailInfo.groupMID)) {
				// A groupMID of "-1" opens SearchChatMoreActivity in plain "chat" mode with no
				// other extras.
				activity.searchIntent = new Intent(activity, SearchChatMoreActivity.class);
				activity.searchIntent.putExtra("type", "chat");
				activity.startActivity(activity.searchIntent);
			} else if (enterDetailInfo != null && enterDetailInfo.isGroupChat) {
				if (enterDetailInfo != null) {
					// Group chat: the info object carries true, the source "Search", the account,
					// the name and the group id.
					GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(true,
							"Search", enterDetailInfo.im_account, enterDetailInfo.mName,
							enterDetailInfo.groupMID);
					Bundle bundle = new Bundle();
					bundle.putSerializable("msgChatInfo", msgChatInfo);
					// Skips the contact and group rows, e.g. 4 contacts, 1 group and row 6 read
					// matchedSources[1].
					bundle.putSerializable("notice",
							(Serializable) activity.matchedSources.get(index
									- activity.contactResults.size() - activity.groupResults.size()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			} else if (enterDetailInfo != null) {
				// One-to-one chat: the flag is false and the group id is empty; the launch adds
				// FLAG_ACTIVITY_NEW_TASK like the group-chat branch.
				GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(false, 
						"Search", enterDetailInfo.im_account, enterDetailInfo.mName, "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo", msgChatInfo);
				bundle.putSerializable("notice",
						(Serializable) activity.matchedSources.get(index
								- activity.contactResults.size() - activity.groupResults.size()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} else if ("group".equals(activity.searchType)) {
			final IMGroupInfo mGroupInfo = (IMGroupInfo) activity.groupResults.get(index);
			if (mGroupInfo != null) {
				Intent intent = new Intent();
				intent.setClass(activity, MessageChatActivity.class);
				// Group results pass source "ContactsFragment", an empty account and im_groupid,
				// without a "notice" extra or extra intent flags.
				GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(true,
						"ContactsFragment", "", mGroupInfo.name, mGroupInfo.im_groupid);
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo", msgChatInfo);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} else {
			// Fallback for "contact" and any other searchType; mID goes out as "memberId"
			// alongside the serialized EnterDetailInfo.
			EnterDetailInfo mContactInfo = (EnterDetailInfo) activity.contactResults.get(index);
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", mContactInfo);
			intent.putExtra("memberId", mContactInfo.mID);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	final SearchActivity activity;
}
